/*
 * Shows a menu atom as a two-level expandable list. The XML menu is read into parallel lists: one
 * map per top item in m_groupData, and one list of child maps per top item in m_childData,
 * alongside the inherited key-to-path table. createWindowAtom wraps these lists in a
 * SlideMenuAdapter together with the attrib's brushes and background images. Clicking a childless
 * group or a child opens the form path mapped to that item through m_objDoc.openChildForm.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.topwebatom.control.SlideMenuAdapter;
import com.bralador.pqbos.topwebatom.control.SlideMenuofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebSlideMenu  extends WebBaseMenu
{
	protected SlideMenuofAtom m_wndSlideMenu;

	/**
	 * Index i of m_groupData and index i of m_childData describe the same top item. loadXmlMenu
	 * keeps them aligned by adding a child list, possibly empty, for every group.
	 */
	protected List<Map<String, String>>			m_groupData	= new ArrayList<Map<String, String>>();
	protected List<List<Map<String, String>>>	m_childData	= new ArrayList<List<Map<String, String>>>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		// When loading, one 64-bit value is read and not kept, so the fields that follow stay
		// aligned.
		if (!ar.isStored())
		{
			ar.toInt64();

		}
	}

	@Override
	protected View createControl(Context context) {
		m_wndSlideMenu = new SlideMenuofAtom(context);		
		m_wndSlideMenu.setLandStyle(getAttrib());
		
		return m_wndSlideMenu;
	}
	
	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
				
		//Adapter
		SlideMenuAdapter adapter = createExpandableListAdapter(context) ;
		// m_wndSlideMenu is assigned only in createControl, which must have run before this line.
		m_wndSlideMenu.setAdapter(adapter);
		
		m_wndSlideMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the click for groups without children
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                            int groupPosition, long id) {
                    return clickMenu(groupPosition);
            }
		});
		           
		m_wndSlideMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int arg2, int arg3, long arg4) {
				
				clickMenuSubItem(arg2, arg3);
				
				return true;
			}
		});
		
		
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}

	@Override
	public void resetLayout(boolean bShowControl) {
		super.resetLayout(bShowControl);
		
		WebSlideMenuAttrib webSlideMenuAttrib = (WebSlideMenuAttrib) getAttrib();

	}
	
	@Override
	public void drawItem(Paint pen, Canvas canvas) 
	{
		super.drawItem(pen, canvas);
	}
	
	
	/**
	 * Resolves the child's KEY through the key-to-path table rather than using its SUBNAME. nGroup
	 * and nIndex are the list's group and child positions, which match the m_childData indices.
	 */
	private void clickMenuSubItem(int nGroup, int nIndex)
	{
		Map<String, String> childInfomation = m_childData.get(nGroup).get(nIndex);
		
		if (childInfomation != null)
		{
			String strKey = childInfomation.get("KEY");
			
			if (!StringLib.isEmpty(strKey))
			{
				String strPath = m_hmKeyPath.get(strKey);				
				m_objDoc.openChildForm(strPath, "");	
			}
		}
	}
	
	/**
	 * A group with children returns false, leaving expand and collapse to the list. A childless
	 * group opens the path in its SUBNAME entry when that path is non-empty.
	 */
	private boolean clickMenu(int groupPosition)
	{
		boolean bo = true;
		
		Map<String, String> group = m_groupData.get(groupPosition);
		List<Map<String, String>> childrenList = m_childData.get(groupPosition);
		
		if (childrenList.size() == 0)
		{
			String value = group.get(SUBNAME);	
	
			if (!StringLib.isEmpty(value))
				m_objDoc.openChildForm(value, "");	
		}
		else
		{
			bo = false;
		}
		
		return bo;
	}
	
	/**
	 * Unlike the base class, the items are read under the document's root element directly.
	 */
	@Override
	protected void loadXmlMenu(Document objDocument) {
		
		// The root element's child at index 1 is taken as the item container, so the root must
		// have at least two child nodes.
		NodeList nodes = objDocument.getDocumentElement().getChildNodes();
		
		Node child = nodes.item(1);
		nodes = child.getChildNodes();
		
		for(int i = 1; i < nodes.getLength() - 1; i += 2)
		{
		
			child = nodes.item(i);
			
			String strName = child.getAttributes().getNamedItem("Label").getNodeValue();

			String strPath = "";
			
			if (child.getAttributes().getNamedItem("ClientSideOnClick") != null)
				strPath = getRealPath(child.getAttributes().getNamedItem("ClientSideOnClick")
					.getNodeValue());
			
			String strKey = child.getAttributes().getNamedItem("Key").getNodeValue();
			
			m_hmKeyPath.put(strKey, strPath);
			
			// NAME holds the label shown in the list, and SUBNAME holds the form path used by
			// clickMenu.
			Map<String, String> groupInfomation = new HashMap<String, String>();
			groupInfomation.put(NAME, strName);
			groupInfomation.put(SUBNAME, strPath);			
			m_groupData.add(groupInfomation);
			
			// Called for every group, even one without sub-items, so m_childData gains exactly one
			// list per group.
			loadXmlSubMenu(child.getChildNodes());
	
		}
	
	}
	
	@Override
	protected void loadXmlSubMenu(NodeList objNodeList) {
	
		// Reads only one level of sub-items, and each map also holds KEY for clickMenuSubItem. An
		// item with no node at index 1 contributes an empty list.
		List<Map<String, String>> childDataList = new ArrayList<Map<String, String>>();
		
		Node child = objNodeList.item(1);
		
		if (child!= null)
		{
			NodeList nodes = child.getChildNodes();
					
			for(int i = 1; i < nodes.getLength() - 1; i += 2)
			{		
						
				child = nodes.item(i);
				
				String strName = child.getAttributes().getNamedItem("Label").getNodeValue();

				String strPath = "";
				
				if (child.getAttributes().getNamedItem("ClientSideOnClick") != null)
					strPath = getRealPath(child.getAttributes().getNamedItem("ClientSideOnClick")
						.getNodeValue());
				
				String strKey = child.getAttributes().getNamedItem("Key").getNodeValue();
				
				m_hmKeyPath.put(strKey, strPath);
				
				Map<String, String> nodeChildInfomation = new HashMap<String, String>();
				nodeChildInfomation.put(NAME, strName);
				nodeChildInfomation.put(SUBNAME, strPath);
				nodeChildInfomation.put("KEY", strKey);
				
				childDataList.add(nodeChildInfomation);
						
			}
		}
		
		m_childData.add(childDataList);
		
	
	}
	
	
	protected SlideMenuAdapter createExpandableListAdapter(Context context)
	{
		// Groups and children share one row layout, and each binds its NAME entry to text1.
		SlideMenuAdapter  listAdapter = new SlideMenuAdapter(		
				context,
				m_groupData,
				R.layout.slidemenu_list_item,
				new String[] { NAME },
				new int[] { android.R.id.text1 },
				m_childData,
				R.layout.slidemenu_list_item,
				new String[] { NAME },
				new int[] { android.R.id.text1 }
				);	
		
		WebSlideMenuAttrib webSlideMenuAttrib = (WebSlideMenuAttrib) getAttrib();

		Bitmap[] arBackImage = webSlideMenuAttrib.getBackImageArray();
		BitmapDrawable[] arBitmapDrawable = new BitmapDrawable[arBackImage.length];
		
		// A null background image leaves a null drawable in the same slot, so each drawable stays
		// at the index of its source image.
		for (int nIndex=0; nIndex<arBackImage.length; ++nIndex)
		{
			if (null != arBackImage[nIndex])
				arBitmapDrawable[nIndex] = new BitmapDrawable(arBackImage[nIndex]);
		}
		
		listAdapter.setBitmapDrawable(arBitmapDrawable);
		
		listAdapter.setMenuBrush(webSlideMenuAttrib.getMenuBrushArray());

		
		return listAdapter;
	}	
	
	public void onResumeProc()
	{
		// Forces the list to redraw its rows without reloading the menu data.
		m_wndSlideMenu.invalidateViews();
	}
}
