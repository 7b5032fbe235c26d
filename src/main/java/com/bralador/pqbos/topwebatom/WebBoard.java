/*
 * Runs a paged, board-style data browse control. createControl builds the board view and the
 * paging and reference query helpers, and createWindowAtom adds the column header and wires the
 * browse and report listeners. Query results reach setSearchData, which fills the list rows and
 * keeps m_objDataTable, and on auto-sizable boards it measures the gap between the board and its
 * content and resizes or shifts the atoms bound to it. Script calls enter through action,
 * getProperty, get_Value and raw_SelectAction. Paging moves the current page and reruns the browse
 * action through BrowseStart, and SearchEnablePage turns the query into one page of SQL.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.model.event.ReportEvent;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.script.server.CDataColServer;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.control.ColumnHeader;
import com.bralador.pqbos.topatom.control.ColumnItemView;
import com.bralador.pqbos.topatom.control.ImageCheckButton;
import com.bralador.pqbos.topatom.control.MultiTableRow;
import com.bralador.pqbos.topatom.control.search.BrowseReportPopup;
import com.bralador.pqbos.topatom.control.search.BrowseVisibleDialog;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.topwebatom.control.WebBoardofAtom;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqbos.topwebatom.data.ColumnParameter;
import com.bralador.pqbos.topwebatom.data.PageQueryEx;
import com.bralador.pqbos.topwebatom.data.ReferenceQuery;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.BROWSECOND_INFO;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CDatabaseX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Browse control whose list data, paging state and filter condition live in the fields below and
 * are shared by the script, event and layout paths.
 */
public class WebBoard extends Browse  implements ScrollType  {

    /**
     * Board view created in createControl; most public methods return early, or return code 7,
     * while it is null.
     */
    private WebBoardofAtom m_wndBoard;
    /**
     * Forwards list events to browseEventHandlerOccured; built in createWindowAtom before it is
     * handed to the list view.
     */
    private BrowseEventListener m_eventBrowseListener;
    private PageQueryEx m_pPageQueryEx;
    /**
     * Recreated in UpdateReferenceCount when null, and rebound to this atom when it has lost its
     * atom.
     */
    private ReferenceQuery m_pReferenceQuery = null;
    /**
     * True except while LoadPageEvent runs BrowseStart. When true, BrowseStart resets the current
     * page to 1 and SearchEnablePage recomputes the total page count.
     */
    private boolean m_bRefresh = true;
    /**
     * Parsed and then emptied by SetReferancePage; a non-numeric value is only logged.
     */
    private String m_strRefPage = "";
    protected ColumnParameter m_pSelectColumnParameter = null;
    /**
     * Current search filter as three strings: an empty first entry, the browse var and the where
     * clause. Null means no filter; BrowseStart reuses it so page changes keep the filter.
     */
    private String[] arRowQuery;
    /**
     * Last result table stored by setSearchData; calculateHeight uses its row count, or 0 while it
     * is null.
     */
    private JBinDataTable objectData;
    /**
     * Read and cleared in setSearchData; while set on a board that does not load everything, a
     * cursor result is handled as a full reload instead of an append.
     */
    private boolean m_bChangedCondition = false;
    /**
     * Board height minus content height in scaled pixels, set by calculateHeight. A negative value
     * means the rows need more room than the board has.
     */
    private int heigtDifference=0;

    /**
     * Adds nothing to the parent's serialization.
     */
    @Override
    public void serialize(CArchiveX archiveSelf)
        throws PQSerializeException {
        super.serialize(archiveSelf);
    }

    /**
     * Cast of m_pAttrib cached by createControl; the animate and height methods read it, so they
     * need createControl to have run.
     */
    WebBoardAttrib webBoardAttrib;

    /**
     * The helpers are built before the board view because the board receives this atom.
     * originalHeight is captured in scaled pixels only on auto-sizable boards; for example a rect
     * height of 200 at scale 1.5 stores 300.
     */
    @Override
    protected View createControl( Context context) {
        mContext = context;
        webBoardAttrib =   (WebBoardAttrib) m_pAttrib;
        m_pPageQueryEx = new PageQueryEx(m_objDoc);
        m_pReferenceQuery = new ReferenceQuery(m_objDoc);

        m_wndBoard = new WebBoardofAtom(mContext, this);
        m_wndBoard.setEventListener();
        this.init();
        setAutoWrapHeaderControl();

        if(webBoardAttrib.isAutoSizable())
            originalHeight = (int)(getRect().getHeight() * GraphicLib.s_fScale);
        return m_wndBoard;
    }
    /***********************************************
     * Apply Animation To WebBoard
     * **********************************************/
    private RelativeLayout.LayoutParams fixedParmas,objParam ;
    /**
     * Set through setFixedLayoutAndParams; resetLayout adjusts it only when it is non-null.
     */
    private LinearLayout fixedColoumn;
    /**
     * Set through setColumnLayoutAndPaams; resetLayout reads it without a null check, so that
     * setter has to run before any layout reset.
     */
    private ColumnHeader m_columnHeader ;
    /**
     * Snapshot of each bound atom's original rect, one entry per BoundsStatus, taken on the first
     * animateTheAtoms call so that later resizes start from the original geometry.
     */
    private ArrayList<Rectangle> rectList=new ArrayList<>();
    /**
     * Grows the board only when the content is taller than the board: originalHeight 300 and
     * heigtDifference -120 give a height of 420. A zero or positive gap leaves the height as it
     * is.
     */
    public void animateWebboard(){
        if(webBoardAttrib.isAutoSizable()){
            if (heigtDifference<0 ) {
                ((RelativeLayout.LayoutParams)getAtomView().getLayoutParams()).height = originalHeight-heigtDifference;
                getAtomView().requestLayout();
                getAtomView().invalidate();
            }
        }
    }
    /**
     * Board height in scaled pixels at creation, the base for the grow and scale math below.
     */
    private int originalHeight=0;
    /**
     * For each BoundsStatus entry, finds the atom by its var name. Status 0 resizes the atom's
     * height by the gap, and status 1 shifts its top margin by the gap. With reset set, the margin
     * change is posted to a Handler so it runs after the current pass instead of during it.
     */
    public void animateTheAtoms(boolean reset){
        if(webBoardAttrib.isAutoSizable()){
            int index=0;
            for(Object obj:webBoardAttrib.getBoundsStatus()){
                if(obj instanceof BoundsStatus){
                    BoundsStatus status=(BoundsStatus) obj;
                    // A null var name is looked up as an empty name rather than passing null.
                    Atom boundedAtom=m_objDoc.getAtomByVarName(status.getProperVar()!=null ?status.getProperVar() : "");

                    // Rects are recorded only while the list is shorter than the status list. If
                    // no atom is found, an empty Rectangle is still added so later entries keep
                    // their positions.
                    if(rectList.size()!=webBoardAttrib.getBoundsStatus().size()){
                        Rectangle rectangle=new Rectangle();
                        if(boundedAtom!=null){
                            rectangle.setHeight(boundedAtom.getRect().getHeight());
                            rectangle.setWidth(boundedAtom.getRect().getWidth());
                            rectangle.setX(boundedAtom.getRect().getX());
                            rectangle.setY(boundedAtom.getRect().getY());
                            rectangle.setRight(boundedAtom.getRect().getRight());
                            rectangle.setBottom(boundedAtom.getRect().getBottom());
                        }
                        rectList.add(rectangle);
                    }
                    // Status 0: the atom's height follows the board's free space.
                    if(boundedAtom!=null&& (status.getBoundStatus()==0 )){
                        // This branch is taken when the gap exceeds the atom's own height. The
                        // height is then scaled by a ratio instead: with originalHeight 300 and a
                        // gap of 80, the ratio is 80/300, about 0.27, so a 50-unit atom becomes
                        // about 13 units, times the scale in pixels.
                        if((rectList.get(index).getHeight()-heigtDifference)*GraphicLib.s_fScale<0){
                            double rateScale;
                            if(heigtDifference<0){
                                rateScale=Math.abs((originalHeight-heigtDifference)/(double)originalHeight);
                            }else{
                                rateScale=(heigtDifference/(double)originalHeight);
                            }
                            ((RelativeLayout.LayoutParams)boundedAtom.getAtomView().getLayoutParams()).height=(int)(rectList.get(index).getHeight()*GraphicLib.s_fScale*rateScale);
                            boundedAtom.getAtomView().setBottom((int) (rectList.get(index).getBottom()*GraphicLib.s_fScale*rateScale));
                            boundedAtom.getRect().setBottom((int)(rectList.get(index).getBottom()*rateScale));
                            boundedAtom.getRect().setHeight((int)(rectList.get(index).getHeight()*rateScale));
                        } else{
                            int newHeight=(int)(rectList.get(index).getHeight()*GraphicLib.s_fScale-heigtDifference);
                            ((RelativeLayout.LayoutParams)boundedAtom.getAtomView().getLayoutParams()).height=(newHeight);
                            boundedAtom.getAtomView().setBottom(rectList.get(index).getMarginTop()+newHeight);
                            boundedAtom.getRect().setBottom((int)(rectList.get(index).getMarginTop()+(newHeight/ GraphicLib.s_fScale)));
                            boundedAtom.getRect().setHeight((int)((newHeight)/GraphicLib.s_fScale));
                        }
                        boundedAtom.getAtomView().requestLayout();
                        boundedAtom.getAtomView().invalidate();
                    } else if(boundedAtom!=null&&  (status.getBoundStatus()==1)){
                        if(reset){
                            // Handler() binds to the calling thread's looper, so the margin update
                            // waits until the messages already queued there have run.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((RelativeLayout.LayoutParams) boundedAtom.getAtomView().getLayoutParams()).topMargin=(int)((boundedAtom.getRect().getMarginTop()*GraphicLib.s_fScale)-heigtDifference);
                                    boundedAtom.getAtomView().requestLayout();
                                }
                            });

                        }else {
                            ((RelativeLayout.LayoutParams) (boundedAtom.getAtomView().getLayoutParams())).topMargin=(int)((boundedAtom.getRect().getMarginTop()*GraphicLib.s_fScale)-heigtDifference);
                        }
                        boundedAtom.getAtomView().requestLayout();
                    }
                }
                index++;
            }
        }
    }
    /**
     * Recomputes heigtDifference and returns true only when it changed, so callers can skip
     * re-animating. Example at scale 1: board 200, row height 26 over 10 items gives 300, a shown
     * header of 29 gives 30, and with no pager or search the gap is 200 - 330 = -130.
     */
    public boolean calculateHeight(){
        int  headerHeight  ;
        int  currentWeboardHeight = (int)(getRect().getHeight() * GraphicLib.s_fScale),searchDataHeight,dataHight,searchPageHeight,totalRowsHeight;
        // Despite its name, this holds a row count; it is turned into pixels on the next line.
        totalRowsHeight = objectData!=null ? objectData.rowCount : 0;
        // Each row is counted at its row height plus 4, scaled, times the item number the board
        // returns for the row count.
        dataHight =  (int) (((webBoardAttrib.getRowHeight()+4) * GraphicLib.s_fScale)*m_wndBoard.getItemNumber(totalRowsHeight));
        headerHeight = webBoardAttrib.isShowHeader() ?  (int) ((m_wndBoard.getColumnHeader().getHeight()+1) * GraphicLib.s_fScale) : 0;
        searchPageHeight = webBoardAttrib.isShowPager() ? (int)((m_wndBoard.getSearchpage().getHeight()+1) * GraphicLib.s_fScale) : 0;
        searchDataHeight= webBoardAttrib.isShowSearch() ? (int)((m_wndBoard.getSearchdata().getHeight()+1) * GraphicLib.s_fScale) : 0;

        // The previous gap is kept so that the result reports whether it moved.
        int offSet = (heigtDifference);
        heigtDifference = currentWeboardHeight - (headerHeight + dataHight + searchPageHeight+searchDataHeight);
        if(offSet==heigtDifference){
            return false;
        }
        return true;
    }

    /**
     * nMode is not read. Applies the board, page-query and picture settings in that order, only
     * once the board view exists.
     */
    public void InitRunmode(int nMode) {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        if(m_wndBoard != null) {
            SetBoardAttribute();
            SetBoardAttributeEx();
            SetPictureAttribute();
        }
    }

    /**
     * Resizes the list view to the scaled rect, then pulls the column header and the fixed column
     * back to the start: a positive top margin clears both the left and top margins, otherwise
     * only the start margin. Frame and relative layout params take separate branches. Auto-sized
     * boards are then re-measured and re-animated.
     */
    @Override
    public   void resetLayout(boolean isShow){

            super.resetLayout(isShow);
            WebBoardAttrib attrib = (WebBoardAttrib)getAttrib();
             Rect scaledRect= GraphicLib.getScaleRect(getRect());
            // With a border style, each edge shrinks by 1 px; a rect of 0,0,100,50 becomes
            // 1,1,99,49.
            if (attrib.getBorderStyle() !=0)
                scaledRect.inset(1,1);
            m_wndBoard.getBrowseListView().resetLayout(attrib, scaledRect);

            if(m_columnHeader.getLayoutParams() instanceof FrameLayout.LayoutParams && (m_columnHeader.getLeft()>0 ||  ((FrameLayout.LayoutParams)m_columnHeader.getLayoutParams()).getMarginStart()>0)){
            FrameLayout.LayoutParams pm=   ((FrameLayout.LayoutParams)m_columnHeader.getLayoutParams());
                if(pm.topMargin>0){
                    pm.setMargins(0,0,pm.rightMargin,pm.bottomMargin);
                }else{
                pm.setMarginStart(0);
                }
             m_columnHeader.setLayoutParams(pm);
                 if(fixedColoumn!=null){
                     if(fixedParmas.topMargin>0){
                         fixedParmas.setMargins(0,0,fixedParmas.rightMargin,fixedParmas.bottomMargin);
                     }else{
                         fixedParmas.setMarginStart(0);
                     }
                     fixedColoumn.setLayoutParams(fixedParmas);
                 }
             }else {
             // The relative-layout cast is inside try, so params of any other type are logged
             // instead of throwing.
             try{
                if( m_columnHeader.getLeft()>0 ||((RelativeLayout.LayoutParams)m_columnHeader.getLayoutParams()).getMarginStart()>0 ){
                    RelativeLayout.LayoutParams pm = ((RelativeLayout.LayoutParams) m_columnHeader.getLayoutParams());
                    if(pm.topMargin>0){
                        pm.setMargins(0,0,pm.rightMargin,pm.bottomMargin);
                    }else{
                        pm.setMarginStart(0);
                    }
                    m_columnHeader.setLayoutParams(pm);
                    if(fixedColoumn!=null){
                        if(fixedParmas.topMargin>0){
                            fixedParmas.setMargins(0,0,fixedParmas.rightMargin,fixedParmas.bottomMargin);
                        }else{
                            fixedParmas.setMarginStart(0);
                        }
                        fixedColoumn.setLayoutParams(fixedParmas);
                    }
                }

             }catch (Exception e){
               Log.e("WebBoard", "CannotSet Layout Params in reset");
             }
             }

        // Unlike setSearchData, this ignores calculateHeight's result and always re-applies, with
        // reset true so margin changes are posted.
        if(attrib.isAutoSizable()){
            calculateHeight();
            animateTheAtoms(true);
            animateWebboard();
        }

    }


    /**
     * Adds the optional index scroll bar and the column header on the scaled rect, hides the
     * header when the attribute asks, then builds both listeners. setBrowseEventListener must run
     * before the list view receives m_eventBrowseListener, or the list view would get null.
     */
    @Override
    public void createWindowAtom(Context context, ViewGroup parentView) {
        super.createWindowAtom(context, parentView);

        Rect rect = GraphicLib.getScaleRect(getRect());
       WebBoardAttrib attrib =   (WebBoardAttrib)getAttrib();
        if (attrib.getBorderStyle() !=0)
            rect.inset(1, 1);
       if(attrib.isIndexScrollBar())
        m_wndBoard.getBrowseListView().createIndexScrollBar(context, parentView, rect);
        m_wndBoard.getBrowseListView().createColumnHeader(context, parentView, rect,(BrowseAttrib)getAttrib());

        if(m_objBrowseAttr.getIsHeaderHidden()) {
            ColumnHeader columnHeader = m_wndBoard.getBrowseListView().getColumnHeader();
            if(columnHeader != null) {
                setVisibility(columnHeader,false);
            }
        }
        m_wndBoard.initLayout();
        setBrowseEventListener();
        setReportEventListener();
        m_wndBoard.getBrowseListView().setBrowseEventListener(m_eventBrowseListener);
    }

    /**
     * Script errors from the parent are turned into code 3; other results pass through.
     */
    @Override
    public int setProperty(int nNameID, CVariantX[] arValue, CVariantX m_pvaReturned) {
        int nRet = 0;
        try{
            nRet = super.setProperty(nNameID, arValue, m_pvaReturned);

        }catch(PQScriptException pe){
            return 3;
        }
        return nRet;
    }

    /**
     * Two ids each map to the same operation, and the select ids are normalized to 373–377 before
     * raw_SelectAction. Paging ids set the returned value to 0 and return 0. Any other id falls
     * back to getProperty.
     */
    @Override
    public int  action(int nNameID, CVariantX[] arValue, CVariantX  m_pvaReturned){
        switch(nNameID){
            case 67:
            case 238:
                m_pvaReturned.setValue(0);
                GoNextPage();
                return 0;
            case 68:
            case 237:
                m_pvaReturned.setValue(0);
                GoPrevPage();
                return 0;
            case 44:
            case 373:
                return raw_SelectAction(373, arValue, m_pvaReturned);
            case 45:
            case 374:
                return raw_SelectAction(374, arValue, m_pvaReturned);
            case 46:
            case 375:
                return raw_SelectAction(375, arValue, m_pvaReturned);
            case 47:
            case 376:
                return raw_SelectAction(376, arValue, m_pvaReturned);
            case 48:
            case 377:
                return raw_SelectAction(377, arValue, m_pvaReturned);
            default:
                return getProperty(nNameID, arValue, m_pvaReturned);
        }

    }
    /**
     * Starts from 7; ids 203/0 read raw values, 71/848 read display values, 375/374 read the
     * selection, and anything else goes to the parent. A script error becomes 3.
     */
    @Override
    public int getProperty( int nNameID, CVariantX[] arValue, CVariantX m_pvaReturned) {
        int nResult = 7;
        try{
            switch(nNameID) {
                case 203 :
                case 0 :
                    nResult = get_Value(arValue, m_pvaReturned, false);
                    break;
                case 71  :
                case 848 :
                    nResult = get_DisplayValue(arValue, m_pvaReturned);
                    break;
                case 46  :
                case 375 :
                    nResult = raw_SelectAction(375, arValue, m_pvaReturned);
                    break;
                case 45  :
                case 374 :
                    nResult = raw_SelectAction(374, arValue, m_pvaReturned);
                    break;
                default :
                    nResult = super.getProperty(nNameID, arValue, m_pvaReturned);
                    break;
            }
        }catch(PQScriptException pe){
            return 3;
        }
        return nResult;
    }

    /**
     * Same as get_Value with bPrintData true, so cells come back as displayed text; a script error
     * gives 7.
     */
    @Override
    public int get_DisplayValue(CVariantX[] arValue, CVariantX m_pvaReturned) {
        int nRet = 7;
        try{
            nRet = get_Value(arValue, m_pvaReturned, true);
        }catch(PQScriptException pe){
            return 7;
        }
        return nRet;
    }

    /**
     * The first argument picks the form: 1 uses one more argument, 2 uses two. A numeric argument
     * is a row or column index and a string argument is a column name. For example [2, "NAME", 3]
     * gives row getRealIndex(3) and column getColIDFromName("NAME"). Row and column together
     * select the table, a row, a column or a cell.
     */
    @Override
    public int get_Value(CVariantX[] arValue, CVariantX m_pvaReturned, boolean bPrintData) throws PQScriptException {
        try{
            // Preset so that every path that fails or finds nothing leaves an empty string.
            m_pvaReturned.setValue("");

            if(m_wndBoard  == null) return 7;

            int nRealRow = -1;
            int nRealCol = -1;
            int nOper = 0;
            if(arValue != null) nOper = arValue[0].toInt();

            // argument type 1 is a number, type 3 is a string
            if(1 == nOper &&  1 == arValue[1].getType()) {
                nRealRow = getRealIndex(arValue[1].toInt());
            } else if(2 == nOper &&  1 == arValue[1].getType() &&  1 == arValue[2].getType()) {
                nRealRow = getRealIndex(arValue[1].toInt());
                nRealCol = getRealIndex(arValue[2].toInt());
            } else if(2 == nOper &&  3 == arValue[1].getType() &&  1 == arValue[2].getType()) {
                nRealRow = getRealIndex(arValue[2].toInt());
                nRealCol = getColIDFromName(arValue[1].toStringX());
            } else if(2 == nOper &&  1 == arValue[1].getType() &&  3 == arValue[2].getType()) {
                nRealRow = getRealIndex(arValue[1].toInt());
                nRealCol = getColIDFromName(arValue[2].toStringX());
            }

            // No row or column, including a form 1 with a string argument: every list row is
            // copied into a table object. Errors inside are printed and the empty result is kept.
            if((-1 == nRealRow) && (-1 == nRealCol)) {  //DataTable
                try{
                    JBinDataTable tData;
                    tData = makeDataTable(false);
                    int nCount = m_wndBoard.getBrowseListView().getRowSize();
                    tData.rowCount = nCount;
                    tData.rowData = new String[nCount][];
                    for(int i = 0 ; i < nCount ; i++) {
                        tData.rowData[i] = m_wndBoard.getBrowseListView().getRowValue(i,bPrintData);
                    }
                    CDataTableServer pDataTable = new CDataTableServer(getDocument(), tData, nCount, getDocument().isEBLSource());
                    m_pvaReturned.setValue(pDataTable);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if((-1 < nRealRow) && (-1 == nRealCol)) { //DataRow
                JBinDataTable tData = makeDataTable(false);
                m_wndBoard.getBrowseListView().getRowSize();
                tData.rowCount = 1;
                tData.rowData  = new String[1][];
                String[] vaValue = m_wndBoard.getBrowseListView().getRowValue(nRealRow,bPrintData);
                tData.rowData[0] = vaValue;
                CDataRowServer pDataRow = new CDataRowServer(getDocument(), tData, nRealRow, getDocument().isEBLSource());
                // The browse-var-to-field map lets scripts address the row's cells by either name.
                CObArray atomArray = (((BrowseAttrib)m_pAttrib).getBrowseAtoms());
                HashMap<String, String> map = new HashMap<>();
                for(int i = 0 ; i < atomArray.getCount() ; i++) {
                    BrowseAtom atom = (BrowseAtom)atomArray.get(i);
                    map.put(atom.getBrowseVar(), atom.getField());
                }
                pDataRow.setNameInfo(map);
                m_pvaReturned.setValue(pDataRow);
            }else if((-1 == nRealRow) && (-1 < nRealCol)) {  //DataColumn
                CStringArray objValue = new CStringArray();
                // GetColumnData is called first as a check, and then all shown rows are
                // appended to the array.
                if(this.GetColumnData(nRealCol,new CStringArray(),false)) {
                    // The check only fails when the board is null; the values then come from every
                    // list row, not only the selected ones.
                    int nDataCount = m_wndBoard.getBrowseListView().getRowSize();
                    for(int i = 0 ; i < nDataCount ; i++) {
                        String strValue = m_wndBoard.getBrowseListView().getValue(i,nRealCol,bPrintData);
                        objValue.add(strValue);
                    }
                    m_pvaReturned.setValue(objValue);
                }
            }else if((-1 < nRealRow) && (-1 < nRealCol)) {  //Cell
                // A null cell leaves the preset empty string.
                CVariantX varCell = getCellVaraint(nRealRow, nRealCol,bPrintData);
                if(varCell != null) m_pvaReturned.setValue(varCell);
            }
            return 0;
        }catch(Exception e){e.printStackTrace();return 7;}
    }

    /**
     * The returned value starts at 0. 377 always answers 14, 376 returns one column, 375 the
     * selected row or rows, 373 a count and 374 indices. Any other bind returns 3.
     */
    @Override
    public int raw_SelectAction(int nBind, CVariantX[] arValue, CVariantX m_pvaReturned) {
        int nRet = 0;
        m_pvaReturned.setValue(0);
        if(m_wndBoard == null) return 7;

        int nOper = 0;
        if(arValue != null) nOper = arValue[0].toInt();

        switch(nBind) {
            case 377 :
                return 14;
            case 376 :
                // The column form needs the column argument, otherwise 9.
                if(arValue == null || 2 > arValue.length) {
                    return 9;
                }

                int nRealCol = -1;
                boolean bDisplay = false;
                if(3 == arValue[1].getType()) {
                    nRealCol = getColumnIDFromName(arValue[1].toStringX());
                } else {
                    nRealCol = arValue[1].toInt();
                }

                // Numeric columns go through getRealIndex, while named columns are already real
                // ids.
                if(3 != arValue[1].getType()) nRealCol = getRealIndex(nRealCol);
                // With more than one argument, 1161 in the third slot asks for display values: [2,
                // "PRICE", 1161] returns the PRICE column as shown.
                if(1   < nOper) bDisplay = (1161 == arValue[2].toInt()) ? true : false;

                JBinDataTable tData = makeDataTable(nRealCol, m_wndBoard.getBrowseListView().getColumnData(nRealCol, bDisplay));
                CDataColServer pDataColumn = new CDataColServer(m_objDoc, true);
                pDataColumn.attach(tData, false);
                m_pvaReturned.setValue(pDataColumn);
                break;
            case 375 :
                {
                    int nSearchMode  = 1160;
                    if(nOper > 0) nSearchMode = arValue[1].toInt();
                    getRealIndex(2 < nOper ? arValue[3].toInt() : -1);

                    // 1160, the default, wraps the current selected row into a one-row table.
                    if(1160 == nSearchMode) {
                        String[] pValue = m_wndBoard.getBrowseListView().getRowValue(m_wndBoard.getBrowseListView().getSelectRowIndex());

                        JBinDataTable tTable = new JBinDataTable();
                        tTable.rowData = new String[1][];
                        tTable.rowData[0] = pValue;
                        tTable.rowCount = 1;
                        tTable.colCount = tTable.colName.length;

                        CDataRowServer pDataRow = new CDataRowServer(getDocument(), tTable, 0, getDocument().isEBLSource());
                        m_pvaReturned.setValue(pDataRow);
                    } else if((1161 == nSearchMode) || (1162 == nSearchMode)) {
                        int[] pArrRow = m_wndBoard.getBrowseListView().getSelectRows();
                        int nRow = pArrRow.length;
                        JBinDataTable tTable = new JBinDataTable();
                        tTable.rowData = new Object[pArrRow.length][];
                        tTable.rowCount = nRow;
                        for (int i=0; i<pArrRow.length; i++) {
                            String[] getRow =  m_wndBoard.getBrowseListView().getRowValue(pArrRow[i]);
                            tTable.rowData[i] = getRow;
                        }
                        CDataTableServer pDataTable = new CDataTableServer(getDocument(), tTable, nRow, getDocument().isEBLSource());
                        m_pvaReturned.setValue(pDataTable);
                    }
                    break;
                }
            case 373 :
                {
                    int nType = 1160;
                    if(nOper > 0) nType = arValue[1].toInt();

                    // 1160 counts selected rows; any other type counts checked rows.
                    if(1160 == nType) {
                        m_pvaReturned.setValue(m_wndBoard.getBrowseListView().getSelectRows().length);
                    } else {
                        m_pvaReturned.setValue(m_wndBoard.getBrowseListView().getAllCheckedRow().size());
                    }
                }
                break;
            case 374 :
                {
                    int nFlag = 1160;
                    if(nOper > 0) nFlag = arValue[1].toInt();
                    getRealIndex(1 < nOper ? arValue[2].toInt() : 0);
                    // 1160 returns the current row's index. 1161 returns an array of the checked
                    // rows and 1162 an array of the selected rows, each mapped through
                    // getRealReturnIndex; checked rows 0 and 2 give [getRealReturnIndex(0),
                    // getRealReturnIndex(2)].
                    if(1160 == nFlag) {
                        m_pvaReturned.setValue(getRealReturnIndex(m_wndBoard.getBrowseListView().getSelectRowIndex()));
                    } else if((1161 == nFlag) || (1162 == nFlag)) {
                        if(1161 == nFlag) {
                            ArrayList<Integer> lstCheck = m_wndBoard.getBrowseListView().getAllCheckedRow();
                            m_pvaReturned.makeVarArray();
                            int nCount = lstCheck.size();
                            for(int i = 0; i != nCount ; i++) {
                                int nRow = getRealReturnIndex(lstCheck.get(i).intValue());
                                m_pvaReturned.toArray().setAtGrow(i, nRow);
                            }
                        } else {
                            int[] arrSelect = m_wndBoard.getBrowseListView().getSelectRows();
                            m_pvaReturned.makeVarArray();
                            int nCount = arrSelect.length;
                            for(int i = 0; i != nCount ; i++) {
                                int nRow = getRealReturnIndex(arrSelect[i]);
                                m_pvaReturned.toArray().setAtGrow(i, nRow);
                            }
                        }
                    }
                }
                break;
            default :
                return 3;
        }
        return nRet;
    }

    /**
     * Lays out the header with wrapping off and records that state, so the first setToggleAutoWrap
     * switches to multi-line.
     */
    private void setAutoWrapHeaderControl() {

        WebBoardAttrib  attr = (WebBoardAttrib)getAttrib();
        Rect rect = GraphicLib.getScaleRect(getRect());
        m_wndBoard.setAutoWrapHeaderControl(attr, rect, false);
        setAutoWrapStatus(false);

    }

    /**
     * The report listener is used by the column popup in onColumnLongClick; all its events end in
     * onColumnSort.
     */
    @Override
    protected void setReportEventListener() {
        m_eventReportListener = new ReportEventListener() {
            @Override
            public void reportEventOccured(ReportEvent objEvent) {
                WebBoard.this.reportEventHandlerOccured(objEvent);
            }
        };
    }

    @Override
    protected void setBrowseEventListener() {
        m_eventBrowseListener = new BrowseEventListener() {
            @Override
            public void browseEventOccured(BrowseEvent objEvent) {
                WebBoard.this.browseEventHandlerOccured(objEvent);
            }
        };
    }

    /**
     * Every event type, column events included, first writes its index to selectedIndex, which
     * getSelectedRowIndex returns. Types 1, 5 and 6 are column click, long click and double click;
     * 2, 3 and 7 are row click, long click and double click; 4 is reaching the bottom.
     */
    @Override
    protected void browseEventHandlerOccured(BrowseEvent objEvent) {
        int nType = objEvent.getType();

        m_wndBoard.selectedIndex = objEvent.getIndex();
        switch(nType) {
            case 1 :
                onColumnClick(objEvent.getIndex());
                break;
            case 2 :
                onRowClick(objEvent.getIndex(), objEvent.getArgs());
                break;
            case 3 :
                onRowLongClick(objEvent.getIndex(), objEvent.getArgs());
                break;
            case 4 :
                onScrollBottom(objEvent.getIndex());
                break;
            case 5 :
                onColumnLongClick(objEvent.getIndex());
                break;
            case 6 :
                onColumnDoubleClick(objEvent.getIndex());
                break;
            case 7 :
                onRowDoubleClick(objEvent.getIndex(), objEvent.getArgs());
                break;
            default :
                break;
        }
    }

    /**
     * Report types 0 to 3 all sort by the column index carried in the event.
     */
    @Override
    protected void reportEventHandlerOccured(ReportEvent objEvent) {
        int nType = objEvent.getType();
        switch(nType) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
                onColumnSort(objEvent.getIndex());
                break;
            default :
                break;
        }

    }

    @Override
    public void setSearchData(JCursorDBTable pResult, boolean bCursor, String[] arSelectAtoms) {
        // The pager text is built from the current total page count before the rows are added.
        m_wndBoard.createTextView(m_wndBoard.getTotalPage());
        String strQuery = m_objDoc.getActivityCtx().getText(R.string.msg_browse_1).toString();
        // Rows are handled only when the result carries a table with row data. A missing result is
        // logged only for non-cursor loads, and the height check below runs in every case.
        if(pResult != null && pResult.TABLE != null && pResult.TABLE.rowData != null) {
            m_bCursorRemain = pResult.CURSOR_REMAIN;
            boolean checkRowVar = false;

            // A cursor append after a changed condition, on a board that does not load everything,
            // becomes a full reload. checkRowVar is false and serves as the non-cursor value.
            if(true == bCursor && m_bChangedCondition && !((BrowseAttrib) getAttrib()).getIsAllLoad()) {
                m_bChangedCondition = false;
                bCursor = checkRowVar;
            }
            // A full load empties the list first; a cursor load keeps the existing rows and
            // appends.
            if(false  == bCursor) {
                m_wndBoard.getBrowseListView().clearListViewItem();
                if(m_bChangedCondition && !((BrowseAttrib) getAttrib()).getIsAllLoad()) {
                    m_bChangedCondition = false;
                }
            }
            // Starts at 1 so that the first row gets the stripe colour.
            int nLoop = 1;
            Object[][] cntString = pResult.TABLE.rowData;
            int iTotal = pResult.TABLE.rowCount;
            objectData = pResult.TABLE;
            checkSelectAtomValue(arSelectAtoms);
            initQueryBindIndex(pResult.TABLE.colName, arSelectAtoms);

            ImageCheckButton.setBackDrwableReInit(true);

            // Sum and total rows are drawn in green on the board's back colour.
            int totalForeColor = new Color(0, 180, 0).getRGB();
            int totalBackColor = m_objBrowseAttr.getBackColor().getRGB();
            CObArray browseAtoms = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
            int nForecolor = 0, nBackcolor = 0;
            for(int nCount = 0; nCount < iTotal; nCount++ ) {

                BROWSECOND_INFO pDBInfo = null;
                int nAlpha = 0;
                nForecolor = m_objBrowseAttr.getForeColor().getRGB();
                nBackcolor = m_objBrowseAttr.getBackColor().getRGB();

                // A matching display condition overrides the default colours for this row only.
                pDBInfo = getConditionFontInfo(cntString[nCount]);
                if(pDBInfo != null) {
                    nForecolor = ( pDBInfo.objColor).getRGB();
                    nBackcolor = ( pDBInfo.objCellColor).getRGB();
                    nAlpha = ( pDBInfo.objCellColor).getAlpha();
                }

                // alternate rows get a light blue background
                if(((WebBoardAttrib) m_pAttrib).isShowSeparate()) {
                    // nLoop alternates 1, 0, 1, so rows 0, 2, 4 get the light blue. Odd rows go
                    // back to the board colour only when a condition matched with a fully
                    // transparent cell colour.
                    if(nLoop != 0) {
                        nBackcolor = android.graphics.Color.argb(255, 231, 244, 255);
                    }else if(pDBInfo != null && nAlpha == 0) {
                        nBackcolor = m_objBrowseAttr.getBackColor().getRGB();
                    }
                    nLoop = (nLoop + 1) %2;
                }

                ArrayList<String> arrayListSearch = getArrayListRow(cntString[nCount]);

                // Columns marked same-data-hide blank a cell that equals the previous row's raw
                // value: A, A, B shows as A, blank, B. The comparison uses the raw previous row,
                // so a run of three A values shows A and two blanks.
                if(nCount != 0) {
                    ArrayList<String> arrayListTemp = getArrayListRow(cntString[nCount - 1]);

                    for(int j = 0; j < arrayListTemp.size(); j++) {
                        BrowseAtom atom = (BrowseAtom)(browseAtoms.get(j));
                        if(atom.isSameDataHide()) {
                            if(arrayListTemp.get(j).equals(arrayListSearch.get(j))) {
                                arrayListSearch.set(j, "");
                            }
                        }
                    }
                }
                // With sums on, subtotal rows come before each data row, and the final totals
                // follow the last row.
                if( m_SumInfoManager != null) {
                    ArrayList< ArrayList<String> > sumList = m_SumInfoManager.getSumData(arrayListSearch);
                    int size = sumList.size();
                    for(int i = 0; i != size; i++) {
                        ArrayList<String> sumListStr = sumList.get(i);
                        m_wndBoard.getBrowseListView().addListViewItem(sumListStr, totalForeColor, totalBackColor);
                    }
                    m_wndBoard.getBrowseListView().addListViewItem(arrayListSearch, nForecolor, nBackcolor);
                    if((nCount + 1) == iTotal) {
                        sumList =m_SumInfoManager.getLastSumData();
                        size = sumList.size();
                        for(int i = 0; i != size; i++) {
                            ArrayList<String> sumListStr = sumList.get(i);
                            m_wndBoard.getBrowseListView().addListViewItem(sumListStr, totalForeColor, totalBackColor);
                        }
                    }
                } else {
                    m_wndBoard.getBrowseListView().addListViewItem(arrayListSearch, nForecolor, nBackcolor);
                }

            }

            // A full load replaces m_objDataTable. A cursor append builds a new table of old rows
            // then new rows, copied as strings: 20 old and 10 new give 30 rows, and iTotal becomes
            // 30.
            if(checkRowVar == bCursor) {
                m_objDataTable = pResult.TABLE;
            } else {
                JBinDataTable pCurrentData = makeDataTable(checkRowVar);
                pCurrentData.rowCount = m_objDataTable.rowCount + pResult.TABLE.rowCount;
                pCurrentData.rowData = new String[m_objDataTable.rowCount + pResult.TABLE.rowCount][];
                for(int i = 0; i < (m_objDataTable.rowCount + pResult.TABLE.rowCount); i++) {
                    if(i < m_objDataTable.rowCount) {
                        String[] arrvarrItem = new String[m_objDataTable.colCount];
                        for(int j = 0; j < m_objDataTable.colCount; j++) {
                            arrvarrItem[j] = (String)m_objDataTable.rowData[i][j];
                        }
                        pCurrentData.rowData[i] = arrvarrItem;
                    } else {
                        if(i - m_objDataTable.rowCount >= 0) {
                            String[] arrvarrItem = new String[pResult.TABLE.colCount];
                            for(int j = 0; j < pResult.TABLE.colCount; j++) {
                                arrvarrItem[j] = (String) pResult.TABLE.rowData[i - m_objDataTable.rowCount][j];
                            }
                            pCurrentData.rowData[i] = arrvarrItem;
                        }
                    }
                }
                iTotal = pCurrentData.rowCount;
                m_objDataTable = pCurrentData;
            }

            // Total row count reported with the cursor result.
            m_nAllCursorRow = pResult.CURSOR_RECORD;
            this.printRowClickResult(0);
            // An empty result logs the browse message text as the query.
            if(iTotal == 0){
                LogWriterLib.writeQueryLog("BrowseSearch : ", strQuery);
            }
            if(checkRowVar == bCursor && m_objDataTable != null) {
                if (m_objDataTable.colCount > 0 && m_objDataTable.rowCount > 0) {
                    String arrString[] = new String[m_objDataTable.colCount];
                    for (int i = 0; i < m_objDataTable.colCount; i++) {
                        arrString[i] = (String) m_objDataTable.rowData[0][i];
                    }
                }
            }
        } else if(false == bCursor) {
            LogWriterLib.writeQueryLog("WebBoardSearch : ", "Result = null or TABLE.rowData = null");
        }

        /*****************************************************************************
         * Calculate Height and get the Atoms that are Bounded and  Animate them
         */
        if(calculateHeight()){
            // Bound atoms are re-animated only when the gap changed; reset false applies margin
            // shifts immediately.
            animateTheAtoms(false);
            animateWebboard();
        }
    }

    /**
     * The page unit is the number of pages per pager block. With unit 10 and current page 7 or 10,
     * the level is 1; if 10 is below the total of 25, the current page becomes 11 and the pager
     * shows 11 to 20, capped at the total page count.
     */
    public void GoNextPage() {
        if(m_wndBoard == null) return;
        int nCurrentPage = m_wndBoard.getCurrentPage();
        int nPageUnit = (((WebBoardAttrib)getAttrib()).getPageUnit());

        int nLevel = (nCurrentPage / nPageUnit) + 1;
        if(nCurrentPage % nPageUnit == 0) nLevel = nLevel - 1;

        if((nLevel * nPageUnit) < m_wndBoard.getTotalPage()) {
            m_wndBoard.setCurrentPage((nLevel * nPageUnit) + 1  );
            m_wndBoard.getPageViewlist()[0] = (nLevel * nPageUnit) + 1 ;
            if( ((nLevel * nPageUnit) + nPageUnit) < m_wndBoard.getTotalPage() ) {
                m_wndBoard.getPageViewlist()[1] = (nLevel * nPageUnit) + nPageUnit ;
            } else {
                m_wndBoard.getPageViewlist()[1] = m_wndBoard.getTotalPage() ;
            }
        }

        // The reload runs even when the last block is already showing and nothing moved.
        LoadPageEvent();

    }

    /**
     * With unit 10, current 15 gives 14/10 - 1 = 0, so the page becomes 10 and the pager shows 1
     * to 10; current 21 moves to page 20 showing 11 to 20. On the first block the level is
     * negative, so nothing changes and no reload runs.
     */
    public void GoPrevPage() {
        if(m_wndBoard == null) return ;

        int nCurrentPage = m_wndBoard.getCurrentPage() - 1;
        int nPageUnit = (((WebBoardAttrib)getAttrib()).getPageUnit());
        int nLevel = (nCurrentPage / nPageUnit) - 1;

        if(( 1 < nCurrentPage) && (0 <= nLevel)) {
            m_wndBoard.setCurrentPage((nLevel * nPageUnit) + nPageUnit);
            m_wndBoard.getPageViewlist()[0] = (nLevel * nPageUnit) + 1;
            m_wndBoard.getPageViewlist()[1] = (nLevel * nPageUnit) + nPageUnit;
            LoadPageEvent();
        }

    }

    /**
     * The flag is cleared only for the length of the BrowseStart call, so it keeps the chosen page
     * instead of resetting to page 1.
     */
    public void LoadPageEvent() {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        if(pAttrib == null) return;
        m_bRefresh = false;
        BrowseStart(pAttrib, false);
        m_bRefresh = true;
    }

    /**
     * Returns -1 until the board exists; the value is whatever index the last browse event
     * carried.
     */
    public int getSelectedRowIndex() {
        if(m_wndBoard == null) return -1;
        return m_wndBoard.selectedIndex;
    }
    /**
     * An unknown browse var gives an empty string instead of a lookup.
     */
    public String getCellData(int nRowIndex, String strBrowseVar) {
        int nColIndex = getColIDFromName(strBrowseVar);
        if(-1 < nColIndex) {
            String strValue = getCellData(nRowIndex, nColIndex);
            return strValue;
        }
        return "";
    }
    private String getCellData(int nRowIndex, int nColumnIndex) {
        String strValue = m_wndBoard.getCellData(nRowIndex, nColumnIndex);
        return strValue;
    }
    /**
     * Resets to page 1 on a script run or a normal refresh. arRowQuery, when set, becomes the
     * single where entry so the filter survives page changes. The request is a non-cursor load
     * that marks the condition as changed.
     */
    private void BrowseStart(Attrib pAttrib, boolean bExecScript) {
        WebBoardAttrib pWebAtomAttrib = (WebBoardAttrib) m_pAttrib;
        WebBoardofAtom m_pwnd = m_wndBoard;
        if(m_pwnd == null) return;
        if(bExecScript || m_bRefresh) m_pwnd.setCurrentPage(1);
        BrowseActionParam prmBrAction = new BrowseActionParam();
        if(arRowQuery != null) {
            ArrayList arrWhere  = new ArrayList();
            arrWhere.add(arRowQuery);
            prmBrAction.setConditionWhere((ArrayList<String[]>)arrWhere);
        } else {
            prmBrAction.setConditionWhere(null);
        }
        prmBrAction.setCursor(false);
        setChangedCondition(true);
        m_objDoc.getActionManager().executeBrowseActionNoThread(getVarName(), prmBrAction);
    }

    /**
     * Runs only with a query manager. Empty text clears the filter and reloads. Otherwise the
     * spinner's chosen column filters with LIKE: field NAME and text O'Neil give NAME like
     * '%O''Neil%'. The doubled %% in the format string yields single % signs. With no spinner
     * value nothing happens.
     */
    public void OnSearchControlSearchClick(String strSearch) {

        if(null != this.getQueryManager()) {
            if(strSearch.length() == 0) {
                arRowQuery = null;
                BrowseActionParam prmBrAction = new BrowseActionParam();
                prmBrAction.setConditionWhere(null);
                prmBrAction.setCursor(false);
                setChangedCondition(true);
                m_objDoc.getActionManager().executeBrowseActionNoThread(getVarName(), prmBrAction);
            } else {
                if(m_wndBoard.getSpinVal() == null) return;
                BrowseAtom pAttrib = findBrowseAtom(m_wndBoard.getSpinVal());
                // quotes are doubled so the search text stays inside the SQL literal
                String strWhere = String.format("%s like '%%%s%%'", pAttrib.getField(), strSearch.replace("'", "''"));
                BrowseActionParam prmBrAction = new BrowseActionParam();
                // The condition is kept in arRowQuery so that BrowseStart re-sends it on later
                // page loads.
                arRowQuery = new String[3];
                arRowQuery[0] = "";
                arRowQuery[1] = pAttrib.getBrowseVar();
                arRowQuery[2] = strWhere ;
                ArrayList arrWhere  = new ArrayList();
                arrWhere.add(arRowQuery);
                prmBrAction.setConditionWhere((ArrayList<String[]>)arrWhere);
                prmBrAction.setCursor(false);
                setChangedCondition(true);
                m_objDoc.getActionManager().executeBrowseActionNoThread(getVarName(), prmBrAction);
            }
        }
    }

    /**
     * Qualifies the field with its alias only when the table has one and the alias map holds more
     * than one table. With ORDERS as O and ITEMS as I, table ORDERS and field ID give O.ID; with
     * one table they give ORDERS.ID.
     */
    private String GetBrowseAtomField(BrowseAtom pAtom) {
        String strField = "";
        String strBrowseVar = "";
        String strTable = "";
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        strField = pAtom.getField();
        strTable = pAtom.getTable();

        CMapStringToString pMapAlias = this.getTableToAliasMap();
        String strAlias = "";
        if(pMapAlias != null) {
            strAlias = pMapAlias.lookup(strTable);
            if(strAlias != null && 1 < pMapAlias.size()) {
                strBrowseVar = String.format("%s.%s", strAlias, strField);
            } else {
                strBrowseVar = String.format("%s.%s", strTable, strField);
            }
        } else {
            strBrowseVar = String.format("%s.%s", strTable, strField);
        }
        return strBrowseVar;
    }

    /**
     * Uses the named primary item, or the first browse atom when none is named; an empty string
     * when no atom is found.
     */
    private String GetPrimaryField() {

        String strPrimaryField = "";
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        BrowseAtom pAttribItem = null;
        String strPrimary = pAttrib.getPrimaryItem();

        if(strPrimary.length() > 0) {
            pAttribItem = findBrowseAtom(strPrimary);
        } else {
            pAttribItem = findBrowseAtom(0);
        }
        if(pAttribItem != null) {
            strPrimaryField = GetBrowseAtomField(pAttribItem);
        }
        return strPrimaryField;
    }

    /**
     * Empty when no reply item is set or the named atom is missing.
     */
    private String GetReplyField() {
        String strReplyField = "";
        BrowseAtom pAttribItem  = null;
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        String strReply = pAttrib.getReplyItem();

        if(strReply.length() > 0) {
            pAttribItem = findBrowseAtom(strReply);

            if(pAttribItem != null) {
                strReplyField = GetBrowseAtomField(pAttribItem);
            }
        }
        return strReplyField;
    }

    /**
     * Takes the ORDER BY text from query manager type 4 at this atom's SQL index; empty when no
     * manager exists.
     */
    private String GetOrderByQuery() {
        String strOrderByQuery = "";

        DocQueryMgr pQueryMgr = getDBMaster().getAtSQLManager(4, m_nSQLIndex);
        if(pQueryMgr != null) strOrderByQuery = pQueryMgr.getRealOrderBy("");
        return strOrderByQuery;
    }

    /**
     * The depth field is the one named by the reply filter setting.
     */
    private String GetDepthField() {
        String strDepthField = "";
        BrowseAtom pAttribItem  = null;
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        String strDepth = pAttrib.getReplyFilter();

        if(strDepth.length() > 0) {
            pAttribItem = findBrowseAtom(strDepth);
            if(pAttribItem != null) {
                strDepthField = GetBrowseAtomField(pAttribItem);
            }
        }
        return strDepthField;
    }

    /**
     * The column lookups happen only when the reply item names an existing browse atom.
     */
    private void SetBoardAttribute() {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        String strReplyName = pAttrib.getReplyItem();
        String strReplyFilter = pAttrib.getReplyFilter();
        String strReplyValue = pAttrib.getReplyContent();

        if(strReplyName.length() > 0 && findBrowseAtom(strReplyName) != null) {
            getColIDFromName(strReplyValue);
            getColIDFromName(strReplyFilter);
        }

    }

    /**
     * Stores the qualified primary, reply, depth and ORDER BY pieces in m_pPageQueryEx, which
     * SearchEnablePage later uses to count and page the query.
     */
    protected void SetBoardAttributeEx() {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;

        String strReplyName = pAttrib.getReplyItem();
        String strReplyFilter = pAttrib.getReplyFilter();
        String strReplyValue = pAttrib.getReplyContent();

        String strPrimaryField = GetPrimaryField();
        m_pPageQueryEx.setRegisterItem(strPrimaryField);

        String strReplyField = GetReplyField();
        m_pPageQueryEx.setReferenceItem(strReplyField);

        String strDepthField = GetDepthField();
        m_pPageQueryEx.setDepthItem(strDepthField);

        String strOrderByQuery = GetOrderByQuery();
        m_pPageQueryEx.setOrderBy(strOrderByQuery);
    }

    protected void SetReferancePage(int nCurrentPage) {

        try{
            if(m_strRefPage.length() > 0) {
                int nGoRef = Integer.valueOf(m_strRefPage).intValue();
                m_strRefPage = "";
            }
        }catch(Exception e) {
            Log.e("WebBoard", "Error on Converting Int in setRefpage");
        }
    }

    /**
     * Returns the query unchanged when there is no board or everything loads at once. The page
     * size here is the visible row count, not the pager block unit. With 45 records and 10 rows
     * per page, 45/10 = 4 plus 1 for the remainder gives 5 pages; 0 records still give 1 page.
     */
    public String SearchEnablePage(String strQuery) {

        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        if(this.m_wndBoard == null || true == pAttrib.getIsAllLoad()) return strQuery;

        // A negative DB index is clamped to 0.
        int nDBIndex = Math.max(0, pAttrib.getDBIndex());

        DataSourceInfo objDBInfo = null;
        if( this.m_objDoc != null)
            objDBInfo = this.m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
        else
            objDBInfo = getDocument().getSQLModel().getStateManager(0).getLoginDataSourceInfo();

        CDatabaseX pDB =  new CDatabaseX(nDBIndex, objDBInfo);
        int nCurrentPage = m_wndBoard.getCurrentPage();
        int nPageUnit = pAttrib.getVisibleRow();
        int nRecordCount = m_pPageQueryEx.GetRecordCount(pDB, strQuery);
        // Page 0, a refresh, or a changed record count recomputes the total, rebuilds the pager
        // and records the new count.
        if((0 == nCurrentPage)
                || (m_bRefresh)
                || (nRecordCount != pAttrib.getRecordCount())) {
            pAttrib.setRecordCount(nRecordCount);
            int nTotal = nRecordCount / nPageUnit;
            if( nRecordCount % nPageUnit != 0 ) nTotal = nTotal + 1;
            if( 0 == nTotal ) nTotal = 1;
            m_wndBoard.setTotalPage(nTotal);
            m_wndBoard.initPagerControl();

            m_wndBoard.setCurrentPage(1);
        }
        SetReferancePage(nCurrentPage);

        // The page read before the block is written back, so the paged SQL always uses the page
        // that was current on entry.
        m_wndBoard.setCurrentPage(nCurrentPage);
        strQuery = m_pPageQueryEx.GetRecordPageSQL(pDB, strQuery, nPageUnit, nCurrentPage);
        return strQuery;
    }

    /**
     * Does nothing unless both a reference item and a reference where clause are set; then counts
     * references against the login data source.
     */
    private void UpdateReferenceCount() {
        DataSourceInfo objDBInfo = null;
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        String strReference = pAttrib.getReferenceItem();
        String strReferenceWhere = pAttrib.getReferenceWhere();

        if(strReference.length() > 0 && strReferenceWhere.length() > 0) {
            if(m_pReferenceQuery == null)  m_pReferenceQuery = new ReferenceQuery(this);
            else if(m_pReferenceQuery.getAtom() == null)	m_pReferenceQuery.setAtom(this);
            if(this.m_objDoc != null)
                objDBInfo = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
            else
                objDBInfo = getDocument().getSQLModel().getStateManager(0).getLoginDataSourceInfo();

            int nDBIndex = Math.max(0, pAttrib.getDBIndex());
            CDatabaseX pDB = new CDatabaseX(nDBIndex, objDBInfo);
            m_pReferenceQuery.ExecuteReferenceCount(pDB);
        }
    }
    protected void SetColumnTracking() {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        pAttrib.getColumnTracking().getCount();
    }
    protected void LoadImageServer() {

        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        if(m_wndBoard == null) return;
        String strPicture = pAttrib.getPictureItem();
        if(strPicture.length() > 0) {
            BrowseAtom pAtom = findBrowseAtom(strPicture);
            if(pAtom != null) {
                getColIDFromName(strPicture);
            }
        }
    }
    /**
     * Keeps only paths whose lowercased text starts with "http" at position 0; an entry with
     * "http" later in the text is dropped.
     */
    protected ArrayList GetPhysicalFileArray(CStringArray psaFilePath) {
        ArrayList arrDown = new ArrayList();
        for( Object value:psaFilePath) {
            int pos = ((String)value).toLowerCase().indexOf("http");
            if( 0 == pos) {
                arrDown.add(value);
            }
        }
        return arrDown ;
    }
    protected void SetPictureAttribute() {
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        if(m_wndBoard == null) return ;

        String strPictureText = pAttrib.getPictureText();
        if(strPictureText.length() > 0) {
            BrowseAtom pAtom = findBrowseAtom(strPictureText);

            if(pAtom != null) {
                getColIDFromName(strPictureText );
            }
        }
    }

    /**
     * Returns false in every case, the board check included.
     */
    public boolean GetColumnData(String strBrowseVar, CStringArray psaCol, boolean bPrintData) {
        if(m_wndBoard == null) return false;
        int nColID = getColIDFromName(strBrowseVar );
        return false;
    }

    /**
     * Always returns an empty array.
     */
    public CObArray GetAllData() {

        CObArray poaAll = new CObArray();
        if(m_wndBoard == null) return poaAll;
        return poaAll ;
    }

    /**
     * nRadioID is not read; true only when all three trimmed parts are non-empty.
     */
    public boolean GetOperandAndOperator(int nRadioID, String psPreOperand, String psOp, String psPostOperand) {

        String strOper1 = psPreOperand.trim();
        String strOperand = psOp.trim();
        String strOper2 = psPostOperand.trim();
        if(strOper1.length() > 0 && strOperand.length() > 0 && strOper2.length() > 0) return true;

        return false;
    }

    /**
     * Same lookup as getCellData; an unknown browse var gives an empty string.
     */
    public String GetCellData(int nRowIndex, String strBrowseVar) {
        int nColIndex = getColIDFromName(strBrowseVar);
        if(-1 < nColIndex) {
            String strValue =	GetCellData(nRowIndex, nColIndex);
            return strValue;
        }
        return "";
    }

    public String GetCellData(int nRowIndex, int nColumnIndex) {
        String strCellData = m_wndBoard.getCellData(nRowIndex, nColumnIndex);
        return strCellData;
    }


    /**
     * Returns null in every case.
     */
    public CStringArray GetSelectedRowData() {
        WebBoardofAtom pwnd = m_wndBoard;
        WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAttrib;
        if(pwnd == null)  return null;

        return null;
    }

    protected void SetImageArray(int nPictureIndex, int nWidthCount, int nHeightCount, ArrayList arrImage) {
    }

    /**
     * Collects a column's cell text, passed through checkReturnValue. With bPrintData it collects
     * the checked rows, otherwise the selected rows. Missing rows or cells are skipped, and it
     * returns true whenever the board exists.
     */
    public boolean GetColumnData(int nColID, CStringArray psaCol, boolean bPrintData) {

        if(m_wndBoard == null) return false;

        int nRowCount = m_wndBoard.getBrowseListView().getRowSize();

        int iRowIndex;
        for( iRowIndex = 0 ; iRowIndex < nRowCount ; iRowIndex++ ) {

            MultiTableRow row = m_wndBoard.getBrowseListView().getMultiTableRow(iRowIndex);
            if (row == null)
                continue;
            // Cells are read as TextView; another view type in that slot would throw a
            // ClassCastException.
            TextView lblCell = (TextView)row.getSubItemView(nColID);
            if (lblCell == null)
                continue;

            if(bPrintData){
                if(row.isChecked()) {
                    String getChecked=  lblCell.getText().toString();
                    psaCol.add(m_wndBoard.getBrowseListView().checkReturnValue(getChecked, nColID, true));
                }
            }
            else{
                if(m_wndBoard.getBrowseListView().isSelectedRow(iRowIndex)) {
                    String getChecked=  lblCell.getText().toString();
                    psaCol.add(m_wndBoard.getBrowseListView().checkReturnValue(getChecked, nColID, true));
                }
            }
        }
        return true;
    }

    public void setColumnLayoutAndPaams(ColumnHeader header,RelativeLayout.LayoutParams objParam){
        this.objParam=objParam;
        this.m_columnHeader=header;
    }
    public void setFixedLayoutAndParams(LinearLayout fixedColoumn, RelativeLayout.LayoutParams fixedParmas){
        this.fixedParmas=fixedParmas;
        this.fixedColoumn=fixedColoumn;
    }

    /*******************************************************
     * Return RowQuery
     ***************************************/
    public String[] getRowQuery(){
        return this.arRowQuery;
    }public JBinDataTable getData(){
        return this.objectData;
    }
    public LinearLayout  getFixedColoumn(){
        return this.fixedColoumn;
    }
    /**
     * Zeroes positive left and top margins on the shared params object itself, so resetLayout sees
     * the change too; negative margins are left as they are.
     */
    public RelativeLayout.LayoutParams getFixedParmas() {
        if(fixedParmas.leftMargin>0)
            fixedParmas.leftMargin=0;
        if(fixedParmas.topMargin>0)
            fixedParmas.topMargin=0;
        return this.fixedParmas  ;
    }
    public ColumnHeader getM_columnHeader(){
        return this.m_columnHeader;
    }
    /**
     * Same margin clearing as getFixedParmas, applied to the header's params.
     */
    public RelativeLayout.LayoutParams getColumnParam() {
        if(objParam.leftMargin>0)
            objParam.leftMargin=0;
        if(objParam.topMargin>0)
            objParam.topMargin=0;
        return this.objParam  ;
    }

    /**
     * Flips the stored wrap state and applies multi-line or single-line layout to match the new
     * state.
     */
    private void setToggleAutoWrap() {
        setAutoWrapStatus(!m_bAutoWrapStatus);
        if(m_bAutoWrapStatus) {
            m_wndBoard.setMultiLineAutoWrap(this);
        } else {
            m_wndBoard.setSingleLineAutoWrap(this);
        }
    }

    /**
     * Stores the column visibility under this atom's var name in a properties file next to the
     * document path. A missing file is created first, and failure to create it aborts silently.
     * Toast duration 0 is the short length.
     */
    private void saveColumnVisible() {
        String strPath = m_objDoc.getFilePath() + ".properties";
        File file = new File(strPath);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch(IOException e) {
                return;
            }
        }
        try {
            PropertyLib propertyLib = new PropertyLib(file);
            propertyLib.update(getVarName(), getColumnVisibleString());
            propertyLib.store(file);
            Toast.makeText(m_objDoc.getActivityCtx(),
                    m_objDoc.getActivityCtx().getText(R.string.msg_browse_3).toString(), 0).show();
        } catch(PropertyLibException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One value per browse atom, each followed by $: flags 0, 1, 0 give 0$1$0$.
     */
    private String getColumnVisibleString() {
        CObArray browseAtomArrayList = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
        String strVisible = "";
        for(int i = 0 ; i < browseAtomArrayList.getCount() ; i++) {
            strVisible = strVisible + ((BrowseAtom)browseAtomArrayList.get(i)).getDisplayOrHide() + "$";
        }
        return strVisible;
    }

    private void onColumnVisible() {
        BrowseVisibleDialog dialog = new BrowseVisibleDialog(mContext);
        dialog.showDialog(m_objDoc.getActivityCtx(), m_objBrowseAttr);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                WebBoard.this.setColumnVisible();
            }
        });
    }

    /**
     * A flag of 0 means shown and non-zero means hidden. An atom whose flag disagrees with its
     * visibility after the dialog gets the flag updated and its header and cells shown or hidden;
     * matching atoms are left alone.
     */
    private void setColumnVisible() {
        CObArray browseAtomArrayList = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
        for(int i = 0 ; i < browseAtomArrayList.getCount() ; i++) {
            BrowseAtom browseAtom = (BrowseAtom)browseAtomArrayList.get(i);
            if(browseAtom.getDisplayOrHide() != 0) {
                if(browseAtom.isVisible()) {
                    browseAtom.setDisplayOrHide(0);
                    setColumnVisible(i, true);
                }
            } else if(!browseAtom.isVisible()) {
                browseAtom.setDisplayOrHide(1);
                setColumnVisible(i, false);
            }
        }
    }

    /**
     * GONE removes the header cell and every data cell of the column from layout, so the other
     * columns close the gap.
     */
    private void setColumnVisible(int nColIndex, boolean bVisible) {
        ColumnItemView columnView = m_wndBoard.getBrowseListView().getColumnItemView(nColIndex);
        if(columnView != null) {
            if(bVisible) {
                columnView.setVisibility(View.VISIBLE);
            } else {
                columnView.setVisibility(View.GONE);
            }
        }
        int nDataCount = m_wndBoard.getBrowseListView().getDataRowCount();
        for(int i = 0 ; i < nDataCount ; i++) {
            View subItem = m_wndBoard.getBrowseListView().getListViewSubItem(i, nColIndex);
            if(subItem != null) {
                if(bVisible) {
                    subItem.setVisibility(View.VISIBLE);
                } else {
                    subItem.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The parameter is a column index. The previously selected column loses its cell highlight,
     * and the clicked column takes its new toggled state. Clicking column 2 while column 1 is
     * selected clears 1 and highlights 2; clicking 2 again returns -1 and clears 2. Fixed columns
     * mirror the change.
     */
    private void onColumnClick(int intRowIndex) {
        int int_SelectedCol =  setToggleColumnSelected(intRowIndex);
        boolean getSelect = m_wndBoard.getBrowseListView().getColumnItemView(intRowIndex).getSelected();
        int nDataCount = m_wndBoard.getBrowseListView().getDataRowCount();
        for(int integer = 0 ; integer < nDataCount ; integer++) {
            if(-1 != int_SelectedCol){ //previously selected column
                m_wndBoard.getBrowseListView().setCellBackColor(integer, int_SelectedCol, false);
            }
            if(int_SelectedCol != intRowIndex){
                m_wndBoard.getBrowseListView().setCellBackColor(integer, intRowIndex, getSelect);
            }
            if(m_wndBoard.getBrowseListView().getFixedColumn() > 0){
                if(-1 != int_SelectedCol){ //previously selected column
                    m_wndBoard.getBrowseListView().setFixedCellBackColor(integer, int_SelectedCol, false);
                }
                if(int_SelectedCol != intRowIndex){
                    m_wndBoard.getBrowseListView().setFixedCellBackColor(integer, intRowIndex, getSelect);
                }
            }
        }
    }


    /**
     * Toggles the clicked column and deselects all others, returning the last other column that
     * was selected, or -1 if none was.
     */
    private int setToggleColumnSelected(int intRowIndex){
        CObArray browseAtomArrayList = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
        int result = -1;
        for(int i = 0 ; i < browseAtomArrayList.getCount() ; i++) {
            ColumnItemView  columnView =m_wndBoard.getBrowseListView().getColumnItemView(i);
            if(intRowIndex == i) {
                columnView.setSelected(!columnView.getSelected());
            } else {
                    if (columnView.getSelected()) {
                        result = i;
                    }
                    columnView.setSelected(false);
            }
        }
        return result;
    }

    /**
     * With sums on, the cursor row is mapped back to a data row or set to -1 on a sum row. The
     * connection model runs only for a real data row. The script event receives the 1-based row as
     * text, and the after-action runs only when the script returned an id other than -1.
     */
    private void onRowLongClick(int nRowIndex, String[] arrRowData) {
        if (nRowIndex != m_nCursorRow) {
            m_nCursorRow = nRowIndex;
        }
        if (m_SumInfoManager == null) {
            m_nCursorRow = nRowIndex;
        }
        else {
            if(m_SumInfoManager != null)
                setSumInfoCursorRow(nRowIndex,arrRowData);
        }
        if(arrRowData != null && m_nCursorRow != -1) this.executeConnectionModel(arrRowData);
        printRowClickResult(nRowIndex+1);
        String arg[] = {nRowIndex+1+""};
        int nID = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, arg, true);
        if(-1 != nID)  m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, arg);
        UpdateReferenceCount();
        openConnectionModel();
    }



    /**
     * Reads a column of the current row. A display format is reversed to the raw value; otherwise
     * commas are removed when the first comma is past position 0, so 1,234 becomes 1234.
     */
    @Override
    public String  getSelectValue(String arg0){
        int m_nCurrentIndex =  m_wndBoard.getBrowseListView().getSelectRowIndex();
        int nColID = getColumnIDFromName(arg0);
        String strValue = "";
        if(-1 != nColID) {
            strValue = m_wndBoard.getBrowseListView().getValue(m_nCurrentIndex, nColID);
            String strDisPlay = getBrowseAtom(nColID).getDisplay();
            if (strDisPlay != null && strDisPlay.length() > 0)
                strValue = ExpressionFormatter.reverseUserDisplay(strDisPlay, strValue);
            else if(strValue.indexOf(",") > 0) strValue = strValue.replace(",", "");
        }
        return  strValue;
    }
    /**
     * Sum info entries are split on ; and the browse var before @ is taken. A clicked row
     * containing one of those vars is a sum row, so the cursor becomes -1. Otherwise the method
     * steps back from the list index by nSumInfoNumber/(rows-1), at least 1, until a data row's
     * processed cells all match. With a step of 2 from index 5 it checks rows 3, 1 and then 0.
     */
    private  void   setSumInfoCursorRow( int  nRowIndex ,  String[] arrRowData){
        boolean bFindSum = false;
        for (int i = 0; i < arrRowData.length; i++) {
            String strRowCell = arrRowData[i];
            String arrSumBrowseInfo[] = m_objBrowseAttr.getSumInfo().split(";");
            for( int j = 0; j < arrSumBrowseInfo.length; j++) {
                String strBrowsdVar = arrSumBrowseInfo[j].split("@")[0];
                if(strRowCell.contains(strBrowsdVar)) {
                    m_nCursorRow = -1;
                    bFindSum = true;
                }
            }
        }
        if(bFindSum == false && m_objDataTable != null) {
            m_nCursorRow = nRowIndex;
            if(m_nCursorRow != 0) {
                int nRowGap = (nSumInfoNumber / (m_objDataTable.rowData.length - 1));
                if( nRowGap == 0) nRowGap = 1;
                boolean bFind = false;
                int nColIndex = 0;
                while(0 != m_nCursorRow) {
                    nColIndex = 0;
                    m_nCursorRow -= nRowGap;
                    if(m_nCursorRow < 0) m_nCursorRow = 0;
                    if(m_nCursorRow < m_objDataTable.rowData.length) {
                        while(nColIndex < m_objDataTable.colCount) {
                            String strCell = (String)m_objDataTable.rowData[m_nCursorRow][nColIndex];
                            BrowseAtom pAtom = null;
                            m_objBrowseAttr.getBrowseAtoms();
                            if(nColIndex < m_objBrowseAttr.getBrowseAtoms().size()) {
                                pAtom = (BrowseAtom)m_objBrowseAttr.getBrowseAtoms().getAt(nColIndex) ;
                            }
                            if(pAtom != null) {
                                strCell = m_wndBoard.getBrowseListView().getProcessValue(strCell, pAtom);
                            }
                            if (arrRowData[nColIndex].equals(strCell)) {
                                if( nColIndex == m_objDataTable.colCount - 1) {
                                    if (arrRowData[nColIndex].equals(strCell)) {
                                        bFind = true;
                                        break;
                                    }
                                }
                                nColIndex++;
                            } else break;
                        }
                        if(bFind) break;
                    }
                }
            }
        }
    }

    /**
     * Loads the next cursor block when the list is scrolled to the bottom.
     * @param nRowT
     */
    private void onScrollBottom(int nRowT) {
        // Runs only when the last result reported remaining rows. The flag is cleared before the
        // request so repeated bottom events send one cursor load, and setSearchData appends that
        // load and sets the flag again from CURSOR_REMAIN.
        if(m_bCursorRemain) {

            BrowseActionParam prmBrAction = new BrowseActionParam();
            prmBrAction.setCursor(true);
            m_bCursorRemain = false;
            m_objDoc.getActionManager().executeBrowseAction(getVarName(), prmBrAction);
        }

    }

    /**
     * Indices past the browse atom count open no popup; the popup's choices come back through
     * m_eventReportListener and end in a sort.
     */
    private void onColumnLongClick(int nColIndex) {
        if(nColIndex < ((BrowseAttrib)m_pAttrib).getBrowseAtoms().size()) {
            BrowseReportPopup popup = new BrowseReportPopup(m_objDoc.getActivityCtx());
            popup.setReportEventListener(this, m_eventReportListener);
            popup.setColumnIndex(nColIndex);
            popup.showMenuPopup();
        }
    }

    /**
     * The flags are ignored; the list is emptied and true is returned.
     */
    @Override
    public boolean clearContent(boolean bAsyncDB, boolean bRefresh, boolean bClearValue) {

        this.m_wndBoard.getBrowseListView().clearListViewItem();
        return true;
    }

    private void onColumnDoubleClick(int nColumnIndex) {
        onColumnSort(nColumnIndex);

    }
    /**
     * True when the point lies inside the scroll view's rect.
     */
    @Override
    public boolean getScrollTypeRect(Rect scrollViewRect, int nX, int nY) {
        return scrollViewRect.contains(nX,nY) ;
    }


    /**
     * Always returns null.
     */
    private BrowseAtom FindBrowseAtomByCurrentStruct(int nColIndex) {
        return null;
    }

    /**
     * Always returns -1.
     */
    private int GetCurrentColIndexFromColName(String strColName) {
        return -1;
    }

    /**
     * The sort direction is read before it is toggled. A column in state 0 sorts descending and
     * moves to 1, the next click sorts ascending and moves to -1, and the one after sorts
     * descending again. Rows are rebuilt with the board's base colours only. The browse-end script
     * then runs with three empty arguments.
     */
    private void onColumnSort(int nColIndex) {
        BrowseAtom pAtom = this.getBrowseAtom(nColIndex);
        if(pAtom != null) {
            int nDataCount = m_wndBoard.getBrowseListView().getDataRowCount();
            Object[][] arrayResult = new Object[nDataCount][];
            for(int i = 0; i < nDataCount; i++) {
                arrayResult[i] = m_wndBoard.getBrowseListView().getRowValue(i);
            }
            int nOrderBy = 0;
            ColumnItemView columnview = m_wndBoard.getBrowseListView().getColumnItemView(nColIndex);
            nOrderBy = columnview.getOrderBy() ;

            if(nOrderBy == 1) {
                sortAsc(nColIndex, arrayResult);
            } else {
                sortDesc(nColIndex, arrayResult);
            }
            setToggleOrderByStatus(nColIndex);
            clearContent(true, true, false);
            m_wndBoard.getBrowseListView().clearListViewItem();
            int nForeColor = m_objBrowseAttr.getForeColor().getRGB();
            int nBackColor = m_objBrowseAttr.getBackColor().getRGB();
            for(int i = 0; i < nDataCount; i++) {
                ArrayList<String> arrTemp  = new ArrayList<String>();
                for(int j = 0; j < arrayResult[i].length; j++) {
                    arrTemp.add(TypeX.toString(arrayResult[i][j]));
                }
                m_wndBoard.getBrowseListView().addListViewItem(arrTemp, nForeColor, nBackColor);
            }
            String strVar = "";
            String strVal = "";
            String strDir = "";

            String[] arrArgu = {strVar, strVal, strDir};
            m_objDoc.executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_BROWSE_END, arrArgu, true);

        }


    }

    /**
     * Same cursor and sum handling as a long click, then the double-click script with no arguments
     * and its after-action when the script returned an id.
     */
    private void onRowDoubleClick(int nRowIndex, String[] arrRowData) {

        if (nRowIndex != m_nCursorRow) {
            m_nCursorRow = nRowIndex;
        }
        if( m_SumInfoManager == null) {
            m_nCursorRow = nRowIndex;
        }
        else {
            if(m_SumInfoManager != null)
                setSumInfoCursorRow(nRowIndex,arrRowData);
        }
        if(arrRowData != null && m_nCursorRow != -1) this.executeConnectionModel(arrRowData);
       this.printRowClickResult(nRowIndex+1);
        int nID = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, null, true); // row double click event
        if(-1 != nID) m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, null); // row double click event
    }


    /**
     * The clicked column cycles from 0 or -1 to 1 and from 1 to -1, both on the atom and on its
     * header view; every other column is reset to 0.
     */
    private  void  setToggleOrderByStatus(int nColIndex){
        CObArray browseAtomArrayList = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
        for(int i = 0 ;  i < m_wndBoard.getBrowseListView().getColumnCount() ; i++) {
            ColumnItemView columnview = m_wndBoard.getBrowseListView().getColumnItemView(i);
            BrowseAtom browseAtom =(BrowseAtom)browseAtomArrayList.getAt(i);
            if(nColIndex == i) {
                int nOrderBy = browseAtom.getOrderBy();
                if(nOrderBy == -1 || nOrderBy == 0) nOrderBy = 1;
                else if(nOrderBy == 1) nOrderBy = -1;
                browseAtom.setOrderBy(nOrderBy);
                columnview.setOrderBy(nOrderBy);
            } else {
                browseAtom.setOrderBy(0);
                columnview.setOrderBy(0);
            }
            columnview.invalidate();
        }
    }

}
