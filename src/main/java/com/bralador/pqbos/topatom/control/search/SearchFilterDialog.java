/*
 * Builds and runs a search filter dialog over the rows of a SearchAttrib, one labelled row per
 * browse column. showDialog inflates the entry view, fills two lists (a summary of the active
 * conditions and every row, filled rows first), and shows the dialog with an open/save/clear
 * toolbar moved into its caption. Tapping a row opens a SearchRowDialog; its select events call
 * back here to refresh, step to the next row, close, or finish. getWhereQuery turns each row's
 * SEARCH_UNIT values into a bracketed condition string, and seachCondtionProc passes the list to
 * ActionManager.executeBrowseAction. Row values can also be written to and read back from a
 * ".properties" file under the key SEARCH_FILTER.
 */
package com.bralador.pqbos.topatom.control.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.SearchAttrib.SEARCH_ROW;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds the state of one filter session; showDialog must run before any other method, because the
 * list, query and template code all read m_objAttrib and m_entryView.
 */
public class SearchFilterDialog 
{
    /********************************************************************************
     * ***
     * *** Definition
     * ***
     ********************************************************************************/

    private Context m_objContext;
    /**
     * Used for toasts and the title text, while m_objContext supplies resources, adapters and the
     * row dialogs.
     */
    private Context m_objActivity;
    private ActionManager m_objManager;
    /**
     * Source of the row array, the per-row Attrib array and the browse atoms; set by showDialog.
     */
    private SearchAttrib  m_objAttrib;
    /**
     * Base path of the template file; ".properties" is appended when saving and loading.
     */
    private String m_strModelPath;

    /**
     * Shared with every SearchRowDialog this class opens, so events from any row dialog reach the
     * same handlers.
     */
    private SelectEventListener selectEventListener;

    private Dialog m_objSearchFilterDialog;
    /**
     * Dialog of the row currently being edited; assigned by showSearchRowDialog and dismissed by
     * the next, close and complete handlers.
     */
    private Dialog m_objSearchRowDialog;
    /**
     * Row last opened, used by getNextSearchRow to find where to step from.
     */
    private SEARCH_ROW m_objSearchRow;
    /**
     * Inflated entry view; every list and toolbar lookup searches inside it.
     */
    private View m_entryView;

    /********************************************************************************
     * ***
     * *** Constructor
     * ***
     ********************************************************************************/

    public SearchFilterDialog(Context objContext, Context objActivity, ActionManager objManager, String strModelPath)
    {
        m_objContext   = objContext;
        m_objActivity  = objActivity;
        m_objManager   = objManager;
        m_strModelPath = strModelPath;

        // The listener is built once here, so the same instance is handed to each row dialog.
        setEventListener();
    }

    /********************************************************************************
     * ***
     * *** Method 
     * ***
     ********************************************************************************/

    protected void initSearchFilterDialog(Context objContext)
    {
        LayoutInflater objInflater = LayoutInflater.from(objContext);
        // Inflated with no parent because the view is handed to the dialog builder afterwards.
        m_entryView = objInflater.inflate(R.layout.searchfilter_dialog_entry, null);

        TextView objTitle = (TextView) m_entryView.findViewById(R.id.TextView02);
        objTitle.setText(m_objActivity.getText(R.string.lay_searchfilter_1).toString());

        setToolButton();
    }

    protected void setToolButton()
    {
        ImageButton btnTools = null;

        //open button
        btnTools = (ImageButton) m_entryView.findViewById(R.id.ImageTool01);
        btnTools.setImageResource(R.drawable.mbiz_pop_title_icon_open);
        // The open icon is decoded only to read its size; all three buttons below take these same
        // width and height, so they match even though their images differ.
        Bitmap bitimg = BitmapFactory.decodeResource(m_objContext.getResources(), R.drawable.mbiz_pop_title_icon_open);
        btnTools.getLayoutParams().width  = bitimg.getWidth();
        btnTools.getLayoutParams().height = bitimg.getHeight();

        //save button
        btnTools = (ImageButton) m_entryView.findViewById(R.id.ImageTool02);
        btnTools.setImageResource(R.drawable.mbiz_img_manager_icon_save);
        btnTools.getLayoutParams().width  = bitimg.getWidth();
        btnTools.getLayoutParams().height = bitimg.getHeight();

        //clear button
        btnTools = (ImageButton) m_entryView.findViewById(R.id.ImageTool03);
        btnTools.setImageResource(R.drawable.mbiz_img_manager_icon_delete);
        btnTools.getLayoutParams().width  = bitimg.getWidth();
        btnTools.getLayoutParams().height = bitimg.getHeight();

        GraphicLib.setBackgroundDrawable((ImageButton) m_entryView.findViewById(R.id.ImageTool01), R.drawable.mbiz_button_green_press, R.drawable.mbiz_button_green);
        GraphicLib.setBackgroundDrawable((ImageButton) m_entryView.findViewById(R.id.ImageTool02), R.drawable.mbiz_button_blue_press, R.drawable.mbiz_button_blue);
        GraphicLib.setBackgroundDrawable((ImageButton) m_entryView.findViewById(R.id.ImageTool03), R.drawable.mbiz_button_orange_press, R.drawable.mbiz_button_orange);

        //load template event
        ((ImageButton) m_entryView.findViewById(R.id.ImageTool01)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearchRowTemplate();
                // Loading replaces the unit values held in the row objects, so both lists are
                // rebuilt to show them.
                refreshSearchDialog();
            }
        });

        //save condition template
        ((ImageButton) m_entryView.findViewById(R.id.ImageTool02)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSearchRowTemplate();
            }
        });

        //clear conditions
        ((ImageButton) m_entryView.findViewById(R.id.ImageTool03)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing changes the row objects in place; the refresh after it redraws both
                // lists from them.
                clearSearchRow();
                refreshSearchDialog();
            }
        });

    }

    /**
     * Returns the rows reordered with every row that has a value first, then the rest, each group
     * in original order. Only the first min(attribute count, row count) rows are looked at.
     * Example: rows A, B, C with only C filled gives C, A, B.
     */
    protected CObArray getSearchRowArray()
    {
        CObArray oaSearchRow = new CObArray();
        CObArray oaRow = m_objAttrib.getRowArray();

        int nAttribCount = m_objAttrib.getRowAttribArray().getCount();
        int nRowCount   = oaRow.size();

        for(int nRow = 0; (nRow < nAttribCount) && (nRow < nRowCount) ; ++nRow)
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.getAt(nRow);
            if(isValidSearchRow(objSearchRow))
                oaSearchRow.add(objSearchRow);
        }

        for(int nRow = 0; (nRow < nAttribCount) && (nRow < nRowCount) ; ++nRow)
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.getAt(nRow);
            // Skips rows already added by the first pass, so no row appears twice.
            if(-1 == oaSearchRow.indexOf(objSearchRow))
                oaSearchRow.add(objSearchRow);
        }

        return oaSearchRow;
    }

    /**
     * Matches the row to a browse atom by comparing the atom's column label with the row's label;
     * returns null when none matches, and callers must handle that.
     */
    protected BrowseAtom getBrowseAtom(SEARCH_ROW objSourceRow)
    {
        CObArray oaBrowseAtoms = m_objAttrib.getBrowseAtoms();

        for(int nIndex = 0 ; nIndex < oaBrowseAtoms.getSize() ; ++nIndex)
        {
            BrowseAtom objBrowseAtom = (BrowseAtom) oaBrowseAtoms.getAt(nIndex);
            if(objBrowseAtom.getColumLabel().equals(objSourceRow.strLabel))
                return objBrowseAtom;
        }

        return null;
    }

    /**
     * Resets every unit to an empty value with flag and expand 0, then drops all units after the
     * first, so each row keeps one blank unit. A row with no units is left as it is.
     */
    protected void clearSearchRow()
    {
        CObArray oaRow = m_objAttrib.getRowArray();
        int nAttribCount = m_objAttrib.getRowAttribArray().getCount();
        int nRowCount   = oaRow.size();

        for(int nRow = 0; (nRow < nAttribCount) && (nRow < nRowCount) ; ++nRow)
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.getAt(nRow);
            for(int j=0 ; j < objSearchRow.alUnits.size() ; ++j)
            {
                SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objSearchRow.alUnits.get(j);
                objSearchUnit.nExpandValue = 0;
                objSearchUnit.nFlagValue = 0;
                objSearchUnit.strValue = "";
            }
            while(1 < objSearchRow.alUnits.size())
                objSearchRow.alUnits.remove(1);
        }
    }

    protected ListView getListViewBrowse()
    {
        ListView browse = (ListView) m_entryView.findViewById(R.id.ListViewBrowse);
        return browse;
    }

    protected ListView getListViewItems()
    {
        ListView browse = (ListView) m_entryView.findViewById(R.id.ListViewItems);
        return browse;
    }

    protected TextView getLabelTextView()
    {
        TextView objRowLabel = (TextView) m_entryView.findViewById(R.id.TextView01);
        return objRowLabel;
    }

    /**
     * Steps from m_objSearchRow to the next row in the reordered array and wraps to the first
     * after the last. Both bounds are decremented so the increment never passes the last usable
     * index. Example: 3 rows and 3 attributes give a last index of 2; index 1 moves to 2, index 2
     * wraps to 0. A current row not in the list gives indexOf -1, which moves to index 0.
     */
    protected SEARCH_ROW getNextSearchRow()
    {
        CObArray oaRow = getSearchRowArray();
        int nAttribCount = m_objAttrib.getRowAttribArray().getCount();
        int nRowCount   = oaRow.size();

        int nIndex = oaRow.indexOf(m_objSearchRow);

        nAttribCount--;
        nRowCount--;

        if( nIndex < nAttribCount  && nIndex < nRowCount )
        {
            nIndex++;
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.getAt(nIndex);
            return objSearchRow;
        }

        // wrap around to the first row
        SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.getAt(0);

        return objSearchRow;
    }

    protected void setEventListener()
    {
        selectEventListener = new SelectEventListener()
        {
            public void selectEventOccured(SelectEvent event)
            {
                // Events without a source are ignored; other event types fall to default and do
                // nothing.
                if(event.getSource() == null) return;
                switch(event.getEventType())
                {
                    case 7 : // close row dialog
                        closeSearchRowDialog();
                        break;
                    case 5 : // complete
                        completeSearchQuery();
                        break;
                    case 4 : // next row
                        showNextSearchRow();
                        break;
                    case 6 : // refresh
                        refreshSearchDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    protected void showNextSearchRow()
    {
        // Refreshing first rebuilds the list, so the new row's value counts when the next row is
        // picked.
        refreshSearchDialog();
        SEARCH_ROW objSearchRow = getNextSearchRow();
        if(objSearchRow != null)
        {
            // The current row dialog is dismissed before a new one is shown, and the new one
            // replaces it in m_objSearchRowDialog.
            m_objSearchRowDialog.dismiss();
            showSearchRowDialog(objSearchRow, getBrowseAtom(objSearchRow));
        }
    }

    protected void completeSearchQuery()
    {
        // Both dialogs are closed before the query runs, the row dialog first because it was
        // opened over the filter dialog.
        refreshSearchDialog();
        m_objSearchRowDialog.dismiss();
        m_objSearchFilterDialog.dismiss();    
        seachCondtionProc();
    }

    protected void refreshSearchDialog() {
         setSearchItemsArrayAdapterEx();
        setSearchRowArrayAdapterEx();
     }

    protected void closeSearchRowDialog() {
        refreshSearchDialog();
        m_objSearchRowDialog.dismiss();
     }

    /**
     * Fills the summary list from getWhereQuery in summary mode, which puts row labels in place of
     * table.field names. The SQL keywords are shown in mixed case, for example "(Price BETWEEN 1
     * AND 5)" is shown as "(Price Between 1 And 5)".
     */
    private void setSearchItemsArrayAdapterEx() 
    {   
        ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        ArrayList<String[]> oResult = getWhereQuery(true); //[0] operator, [1] browse var, [2] condition
        int nResult = oResult.size();

        for(int nIndex = 0; nIndex < nResult; ++nIndex)
        {
            String[] aResult = oResult.get(nIndex);
            // Entries from getWhereQuery hold operator, browse var and condition; only the
            // condition at index 2 is shown.
            if( 3 == aResult.length) {
                    String strName = aResult[2];
                    strName = strName.replaceAll(" BETWEEN ", " Between ");
                    strName = strName.replaceAll(" AND ", " And ");
                    strName = strName.replaceAll(" OR ", " Or ");
                    strName = strName.replaceAll(" NOT ", " Not ");
                    strName = strName.replaceAll(" LIKE ", " Like ");

                    Map<String, Object> objItem = new HashMap<String, Object>();
                    objItem.put("icon", R.drawable.mbiz_bullet_7px_gray);
                    objItem.put("name", strName);
                    mapList.add(objItem);
            }
        }

        resetListViewItems();

        SimpleAdapterEx objAdapter = new SimpleAdapterEx(m_objContext, mapList, R.layout.search_row_item,
                new String[] {"icon", "name" }, new int[] { android.R.id.icon, android.R.id.text1});

        getListViewItems().setAdapter(objAdapter);
        getListViewItems().setDividerHeight(0);

        // The box background is drawn only when at least one condition exists, so an empty summary
        // takes no border.
        if(mapList.size() > 0) {
            getListViewItems().setBackgroundResource(R.drawable.box_1px_gray);
        }
        else {
            getListViewItems().setBackgroundDrawable(null);
        }

        getListViewItems().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // Reads the second child of the tapped row view as its text, following the
                // search_row_item layout with icon first and text second.
                final ViewGroup parent = (ViewGroup) v;
                final TextView textView = (TextView) parent.getChildAt(1);
                showSearchRowToolTip(textView);
            }
        });
    }

    private void resetListViewItems()
    {
        getListViewItems().clearDisappearingChildren();
    }

    /**
     * A row counts as filled when at least one of its units has a non-empty value; a row with no
     * units is not filled.
     */
    private boolean isValidSearchRow(SEARCH_ROW objSearchRow) 
    {
        boolean bValid = false;

        for(int j=0 ; j < objSearchRow.alUnits.size() ; ++j) 
        {
            SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objSearchRow.alUnits.get(j);
            if ( !StringLib.isEmpty(objSearchUnit.strValue) )
                bValid |= true;
        }

        return bValid;
    }

    /**
     * Fills the row list from the reordered array, marking filled rows with a check icon and the
     * rest with a gray bullet.
     */
    private void setSearchRowArrayAdapterEx()
    {
        ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

        CObArray oaSearchRow = getSearchRowArray();
        // Kept in step with mapList so a tapped position maps straight to its row; rows with empty
        // labels are skipped in both, so positions here differ from those in oaSearchRow.
        final CObArray oaListRow = new CObArray();
        for(int nIndex = 0; nIndex < oaSearchRow.getSize(); ++nIndex)
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSearchRow.getAt(nIndex);

            if( StringLib.isEmpty(objSearchRow.strLabel)) continue;

            Map<String, Object> objItem = new HashMap<String, Object>();
            if (isValidSearchRow(objSearchRow))
                objItem.put("icon", R.drawable.mbiz_check_icon_on);
            else
                objItem.put("icon", R.drawable.mbiz_bullet_7px_gray);
            objItem.put("name", objSearchRow.strLabel);
            mapList.add(objItem);
            oaListRow.add(objSearchRow);
        }

        // Picks the item layout by the result of GraphicLib.isGalTab.
        final int nLayout = GraphicLib.isGalTab() 
                ?   R.layout.alert_dialog_item_125
                :   R.layout.alert_dialog_item;   

        SimpleAdapterEx objAdapter = new SimpleAdapterEx(m_objContext, mapList, nLayout,
                new String[] {"icon", "name" }, new int[] { android.R.id.icon, android.R.id.text1});
        getListViewBrowse().setAdapter(objAdapter);
        getListViewBrowse().setDividerHeight(0);

        getListViewBrowse().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                SEARCH_ROW objSearchRow = (SEARCH_ROW) oaListRow.getAt(i);
                BrowseAtom objBrowseAtom = getBrowseAtom(objSearchRow);
                showSearchRowDialog(objSearchRow, objBrowseAtom);
            }
        });
    }

    /**
     * Shows the filter dialog; OK runs the query with the current rows, and Cancel only closes the
     * dialog.
     */
    protected void createSearchFilterDialog(Context objContext) {

        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(objContext);
        objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_search);
        objBuilder.setView( m_entryView );
        objBuilder.setTitle(m_objContext.getText(R.string.msg_search_filter_dialog_1).toString());
        
        objBuilder.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                    seachCondtionProc();
                }
            }
        );
        
        objBuilder.setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {}
            }
        );
        
        // show() returns the dialog, which is needed to reach its caption layout below.
        m_objSearchFilterDialog = objBuilder.show();
        
        // move the tool bar into the dialog caption
        LinearLayout linearlayout = (LinearLayout) m_entryView.findViewById(R.id.LinearLayoutTool);
        LinearLayout linearlayout1 = (LinearLayout) m_objSearchFilterDialog.findViewById(R.id.LinearLayoutCaption);
        ((LinearLayout) linearlayout.getParent()).removeView(linearlayout);
        linearlayout1.addView(linearlayout);
    }

    private void showSearchRowToolTip( TextView textView )
    {
        String strMessage = textView.getText().toString();
        Toast.makeText(m_objActivity, strMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the row as current so next-row navigation knows where it started, then stores the
     * row dialog so the event handlers can dismiss it.
     */
    private void showSearchRowDialog( SEARCH_ROW objSearchRow, BrowseAtom objBrowseAtom )
    {
        m_objSearchRow = objSearchRow;

        SearchRowDialog objSearchRowDialog = new SearchRowDialog(m_objContext, m_objActivity, m_objManager, objSearchRow, objBrowseAtom);
        objSearchRowDialog.setSelectEventListener(selectEventListener);
        objSearchRowDialog.showDialog(m_objActivity);
        m_objSearchRowDialog = objSearchRowDialog.getSearchRowDialog();
    };

    /**
     * The order matters: the attribute must be set before the lists are filled, and the entry view
     * must be inflated before both the lists and the dialog builder use it.
     */
    public void showDialog(Context objContext, SearchAttrib objAttrib)
    {
        m_objAttrib = objAttrib;

        initSearchFilterDialog(objContext);

        setSearchItemsArrayAdapterEx();

        setSearchRowArrayAdapterEx();

        createSearchFilterDialog(objContext);
    }

    /**
     * Builds the full where list using table.field names and runs the browse action on the
     * attribute's reference variable.
     */
    private void seachCondtionProc() 
    {
        ArrayList<String[]> listWhere = getWhereQuery(false);

        BrowseActionParam objParam = new BrowseActionParam();
        objParam.setConditionWhere(listWhere);

        m_objManager.executeBrowseAction(m_objAttrib.getRefProperVar(), objParam);
    }

    /**
     * Returns one entry per row that produced a condition: joining operator, browse var and
     * bracketed condition. In summary mode the row label replaces the table.field name. Rows
     * without a matching browse atom, with no table.field, or with an empty condition are skipped.
     */
    private ArrayList<String[]> getWhereQuery(boolean bSummary)
    {
        ArrayList<String[]> oResult = new ArrayList<String[]>();

        CObArray oaSearchRow = getSearchRowArray();
        CObArray oaAttr = m_objAttrib.getRowAttribArray();
        // Holds the joining operator for the next emitted row: the first emitted row gets "",
        // later ones get " AND " pushed by the row before them.
        Stack oaOperator = new Stack();
        int nAttribCount = m_objAttrib.getRowAttribArray().getCount();
        /***
         * Make Search String
         */
        for (int i = 0; i < nAttribCount; i++) 
        {
            if ( i < oaSearchRow.size() )
            {
                SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSearchRow.get(i);

                String[] aSquir = new String[3];

                // The Attrib is looked up by the row's position in the original row array, since
                // oaSearchRow is reordered.
                Attrib objAttr = (Attrib) oaAttr.get(m_objAttrib.getRowArray().indexOf(objSearchRow));
                BrowseAtom objAtom = getBrowseAtom(objSearchRow);

                if( objAtom != null ) 
                {
                    String sTable = searchLabelMakeQuery(i, objAtom);
                    // searchLabelMakeQuery returns "table.field;browseVar", so result[0] is the
                    // field reference and result[1] is the browse var.
                    String[] result = sTable.split(";");

                    sTable = result[0];

                    // Replacing the name before the length check lets a labelled row produce a
                    // summary entry even when it has no table.field.
                    if(bSummary) sTable = objSearchRow.strLabel;

                    String sAttr = "";

                    if( 1 < result.length )
                        sAttr = result[1];

                    if(sTable.length() > 0) 
                    {
                        String sWhere = searchRowMakeQuery(sTable, objSearchRow, objAttr, objAtom, i);

                        if( StringLib.isEmpty(sWhere))
                            continue;

                        String sOperation = "";
                        if ( 0 < oaOperator.size()  ) {
                            sOperation = (String) oaOperator.pop();
                        }

                        if ( sOperation != null ) {
                            aSquir[0] = sOperation;
                        }
                        else {
                            aSquir[0] = "";
                        }

                        aSquir[1] = sAttr;
                        aSquir[2] = sWhere;

                        // The row at the last attribute index does not push an operator, since no
                        // row follows it.
                        if ( i < nAttribCount-1 )
                            oaOperator.push(" AND ");
                        
                        oResult.add(aSquir);
                    }
                }
            }
        }

        return oResult;
    }

    /**
     * Builds "table.field;browseVar". When the field holds "#A[", the code between the brackets is
     * appended to the part before it and the text after the first dot follows it. Example: field
     * "ABC#A[12].X" with browse var V gives "ABC12.X;V". Without the marker it returns "" when the
     * table or field is empty.
     */
    private String searchLabelMakeQuery(int nRowIndex, BrowseAtom objBrowseAtom )
    {
        String sTable   = "";
        String sField   = objBrowseAtom.getTable();
        String strField = objBrowseAtom.getField();
        String strUnit  = objBrowseAtom.getBrowseVar();
        int nStartIndex = strField.indexOf("#A[");

        if( -1 != nStartIndex ) {
            String strName    = strField.substring(0,nStartIndex);
            String strTemp    = strField.substring(nStartIndex);
            int nEndIndex     = strTemp.indexOf("]");
            String strCode    = strTemp.substring(3,nEndIndex);
            int nTokenIndex   = strTemp.indexOf(".");
            String strSubField = strTemp.substring(nTokenIndex+1);
            sTable = strName + strCode + "." + strSubField;
            sTable += ";" + strUnit;
        }
        else {
            if ((sField.length() > 0) && (strField.length() > 0)) {
                sTable = sField + "." + strField;
                sTable += ";" + strUnit;
            }
        }

        return sTable;
    }

    /**
     * Joins the row's units into one condition: each unit gives field, comparison, value, then its
     * expand word ("", " BETWEEN ", " AND ", " OR "). Example: units "5" flag 2 expand 3 and "9"
     * flag 4 expand 0 give "(T.F > 5 OR T.F < 9)". Returns "" when no unit has a value.
     */
    private String searchRowMakeQuery(String strField, SEARCH_ROW objRow, Attrib objRowAttr, BrowseAtom objBrowseAtom, int nRowIndex) 
    {
        String sKey       = m_objAttrib.getSearchType(objRowAttr);
        String strType    = objBrowseAtom.getType();
        int nFieldLength  = objBrowseAtom.getFieldLength(); //field length

        String strAfter = "";
        String strValue = "";
        String strQuary = "";

        for(int j=0 ; j < objRow.alUnits.size() ; ++j) 
        {
            SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objRow.alUnits.get(j);

            // Null unit values are stored back as "" so later reads and template saving see an
            // empty string.
            if (objSearchUnit.strValue == null)
                objSearchUnit.strValue = "";

            strValue = objSearchUnit.strValue;
            // For a row whose search type is "Date", an empty unit value makes the whole row
            // return null, which getWhereQuery treats like an empty condition.
            if ("Date" == sKey && (StringLib.isEmpty(strValue))) {
                return null;
            }

            if (strValue == null) {
            }    
            else if (strValue.equals(" GROUP BY ")) {
            }
            else if (strValue.equals(" ORDER BY ")) {
            }
            else if((strValue != null) && (strValue.length() > 0)) 
            {
                // Char values have single quotes doubled and are wrapped in quotes, for example
                // O'Neil becomes 'O''Neil'.
                if(strType.equals("char")) {
                    strValue = strValue.replace("'", "''");
                    strValue = "'" + strValue + "'";
                }

                String sFlag = getFlagQuery(objSearchUnit.nFlagValue);
                String sExpand = getExpandQuery(objSearchUnit.nExpandValue);

                // A BETWEEN unit takes the next unit as its upper bound. Example: "10" expand 1
                // followed by "20" expand 0 gives "T.F BETWEEN 10 AND 20". If the next value is
                // empty, the unit falls back to its own comparison without BETWEEN; as the last
                // unit it adds nothing.
                if(sExpand.equals(" BETWEEN ")) { //between
                    if( j+1 < objRow.alUnits.size() ) 
                    {
                        SEARCH_UNIT objSearchUnitNext = (SEARCH_UNIT) objRow.alUnits.get(j+1);

                        if (objSearchUnitNext != null) //next value not null
                        {
                            if (objSearchUnitNext.strValue == null) {
                                objSearchUnitNext.strValue = "";
                            }

                            String strNext = objSearchUnitNext.strValue;

                            if ("Date" == sKey && (StringLib.isEmpty(strNext))) {
                                return null;
                            }

                            if((null != strNext) && (strNext.length() > 0)) {
                                if(strType.equals("char")) {
                                    strNext = strNext.replace("'", "''");
                                    strNext = "'" + strNext + "'";
                                }

                                strAfter = getExpandQuery(objSearchUnitNext.nExpandValue);

                                String strIndex = strField + sExpand;
                                strIndex = strIndex + strValue + " AND " + strNext + strAfter;
                                strQuary += strIndex;
                            }
                            else {
                                String strIndex = strField + sFlag;
                                strIndex = strIndex + strValue;
                                strQuary += strIndex;
                                strAfter = "";
                            }
                        }
                    }
                }
                else {
                    if(sFlag.equals(" LIKE ")) {
                        // For quoted values shorter or longer than the field length, % is added
                        // inside both quotes: "'abc'" becomes "'%abc%'".
                        if((-1 != strValue.indexOf("'")) && (nFieldLength != strValue.length())) {
                            strValue = insertCharForLike(strValue);
                        }
                    }

                    String strIndex = strField + sFlag;
                    strIndex = strIndex + strValue + sExpand;

                    // the upper bound of a BETWEEN was already written with the previous unit
                    if (j > 0) {
                        SEARCH_UNIT objSearchUnitPrev = (SEARCH_UNIT) objRow.alUnits.get(j-1);
                        if(objSearchUnitPrev != null) {
                            if ( j > 0 && getExpandQuery(objSearchUnitPrev.nExpandValue).equals(" BETWEEN ")) {
                                strIndex = "";
                            }
                        }
                    }

                    strAfter = sExpand;
                    strQuary += strIndex;
                }
            }
        }

        // A trailing joining word left by the last unit is cut away: one character is dropped,
        // then everything from the last space. Example: "X = 1 AND " becomes "X = 1".
        if (strQuary.length() > 0) 
        {
            if( strAfter.length() > 0 ) { //between end AND
                strQuary = strQuary.substring(0,strQuary.length()-1);
                strQuary = strQuary.substring(0,strQuary.lastIndexOf(" "));
            }
            strQuary = "(" + strQuary + ")";
        }

        return strQuary;
    }

    /**
     * Inserts the closing % first, before the last character, so the index 1 used for the opening
     * % stays correct.
     */
    private String insertCharForLike(String strValue) {
        strValue = insertChar(strValue, strValue.length()-1, '%');        
        strValue = insertChar(strValue, 1, '%');
        return strValue;
    }

    /**
     * Inserts the character before the one at nIndex; an index at or past the end inserts nothing.
     */
    private String insertChar(String sSource, int nIndex, char cInput) {
        String sResult = "";

        for(int i=0 ; i < sSource.length() ; ++i) {
            char carr = sSource.charAt(i); 
            if (nIndex == i)
                sResult += cInput;
            sResult += carr;          
        }

        return sResult;
    }

    /**
     * Writes the row count, then for each row "$", a "true" or "false" flag and nAttrib, and for
     * filled rows each unit as "value;flag;expand|". Example: an empty row then a row with
     * attribute 3 and unit "abc", flag 1, expand 0 gives "2$false,0,$true,3,abc;1;0|".
     */
    private String getSaveTemplateString() {
        String sResult = "";
        CObArray oaRow = m_objAttrib.getRowArray();

        int nCount = oaRow.size();
        sResult += nCount;
        for(int i=0 ; i < nCount ; ++i) 
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.get(i);
            sResult += "$";

            if( !isValidSearchRow(objSearchRow)) {
                sResult += "false,";
                sResult += objSearchRow.nAttrib +",";
                continue;
            }
            sResult += "true,";
            sResult += objSearchRow.nAttrib +",";

            int nUnitCount = objSearchRow.alUnits.size();

            for(int j=0 ; j < nUnitCount ; ++j) {
                SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objSearchRow.alUnits.get(j);

                sResult += objSearchUnit.strValue + ";";
                sResult += objSearchUnit.nFlagValue + ";";
                sResult += objSearchUnit.nExpandValue;
                sResult += "|";
            }
        }

        return sResult;
    }

    /**
     * Parses the format written by getSaveTemplateString into the current row array; token 0 is
     * the saved count, so row i reads token i+1. The current row count drives the loop, so the
     * template must have at least as many rows.
     */
    private void setSaveTemplateString(String strTemplate) {
        CObArray oaRow = m_objAttrib.getRowArray();

        int nCount = oaRow.size();

        String[] aToken = strTemplate.split("[$]");

        for(int i=0 ; i < nCount ; ++i) 
        {
            SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.get(i);
            String[] aRow = aToken[i+1].split(",");

            // A row saved as empty is hidden and reset to one blank unit, the same as
            // clearSearchRow.
            if(aRow[0].equals("false")) {
                objSearchRow.bShow = false;
                for(int j=0 ; j < objSearchRow.alUnits.size() ; ++j)
                {
                    SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objSearchRow.alUnits.get(j);
                    objSearchUnit.nExpandValue = 0;
                    objSearchUnit.nFlagValue = 0;
                    objSearchUnit.strValue = "";
                }
                while(1 < objSearchRow.alUnits.size())
                    objSearchRow.alUnits.remove(1);
                continue;
            }

            objSearchRow.bShow   = true;
            objSearchRow.nAttrib = TypeX.toInt(aRow[1]);

            // Splitting on "|" drops the trailing empty piece, so the unit count equals the saved
            // units; missing unit objects are created, and extra existing units keep their values.
            String[] aUnit = aRow[2].split("[|]");
            int nUnitCount = aUnit.length;

            for(int j=0 ; j < nUnitCount ; ++j) 
            {
                if ( objSearchRow.alUnits.size() <= j )
                    objSearchRow.alUnits.add(new SEARCH_UNIT());

                SEARCH_UNIT objSearchUnit = (SEARCH_UNIT) objSearchRow.alUnits.get(j);
                String[] aBuf = aUnit[j].split(";");

                objSearchUnit.strValue = aBuf[0];
                objSearchUnit.nFlagValue = TypeX.toInt(aBuf[1]);
                objSearchUnit.nExpandValue = TypeX.toInt(aBuf[2]);
            }
        }
    }

    /**
     * Saves the template under SEARCH_FILTER with iso-8859-1 passed to updateEnc, creating the
     * file if needed; a failed create returns with no message, and storage errors are only
     * printed.
     */
    private void saveSearchRowTemplate() {

        String strProcedure = m_strModelPath + ".properties";
        String strTemplate = getSaveTemplateString(); 

        File objFile = new File(strProcedure);

        if(!objFile.exists())
        {
            try {
                objFile.createNewFile();
            } catch (IOException e1) {
                return;
            }
        }

        try {
            PropertyLib objConfig = new PropertyLib(objFile);
            objConfig.updateEnc("SEARCH_FILTER", strTemplate, "iso-8859-1");
            objConfig.store(objFile);
            Toast.makeText(m_objActivity, m_objContext.getText(R.string.msg_search_filter_dialog_2).toString(), Toast.LENGTH_SHORT).show();
        } 
        catch (PropertyLibException e) {
            e.printStackTrace();
        } 
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites row values from the saved template; a missing file shows a message, and an empty
     * or unreadable entry leaves the rows unchanged.
     */
    protected void loadSearchRowTemplate()
    {
        String strProcedure = m_strModelPath + ".properties";
        File objProperty = new File(strProcedure);

        if(!objProperty.exists())
        {
            Toast.makeText(m_objActivity, m_objContext.getText(R.string.msg_search_filter_dialog_3).toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        String strTemplate = "";
        try 
        {
            PropertyLib objConfig = new PropertyLib(objProperty);
            strTemplate = objConfig.getString("SEARCH_FILTER");
        }
        catch (PropertyLibException e) {
            e.printStackTrace();
        }

        if (!StringLib.isEmpty(strTemplate))
        {
            setSaveTemplateString(strTemplate);
        }

        return;
    }

    /**
     * Maps a unit's expand value to the word written after it; 0 and unknown values give "", which
     * ends the chain.
     */
    private String getExpandQuery(int n) {
        if ( 1 == n )
            return " BETWEEN ";
        else if ( 2 == n )
            return " AND ";
        else if ( 3 == n )
            return " OR ";
        else 
            return "";
    }

    /**
     * Maps a unit's flag value to a comparison operator; 0 and any value outside 1 to 7 give " =
     * ".
     */
    private String getFlagQuery(int n) 
    {
        String sResult = " = ";

        if( 1 == n ) {
            sResult = " = ";
        }
        else if ( 2 == n ) {
            sResult = " > ";
        }
        else if ( 3 == n ) {
            sResult = " >= ";
        }
        else if ( 4 == n ) {
            sResult = " < ";
        }
        else if ( 5 == n ) {
            sResult = " <= ";
        }
        else if ( 6 == n ) {
            sResult = " <> ";
        }
        else if ( 7 == n ) {
            sResult = " LIKE ";
        }
        return sResult;
    }
}
