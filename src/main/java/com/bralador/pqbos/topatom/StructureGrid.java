/*
 * Holds the cell values of a grid atom in a list of string lists whose shape follows the
 * attribute's parameter mode, and exposes them to scripts. In mode 1 there is one list with one
 * entry per parameter. In mode 2 there is one list per parameter: its first entry is that
 * parameter's default and the later entries are rows. createControl builds the view, resolves each
 * parameter's default and seeds the lists from those defaults. Script calls enter through action,
 * getProperty and setProperty, which map numeric IDs to row and column edits, value reads, count
 * reads or resizes.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.control.StructureGridofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ArrayLib;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Date;

public class StructureGrid extends Land {

    /**
     * View returned by createControl; the cell data lives in m_arValueArrayList, not in this view.
     */
    private StructureGridofAtom m_wndStructureGrid;
    /**
     * The outer list must be non-empty before getRowCount runs, since it reads list 0. In mode 2,
     * script-facing row numbers are shifted by one to step over entry 0 of each list.
     */
    private ArrayList<ArrayList<String>> m_arValueArrayList;

    /**
     * Starts with an empty outer list; initStructureGridValue fills it when the control is
     * created.
     */
    public StructureGrid() {

        m_arValueArrayList = new ArrayList<ArrayList<String>>();

    }

    /**
     * Writes nothing beyond the base class; the value lists are rebuilt from the attribute's
     * defaults each time the control is created.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        super.serialize(ar);

    }

    /**
     * Order matters here. Defaults are resolved in place on the attribute's items before
     * initStructureGridValue copies them, so the lists start with resolved values rather than raw
     * display names.
     */
    @Override
    protected View createControl(Context c) {

        m_wndStructureGrid = new StructureGridofAtom(c);

        initStructureGrid();

        initStructureGridValue();


        return m_wndStructureGrid;

    }

    /**
     * No grid-specific layout; placement is left entirely to the base class.
     */
    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom) {

        super.moveControl(wndAtom, rcAtom);

    }

    /**
     * Rewrites each parameter item's default in place. A display name is first mapped to a token
     * by getDefaultValue(String). If CScriptApp holds global info under that token, its value is
     * used; otherwise setDefaultValue turns the token into a literal. Because the items belong to
     * the attribute, a second pass would start from already resolved values.
     */
    private void initStructureGrid() {

        StructureGridAttrib pAttrib;

        pAttrib = (StructureGridAttrib) m_pAttrib;
        ArrayList alParameterList = pAttrib.getParameterList();

        StructureGridItem pGridItem;

        for (Object aAlParameterList : alParameterList) {

            String sDefaultValue = "";
            pGridItem = (StructureGridItem) aAlParameterList;
            sDefaultValue = pGridItem.getDefaultValue();
            sDefaultValue = getDefaultValue(sDefaultValue);

            if (CScriptApp.containsGlobalInfo(sDefaultValue)) {
                pGridItem.setDefaultValue(CScriptApp.lookupGlobalInfo(sDefaultValue));
            } else {
                pGridItem.setDefaultValue(setDefaultValue(sDefaultValue));
            }

        }

    }

    /**
     * Copies the resolved defaults into m_arValueArrayList by mode. Example: parameters A, B, C
     * with defaults a, b, c give [[a, b, c]] in mode 1 and [[a], [b], [c]] in mode 2. Any other
     * mode leaves the outer list empty, and getRowCount would then fail on get(0).
     */
    private void initStructureGridValue() {


        StructureGridItem pGridItem;
        StructureGridAttrib pAttrib = (StructureGridAttrib) m_pAttrib;
        ArrayList alParameterList = pAttrib.getParameterList();
        int nParamMode = pAttrib.getParameterMode();


        switch (nParamMode) {
            case 1:
                ArrayList<String> arValueList = new ArrayList<>();

                for (Object aAlParameterList : alParameterList) {

                    pGridItem = (StructureGridItem) aAlParameterList;
                    arValueList.add(pGridItem.getDefaultValue());
                }

                m_arValueArrayList.add(arValueList);
                break;
            case 2:
                for (Object aAlParameterList : alParameterList) {

                    ArrayList<String> imsi = new ArrayList<>();
                    pGridItem = (StructureGridItem) aAlParameterList;
                    imsi.add(pGridItem.getDefaultValue());
                    m_arValueArrayList.add(imsi);
                }
                break;
        }

    }

    /**
     * Turns a token with no global info entry into a literal default. Empty input gives "". A
     * known display type (checkDispType) becomes today's date when it starts with "YY", and ""
     * otherwise. Any other text is kept only if it contains a double quote, with every quote
     * stripped: "\"abc\"" becomes abc, while an unquoted abc becomes "".
     */
    private String setDefaultValue(String sDefaultValue) {

        if (StringLib.isEmpty(sDefaultValue)) {

            sDefaultValue = "";

        } else {

            if (true == checkDispType(sDefaultValue)) {
                if (sDefaultValue.startsWith("YY")) {
                    String sDateFormat;
                    Date date;

                    // Lowers the pattern letters to those DateFormat reads as year and day,
                    // leaving MM as month: "YYYY-MM-DD" becomes "yyyy-MM-dd" and "YYMMDD" becomes
                    // "yyMMdd".
                    sDateFormat = sDefaultValue.replaceAll("Y", "y");
                    sDateFormat = sDateFormat.replaceAll("D", "d");

                    date = new Date();

                    sDefaultValue = DateFormat.format(sDateFormat, date).toString();
                } else {
                    sDefaultValue = "";
                }
            } else {
                if (true == sDefaultValue.contains("\"")) {

                    sDefaultValue = sDefaultValue.replaceAll("\"",
                            "");
                } else {
                    sDefaultValue = "";
                }
            }

        }

        return sDefaultValue;
    }

    /**
     * True when the text equals one entry in the list: localized resource strings, the eight date
     * patterns and the five fixed device field names. The array is rebuilt from resources on every
     * call, and a search result of -1 is taken as no match.
     */
    private boolean checkDispType(String strDispType) {

        Resources resources = ContextApplication.getInstance().getResources();

        String[] DISPTYPE = {
                resources.getString(R.string.msg_editofatom_1),
                resources.getString(R.string.msg_editofatom_2),
                resources.getString(R.string.msg_editofatom_3),
                resources.getString(R.string.msg_editofatom_4),
                resources.getString(R.string.msg_editofatom_5),
                resources.getString(R.string.msg_editofatom_6),
                resources.getString(R.string.msg_editofatom_7),
                resources.getString(R.string.msg_editofatom_8),
                resources.getString(R.string.msg_editofatom_9),
                "YYMMDD",
                "YY-MM-DD",
                "YY/MM/DD",
                "YY.MM.DD",
                "YYYYMMDD",
                "YYYY-MM-DD",
                "YYYY/MM/DD",
                "YYYY.MM.DD",
                resources.getString(R.string.msg_editofatom_10),
                resources.getString(R.string.msg_editofatom_11),
                resources.getString(R.string.msg_inputattrib_2),
                resources.getString(R.string.msg_editofatom_13),
                resources.getString(R.string.msg_editofatom_14),
                resources.getString(R.string.msg_editofatom_15),
                resources.getString(R.string.msg_editofatom_16),
                "PushID",
                "AppID",
                "Device Type",
                "OS Version",
                "UUID"};

        return -1 != ArrayLib.search(DISPTYPE, strDispType);

    }

    /**
     * Maps a display name to a token through two parallel arrays. The match position in sDefault
     * selects the entry at the same position in sReaceDef, so both arrays must keep the same
     * length and order. Example: "PushID" sits at index 16 and returns "PUSH_ID". Unmatched text
     * comes back unchanged, so quoted literals and date patterns reach setDefaultValue as they
     * are.
     */
    public String getDefaultValue(String strDispType) {

        Resources resources = ContextApplication.getInstance().getResources();

        String[] sDefault = {

                resources.getString(R.string.msg_editofatom_1),
                resources.getString(R.string.msg_control_1),
                resources.getString(R.string.msg_editofatom_3),
                resources.getString(R.string.msg_editofatom_4),
                resources.getString(R.string.msg_editofatom_5),
                resources.getString(R.string.msg_editofatom_6),
                resources.getString(R.string.msg_inputattrib_3),
                resources.getString(R.string.msg_editofatom_7),
                resources.getString(R.string.msg_editofatom_9),
                resources.getString(R.string.msg_editofatom_10),
                resources.getString(R.string.msg_editofatom_11),
                resources.getString(R.string.msg_inputattrib_2),
                resources.getString(R.string.msg_editofatom_13),
                resources.getString(R.string.msg_editofatom_14),
                resources.getString(R.string.msg_editofatom_15),
                resources.getString(R.string.msg_editofatom_16),
                "PushID",
                "AppID",
                "Device Type",
                "OS Version",
                "UUID"
        };

        String[] sReaceDef = {
                "USER_ID",
                "USER_NAME",
                "DP_SCODE",
                "DP_SNAME",
                "PS_CODE",
                "PS_NAME",
                "SANCT_CODE",
                "PD_CODE",
                "PS_CLASS",
                "JOB_LEVEL",
                "TELCODE",
                "EMAIL",
                "GPSADDR",
                "WIFIADDR",
                "IMEI",
                "IMSI",
                "PUSH_ID",
                "APP_ID",
                "DEVICE_TYPE",
                "OS_VERSION",
                "UUID"
        };

        int nIndex = ArrayLib.search(sDefault, strDispType);

        if (-1 < nIndex) {
            return sReaceDef[nIndex];
        }

        return strDispType;

    }

    /**
     * Returns the resolved default of the parameter that owns a cell. Mode 1 picks the parameter
     * by nRow and mode 2 picks it by nCol; other modes give "". An index past the parameter list
     * throws from get.
     */
    public String getDefaultValue(int nRow, int nCol) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();
        StructureGridItem pGridItem = null;

        switch (nParamMode) {
            case 1:

                pGridItem = (StructureGridItem) pAttrib.getParameterList().get(nRow);
                return pGridItem.getDefaultValue();

            case 2:

                pGridItem = (StructureGridItem) pAttrib.getParameterList().get(nCol);
                return pGridItem.getDefaultValue();

        }

        return "";

    }

    /**
     * Reads a cell by raw indices. Mode 1 ignores nCol and reads list 0 at nRow. Mode 2 reads
     * column nCol at nRow with no offset, so nRow 0 returns the column's default. Out-of-range
     * indices are caught, printed and answered with "", as is any other mode.
     */
    public String getArrayItem(int nRow, int nCol) {

        try {

            StructureGridAttrib pAttrib;
            pAttrib = (StructureGridAttrib) m_pAttrib;
            int nParamMode = pAttrib.getParameterMode();

            switch (nParamMode) {
                case 1:
                    return m_arValueArrayList.get(0).get(nRow);

                case 2:
                    return m_arValueArrayList.get(nCol).get(nRow);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";

    }

    /**
     * Writes one cell. Mode 1 addresses list 0 by nCol, ignores nRow and appends when nCol is -1.
     * Mode 2 addresses column nCol by nRow and appends when nRow is -1. Failures such as an index
     * past the end are printed and swallowed, leaving the lists as they were.
     */
    public void setArrayItem(int nRow, int nCol, String strItem) {

        try {

            StructureGridAttrib pAttrib;
            pAttrib = (StructureGridAttrib) m_pAttrib;
            int nParamMode = pAttrib.getParameterMode();

            switch (nParamMode) {
                case 1:
                    if (-1 == nCol) {

                        m_arValueArrayList.get(0).add(strItem);

                    } else {

                        m_arValueArrayList.get(0).set(nCol, strItem);
                    }

                    break;

                case 2:
                    if (-1 == nRow) {

                        m_arValueArrayList.get(nCol).add(strItem);

                    } else {

                        m_arValueArrayList.get(nCol).set(nRow, strItem);
                    }

                    break;

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Mode 1 stores only the first element of alValues, into list 0 at nRow. Mode 2 inserts the
     * whole list as an outer entry: it appends when nRow is -1 and otherwise replaces the entry at
     * nRow. The caller's list object itself is stored, so later changes to it show in the grid.
     */
    public void setArrayItem(int nRow, ArrayList<String> alValues) {

        try {

            StructureGridAttrib pAttrib;
            pAttrib = (StructureGridAttrib) m_pAttrib;
            int nParamMode = pAttrib.getParameterMode();

            switch (nParamMode) {
                case 1:
                    m_arValueArrayList.get(0).set(nRow, alValues.get(0));

                    break;

                case 2:
                    if (-1 == nRow) {
                        m_arValueArrayList.add(alValues);
                    } else {
                        m_arValueArrayList.set(nRow, alValues);
                    }

                    break;

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Size of list 0. In mode 2 this includes the default entry, so a column with a default and
     * two rows reports 3. Throws when the outer list is empty.
     */
    private int getRowCount() {

        return m_arValueArrayList.get(0).size();
    }

    /**
     * True only when no list has an entry at index nRow; it returns false at the first list that
     * still reaches nRow. An exception during the scan is ignored and also yields true.
     */
    private boolean getCheckAllRowCount(int nRow) {

        try {

            for (int i = 0; i < m_arValueArrayList.size(); i++) {

                if (nRow < m_arValueArrayList.get(i).size()) {
                    return false;
                }
            }
        } catch (Exception e) { }

        return true;
    }

    /**
     * Mode 1 reports one column however many entries list 0 holds. Mode 2 counts the outer lists,
     * and any other mode reports 0.
     */
    private int getColumnCount() {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();
        switch (nParamMode) {
            case 1:
                return 1;

            case 2:
                return m_arValueArrayList.size();
        }

        return 0;
    }

    /**
     * Inserts an empty cell at nRow, or appends one when nRow is past getRowCount. Mode 2 checks
     * the position against list 0 only, then inserts into every column. A negative nRow throws
     * from ArrayList.add.
     */
    private void insertRow(int nRow) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();
        switch (nParamMode) {
            case 1:

                if (nRow <= getRowCount()) {
                    m_arValueArrayList.get(0).add(nRow, "");
                } else {
                    m_arValueArrayList.get(0).add("");
                }

                break;

            case 2:

                if (nRow <= getRowCount()) {
                    for (ArrayList<String> imsi : m_arValueArrayList) {
                        imsi.add(nRow, "");
                    }
                } else {
                    for (ArrayList<String> imsi : m_arValueArrayList) {
                        imsi.add("");
                    }
                }

                break;
        }

    }

    /**
     * Mode 1 removes from list 0 and returns. Mode 2 only breaks out of the switch, so the loop
     * below removes index nRow from every column. Other modes change nothing.
     */
    private void deleteRow(int nRow) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();

        switch (nParamMode) {
            case 1:
                m_arValueArrayList.get(0).remove(nRow);
                return;

            case 2:
                break;

            default:
                return;
        }

        for (ArrayList<String> imsi : m_arValueArrayList) {
            imsi.remove(nRow);
        }

    }

    /**
     * Adds an empty list at nColumn, or appends it when nColumn is past getColumnCount. The new
     * list has no default entry and no rows, so it stays shorter than the others until cells are
     * written.
     */
    private void insertColumn(int nColumn) {

        if (nColumn <= getColumnCount()) {
            m_arValueArrayList.add(nColumn, new ArrayList<String>());
        } else {
            m_arValueArrayList.add(new ArrayList<String>());
        }


    }

    /**
     * Drops the whole list at nColumn, default entry included; an index out of range throws from
     * remove.
     */
    private void deleteColumn(int nColumn) {

        m_arValueArrayList.remove(nColumn);


    }

    /**
     * Resizes list 0 (mode 1) or every column (mode 2) to nSetRow + 1 entries, unless nSetRow
     * already equals the current count. Example: count 5 with nSetRow 2 removes indices 4 and 3,
     * leaving 3; count 3 with nSetRow 5 adds indices 3, 4 and 5, giving 6.
     */
    private void setRowCount(int nSetRow) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();
        int nRowCount = getRowCount();


        if (nSetRow < nRowCount) {
            // Removing from the highest index down keeps the lower indices in place while the loop
            // runs.
            for (int i = nRowCount - 1; i > nSetRow; i--) {
                switch (nParamMode) {
                    case 1:
                        m_arValueArrayList.get(0).remove(i);
                        break;

                    case 2:

                        for (ArrayList<String> imsi : m_arValueArrayList) {
                            imsi.remove(i);
                        }

                        break;
                }
            }

        } else if (nSetRow > nRowCount) {

            for (int i = nRowCount; i <= nSetRow; i++) {
                switch (nParamMode) {
                    case 1:
                        m_arValueArrayList.get(0).add("");
                        break;

                    case 2:
                        for (ArrayList<String> imsi : m_arValueArrayList) {
                            imsi.add("");
                        }

                        break;

                }
            }

        }

    }

    /**
     * Uses the same rule as setRowCount: mode 2 ends with nSetCol + 1 lists unless nSetCol equals
     * the current count. In mode 1, getColumnCount is fixed at 1, so growing adds entries to list
     * 0 instead of adding lists. New mode 2 lists are pre-filled with one "" per entry of list 0,
     * which keeps them as long as list 0.
     */
    private void setColumnCount(int nSetCol) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();
        int nColCount = getColumnCount();


        if (nSetCol < nColCount) {
            for (int i = nColCount - 1; i > nSetCol; i--) {
                switch (nParamMode) {
                    case 1:
                        m_arValueArrayList.get(0).remove(i);
                        break;

                    case 2:
                        m_arValueArrayList.remove(i);
                        break;

                }
            }

        } else if (nSetCol > nColCount) {

            for (int i = nColCount; i <= nSetCol; i++) {
                switch (nParamMode) {
                    case 1:
                        m_arValueArrayList.get(0).add("");
                        break;

                    case 2:
                        ArrayList<String> arValueList = new ArrayList<>();

                        for (int x = 0; x < getRowCount(); x++) {

                            arValueList.add("");
                        }

                        m_arValueArrayList.add(arValueList);
                        break;

                }
            }
        }

    }

    /**
     * Dispatches script actions. Short IDs 1 to 4 stand for codes 378, 379, 380 and 501 (insert
     * row, delete row, insert column, delete column), and those codes are also accepted directly.
     * Every other ID is treated as a property read through getProperty.
     */
    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {

        if (wPropID == 1)
            return raw_Action(378, pvaArgs, pRetVal);
        else if (wPropID == 2)
            return raw_Action(379, pvaArgs, pRetVal);
        else if (wPropID == 3)
            return raw_Action(380, pvaArgs, pRetVal);
        else if (wPropID == 4 || wPropID == 501)
            return raw_Action(501, pvaArgs, pRetVal);

        switch (wPropID) {
            case 378:
                return raw_Action(378, pvaArgs, pRetVal);

            case 379:
                return raw_Action(379, pvaArgs, pRetVal);

            case 380:
                return raw_Action(380, pvaArgs, pRetVal);

            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }

    }

    /**
     * Runs one structural edit, taking the index from argument 1 through getRealIndex. Missing
     * arguments return 9. An index past the allowed bound, or a missing attribute, returns 7. An
     * unknown code returns 3. On success the action code itself is returned rather than 0.
     */
    private int raw_Action(int wNameID, CVariantX[] pvaScriptTalbe, CVariantX pRetVal) {

        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();


        if (pAttrib == null)
            return 7;
        switch (wNameID) {

            case 378:

                if (pvaScriptTalbe == null || pvaScriptTalbe.length <= 1) {
                    return 9;
                }

                int nIndex = this.getRealIndex(pvaScriptTalbe[1].toInt());

                // With 5 rows, index 6 is still accepted and insertRow appends it, while 7 is
                // refused.
                if (nIndex > getRowCount() + 1) {
                    return 7;
                }

                this.insertRow(nIndex);
                break;

            case 379:

                if (pvaScriptTalbe != null && 1 < pvaScriptTalbe.length) {

                    nIndex = this.getRealIndex(pvaScriptTalbe[1].toInt());

                    if (nIndex > getRowCount()) {
                        return 7;
                    }

                    this.deleteRow(nIndex);
                } else {
                    return 9;
                }

                break;

            case 380:

                if (pvaScriptTalbe != null && 1 < pvaScriptTalbe.length) {

                    // Mode 1 keeps every parameter in a single list, so it has no separate columns
                    // to add or remove.
                    if (1 == pAttrib.getParameterMode()) {
                        return 9;
                    }

                    nIndex = this.getRealIndex(pvaScriptTalbe[1].toInt());

                    if (nIndex > getColumnCount() ) {
                        return 7;
                    }

                    this.insertColumn(nIndex);
                } else {
                    return 9;
                }

                break;

            case 501:

                if (pvaScriptTalbe != null && 1 < pvaScriptTalbe.length) {

                    if (1 == pAttrib.getParameterMode()) {
                        return 9;
                    }

                    nIndex = this.getRealIndex(pvaScriptTalbe[1].toInt());

                    if (nIndex > getColumnCount()) {
                        return 7;
                    }

                    this.deleteColumn(nIndex);
                } else {
                    return 9;
                }

                break;

            default:
                return 3;

        }

        return wNameID;

    }

    /**
     * Property reads: 0 and 203 read values, 5 and 439 give the row count, and 6 and 523 give the
     * column count. Anything else returns 3.
     */
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {

        switch (wNameID) {

            case 0:
            case 203:
                return get_Value(pvaArgs, pRetVal);

            case 5:
            case 439:
                return get_GridProperty(439, pvaArgs, pRetVal);

            case 6:
            case 523:
                return get_GridProperty(523, pvaArgs, pRetVal);

            default:
                return 3;

        }


    }

    /**
     * Fewer than one following argument returns 9. In mode 1, argument 1 is looked up as a
     * parameter name, and that parameter's entry in list 0 is returned.
     */
    public int get_Value(CVariantX[] pvaScriptTalbe, CVariantX pRetVal) {

        int nVarCount = 0;
        StructureGridAttrib pAttrib;

        pAttrib = (StructureGridAttrib) getAttrib();

        if (pAttrib == null) {
            return 7;
        }

        int nParamMode = pAttrib.getParameterMode();

        // the first script argument holds the number of arguments that follow
        if (pvaScriptTalbe != null) {
            nVarCount = pvaScriptTalbe[0].toInt();
        }

        switch (nParamMode) {
            case 1:
                if (1 > nVarCount) {
                    return 9;
                }
                int nCol = 0;
                String sColValue = "";

                nCol = this.getColumnIDFromName(pvaScriptTalbe[1].toStringX());
                sColValue = this.m_arValueArrayList.get(0).get(nCol);

                if (null != sColValue) {
                    pRetVal.setValue(sColValue);
                }
                break;

            // With one argument, mode 2 returns a whole column as a variant array; with two, it
            // returns one cell. The argument types decide which argument is the row. Type 3 then
            // type 1 takes the row from argument 2. Type 1 then type 3, or any other pair, takes
            // the row from argument 1 and the name from argument 2.
            case 2: {

                if (1 > nVarCount) {
                    return 9;
                }

                if (1 == nVarCount) {

                    int nIndex = this.getColumnIDFromName(pvaScriptTalbe[1].toStringX());

                    ArrayList<String> arValueList = m_arValueArrayList.get(nIndex);

                    CVariantX pvaValue = new CVariantX();
                    CVarArrayX pvaValues = new CVarArrayX();

                    // the first entry of a column is its default value, not row data
                    for (int i = 1; i < arValueList.size(); i++) {

                        pvaValues.add(arValueList.get(i));
                    }

                    pvaValue.makeVarArray();
                    pvaValue.setValue(pvaValues);
                    pRetVal.setValue(pvaValue);

                    return 0;
                }

                int nRow;
                String strColumn;

                if (2 == nVarCount && pvaScriptTalbe[1].getType() == 3 && pvaScriptTalbe[2].getType() == 1) {

                    nRow = this.getRealIndex(pvaScriptTalbe[2].toInt());
                    strColumn = pvaScriptTalbe[1].toStringX();

                } else if (2 == nVarCount && pvaScriptTalbe[1].getType() == 1 && pvaScriptTalbe[2].getType() == 3) {

                    nRow = this.getRealIndex(pvaScriptTalbe[1].toInt());
                    strColumn = pvaScriptTalbe[2].toStringX();

                } else {

                    nRow = this.getRealIndex(pvaScriptTalbe[1].toInt());
                    strColumn = pvaScriptTalbe[2].toStringX();
                }

                int nColumn = this.getColumnIDFromName(strColumn);

                // A converted row of 0 reads index 1, so script rows never reach the default
                // stored at index 0.
                String strCellValue = m_arValueArrayList.get(nColumn).get(nRow + 1);

                if (null != strCellValue) {
                    pRetVal.setValue(strCellValue);
                    return 0;
                }
            }
            break;
        }

        return 0;
    }

    /**
     * Builds the displayed value of one cell. It returns null when nRow lies past every list.
     * Otherwise it takes the raw cell from getArrayItem and, if the owning parameter's default is
     * non-empty, passes both through ExpressionFormatter.userDisplay with that default as the
     * expression.
     */
    private CVariantX getCellVaraint(int nRow, int nCol) {

        // A row past the end of list 0 is still served when another list reaches it, since columns
        // can differ in length.
        if (getRowCount() <= nRow) {
            if (getCheckAllRowCount(nRow)) {
                return null;
            }
        }

        String sCellValue = getArrayItem(nRow, nCol);
        String sExpression = getDefaultValue(nRow, nCol);


        if (null != sExpression && sExpression.length() > 0) {

            return new CVariantX(ExpressionFormatter.userDisplay(sExpression, sCellValue));
        }

        return new CVariantX(sCellValue);

    }

    /**
     * Linear, case-sensitive search returning the position of the first parameter whose name
     * equals strColumn, or -1 when none does. Callers use this position as an index into
     * m_arValueArrayList, which relies on the lists being in parameter order.
     */
    private int getColumnIDFromName(String strColumn) {

        StructureGridItem pGridItem;
        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();
        CObArray pvaValues = pAttrib.getParameterList();
        int nIndex = 0;
        int nColumnCount = pvaValues.size();

        for (int nIdex = 0; nIdex < nColumnCount; nIdex++) {
            pGridItem = (StructureGridItem) pvaValues.get(nIdex);

            if (strColumn.equals((pGridItem.getParameterName()))) {
                nIndex = nIdex;
                return nIndex;
            }
        }

        nIndex = -1;

        return nIndex;
    }

    /**
     * Name of the parameter at nCol; an index out of range throws from get.
     */
    private String getColumnName(int nCol) {

        StructureGridItem pGridItem;
        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();
        CObArray pvaValues = pAttrib.getParameterList();

        pGridItem = (StructureGridItem) pvaValues.get(nCol);

        return pGridItem.getParameterName();
    }

    /**
     * Mode 1 returns a one-element array holding list 0's entry at nRow. Mode 2 returns every
     * entry of the outer list at index nRow, which in that layout is one parameter's list with its
     * default first. Other modes return null.
     */
    public String[] getRowValue(int nRow) {

        StructureGridAttrib pAttrib;
        pAttrib = (StructureGridAttrib) m_pAttrib;
        int nParamMode = pAttrib.getParameterMode();

        String[] arValues;

        switch (nParamMode) {
            case 1:

                arValues = new String[1];
                arValues[0] = m_arValueArrayList.get(0).get(nRow);

                return arValues;

            case 2:

                arValues = m_arValueArrayList.get(nRow).toArray(new String[0]);

                return arValues;

        }

        return null;
    }

    /**
     * Reports the row count (439) or column count (523). A missing attribute returns 0 here, not
     * the 7 used by raw_Action. In mode 2 the row count includes the default entry.
     */
    private int get_GridProperty(int wNameID, CVariantX[] pvaScriptTalbe, CVariantX pRetVal) {

        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();

        if (pAttrib == null) {
            return 0;
        }

        switch (wNameID) {
            case 439:
                pRetVal.setValue(getRowCount());

                break;
            case 523:
                pRetVal.setValue(getColumnCount());
                break;

            default:
                return 3;
        }

        return 0;
    }

    /**
     * Property writes use the same IDs as getProperty: 0 and 203 go to set_Value, 5 and 439 resize
     * rows, and 6 and 523 resize columns. Anything else returns 3.
     */
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {

        switch (wNameID) {

            case 0:
            case 203:
                return set_Value(pvaArgs, pValue);

            case 5:
            case 439:
                return set_GridProperty(439, pvaArgs, pValue);

            case 6:
            case 523:
                return set_GridProperty(523, pvaArgs, pValue);

            default:
                return 3;

        }

    }

    /**
     * Despite its name, pRetVal holds the assigned value; a null value returns 9. The value passes
     * through getRealIndex before setRowCount or setColumnCount, so the final size follows their
     * nSet + 1 rule on the converted number.
     */
    private int set_GridProperty(int wNameID, CVariantX[] pvaScriptTalbe, CVariantX pRetVal) {

        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();

        if (pAttrib == null) {
            return 0;
        }

        switch (wNameID) {
            case 439: {

                if (pRetVal == null) {

                    return 9;
                }

                int nSetRow = this.getRealIndex(pRetVal.toInt());
                this.setRowCount(nSetRow);
            }

            break;

            case 523: {

                if (pRetVal == null) {

                    return 9;
                }

                int nSetCol = this.getRealIndex(pRetVal.toInt());
                this.setColumnCount(nSetCol);
            }

            break;

            default:
                return 3;
        }

        return 0;
    }

    /**
     * Assignments are accepted and ignored: nothing is stored and 0 is returned, the same code
     * get_Value gives after a read.
     */
    public int set_Value(CVariantX[] pvaScriptTalbe, CVariantX objValue) {

        return 0;

    }


    /**
     * Writes a cell chosen by parameter name, growing a column when needed. A missing attribute, a
     * negative row or an unknown name changes nothing. In mode 2 the target index is nRow + 1,
     * because entry 0 holds the default.
     */
    public void setAtGrowCellData(int nRow, String strVar, String strCellValue) {

        StructureGridAttrib pAttrib = (StructureGridAttrib) this.getAttrib();

        if (pAttrib == null)
            return;

        if (nRow < 0) {
            return;
        }

        int nParamMode = pAttrib.getParameterMode();

        switch (nParamMode) {
            case 1:
                // In mode 1 a matching name writes its value into list 0 at that parameter's
                // position.
                int nColumnID = this.getColumnIDFromName(strVar);
                if (-1 < nColumnID) {

                    if (null != m_arValueArrayList) {
                        m_arValueArrayList.get(0).set(nColumnID, strCellValue);
                    }
                }
                break;

            case 2:
                int nCol = this.getColumnIDFromName(strVar);
                if (-1 < nCol) {

                    if (m_arValueArrayList != null) {

                        // The cell is overwritten when the column already reaches index nRow + 1
                        // and holds a non-null value there. When the column exists but is too
                        // short, the else branch appends instead, so the value lands at the next
                        // free row. Example: a column of size 3 (default plus two rows) with nRow
                        // 5 receives the value at index 3.
                        if (m_arValueArrayList.size() <= nCol || m_arValueArrayList.get(nCol) == null || m_arValueArrayList.get(nCol).size() > (nRow + 1)) {

                            if (m_arValueArrayList.size() > nCol && m_arValueArrayList.get(nCol) != null && m_arValueArrayList.get(nCol).get((nRow + 1)) != null) {
                                m_arValueArrayList.get(nCol).set((nRow + 1), strCellValue);

                            } else {
                                // Reached when the cell at nRow + 1 is null or the column itself
                                // is missing. Each null list before nCol adds a single space to
                                // column nCol, and then the value itself is added.
                                for (int i = 0; i <= nCol; i++) {
                                    if (i == 0 && m_arValueArrayList.get(i) == null) {
                                        String Blank = " ";
                                        m_arValueArrayList.get(nCol).add(Blank);
                                    } else {
                                        if (i == nCol) {

                                            m_arValueArrayList.get(nCol).add(strCellValue);
                                        } else {
                                            if (m_arValueArrayList.get(i) == null) {
                                                String Blank = " ";
                                                m_arValueArrayList.get(nCol).add(Blank);
                                            }
                                        }
                                    }
                                }

                            }

                        } else {
                            m_arValueArrayList.get(nCol).add(strCellValue);
                        }
                    }

                }
                break;
        }

    }


}
