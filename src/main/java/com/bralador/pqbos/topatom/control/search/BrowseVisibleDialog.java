/*
 * Lets the user toggle which browse columns are shown. showDialog inflates a list layout, fills it
 * with each BrowseAtom's label and icon while resetting each atom's visible flag from
 * getDisplayOrHide, then shows a dialog whose OK forwards to an optional listener. Taps flip an
 * atom's visible flag at once and swap the row icon. Cancel runs no code, so flags flipped by taps
 * stay on the atoms.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrowseVisibleDialog {
	
	private BrowseAttrib m_objAttrib;
	private View m_entryView;
	private Context m_objContext;

    protected DialogInterface.OnClickListener m_listener;

    
	public BrowseVisibleDialog(Context context){
		m_objContext = context;
	}

    /**
     * Called only from the OK button, with that button's dialog and which.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener){
        m_listener = listener;
    }
    
	protected void initBrowseVisibleDialog(Context context){
		// inflation
		LayoutInflater mInflator = LayoutInflater.from(context);
		m_entryView = mInflator.inflate(R.layout.browsevisible_dialog_entry, null);
	}

	protected ListView getListView(){
		ListView listView = (ListView)m_entryView.findViewById(R.id.ListViewBrowse);
		return listView;
	}

	private void setArrayAdapterEx(){

		ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		HashMap<String, Object> hashMap;
		CObArray atomArray = m_objAttrib.getBrowseAtoms();
		for(int i=0; i< atomArray.getCount();i++)
		{
			BrowseAtom objAtom = (BrowseAtom) atomArray.getAt(i);

			hashMap = new HashMap<String, Object>();
			
			// A nonzero getDisplayOrHide gets the check icon and is marked not visible; zero gets
			// the gray bullet and is marked visible, so a check means hidden.
			if( objAtom.getDisplayOrHide() != 0){
				hashMap.put("icon", R.drawable.mbiz_check_icon_on);	
			}
			else{
				hashMap.put("icon", R.drawable.mbiz_bullet_7px_gray);	
			}				
			hashMap.put("name", objAtom.getColumLabel());
			// Every opening rewrites the visible flag from getDisplayOrHide, so earlier taps that
			// never reached that value are overwritten.
			if( objAtom.getDisplayOrHide() != 0){
				objAtom.setVisible(false);
			}
			else{
				objAtom.setVisible(true);
			}
			mapList.add(hashMap);
		}
		
	    int nResourceID = R.layout.alert_dialog_item;
	    if( GraphicLib.isGalTab() ){
	        nResourceID = R.layout.alert_dialog_item_125;
	    }
		SimpleAdapterEx arrayAdapter = new SimpleAdapterEx(m_objContext, mapList,
		    nResourceID, new String[] {"icon", "name"}, new int[] {android.R.id.icon, android.R.id.text1});
		
		getListView().setAdapter(arrayAdapter);
		getListView().setDividerHeight(0);
		
		// Loaded once and shared by every row's click handling.
		final Drawable objCheck = m_objContext.getResources().getDrawable(R.drawable.mbiz_check_icon_on);
		final Drawable objUncheck = m_objContext.getResources().getDrawable(R.drawable.mbiz_bullet_7px_gray);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View view, int position, long id) {
				BrowseAtom objAtom = (BrowseAtom) m_objAttrib.getBrowseAtoms().getAt(position);
				// After the flip, visible shows the gray bullet and hidden shows the check, the
				// same mapping as the initial build; an atom at visible true becomes hidden and
				// gets the check.
				objAtom.setVisible(!objAtom.isVisible());
				if(objAtom.isVisible()){
					ImageView imgView = (ImageView) view.findViewById(android.R.id.icon);
					imgView.setImageDrawable(objUncheck);
				}
				else{
					ImageView imgView = (ImageView) view.findViewById(android.R.id.icon);
					imgView.setImageDrawable(objCheck);
				}
				
			}
		});
	}

	protected void createBrowseVisibleDialog(Context context){
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setView(m_entryView);
		builder.setTitle(m_objContext.getText(R.string.msg_browsereportpopup_4).toString());
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, OK just closes the dialog.
                if( m_listener != null ){
                    m_listener.onClick(dialog, which);
                }
            }
        });

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		});
		builder.show();
	}

	/**
	 * The layout must be inflated and m_objAttrib set before the adapter is built, and both before
	 * the dialog is shown.
	 */
	public void showDialog(Context context, BrowseAttrib objAttrib){
		m_objAttrib = objAttrib;
		
		initBrowseVisibleDialog(context);

		setArrayAdapterEx();

		createBrowseVisibleDialog(context);
	}
}
