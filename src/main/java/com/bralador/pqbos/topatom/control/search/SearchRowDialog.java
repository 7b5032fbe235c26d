/*
 * Builds and runs a dialog for editing one search row, with one table row per SEARCH_UNIT holding
 * an operator button, a value field and a link button. showDialog inflates the layout, fills the
 * table and then shows the dialog, in that order. Link choices return through an internal listener
 * that adds or removes rows or forwards finishing events. Table row order stays aligned with
 * alUnits, so table row i edits unit i. Closing the dialog copies the field text into the units
 * and notifies the listener set with setSelectEventListener.
 */
package com.bralador.pqbos.topatom.control.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.DateAttrib;
import com.bralador.pqbos.topatom.PopAttrib;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.control.DatePickerDialogEx;
import com.bralador.pqbos.topatom.control.PopupDialog;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SearchRowDialog
{
	
//	Variables.	
	private int 					m_nSelectUnit;
	/**
	 * Field the date picker callback writes into.
	 */
	private EditText 				m_objDateEdit;
	
	private AlertDialogEx 			m_objSearchRowDialog;
	private TableLayout 			m_tableLayout;
	/**
	 * Outer listener for event types 4, 5, 6 and 7; it must be set before any of them occur.
	 */
	private SelectEventListener 	selectEventListener ;
	/**
	 * Shared by reference with every ExpandButton and holds the internal listener added by
	 * setEventListener.
	 */
	private ArrayList<SelectEventListener> 	eventListeners;
	private View					m_entryView;

	private SearchAttrib.SEARCH_ROW 	m_objSearchRow;
	private BrowseAtom 				m_objBrowseAtom;

	private ActionManager 			m_objManager;
	private Context 				m_objContext;

	private Context 				m_objActivity;
	

	/**
	 * Language name of the device locale as shown in the default locale, so Korean can appear as
	 * "Korean" or "한국어".
	 */
	private String m_strLocale;
	
//	Constructor.
	public SearchRowDialog(Context context, Context activity, ActionManager objManager, SearchAttrib.SEARCH_ROW objSearchRow, BrowseAtom objBrowseAtom)
	{
		m_nSelectUnit = -1;
		m_objDateEdit = null;
		
		eventListeners = new ArrayList<SelectEventListener>(); 
		
		m_objContext = context;
		m_objActivity = activity;
		
		m_objManager = objManager;
		m_objSearchRow = objSearchRow;
		m_objBrowseAtom = objBrowseAtom;
		
		m_strLocale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		setEventListener();
	}

	
//	Method.
	protected void initSearchRowDialog(Context context)
	{
		// Must run before initSearchRow, because m_tableLayout is assigned here.
		m_entryView = LayoutInflater.from(context).inflate(R.layout.searchrow_dialog_entry, null);
		((TextView)m_entryView.findViewById(R.id.TextView01)).setText( m_objActivity.getText(R.string.lay_searchrow_1).toString() );
		m_tableLayout = (TableLayout)m_entryView.findViewById(R.id.TableLayout01);		
		
	}	
	protected void createSerachRowDialog(Context context)
	{
		String strKorean = null;
		
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
		
		strKorean = m_objContext.getText(R.string.msg_search_row_dialog_1).toString();
		
		// Korean puts the label before the title text
		if(!m_strLocale.equals("Korean") && !m_strLocale.equals("한국어"))
		{
			strKorean = strKorean + " " + m_objSearchRow.strLabel;
		}
		else
		{
			strKorean = m_objSearchRow.strLabel + " " + strKorean;
		}
		
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setTitle(strKorean);
		builder.setView(m_entryView);
		
		builder.setFixedWidth(GraphicLib.isGalTab() ? 480 : 350); 
		
		// Cancel runs the same update as OK, so typed values are kept and event 6 is sent either
		// way.
		builder.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				updateSearchRowEvent();
			}
		});
		builder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				updateSearchRowEvent();
			}
		});
		// Keeps the shown dialog for getSearchRowDialog.
		m_objSearchRowDialog = builder.show();		
	}	
	
	/**
	 * Copies the field values into the units first, then sends event type 6 to the outer listener.
	 */
	protected void updateSearchRowEvent()
	{
		updateSearchEdit();
	
		SelectEvent event = new SelectEvent(this);
		event.setEventType(6);				
		selectEventListener.selectEventOccured(event);			
	}
	
	protected void updateSearchEdit()
	{
		SEARCH_UNIT pUnit = null;
		
		TableRow objRow = null;
		View objView = null;
		
		// Relies on column 2 of each row being the value field; rows beyond the table return null
		// and are skipped.
		int nCount = m_objSearchRow.alUnits.size();
		
		for(int i = 0;i < nCount; i++)
		{
			objRow = getTableRow(i);
			
			if(objRow != null)
			{
				objView = objRow.getChildAt(2);
				
				if(objView != null && objView instanceof SearchEditText)
				{
					pUnit = (SEARCH_UNIT)m_objSearchRow.alUnits.get(i);
					pUnit.strValue = ((SearchEditText)objView).getValue();
				}
			}
		}
	}
	
    public Dialog getSearchRowDialog()
    {
    	return m_objSearchRowDialog;
    }	
    
	public void showDialog(Context context)
	{
		// Order matters: the table must exist before rows are added, and the rows must exist
		// before the dialog takes the view.
		initSearchRowDialog(context);
		initSearchRow(context);
		createSerachRowDialog(context);
	}	
	
	protected View createSpacer(Context context)
	{
		View spacer = new View(context);
		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		spacer.setLayoutParams(layoutParams);
		spacer.setBackgroundResource
			(android.R.drawable.title_bar_tall);
		spacer.setPadding(0, 5, 0, 0);
		return spacer;
	}
	
	protected TableRow createTableRow(Context context)
	{
		TableRow tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);
		tableRow.setPadding(0, 2, 0, 2);
		
		return tableRow;
	}
	
	/**
	 * Adds rows in list order, so each table index equals its unit's index.
	 */
	protected void initSearchRow(Context context)
	{
		TableRow tableRow = null;
		
		int nSize = m_objSearchRow.alUnits.size();
		
		for(int i = 0;i<nSize;i++)
		{
			tableRow = createTableRow(context);
			addSearchUnit(context,tableRow,(SEARCH_UNIT)m_objSearchRow.alUnits.get(i),i);
			m_tableLayout.addView(tableRow);
		}
	}	
	
	/**
	 * Columns are 0 operator, 1 spacer, 2 value field, 3 spacer, 4 link button; updateSearchEdit,
	 * setSelectResult and resetLastExpandButton depend on these positions.
	 */
	protected void addSearchUnit(Context context,TableRow tableRow,SEARCH_UNIT pUnit, final int nUnitIndex)
	{
		FlagButton 		objFlagButton 	= new FlagButton(context,pUnit);
		TextView 		objFlagIcon 	= new TextView(context);
		objFlagIcon.setText(" ");	
		
		SearchEditText 	objEdit 		= new SearchEditText(context,m_objBrowseAtom);

		if(!StringLib.isEmpty(pUnit.strValue))
		{
			objEdit.setValue( pUnit.strValue );		
		}	
		
		TextView 		objExpandIcon 	= new TextView(context);
		objExpandIcon.setText(" ");
		ExpandButton 	objExpandButton = new ExpandButton(context,pUnit);

		tableRow.addView(objFlagButton);
		tableRow.addView(objFlagIcon);
		tableRow.addView(objEdit);
		tableRow.addView(objExpandIcon);
		tableRow.addView(objExpandButton);
		
		// Compares exact classes, so only DateAttrib or PopAttrib themselves get a picker.
		if(pUnit.objAttrib.getClass() == DateAttrib.class)
		{
			objEdit.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Date fields record the index fixed when the row was built, whereas popup
					// fields look up the row's current position.
					m_nSelectUnit = nUnitIndex;
					showDatePickerDialog((EditText) v);
				}
			});			
		}
		else if(pUnit.objAttrib.getClass() == PopAttrib.class)
		{
			final PopAttrib objAttrib = (PopAttrib)pUnit.objAttrib;
			
			objEdit.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					m_nSelectUnit = m_tableLayout.indexOfChild((View)v.getParent());
					doPopup(objAttrib,((EditText)v).getText().toString());
				}
			});
		}
		
		// Gives every link button the shared list, so its choices reach the internal listener.
		objExpandButton.setSelectEventListeners(eventListeners);		
	}
	
	/**
	 * The new unit copies the clicked row's attribute and so gets the same picker. nCount is the
	 * index it takes; with two units the new row becomes index 2.
	 */
	private void addUnitRow(ExpandButton objExpand)
	{	
		
		int nCount = m_objSearchRow.alUnits.size();
		SEARCH_UNIT pNewUnit = new SEARCH_UNIT();

		pNewUnit.objAttrib = objExpand.getUnit().objAttrib;
		
		TableRow objRow = createTableRow(m_objContext);
		
		m_tableLayout.addView(objRow);
		addSearchUnit(m_objActivity,objRow,pNewUnit,nCount);
		
		m_objSearchRow.alUnits.add(pNewUnit);
		
	}	
	
	protected void removeUnitRow(ExpandButton objExpand)
	{
		TableRow objRow = null;
		
		// With more than one unit, the button's row and its unit are removed and the last row's
		// link is cleared, so the final row shows none. With only one unit, that unit is reset in
		// place and event 7 is sent.
		if(1 < m_objSearchRow.alUnits.size())
		{
			objRow = (TableRow)objExpand.getParent();
			m_tableLayout.removeView(objRow);
			m_objSearchRow.alUnits.remove(objExpand.getUnit());
			resetLastExpandButton();
		}
		else
		{
			SEARCH_UNIT pUnit = (SEARCH_UNIT)m_objSearchRow.alUnits.get(0);
			
			pUnit.nFlagValue = 0;
			pUnit.nExpandValue = 0;
			pUnit.strValue = "";
						
			SelectEvent event = new SelectEvent(this);
			event.setEventType(7);				
			selectEventListener.selectEventOccured(event);
		}	
			
	}	
	
	private void resetLastExpandButton()
	{
		TableRow objRow = null;
		ExpandButton objExpand =  null;
		
		int nCount = m_tableLayout.getChildCount();
		
		if(nCount > 0)
		{
			objRow = getTableRow(nCount-1);
			
			if(objRow != null)
			{
				// Column 4 holds the link button, as laid out by addSearchUnit.
				objExpand = (ExpandButton)objRow.getChildAt(4);
				objExpand.resetSelectValue();
			}
		}
		
	}	
	
	public void setSelectEventListener(SelectEventListener listener)
	{
		selectEventListener = listener;		
	}
	
	protected void addSelectEventListener(SelectEventListener listener)
	{
		eventListeners.add(listener);		
	}
	
	protected void removeSelectEventListener(SelectEventListener listener)
	{
		eventListeners.remove(listener);		
	}	
	
	/**
	 * Handles only events whose source is exactly an ExpandButton. The type is that button's
	 * dialog position: 0–2 add a row, 3 removes the row, and 4 and 5 save the field text and
	 * forward the same event.
	 */
	protected void setEventListener()
	{
		addSelectEventListener(new SelectEventListener()
		{
			
			@Override
			public void selectEventOccured(SelectEvent event)
			{
				ExpandButton processButton = null;
				
				Object obj = event.getSource();
				
				if(obj != null && obj.getClass() == ExpandButton.class)
				{
					processButton = (ExpandButton)obj;
					
					int nEventType = event.getEventType();
					
					switch(nEventType)
					{
						case 3:
						{
							removeUnitRow(processButton);
						}
						break;
						
						case 0:
						case 1:
						case 2:
						{
							addUnitRow(processButton);
						}
						break;
						
						case 4:
						{
							updateSearchEdit();
							selectEventListener.selectEventOccured(event);
						}
						break;						
						
						case 5:
						{
							updateSearchEdit();
							selectEventListener.selectEventOccured(event);
						}
						break;
					}
					
				}
			}
		});						
	}
	
	private void doPopup(PopAttrib objAttrib,String strKey)
	{
		
		String strFieldName="";
		
		 
		BindPopup objBindPopup = new BindPopup();
		
		objBindPopup.setAttrib(objAttrib);
		 
		CStringArray strFieldNames = objBindPopup.getFieldNames();
		
		// Uses the popup's first field name when there is one.
		if( strFieldNames.size()>  0 )
		{
			 strFieldName = (String)strFieldNames.get(0); 
		}
				
		JBinDataTable objResult = m_objManager.executePopupAction(objBindPopup,strKey,strFieldName,true,false);

		// Shows the action's rows when it returns any; otherwise the in-memory popup data is
		// shown.
		if(objResult != null && objResult.rowCount > 0)
		{	
			PopupDialog pDialog = new PopupDialog(m_objContext,this);
			pDialog.setPopupData(objResult.rowData);
			pDialog.showPopupDialog(m_objActivity,objAttrib.getPopTitle());
		}
		else
		{
			// fall back to the in-memory popup data
			Object[][] arPopData = objBindPopup.executeMemoryPopup(strKey,objBindPopup.getVarName(),false);
			
			PopupDialog pDialog = new PopupDialog(m_objContext,this);
			pDialog.setPopupData(arPopData);
			pDialog.showPopupDialog(m_objActivity,objAttrib.getPopTitle());

		}		
		
	}
	
	/**
	 * Checks only the upper bound against the current child count.
	 */
	private TableRow getTableRow(int nRowIndex)
	{
		if(nRowIndex < m_tableLayout.getChildCount())
		{
			return (TableRow)m_tableLayout.getChildAt(nRowIndex);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Writes the first element of arResult into the value field of the row recorded in
	 * m_nSelectUnit; nothing is written when that column is not a SearchEditText.
	 */
	public void setSelectResult(Object[] arResult)
	{
		TableRow objRow = getTableRow(m_nSelectUnit);
		
		if(objRow != null)
		{
			View objEdit = objRow.getChildAt(2);
			if(objEdit != null && objEdit.getClass() == SearchEditText.class)
			{
				((EditText)objEdit).setText((String)arResult[0]);
			}
		}
	}
	
	protected void showDatePickerDialog(EditText objEdit)
	{
		
		
		Calendar c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR);
		// Month is kept 1-based here; it is passed as month-1 because the picker counts months
		// from 0, and onDateSet adds the 1 back.
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		String strEdit = objEdit.getText().toString();
		
		m_objDateEdit = objEdit;
		
		// existing value is expected as yyyyMMdd
		if( 8 <= strEdit.length() )
		{
			// Only the first eight characters are parsed.
			year = TypeX.toInt(strEdit.substring(0,4));
			month = TypeX.toInt(strEdit.substring(4,6));
			day = TypeX.toInt(strEdit.substring(6,8));
		}		

		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker objPicker, int nYear, int nMonth, int nDay)
			{
				// Pads to 4, 2 and 2 digits; for example, picker month 0 and day 5 give "01" and
				// "05" after the year.
				String strYMD = MessageFormat.format("{0,number,0000}{1,number,00}{2,number,00}", nYear, nMonth + 1, nDay);
				m_objDateEdit.setText(strYMD);
			}
		};
		
		// Shown from both contexts via DatePickerDialogEx.showDialog on the next line.
		DatePickerDialogEx dpd = new DatePickerDialogEx( m_objContext,dateListener, year, month-1, day ); 
		
		dpd.showDialog(m_objContext,m_objActivity);
	}

}
