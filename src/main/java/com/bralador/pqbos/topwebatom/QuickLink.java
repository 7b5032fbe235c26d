/*
 * Places a floating link on screen at a percentage of the display size and drags a group of other
 * atoms along when the scroll panel moves it. serialize only reads the names of the grouped atoms.
 * createWindowAtom must run after that, because it turns those names into atoms through
 * FindGroupAtomsWhenSerializeLoad and registers this link with the ScrollPanel. invalidatetheMove
 * then sets each grouped atom's y from the new position plus the top margin recorded for it.
 * GroupAtomList and GroupAtomNameListBaseBottom are parallel lists, so an index in one must match
 * the other.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class QuickLink extends Look
{

	/**
	 * Atoms that move with the link; entry i uses the base offset at index i of
	 * GroupAtomNameListBaseBottom.
	 */
	ArrayList<Atom>		GroupAtomList					= new ArrayList<Atom>();
	
	/**
	 * Names filled by serialize when loading; FindGroupAtomsWhenSerializeLoad turns them into
	 * atoms and then empties the list.
	 */
	ArrayList<String>	GroupAtomNameListForSerialize	= new ArrayList<String>();

	/**
	 * Panel that drives the link's movement; it is assigned in createWindowAtom and stays null
	 * until then.
	 */
	ScrollPanel		scrollPanel	= null;
	
	/**
	 * Top margin each grouped atom had when it joined the group; invalidatetheMove adds it to the
	 * new y so the atom keeps its spacing.
	 */
	ArrayList<Integer>	GroupAtomNameListBaseBottom	= new ArrayList<Integer>();
	
	Context applicationContext = null;
	
	public QuickLink()
	{

		

	}
	/**
	 * When loading, reads a count followed by that many names and appends them to the existing
	 * list. When storing, nothing beyond the parent's data is written here.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		if (!ar.isStored())	 // Loading
		{
			
			int wCount = ar.toInt();
			if(GroupAtomNameListForSerialize == null)
			{
				GroupAtomNameListForSerialize = new ArrayList<String>();
			}
			for (int i=0 ; i<wCount ; i++)
			{
				GroupAtomNameListForSerialize.add(ar.toStringX());
			}
		}
		
	}

	@Override
	public void createWindowAtom(Context activityCtx, ViewGroup id)
	{
		super.createWindowAtom(activityCtx, id);
		
		//속성의 가로/세로 위치 비율(%)로 화면 내 위치를 정함
		Rectangle rc = null;
		// With no activity context the position step is skipped, and the rectangle keeps whatever
		// position it already had.
		applicationContext = m_objDoc.getActivityCtx();
		if(applicationContext != null)
		{
			rc = getRect();
			DisplayMetrics metrics = new DisplayMetrics();

			((Activity)applicationContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			int nAppHeight = metrics.heightPixels;
			int nAppWidth = metrics.widthPixels;
			QuickLinkAttrib pAttrib =(QuickLinkAttrib) getAttrib();
			// Attribute positions are whole percentages, so 25 becomes 0.25 of the screen.
			float fWidth = (float)pAttrib.getHorizontalPosition()/100;
			float fHeight = (float)pAttrib.getVerticalPosition()/100;
			
			// Example: a display 1920 pixels tall at 25% gives 480, and with a y scale of 2.0 that
			// becomes y 240 in model units.
			int nY = (int) ((nAppHeight*fHeight)/ GraphicLib.s_fScaleY);	//스케일 적용
			int nX = (int) ((nAppWidth*fWidth)/GraphicLib.s_fScale);
			rc.setX(nX);
			rc.setY(nY);
			
		}
		
		//퀵링크가 처리될 ScrollPanel에 연결
		{
			// The names read by serialize are resolved here, so serialize has to run before this
			// block. The panel learns about this link only if it exists.
			scrollPanel = ((MapModelActivity)m_objDoc.getActivityCtx()).getModelView().getParentScrollView();
			GroupAtomList = FindGroupAtomsWhenSerializeLoad();
			if(scrollPanel != null)
			{
				scrollPanel.setQuicklink(this);
			}
		}
		
	}
	/**
	 * Every call ends by passing this link's own m_rc to setRect, even when invalidatetheMove
	 * calls it with a grouped atom's view and rectangle.
	 */
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom)
	{
		super.moveControl(wndAtom, rcAtom);
		setRect(m_rc);
	}
	

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
			throws PQScriptException
	{
		switch (wNameID)
		{
		
			// Ids 1 and 253 are handled the same way: each atom in document order receives
			// property 286, then this link stores the value under 253.
			case 1:
			case 253:
			{
				//문서의 모든 Atom에도 286번 속성을 설정한다
				for (Atom atom : m_objDoc.getAtomByOrder())
				{
					atom.setProperty(286, pvaArgs, pRetVal);
				}
				//Look의 setProperty 호출함
				return set_GdiProperty(253, pvaArgs, pRetVal);
			}
			// Ids 0 and 286 push property 286 to every other atom, skipping this one, and then
			// store it on this link under 286.
			case 0:
			case 286:
			{
				//문서의 모든 Atom에도 286번 속성을 설정한다
				for (Atom atom : m_objDoc.getAtomByOrder())
				{
					if (atom != this)
						atom.setProperty(286, pvaArgs, pRetVal);
				}
				//Look의 setProperty 호출함
				return set_GdiProperty(286, pvaArgs, pRetVal);				
			}
		}
		// Any other id changes nothing and returns 3.
		return 3;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch (wNameID)
		{
		
			// Ids 1 and 0 are read as 253 and 286, matching the aliases in setProperty.
			case 1:
			case 253:
			{
				//Look의 getProperty호출함.
				return get_GdiProperty(253, pvaArgs, pRetVal);							
			}
			case 0:
			case 286:
			{
				return get_GdiProperty(286, pvaArgs, pRetVal);
			}
		}
		return 3;
	}

	/*****************************************
	 * Description: 반응형QuickLink 그룹될 Atom을 추가함
	 * ***************************************/
	public void addGroupAtom(Atom objAtom)
	{
		// Appending to both lists together keeps them the same length, which invalidatetheMove
		// relies on.
		GroupAtomList.add(objAtom);
		GroupAtomNameListBaseBottom.add(objAtom.getRect().getMarginTop());
	}
	/*****************************************
	 * Description: 반응형QuickLink 그룹될 Atom 목록을 교체함
	 * ***************************************/
	public void setGroupAtoms(ArrayList<Atom> oaAtom)
	{
		// Bases are computed before the lists are cleared, because indexOf needs the old group.
		// Example: old group [A] with base 40, new group [A, B] where B has top margin 10, giving
		// bases [40, 10].
		ArrayList<Integer> oaBase = new ArrayList<Integer>();
		for (Atom atom : oaAtom)
		{
			int nOld = GroupAtomList.indexOf(atom);
			oaBase.add(nOld >= 0 && nOld < GroupAtomNameListBaseBottom.size() ? GroupAtomNameListBaseBottom.get(nOld) : atom.getRect().getMarginTop());
		}
		GroupAtomList.clear();
		GroupAtomList.addAll(oaAtom);
		GroupAtomNameListBaseBottom.clear();
		GroupAtomNameListBaseBottom.addAll(oaBase);
	}
	
	/*****************************************
	 * Description: 반응형QuickLink에서 QuickLink가 Create됨과 동시에 ArrayList<Atom>을 구성함
	 * ***************************************/
	public ArrayList<Atom> FindGroupAtomsWhenSerializeLoad()
	{
		ArrayList<Atom> oaAtom = new ArrayList<Atom>();
		
		// With no stored names, an empty list is returned and the base list is left untouched.
		if(GroupAtomNameListForSerialize.size() == 0)
		{
			return oaAtom;
		}
		
		for (Atom atom : m_objDoc.getAtomByOrder())
		{
			String nszVarName = null;
			
			// Null entries in the document order are skipped.
			if (atom != null)
				nszVarName = atom.getVarName();
			else
				continue;

			// An atom is taken once even if its name is stored twice, so names [a, a] yield a
			// single atom and a single base entry.
			if (GroupAtomNameListForSerialize.contains(nszVarName) && !oaAtom.contains(atom))
			{
				oaAtom.add(atom);
				//이동 전 최초 위치를 기억
				int nBottom  = atom.getRect().getMarginTop();
				GroupAtomNameListBaseBottom.add(nBottom);
			}
		}
		// Because the names are cleared here, a second call returns an empty list.
		GroupAtomNameListForSerialize.clear();
		return oaAtom;
	}
	
	
	/*****************************************
	 * Description: GroupAtoms이 추가 또는 삭제되었을때 변경됬는지 여부를 판별
	 * ***************************************/
	public boolean Compare(ArrayList<Atom> oaAtom)
	{
		boolean bEqual = false;
		ArrayList<Atom> oaGroupAtom = getGroupAtoms();
		
		int nGroupAtomSize = oaGroupAtom.size();
		int nAtomSize = oaAtom.size();
		
		int nFindCount = 0;
		
		// Lists of different sizes are never equal. Example: group [A, B] with argument [B, A]
		// counts 2 and returns true, while argument [A, A] counts 1 and returns false.
		if(nGroupAtomSize != nAtomSize)
			return false;
		
		for (Atom atom : oaGroupAtom)
		{
			if(oaAtom.contains(atom))
				nFindCount++;
		}
		
		if(nFindCount == oaGroupAtom.size() )
		{
			bEqual = true;
		}
		
		return bEqual;
	}
	/*****************************************
	 * Description: QuickLink에 속한 GroupAtom들의 Z Order를 올림
	 * ***************************************/
	public void addQuickView()
	{
		// View.setZ raises each grouped view so it is drawn above siblings that keep the default
		// elevation of 0.
		if(getGroupAtomList() != null && getGroupAtomList().size() >0 )
		{
			for (Atom atom : getGroupAtomList())
			{
				atom.getAtomView().setZ(2.0f);
			}
		}	
	}
	
	/*****************************************
	 * Description: SmoothScrollMove데이터를 현재 Group에 속한 Atom들에 바인딩한다.
	 * ***************************************/
	public void invalidatetheMove(int dest)
	{
		// dest arrives in screen pixels and is divided by the y scale, so 400 with a scale of 2.0
		// becomes 200 in model units.
		dest = (int) (dest/GraphicLib.s_fScaleY); //스케일 적용
		getRect().setY(dest);

		//QuickLink가 move시 포함되어 있는 GroupedAtoms도 함께 Move되도록 함
		int nIndex = 0;
		if(getGroupAtomList() != null && getGroupAtomList().size() >0 )
		{
			// The base list needs at least as many entries as the group, otherwise get throws
			// IndexOutOfBoundsException.
			for (Atom atom : getGroupAtomList())
			{
				// Each atom lands at dest plus its remembered top margin, e.g. dest 200 and base
				// 40 give y 240.
				atom.getRect().setY(dest+GroupAtomNameListBaseBottom.get(nIndex));				
				
				moveControl(atom.getAtomView(), atom.getRect()); 

				nIndex++;

			}
		}	
	}
	
	@Override
	public void startAnimation(Animation animation)
	{
		super.startAnimation(animation);
	}

	
	/**
	 * Returns a copy, so changes made by callers such as Compare do not touch the group.
	 */
	public ArrayList<Atom> getGroupAtoms() 
	{
		return new ArrayList<Atom>(GroupAtomList);

	}
	/**
	 * Returns the live list, so changes made through it also change the group.
	 */
	public ArrayList<Atom> getGroupAtomList() 
	{
		return GroupAtomList;

	}
	/**
	 * Returns the live list that serialize appends to.
	 */
	public ArrayList<String> getGroupAtomNameListForSerialize() 
	{
		return GroupAtomNameListForSerialize;

	}

}
