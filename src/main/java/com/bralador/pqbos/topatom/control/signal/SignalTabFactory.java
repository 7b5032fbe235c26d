/*
 * Builds the list shown in one SignalDialog tab: one row per document item, shown by subject,
 * followed by four fixed action rows. A click on an item row asks the dialog to open that item. A
 * click on an action row starts file select, gallery, camera or URL entry. A long click on an item
 * row offers edit or delete. Row contents are fixed when createTabContent runs, while the click
 * handlers read m_alItems at click time.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignalTabFactory implements TabHost.TabContentFactory {
	private Context m_objContext;

	private ArrayList<DocumentDataItem> m_alItems;

	private SignalDialog m_objDialog;

	/**
	 * Row last highlighted by a click; its background is reset when another row is clicked.
	 */
	private View m_focusView;

	public SignalTabFactory(Context objContext, ArrayList<DocumentDataItem> alItems, SignalDialog objDialog) {
		m_objContext = objContext;
		m_alItems = alItems;
		m_objDialog = objDialog;
	}

	@Override
	public View createTabContent(String strTabTag) {
		return initDataItem(m_alItems);
	}

	/**
	 * Each row is a map keyed 'icon' and 'name', which SimpleAdapter binds to android.R.id.icon
	 * and android.R.id.text1 of the chosen row layout.
	 */
	private ListView initDataItem(ArrayList<DocumentDataItem> alItems) {
		ArrayList<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();

		DocumentDataItem objItem;
		HashMap<String, Object> map;
		for (int nIndx = 0; nIndx < alItems.size(); nIndx++) {
			objItem = alItems.get(nIndx);
			map = new HashMap<String, Object>();
			map.put("icon", R.drawable.mbiz_pop_title_icon_manager);
			map.put("name", objItem.getSubject());
			adapterList.add(map);
		}

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.mbiz_do_manager_icon_file);
		map.put("name", m_objContext.getText(R.string.msg_signaltabfactory_1).toString());
		adapterList.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.mbiz_do_manager_icon_image);
		map.put("name", m_objContext.getText(R.string.msg_signaltabfactory_2).toString());
		adapterList.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.mbiz_img_manager_icon_camera);
		map.put("name", m_objContext.getText(R.string.msg_signaltabfactory_3).toString());
		adapterList.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.mbiz_do_manager_icon_web);
		map.put("name", m_objContext.getText(R.string.msg_signaltabfactory_4).toString());
		adapterList.add(map);

		int resource;
		if (GraphicLib.isGalTab()) {
			resource = R.layout.alert_dialog_item_125;
		}
		else {
			//use default list
			resource = R.layout.alert_dialog_item;
		}
		SimpleAdapter listAdapter = new SimpleAdapter(m_objContext,
				adapterList, resource, new String[] {
						"icon",
						"name"
				},
				new int[] {
						android.R.id.icon,
								android.R.id.text1 });

		ListView objListView = new ListView(m_objContext);
		objListView.setAdapter(listAdapter);
		objListView.setDividerHeight(0);
		objListView.setFadingEdgeLength(0);
		objListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View objView, int nPostion, long arg3) {
				// Clears the previous highlight before marking the clicked row, so at most one row
				// in this list looks pressed.
				if (m_focusView != null) {
					m_focusView.setBackgroundResource(R.drawable.mbiz_list_small_bg);
					m_focusView.setPadding(10, 0, 0, 0);
				}

				objView.setBackgroundResource(R.drawable.mbiz_list_small_bg_press);
				objView.setPadding(10, 0, 0, 0);
				m_focusView = objView;

				// Action rows come right after the items: with 3 items, positions 0 to 2 open
				// items, 3 starts file select, 4 the gallery, 5 the camera and 6 adds a URL.
				int nUrlIndex = m_alItems.size();

				if (nPostion < nUrlIndex) {
					DocumentDataItem objItem = m_alItems.get(nPostion);
					m_objDialog.executeItemClick(objItem);
				}
				else if (nPostion == nUrlIndex) {
					m_objDialog.openFileSelect("FileSelect");
				}
				else if (nPostion == nUrlIndex + 1) {
					//open Gallery
					m_objDialog.openGallery();
				}
				else if (nPostion == nUrlIndex + 2) {
					// open Camera Activity
					m_objDialog.openCameraActivity();
				}
				else if (nPostion == nUrlIndex + 3) {
					//add Url.
					m_objDialog.addWebUrl();
				}
			}
		});

		objListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int nPostion, long arg3) {
				// Only item rows take a long click; returning false for action rows leaves the
				// event unconsumed.
				if (nPostion < m_alItems.size()) {
					DocumentDataItem objItem = m_alItems.get(nPostion);
					m_objDialog.checkDeleteModify(objItem);
					return true;
				}

				return false;
			}
		});

		return objListView;
	}

}
