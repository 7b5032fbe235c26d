/*
 * Builds and shows a dialog for filtering a browse list by one column. showDialog stores the
 * attribute, inflates a layout with a label, a text field and a BrowseFilterButton, lists each
 * BrowseAtom's column label, then shows the dialog. Tapping a row picks the column; OK turns the
 * column, match mode and typed text into a where clause and passes it to the ActionManager's
 * browse action for the attribute's referenced variable. The inflated view and chosen atom live in
 * fields, so showDialog's order of steps matters.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrowseFilterDialog {

	private BrowseAttrib m_objAttrib;
	private View m_entryView;
	private Context m_objContext;
	protected View m_focusView;
	private BrowseFilterButton m_objFilterButton;

	/**
	 * Stays null until a list row is tapped; OK then sends an empty condition list.
	 */
	private BrowseAtom m_objBrowseAtom;
	
    private ActionManager m_objManager;
    
	public BrowseFilterDialog(Context context, ActionManager objManager){
		m_objContext = context;
        m_objManager = objManager;
	}

	/**
	 * context inflates the layout; activity goes to the filter button for its resources and popup.
	 */
	protected void initBrowseFilterDialog(Context context, Context activity){
		// inflation
		LayoutInflater mInflator = LayoutInflater.from(context);
		m_entryView =  mInflator.inflate(R.layout.browsefilter_dialog_entry, null);

		// This prompt is replaced by the chosen column's label when a row is tapped.
		getLabelTextView().setText(m_objContext.getText(R.string.msg_browsefilter_5).toString());

		TextView textView = getEditTextView();
		GraphicLib.setBackgroundDrawable(textView, R.drawable.textfield_selected, R.drawable.textfield_default);
		textView.setPadding(10, 5, 10, 5);

		//FilterButton 추가하기
		m_objFilterButton = new BrowseFilterButton(context, activity);
		// "=" matches the button's default filter index 2.
		m_objFilterButton.setText("=");
		m_objFilterButton.setTextColor(Color.WHITE);
		LinearLayout view = (LinearLayout) m_entryView.findViewById(R.id.LinearLayout01);
		// Index 1 puts the button right after the row's first child.
		view.addView(m_objFilterButton, 1);
	    
	}

	/**
	 * Each getter searches m_entryView anew, so it throws if called before initBrowseFilterDialog
	 * has set that field.
	 */
	protected ListView getListView(){
		ListView listView = (ListView)m_entryView.findViewById(R.id.ListViewBrowse);
		return listView;
	}

	protected TextView getLabelTextView(){
		TextView textView = (TextView)m_entryView.findViewById(R.id.TextView01);
		return textView;
	}

	protected TextView getEditTextView(){
		TextView textView = (TextView)m_entryView.findViewById(R.id.EditTextItem);
		return textView;
	}

	private void setArrayAdapterEx(){

		ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		HashMap<String, Object> hashMap;
		CObArray atomArray = m_objAttrib.getBrowseAtoms();
		// One row per atom in getBrowseAtoms order, so a list position equals the atom index,
		// which the click handler relies on.
		for(int i=0; i< atomArray.getCount();i++)
		{
			BrowseAtom objAtom = (BrowseAtom) atomArray.getAt(i);

			hashMap = new HashMap<String, Object>();
			
			hashMap.put("icon", R.drawable.mbiz_bullet_7px_gray);	
			hashMap.put("name", objAtom.getColumLabel());
			
			mapList.add(hashMap);
		}

	    int nResourceID = R.layout.alert_dialog_item;
	    // A larger item layout is used when GraphicLib.isGalTab() is true.
	    if( GraphicLib.isGalTab() ){
	        nResourceID = R.layout.alert_dialog_item_125;
	    }
		SimpleAdapterEx arrayAdapter = new SimpleAdapterEx(m_objContext, mapList,
		    nResourceID, new String[] {"icon", "name"}, new int[] {android.R.id.icon, android.R.id.text1});
		
		getListView().setAdapter(arrayAdapter);
		getListView().setDividerHeight(0);
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View view, int position, long id) {
				// The atom is fetched again by position, because the row map holds only the icon
				// and label.
				BrowseAtom objAtom = (BrowseAtom) m_objAttrib.getBrowseAtoms().getAt(position);
				m_objBrowseAtom = objAtom;
				
				getLabelTextView().setText(objAtom.getColumLabel());
				
			}
		});
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});
		
	}

	protected void createBrowseFilterDialog(Context context){
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setView(m_entryView);
		builder.setTitle(R.string.browsefilter_title);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
				seachCondtionProc();
			}
		});
		
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		});
		
		builder.show();
	}

	public void showDialog(Context context, Context activity, BrowseAttrib objAttrib){
		m_objAttrib = objAttrib;
		
		initBrowseFilterDialog(context, activity);

		setArrayAdapterEx();

		// The dialog is built on activity, not on context.
		createBrowseFilterDialog(activity);
	}
	
	/**
	 * Returns at most one entry of {"", browse variable, clause}. For table "T", field "F" and
	 * text "ab", mode 0 gives T.F LIKE '%ab%', mode 1 gives T.F LIKE 'ab%', mode 2 gives T.F =
	 * 'ab'.
	 */
	private ArrayList<String[]> getWhereQuery()
	{
		ArrayList<String[]> bs = new ArrayList<String[]>();
		if( m_objBrowseAtom != null )
		{
			TextView textView = getEditTextView();
			
		    // The first element stays empty; the third is filled by the switch, whose cases cover
		    // the three indexes the filter button can hold.
		    String[] bx = new String[] {"", "", null};
		    bx[1] = m_objBrowseAtom.getBrowseVar();
		    String column = m_objBrowseAtom.getTable() + "." + m_objBrowseAtom.getField();
		    // quotes are doubled so the entered text stays inside the SQL literal
		    String value = textView.getText().toString().replace("'", "''");
	    	int  nindex = m_objFilterButton.getFilterIndex();
		    switch(nindex){
		    case 0:
		    	// In String.format, %% writes one literal percent sign, producing a LIKE pattern
		    	// with wildcards on both sides.
		    	bx[2] = String.format("%s LIKE '%%%s%%'", column, value);
		    	break;
		    case 1:
		    	bx[2] = String.format("%s LIKE '%s%%'", column, value);
		    	break;
		    case 2:
		    	bx[2] = String.format("%s = '%s'", column, value);
		    	break;
		    }
			
		    bs.add(bx);
		}

		return bs;
	}
	
	private void seachCondtionProc()
	{
		ArrayList<String[]> bs = getWhereQuery();
		
		BrowseActionParam objParam = new BrowseActionParam();
		objParam.setConditionWhere(bs);

		// With no column chosen, an empty list is passed as the condition.
		m_objManager.executeBrowseAction(m_objAttrib.getRefProperVar(), objParam);
	}
}
