/*
 * Wraps a TabViewofAtom control as a land atom whose tab pages are described by a TabViewAttrib,
 * translating between script-facing tab indices and the control's zero-based ones through
 * m_nTabStartIndex. createControl builds the control and createWindowAtom fills it with tab pages.
 * Most other methods dereference the control without a null check, so those two calls must have
 * run first. Script writes to property 450 go through tabChangeScript, which plays the configured
 * sliding style and then fires the change-tab script event. Tab name and colour edits rebuild the
 * whole control and restore the tab that was selected before.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.TabPageItem;

public class TabView extends Land implements ScrollType
{
	/**
	 * Set only by createControl and null before that, which is why the lifecycle methods check it
	 * while the index helpers do not.
	 */
	private TabViewofAtom m_objTabView;
	/**
	 * Offset added to control tab ids to get script ids and subtracted on the way back; with an
	 * offset of 1, script tab 3 is control tab 2.
	 */
	protected int m_nTabStartIndex = 0;
	private int m_nScrollX = 0;
	private boolean m_bScrollOn = false;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	/**
	 * Creates the control, applies this atom's attribute style to it and keeps the reference for
	 * every later call.
	 */
	@Override
	protected View createControl(Context Context)
	{
		m_objTabView = new TabViewofAtom(Context, this);
		m_objTabView.setLandStyle(getAttrib());
		return m_objTabView;
	}
	
	@Override
	public void createWindowAtom(Context Context, ViewGroup dummyView)
	{
		// Lets the base class set up the window first, then builds the tab pages inside the atom
		// rectangle scaled to screen pixels and selects the first page; if no control exists the
		// tab setup is skipped.
		super.createWindowAtom(Context, dummyView);
		
		Rect rect = GraphicLib.getScaleRect(this.getRect()) ;
		if(null != m_objTabView)
		{
			m_objTabView.createTabViewControl(Context, (TabViewAttrib) m_pAttrib, rect);
			m_objTabView.setCurrentTab(0);
		}
	}

	@Override
	public void onDestroyProc() 
	{
		// Base teardown runs before the control's own teardown.
		super.onDestroyProc();
		if(null != m_objTabView)
			m_objTabView.onDestroyProc();
	}

	@Override
	public void resetLayout(boolean bVisible)
	{
		// After the base relayout, the control is resized to the current scaled rectangle using
		// the current attributes.
		super.resetLayout(bVisible);
		if(null != m_objTabView)
		{
			TabViewAttrib pTabAtt = (TabViewAttrib) getAttrib();
			Rect rect = GraphicLib.getScaleRect(this.getRect());
			m_objTabView.resetLayout(pTabAtt, rect);
		}
	}

	public RelativeLayout getTabLayout(int nIndex)
	{
		// Converts a script tab index to the control's index before the lookup.
		return m_objTabView.getTabLayout(nIndex - m_nTabStartIndex);
	}

	public int getCurrentTabId()
	{
		// Adds the start offset back so the result is in script numbering.
		return m_objTabView.getCurrentTabId() + m_nTabStartIndex;
	}

	public void setCurrentTab(int nTabIndex)
	{
		m_objTabView.setCurrentTab(nTabIndex-m_nTabStartIndex);
	}

	// Slides to the neighbouring tab page, wrapping around at either end
	public void setSlidingTab(final int nIndex)
	{
		TabViewAttrib att = (TabViewAttrib) getAttrib();
		// The style comes from the attributes: 0 returns at once without switching, 1 translates,
		// 2 shrinks, 4 fades, and 3 or any other value switches with no animation.
		final int nType = att.getSlidingStyle();
		int getCurrentTabofView;
		// The current page's child index in the control is twice its tab id, so each tab is taken
		// to occupy two children; a negative id falls back to child 0.
		if(m_objTabView.getCurrentTabId()<0){
			getCurrentTabofView = 0;
		}else{
			getCurrentTabofView = m_objTabView.getCurrentTabId()*2;
		}
		Animation ani1 = null;
		ScaleAnimation ani2 = null;
		AnimationSet aniSet4 = null;
		switch(nType){
		case 0:
			return;
		case 1:
			// Moves the current page one of its own widths per step of nIndex, against the
			// direction of travel, over 700 ms; with fill-after off the page does not stay
			// displaced once the animation ends.
			ani1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, (float) nIndex *  1.0f * -1.0f,  
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
			ani1.setDuration(700);
			ani1.setFillAfter(false);
			try {
				// getChildAt returns null when the child is absent, and the resulting exception is
				// caught so that the whole control is animated instead.
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(ani1);
			} catch (Exception e) {
				m_objTabView.startAnimation(ani1);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");
			}
			break;
		case 2:
			// Shrinks the page to 20% about its centre over one second.
			ani2 = new ScaleAnimation(1, 0.2f, 1, 0.2f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ani2.setDuration(1000);
			ani2.setFillAfter(false);
			
			try {
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(ani2);
			} catch (Exception e) {
				m_objTabView.startAnimation(ani2);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");
			}
			break;
		case 3:
			
			break;
		case 4:
			Animation animation = new AlphaAnimation(1, 0);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(1000);
			
			// The set is built with shareInterpolator false, so the decelerate interpolator set on
			// the fade itself is the one used.
			aniSet4 = new AnimationSet(false);
			aniSet4.addAnimation(animation);
			
			try {
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(aniSet4);
			} catch (Exception e) {
				m_objTabView.startAnimation(aniSet4);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");	
			}
			break;
		default:
			break;
		}

		
		// The tab switch is deferred to onAnimationEnd, so the page changes only after the
		// outgoing animation finishes.
		if(ani1 != null || ani2 != null || aniSet4 != null){
			if(ani1 != null){
				ani1.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {				
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						// Example with 4 pages, offset 0: moving forward from tab 3 gives 3-0+1 ==
						// 4, so it wraps to tab 0; moving back from tab 0 goes to 4+0-1 = 3;
						// otherwise it steps by nIndex.
						if(nIndex > 0 && ((getCurrentTabId() - m_nTabStartIndex + 1) == getTabPageCount()))
							setCurrentTab(m_nTabStartIndex);
						else if(nIndex < 0 && getCurrentTabId() == m_nTabStartIndex)
							setCurrentTab(getTabPageCount() + m_nTabStartIndex - 1);
						else
							setCurrentTab(getCurrentTabId() + nIndex);	
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}else if(ani2 != null){
				ani2.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {				
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						if(nIndex > 0 && ((getCurrentTabId() - m_nTabStartIndex + 1) == getTabPageCount()))
							setCurrentTab(m_nTabStartIndex);
						else if(nIndex < 0 && getCurrentTabId() == m_nTabStartIndex)
							setCurrentTab(getTabPageCount() + m_nTabStartIndex - 1);
						else
							setCurrentTab(getCurrentTabId() + nIndex);
						
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}else if(aniSet4 != null){
				aniSet4.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {				
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						if(nIndex > 0 && ((getCurrentTabId() - m_nTabStartIndex + 1) == getTabPageCount()))
							setCurrentTab(m_nTabStartIndex);
						else if(nIndex < 0 && getCurrentTabId() == m_nTabStartIndex)
							setCurrentTab(getTabPageCount() + m_nTabStartIndex - 1);
						else
							setCurrentTab(getCurrentTabId() + nIndex);	
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}
		}
		else
		{
			// no animation for this style: switch right away
			if(nIndex > 0 && ((getCurrentTabId() - m_nTabStartIndex + 1) == getTabPageCount()))
				setCurrentTab(m_nTabStartIndex);
			else if(nIndex < 0 && getCurrentTabId() == m_nTabStartIndex)
				setCurrentTab(getTabPageCount() + m_nTabStartIndex - 1);
			else
				setCurrentTab(getCurrentTabId() + nIndex);
		}
	}
	
	/**
	 * Animates a jump to control tab nNew, with nIndex giving only the direction (-1 or 1 from
	 * tabChangeScript); styles 0 and 3 switch at once, while 1, 2 and 4 switch when the outgoing
	 * animation ends.
	 */
	public void animationForTabClick(final int nIndex, final int nNew)
	{
		TabViewAttrib att = (TabViewAttrib) getAttrib();
		final int nType = att.getSlidingStyle();
		int getCurrentTabofView;
		if(m_objTabView.getCurrentTabId()<0){
			getCurrentTabofView = 0;
		}else{
			getCurrentTabofView = m_objTabView.getCurrentTabId()*2;
		}
		TranslateAnimation ani1 = null;
		ScaleAnimation ani2 = null;
		AnimationSet aniSet4 = null;
		
		switch(nType){
		case 0:
			m_objTabView.setCurrentTab(nNew);
			break;
		case 1:
			// Slides the current page three of its own widths away from the direction of travel in
			// 500 ms.
			ani1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, (float) nIndex *  -3.0f,  
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
			ani1.setDuration(500);
			ani1.setFillAfter(false);
			try {
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(ani1);
			} catch (Exception e) {
				m_objTabView.startAnimation(ani1);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");
			}
			break;
		case 2:
			ani2 = new ScaleAnimation(1, 0.2f, 1, 0.2f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ani2.setDuration(1000);
			ani2.setFillAfter(false);
			
			try {
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(ani2);
			} catch (Exception e) {
				m_objTabView.startAnimation(ani2);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");	
			}
			break;
		case 3:
			m_objTabView.setCurrentTab(nNew);
			
			break;
		case 4:
			Animation animation =new AlphaAnimation(1,0);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(1000);
			
			aniSet4 = new AnimationSet(false);
			aniSet4.addAnimation(animation);
			
			try {
				m_objTabView.getChildAt(getCurrentTabofView).startAnimation(aniSet4);
			} catch (Exception e) {
				m_objTabView.startAnimation(aniSet4);
				Log.e("TabView", "Error on counting RelativeLayout of Tabview number");	
			}
			break;
		default:
			break;
		}
		if(ani1 != null || ani2 != null || aniSet4 != null){
			if(ani1 != null){
				// Final copy of the outgoing child index so the end listener can locate the
				// incoming page.
				final int getCurrentTabofView2 = getCurrentTabofView;
				ani1.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						// The switch happens before the incoming slide, so the new page is shown
						// while it moves in.
						m_objTabView.setCurrentTab(nNew);
						if(nType == 1){
							// The incoming page starts three widths out on the travel side and
							// slides to rest; fill-after keeps it at its final position.
							Animation ani2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) nIndex *  3.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,  
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
							ani2.setDuration(500);
							ani2.setFillAfter(true);
							try {
								// Picks the child two positions per step from the outgoing one,
								// matching the two-children-per-tab layout; from tab 1 (child 2),
								// moving forward gives child 4.
								m_objTabView.getChildAt(getCurrentTabofView2+nIndex*2).startAnimation(ani2);
							} catch (Exception e) {
								m_objTabView.startAnimation(ani2);
								Log.e("TabView", "Error on counting RelativeLayout of Tabview number");
							}
							ani2.setAnimationListener(new Animation.AnimationListener(){
								@Override
								public void onAnimationStart(Animation arg0) {
									
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									m_objTabView.clearAnimation();
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}
							});
						}
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}else if(ani2 != null){
				ani2.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {				
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						m_objTabView.setCurrentTab(nNew);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}else if(aniSet4 != null){
				aniSet4.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation arg0) {				
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_objTabView.clearAnimation();
						m_objTabView.setCurrentTab(nNew);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
				});
			}
		}
	}
	
	public void tabChangeScript(int nPrev, int nNew)
	{
		// A change to the same tab does nothing: no animation and no script event.
		if(nPrev == nNew)
			return;
		// Script arguments are the previous index, the new index, "1" when moving to a higher
		// index or "0" otherwise, and a constant "1".
		String[] szArgs = { String.valueOf(nPrev), 
							String.valueOf(nNew),
							(nPrev<nNew) ? "1":"0",
							"1"};

		int nIndex = 0;
		// Only the sign is kept, so a jump from tab 1 to tab 4 animates like a single forward
		// step.
		if(nNew - nPrev < 0)
		{
			nIndex = -1;
		}
		else
		{
			nIndex = 1;
		}
		
		// The animation is started before the script event runs.
		animationForTabClick(nIndex, nNew);
		// 67: tab change script event
		int nRet = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_TAB,
				szArgs, true);
		// The after-action step runs only when the script action did not return -1.
		if (-1 != nRet)
		{
			m_objDoc.executeScriptAfterAction(m_nScrIndex,
				EVS_TYPE.EVS_A_CHANGE_TAB, szArgs);
		}
	}

	public int getTabPageCount() 
	{ 
		// The count comes from the attributes, not from the control's children.
		return ((TabViewAttrib) m_pAttrib).getTabPageCount(); 
	}

	public void setTabStartCount(int nStartIndex) 
	{ 
		m_nTabStartIndex = nStartIndex; 
	}

	public Rectangle getTabDrawRect()
	{
		// Offsets the atom rectangle by the control's left-most and top-most tab positions,
		// without the scaling or trimming that getTabRect applies.
		Rectangle rect = this.getRect().clone();
		rect.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
		return rect;
	}

	public Rect getTabRect()
	{
		Rect rect = GraphicLib.getScaleRect(this.getRect());
		// The strip length is the tab height times the global scale, truncated: a height of 25 at
		// scale 1.5 gives 37 pixels.
		int nTabLength = (int)(((TabViewAttrib) m_pAttrib).getTabHeight() * GraphicLib.s_fScale);
		int nAlign = ((TabViewAttrib) m_pAttrib).getTabAlignment();
		// Alignment 0 trims the strip from the bottom, 1 from the top, 2 from the right and 3 from
		// the left; any other value keeps the full rectangle. With alignment 1 and top 0, the
		// result starts at 37.
		switch(nAlign)
		{
		case 0:
			rect.set(rect.left, rect.top, rect.right, rect.bottom - nTabLength);
			break;
		case 1:
			rect.set(rect.left, rect.top + nTabLength, rect.right, rect.bottom);
			break;
		case 2:
			rect.set(rect.left, rect.top, rect.right - nTabLength, rect.bottom);
			break;
		case 3:
			rect.set(rect.left + nTabLength, rect.top, rect.right, rect.bottom);
			break;
		}
		rect.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
		return rect;
	}

	//Associated Dispatches
	@Override
	public int getProperty(final int wIndex, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Accepts both the 3xx/4xx ids and a short alias set, each alias mapped to the same
		// handler and id (0 to 447, 1 to 448, 12 to 450, 14 to 302 and so on); unknown ids return
		// 3.
		switch (wIndex)
		{
			case 300:
				return get_AtomProperty(300, pvaArgs, pRetVal);
			case 301:
				return get_AtomProperty(301, pvaArgs, pRetVal);
			case 302:
				return get_RefProperty(302, pvaArgs, pRetVal);
			case 303:
				return get_RefProperty(303, pvaArgs, pRetVal);
			case 304:
				return get_RefProperty(304, pvaArgs, pRetVal);
			case 251:
				return get_AtomProperty(251, pvaArgs, pRetVal);
			case 450:
				return get_TabViewProperty(450, pvaArgs, pRetVal);
			case 447:
				return get_TabPageProperty(447, pvaArgs, pRetVal);
			case 448:
				return get_TabPageProperty(448, pvaArgs, pRetVal);

			case 0:
				return get_TabPageProperty(447, pvaArgs, pRetVal);
			case 1:
				return get_TabPageProperty(448, pvaArgs, pRetVal);
			case 12:
				return get_TabViewProperty(450, pvaArgs, pRetVal);
			case 18:
				return get_AtomProperty(300, pvaArgs, pRetVal);
			case 19:
				return get_AtomProperty(301, pvaArgs, pRetVal);
			case 14:
				return get_RefProperty(302, pvaArgs, pRetVal);
			case 15:
				return get_RefProperty(303, pvaArgs, pRetVal);
			case 16:
				return get_RefProperty(304, pvaArgs, pRetVal);
			case 17:
				return get_AtomProperty(251, pvaArgs, pRetVal);

			default:
				return 3;
		}
	}

	@Override
	public int setProperty(final int wIndex, CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Same aliasing as getProperty plus 286/24 and 455/6; ids 302 and 14 have no case here, so
		// writes to them return 3.
		switch (wIndex)
		{
			case 300:
				return set_AtomProperty(300, pvaArgs, pValue);
			case 301:
				return set_AtomProperty(301, pvaArgs, pValue);
			case 303:
				return set_RefProperty(303, pvaArgs, pValue);
			case 304:
				return set_RefProperty(304, pvaArgs, pValue);
			case 251:
				return set_AtomProperty(251, pvaArgs, pValue);
			case 286:
				return set_GdiProperty(286, pvaArgs, pValue);
			case 450:
				return set_TabViewProperty(450, pvaArgs, pValue);
			case 447:
				return set_TabPageProperty(447, pvaArgs, pValue);
			case 448:
				return set_TabPageProperty(448, pvaArgs, pValue);
			case 455:
				return set_TabPageProperty(455, pvaArgs, pValue);

			case 0:
				return set_TabPageProperty(447, pvaArgs, pValue);
			case 1:
				return set_TabPageProperty(448, pvaArgs, pValue);
						
			case 18:
				return set_AtomProperty(300, pvaArgs, pValue);
			case 19:
				return set_AtomProperty(301, pvaArgs, pValue);
			case 15:
				return set_RefProperty(303, pvaArgs, pValue);
			case 16:
				return set_RefProperty(304, pvaArgs, pValue);
			case 17:
				return set_AtomProperty(251, pvaArgs, pValue);
			case 24:
				return set_GdiProperty(286, pvaArgs, pValue);
			case 12:
				return set_TabViewProperty(450, pvaArgs, pValue);
			case 6:
				return set_TabPageProperty(455, pvaArgs, pValue);
				
			default:
				return 3;
		}
	}

	@Override
	public int action(final int wIndex, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch (wIndex)
		{
			case 306:
			case 21:
				return raw_MoveAtom(pvaArgs, pRetVal);
				
			case 345:
			case 22:
				return raw_LandAction(345, pvaArgs, pRetVal);

			case 218:
			case 273:
			case 20:
			case 23:
				return raw_TabViewAction(pvaArgs, pRetVal);

			default:
				// Ids not listed fall through to getProperty, so property ids can also be invoked
				// as actions.
				return this.getProperty(wIndex, pvaArgs, pRetVal);
		}
	}
	
	//Associated Dispatches
	public int get_TabPageProperty(final Integer wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// At least two arguments are required, and the tab index is taken from the second; fewer
		// arguments return 9.
		if(null == pvaArgs || pvaArgs.length<2)
			 return 9;

		int nTabIndex = getRealIndex(pvaArgs[1].toInt());
		
		TabPageItem pTabItem = (TabPageItem)((TabViewAttrib) m_pAttrib).getTabPageItemArray().get(nTabIndex);
		
		// 447 reads the tab name and 448 the field info string; other ids return 13 and success
		// returns 0.
		switch(wPropID.intValue())
		{
			case 447 :
				{
					String chText = pTabItem.getTabName();
					pRetVal.setValue(chText);					
				}
				break;
			case 448 :
				{
					String szArgs = pTabItem.getFieldInfo();
					pRetVal.setValue(szArgs);					
				}
				break;
			default :
				return 13;
		}
		return 0;
	}

	public int set_TabPageProperty(final Integer wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(null == pvaArgs || pvaArgs.length<2)
			 return 9;
		
		// The current control tab is saved before the change because the control is rebuilt below.
		int nCurTabId = m_objTabView.getCurrentTabId();
		int nTabIndex = getRealIndex(pvaArgs[1].toInt());
		TabPageItem pTabItem = (TabPageItem)((TabViewAttrib) m_pAttrib).getTabPageItemArray().get(nTabIndex);
		switch(wPropID.intValue())
		{
			case 447 :
				{
					String chText = pValue.toStringX();
					pTabItem.setTabName(chText);
				}
				break;
			case 448 :
				{
					String szArgs = pValue.toStringX();
					pTabItem.setFieldInfo(szArgs);
				}
				return 13;
			case 455 :
				{
					int nColor = pValue.toInt();
					Color c=new Color(nColor);
					// A value that converts to int 0 is read again as text and parsed by Color, so
					// colours given as strings still apply.
					if(nColor == 0)
					{
						String ColorStr = pValue.toStringX();
						c = new Color(ColorStr,true);
						nColor = c.getRGB();
					}
					pTabItem.setBackColor(c);
				}
				break;
			default :
				return 13;
		}

		// Rebuilds every tab page from the attributes so the edit is shown, then sets the stored
		// id to -1 before restoring the saved tab.
		Rect rect = GraphicLib.getScaleRect(this.getRect());				
		m_objTabView.createTabViewControl(m_objTabView.getContext(), (TabViewAttrib) m_pAttrib, rect);
		m_objTabView.setCurrentTabId(-1);
		m_objTabView.setCurrentTab(nCurTabId);

		return 0;
	}

	public int get_TabViewProperty(final Integer wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// 450 returns the current tab in script numbering; 449 and 451 to 454 are recognised but
		// return 13, and anything else returns 3.
		switch(wPropID.intValue())
		{
			case 450 :
				pRetVal.setValue(getCurrentTabId());
				break;

			case 449 :
			case 451 :
			case 452 :
			case 453 :
			case 454 :
				return 13;
			default :
				return 3;
		}
		return 0;
	}

	public int set_TabViewProperty(final Integer wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch(wPropID.intValue())
		{
			case 449 :
			case 451 :
			case 452 :
			case 453 :
			case 454 :
				return 13;

			case 450 :
				// The previous index is the control's current id and the new one comes from
				// getRealIndex, so a script write gets the same animation and change-tab event as
				// other tab changes.
				tabChangeScript(m_objTabView.getCurrentTabId(), getRealIndex(pValue.toInt()));					
				break;

			default :
				return 3;
		}
		return 0;
	}

	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
		
		// Rect.contains counts the left and top edges as inside and the right and bottom edges as
		// outside.
		if( rcView.contains(nX, nY) )
		{			
			return true;
		}
		return false;
	}
	public TabViewofAtom getControlView()
	{
		// Null until createControl has run.
		return m_objTabView;
	}
	public int raw_TabViewAction(CVariantX[] pvaArgs,  CVariantX pRetVal)
	{
		return 0;
	}	
}
