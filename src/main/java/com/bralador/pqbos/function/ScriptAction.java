/*
 * Bridges UI and system events to script message handlers, and runs outer SQL queries whose
 * results are written back into screen atoms and script variables. An instance is bound to one
 * document and caches that document's script server and SQL model. execute records the event id
 * and raw string parameters in fields and can first run the process-manager entries registered to
 * run before the event. It then looks up a handler by a derived message name and calls it with a
 * count-prefixed CVariantX argument array. runOuterQuery takes a DocQueryMgr through sub-query
 * insertion, DBMS conversion and variable replacement, runs it through DataService, and spreads
 * the returned rows, procedure output parameters and script return value back into the document.
 */
package com.bralador.pqbos.function;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.param.DBIOParam;
import com.bralador.pqbos.param.OuterQueryParam;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.server.JBinDataTableHelper;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ComboAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topdbmanager.IParameterNode;
import com.bralador.pqbos.topdbmanager.defines;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.processmanager.ProcessEventInformation;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.ModuleKeyManager;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;

import java.util.ArrayList;

/**
 * Event id, parameters and the process-manager variable map are kept in fields between execute and
 * the process-manager helpers, so each call overwrites what the previous call left there.
 */
public class ScriptAction {
    private LightJDoc m_objDoc;
    private boolean m_bStop;

    /**
     * Script server taken from the document at construction; the synchronous execute path
     * dispatches handlers through it, while the posted variant uses the server passed by its
     * caller.
     */
    private CScriptServer m_objScriptServer;
    private SQLModel m_objSQLModel;

    /**
     * Model UID read from the document's action manager on every outer query and handed to
     * DataService as the transaction key when no shared transaction is open.
     */
    private String m_strModelUID = null;

    /**
     * Index and event id of the most recent execute call; the process-manager lookups and
     * extractPMTempVariable read them instead of taking arguments.
     */
    private int m_nScriptIndex;
    private int m_nEventID;
    private String[] m_arParam;

    /**
     * Reference to the document's process-manager variable map, fetched on each execute;
     * setVariableToPMVariable writes into it, so it must be set before any process-manager entry
     * runs.
     */
    private CMapStringToStringX	m_htPMVariable; // process manager 실행시 사용하는 변수

    /**
     * Result of the last executeOuterQuery call, kept so runOuterQuery can read its data table and
     * error code after distributing the rows.
     */
    private OuterQueryParam m_objResultParam;

    /**
     * The document is cast to LightJDoc, so passing any other CScriptDoc implementation fails here
     * with a ClassCastException.
     */
    public ScriptAction(CScriptDoc objDoc){
        m_objDoc = (LightJDoc) objDoc;
        m_objScriptServer = m_objDoc.getScriptServer();
        m_objSQLModel = objDoc.getSQLModel();
    }

    /**
     * Runs synchronously on the calling thread and returns the handler's integer result, 0 when no
     * handler exists, or -1 when a before-action process-manager entry stopped the chain.
     */
    public int execute(int nScriptIndex, int nEvnetId, String[] arParam, boolean bIncludeBeforeAction){
        int nResult = -1;

        m_nScriptIndex = nScriptIndex;
        m_nEventID = nEvnetId;
        m_arParam = arParam;

        // The map is fetched before the before-action so extractPMTempVariable can store event
        // values in it while the process-manager entries run.
        m_htPMVariable = m_objDoc.getPMVariable();	// process manager 사용시 사용할 변수

        if(bIncludeBeforeAction){
            nResult = executeProcessManagerBeforeAction();

            // A result of -1 from the before-action means a process-manager entry ended the chain,
            // so the script handler is skipped and -1 is returned unchanged.
            if(-1 != nResult){
                nResult = executeScript(nScriptIndex, nEvnetId, arParam);
            }
        }else{
            nResult = executeScript(nScriptIndex, nEvnetId, arParam);
        }

        return nResult;
    }


    /**
     * Posts the whole sequence to the main looper and returns 0 at once; the handler's result is
     * dropped, and the fields are only overwritten when the posted runnable runs.
     */
    public int execute(final int nScriptIndex, final int nEventId, final String[] arParam, final boolean bIncludeBeforeAction, final CScriptServer objScriptServer){
        // The Handler binds to the main looper, so the before-action, the handler and any UI work
        // they trigger all run on the UI thread whatever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_nScriptIndex = nScriptIndex;
                m_nEventID = nEventId;
                m_arParam = arParam;
                m_htPMVariable = m_objDoc.getPMVariable();	// process manager 사용시 사용할 변수

                if(bIncludeBeforeAction){
                    int nResult = executeProcessManagerBeforeAction();
                    if(-1 != nResult){
                        executeScript(nScriptIndex, nEventId, arParam, objScriptServer);
                    }
                }else{
                    executeScript(nScriptIndex, nEventId, arParam, objScriptServer);
                }
            }
        });

        // The return value carries no result from the posted work; callers needing the handler's
        // return must use the synchronous overload.
        return 0;
    }

    /**
     * Public entry for the after-event process-manager entries; it updates index, event and
     * parameters but reuses the variable map left by the last execute call, so execute must have
     * run first on this instance.
     */
    public void executeProcessManagerAfterAction(int nScriptIndex, int nEvnetId, String[] arParam){
        m_nScriptIndex = nScriptIndex;
        m_nEventID = nEvnetId;
        m_arParam = arParam;

        executeProcessManagerAfterAction();
    }

    /**
     * Builds the script function name for an event: selected framework events, including ids 34 to
     * 46, map to "IM" plus the id, and every other event to index, underscore and id. For example
     * script 3 with event 12 gives "3_12", and event 40 gives "IM40".
     */
    private String getMessage(int nScriptIndex, int nEventID){
        String strMessage;

        // The EVS_F_CHILD_END, ORIENTATION, STEP, SERVICESTEP, INPUT_END and BROADCAST_EVENT ids
        // and the 34 to 46 range share one handler name per event, independent of which script
        // raised it.
        if( EVS_TYPE.EVS_F_CHILD_END == nEventID || EVS_TYPE.EVS_F_ORIENTATION == nEventID || EVS_TYPE.EVS_F_STEP == nEventID || EVS_TYPE.EVS_S_SERVICESTEP == nEventID || (34 <= nEventID && nEventID <= 46) || EVS_TYPE.EVS_F_INPUT_END == nEventID || EVS_TYPE.EVS_F_BROADCAST_EVENT == nEventID ){
            strMessage = "IM" + nEventID;
        }else{
            strMessage = String.valueOf(nScriptIndex) + "_" + String.valueOf(nEventID);
        }

        return strMessage;
    }

    /**
     * Dispatches through the cached script server; when no function with the derived name exists,
     * no arguments are built and 0 is returned.
     */
    private int executeScript(int nScriptIndex, int nEvnetId, String[] arParam){
        String strMessage = this.getMessage(nScriptIndex, nEvnetId);

        int nResult = 0;
        // findFunction is checked first so events with no script handler cost nothing and never
        // reach callMsgHandler.
        boolean bExistMsgHandler = m_objScriptServer.findFunction(strMessage);
        if(bExistMsgHandler){
            // The argument array may be null, either for a null parameter array or for an event
            // whose parameter count matches no branch in extractEventParamter.
            CVariantX[] arArgs = this.extractEventParamter(nEvnetId, arParam);
            CVariantX objRetVal = new CVariantX(0);
            try {
                // The static MessageDialog fields are set to the handler name and the action flag
                // before the call, so dialogs opened while the handler runs can see which handler
                // is active.
                MessageDialog.s_strPorc = strMessage;
                MessageDialog.s_bAction = true;
                m_objScriptServer.callMsgHandler(strMessage, arArgs, objRetVal);
                // The handler's return value starts at 0 and is read with toInt, so a handler that
                // sets nothing yields 0.
                nResult = objRetVal.toInt();
            } catch (PQScriptException e) {
                e.printStackTrace();
                String strReason = e.getReason();
                String strMsg = m_objDoc.getActivityCtx().getText(R.string.msg_scriptaction_1).toString();

                Log.e(ScriptAction.class.getSimpleName(), strMsg + "\nReason : " + strReason);
            }

            // Event id 87 forces -1 once a handler exists, whatever the handler returned or
            // whether it threw.
            if(87 == nEvnetId){
                nResult = -1;
            }
        }

        return nResult;
    }

    /**
     * Same dispatch as the overload above, but uses the script server the caller passes in; the
     * posted execute variant calls this one.
     */
    private int executeScript(int nScriptIndex, int nEvnetId, String[] arParam, CScriptServer objScriptServer){
        String strMessage = this.getMessage(nScriptIndex, nEvnetId);

        int nResult = 0;
        boolean bExistMsgHandler = objScriptServer.findFunction(strMessage);
        if(bExistMsgHandler){
            CVariantX[] arArgs = this.extractEventParamter(nEvnetId, arParam);
            CVariantX objRetVal = new CVariantX(0);
            try {
                MessageDialog.s_strPorc = strMessage;
                MessageDialog.s_bAction = true;
                objScriptServer.callMsgHandler(strMessage, arArgs, objRetVal);
                nResult = objRetVal.toInt();
            } catch (PQScriptException e) {
                e.printStackTrace();
                String strReason = e.getReason();
                String strMsg = m_objDoc.getActivityCtx().getText(R.string.msg_scriptaction_1).toString();

                Log.e(ScriptAction.class.getSimpleName(), strMsg + "\nReason : " + strReason);
            }

            if(87 == nEvnetId){
                nResult = -1;
            }
        }

        return nResult;
    }


    /**
     * Converts the raw string parameters into the handler's argument array. Slot 0 holds how many
     * values follow, and slots 1 onward hold the values typed per event. A null parameter array or
     * an unmatched length gives null.
     */
    private CVariantX[] extractEventParamter(int nEventID, String[] arParam){
        if(null == arParam){
            return null;
        }

        CVariantX[] arArgs = null;

        // The timer check is a separate if, not part of the chain below, so a timer event with two
        // or more parameters builds its arguments from arParam[1] and then still falls through the
        // later branches.
        if( EVS_TYPE.EVS_F_TIMER == nEventID && 1 < arParam.length ) {
            int nNeedParam = 2;

            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(1);
            arArgs[1].setValue(TypeX.toInt(arParam[1]));
        }

        // Save events take exactly one numeric parameter but reserve three slots; the count says 2
        // while slot 2 stays as a fresh CVariantX.
        if( EVS_TYPE.EVS_F_SAVE_RESULT == nEventID || EVS_TYPE.EVS_F_SAVE_END == nEventID ) {
            int nNeedParam = 3;

            if (1 == arParam.length) {
                arArgs = makeArgs(nNeedParam);
                arArgs[0].setValue(2);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
            }
        }
        else if( EVS_TYPE.EVS_F_SEARCH_END == nEventID ){
            // Search end needs exactly three numeric parameters; Integer.parseInt throws
            // NumberFormatException on non-numeric text, which is not caught here.
            if( 3 == arParam.length ){
                int nNeedParam = 4;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(3);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
                arArgs[2].setValue(Integer.parseInt(arParam[1]));
                arArgs[3].setValue(Integer.parseInt(arParam[2]));
            }
        }
        else if( EVS_TYPE.EVS_F_CLICK == nEventID ){
            if( 3 == arParam.length ){
                int nNeedParam = 4;
                arArgs = makeArgs(nNeedParam);

                int nPage = Integer.parseInt(arParam[0]);

                arArgs[0].setValue(3);
                arArgs[1].setValue(nPage);
                // Click coordinates are divided by the graphic scale factors so the handler sees
                // unscaled values; for example x 300 with s_fScale 1.5 is passed as 200, and the
                // division result is truncated toward zero.
                arArgs[2].setValue((int) (Integer.parseInt(arParam[1]) / GraphicLib.s_fScale));
                arArgs[3].setValue((int) (Integer.parseInt(arParam[2]) / GraphicLib.s_fScaleY));
            }
        }
        else if( EVS_TYPE.EVS_F_SENSOR == nEventID ){
            // Sensor and drag-and-drop branches read fixed indices with no length check, so a
            // shorter parameter array throws ArrayIndexOutOfBoundsException.
            int nNeedParam = 4;
            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(3);
            arArgs[1].setValue(arParam[0]);
            arArgs[2].setValue(arParam[1]);
            arArgs[3].setValue(arParam[2]);
        }else if( EVS_TYPE.EVS_F_DRAGANDDROP == nEventID ){
            int nNeedParam = 3;
            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(2);
            arArgs[1].setValue(arParam[0]);
            arArgs[2].setValue(arParam[1]);
        }
        else if( EVS_TYPE.EVS_A_MENU_SELECT == nEventID ){
            if( 1 == arParam.length ) {
                arArgs = makeArgs(2);

                arArgs[0].setValue(1);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
            }
            else if( 3 == arParam.length ){
                arArgs = makeArgs(4);

                arArgs[0].setValue(3);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
                arArgs[2].setValue(arParam[1]);
                arArgs[3].setValue(Integer.parseInt(arParam[2]));
            }
        }
        else if( EVS_TYPE.EVS_A_SEL_CHANGE == nEventID ){
            int nNeedParam = 2;
            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(1);
            arArgs[1].setValue(Integer.parseInt(arParam[0]));
        }
        else if( EVS_TYPE.EVS_A_CLICK == nEventID || 1540 == nEventID ){
            if( 1 < arParam.length ){
                int nAttrCnt = arParam.length - 1;
                int nFlag = Integer.parseInt(arParam[0]);

                // A flag equal to 1540 passes every attribute as a string without the per-digit
                // typing below.
                if( nFlag == 1540 ){
                    arArgs = makeArgs(nAttrCnt + 1);
                    arArgs[0].setValue(nAttrCnt);
                    for( int i = 1; i <= nAttrCnt; i++ ){
                        arArgs[i].setValue(arParam[i]);
                    }
                }
                else{
                    arArgs = makeArgs(nAttrCnt + 1);
                    arArgs[0].setValue(nAttrCnt);

                    // 첫 파라미터의 3진수 자리값으로 각 속성의 타입(0:int, 1:double, 2:string)을 구분
                    nFlag = Integer.parseInt(arParam[0]);
                    // Each attribute consumes the lowest base-3 digit of the flag. For flag 5 with
                    // two attributes, attribute 1 gets 5 % 3 = 2 (string) and attribute 2 gets (5
                    // / 3) % 3 = 1 (double).
                    for( int i = 1; i <= nAttrCnt; i++ ) {
                        int nType = nFlag % 3;
                        nFlag = nFlag / 3;
                        if( 0 == nType ){
                            arArgs[i].setValue(TypeX.toInt(arParam[i]));
                        }
                        else if( 1 == nType ){
                            arArgs[i].setValue(TypeX.toDouble(arParam[i]));
                        }
                        else if( 2 == nType ){
                            arArgs[i].setValue(arParam[i]);
                        }
                    }
                }
            }
        }
        else if( EVS_TYPE.EVS_A_DBL_CLICK == nEventID || EVS_TYPE.EVS_A_SET_FOCUS == nEventID || EVS_TYPE.EVS_A_KILL_FOCUS == nEventID || EVS_TYPE.EVS_A_POPUP == nEventID || EVS_TYPE.EVS_A_LONGCLICK == nEventID ){
            if( 1 == arParam.length ) {
                int nNeedParam = 2;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(1);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
            }
            else if( 2 == arParam.length ){
                int nNeedParam = 3;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(2);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
                arArgs[2].setValue(arParam[1]);
            }
        }
        else if( EVS_TYPE.EVS_A_SAVE_RESULT == nEventID ){
            if( 1 == arParam.length ) {
                int nNeedParam = 2;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(1);
                arArgs[1].setValue(Boolean.parseBoolean(arParam[0]));
            }
        }
        else if( EVS_TYPE.EVS_A_INSERT_ROW == nEventID || EVS_TYPE.EVS_A_DELETE_ROW == nEventID || EVS_TYPE.EVS_A_ENDLABELEDIT == nEventID ){
            if( 1 == arParam.length ) {
                int nNeedParam = 2;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(1);
                arArgs[1].setValue(Integer.parseInt(arParam[0]));
            }
        }
        else if( EVS_TYPE.EVS_A_MOVE_TAB == nEventID ){
            if( 2 == arParam.length ){
                int nNeedParam = 3;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(2);
                arArgs[1].setValue(TypeX.toInt(arParam[0]));
                arArgs[2].setValue(arArgs[1]);
            }
        }
        else if( EVS_TYPE.EVS_A_CHANGE_TAB == nEventID ){
            // Tab indices go through getRealReturnIndex so EBL-source scripts receive them shifted
            // by one; the last two values pass through unchanged.
            if( 4 == arParam.length ){
                int nNeedParam = 5;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(4);
                arArgs[1].setValue(getRealReturnIndex(TypeX.toInt(arParam[0])));
                arArgs[2].setValue(getRealReturnIndex(TypeX.toInt(arParam[1])));
                arArgs[3].setValue(TypeX.toInt(arParam[2]));
                arArgs[4].setValue(TypeX.toInt(arParam[3]));
            }
        }
        else if( EVS_TYPE.EVS_A_AUTO_INC == nEventID ){
            if( 4 == arParam.length ){
                arArgs = makeArgs(3);

                arArgs[0].setValue(2);
                arArgs[1].setValue(arParam[0]);
                arArgs[2].setValue(arParam[1]);
            }
        }
        else if( EVS_TYPE.EVS_A_CHECK_KEY_VALUE == nEventID ){
            if( 1 == arParam.length ){
                arArgs = makeArgs(3);

                // The numeric parameter is turned into the single character with that code, so
                // "65" becomes "A"; the handler gets both that character and the original digits.
                char chColorValue = (char)TypeX.toInt(arParam[0]);
                arArgs[0].setValue(2);
                arArgs[1].setValue(String.valueOf(chColorValue));
                arArgs[2].setValue(arParam[0]);
            }
        }
        else if( EVS_TYPE.EVS_A_OPEN_FILE == nEventID || EVS_TYPE.EVS_F_INPUT_END == nEventID || EVS_TYPE.EVS_F_BROADCAST_EVENT == nEventID || EVS_TYPE.EVS_A_CHANGE_VALUE == nEventID || EVS_TYPE.EVS_A_STT_END == nEventID || EVS_TYPE.EVS_A_TRANS_END == nEventID
                || EVS_TYPE.EVS_A_LOAD_END == nEventID || 1518 == nEventID || 1517 == nEventID || EVS_TYPE.EVS_A_SEND_END == nEventID || EVS_TYPE.EVS_A_OAUTH_SUCESSED == nEventID
                || EVS_TYPE.EVS_A_OAUTH_FAILED == nEventID || EVS_TYPE.EVS_A_RECEIVE_END == nEventID || EVS_TYPE.EVS_A_CONNECT_END == nEventID ){
            // Connect-end reads arParam[0] with no length check and passes true only when it
            // equals "true" ignoring case.
            if( EVS_TYPE.EVS_A_CONNECT_END == nEventID ){
                arArgs = makeArgs(2);

                arArgs[0].setValue(1);
                arArgs[1].setValue(arParam[0].toLowerCase().equals("true"));
            }
            else if( EVS_TYPE.EVS_F_BROADCAST_EVENT == nEventID ){
                arArgs = makeArgs(3);

                arArgs[0].setValue(1);
                arArgs[1].setValue(arParam[0]);
                CStringArray arValue = new CStringArray();
                if( 1 < arParam.length ){
                    for( int i = 1; i < arParam.length; i++ ){
                        arValue.add(arParam[i]);
                    }
                    arArgs[0].setValue(2);
                    arArgs[2].setValue(arValue);
                }
            }
            else if( 1 == arParam.length ){
                int nNeedParam = 2;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(1);
                arArgs[1].setValue(arParam[0]);
            }
            else if( 2 == arParam.length ){
                // 1 심볼명, 2 변수명
                arArgs = makeArgs(3);

                arArgs[0].setValue(2);
                arArgs[1].setValue(arParam[0]);
                // Input-end from "Camera" expects a comma-separated triple such as "10,20,30",
                // which becomes an array of three integers; any parse or index failure falls back
                // to passing the raw string.
                if( nEventID == EVS_TYPE.EVS_F_INPUT_END && arParam[0].equals("Camera") ){
                    try {
                        String[] strPostion = arParam[1].split(",");
                        CVarArrayX arValue = new CVarArrayX();
                        arValue.add(new CVariantX(TypeX.toInt(strPostion[0])));
                        arValue.add(new CVariantX(TypeX.toInt(strPostion[1])));
                        arValue.add(new CVariantX(TypeX.toInt(strPostion[2])));

                        arArgs[2].setValue(arValue);
                    } catch (Exception e) {
                        arArgs[2].setValue(arParam[1]);
                    }
                }else{
                    arArgs[2].setValue(arParam[1]);
                }
            }
            else if( 1 < arParam.length ){
                String strFunctionName = arParam[0];
                // Input-end and the three named symbols pass the first three parameters as
                // strings; further parameters are ignored.
                if( strFunctionName.equals("음성정보") || strFunctionName.equals("번역정보") || strFunctionName.equals("블루투스") || EVS_TYPE.EVS_F_INPUT_END == nEventID){
                    if(arParam.length==2){
                        arArgs = makeArgs(3);
                        arArgs[0].setValue(2);
                        arArgs[1].setValue(arParam[0]);
                        arArgs[2].setValue(arParam[1]);
                    }else {
                        arArgs = makeArgs(4);
                        arArgs[0].setValue(3);
                        arArgs[1].setValue(arParam[0]);
                        arArgs[2].setValue(arParam[1]);
                        arArgs[3].setValue(arParam[2]);
                    }
                }else {
                    // Other events pass only the symbol name; each later parameter of the form
                    // key=value is stored in the global info, so "mode=edit" stores key mode with
                    // value edit, and text after a second "=" is dropped.
                    arArgs = makeArgs(2);
                    arArgs[0].setValue(1);
                    arArgs[1].setValue(arParam[0]);
                    if (1 < arParam.length) {
                        for (int i = 1; i < arParam.length; i++) {
                            String[] strValue = arParam[i].split("=");
                            if (strValue.length > 1) {
                                CScriptApp.addGlobalInfo(strValue[0].toString(), strValue[1].toString());
                            }
                        }
                    }
                }
            }
        }
        else if( EVS_TYPE.EVS_A_BROWSE_END == nEventID ){
            // Browse end reads indices 1 and 2 with no length check; an empty string maps to 0
            // instead of being parsed.
            int nNeedParam = 3;

            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(2);
            arArgs[1].setValue((StringLib.isEmpty(arParam[1]))?(0):(TypeX.toInt(arParam[1])));
            arArgs[2].setValue((StringLib.isEmpty(arParam[2]))?(0):(TypeX.toInt(arParam[2])));
        }
        else if( EVS_TYPE.EVS_A_POPUP_END == nEventID || EVS_TYPE.EVS_A_MOVE_FIRSTROW == nEventID || EVS_TYPE.EVS_A_MOVE_LASTROW == nEventID || EVS_TYPE.EVS_A_JAVASCRIPT == nEventID || EVS_TYPE.EVS_F_ANI_COMPLETE == nEventID
                || EVS_TYPE.EVS_F_CHILD_END == nEventID || EVS_TYPE.EVS_F_ORIENTATION == nEventID ){
            if( arParam.length > 0 ){
                arArgs = makeArgs(2);

                arArgs[0].setValue(1);
                arArgs[1].setValue(arParam[0]);
            }
        }
        else if ( 95 == nEventID ){
            if (arParam != null && 4 == arParam.length) {
                arArgs = makeArgs(5);

                arArgs[0].setValue(4);
                arArgs[1].setValue(arParam[0]);
                arArgs[2].setValue(arParam[1]);
                arArgs[3].setValue(arParam[2]);
                arArgs[4].setValue(arParam[3]);
            }
        }
        else if ( EVS_TYPE.EVS_A_CHECKCLICK == nEventID ){
            // Check-click passes the index as an integer and the state as true only for the exact
            // lowercase text "true".
            if (arParam != null && 2 == arParam.length) {
                arArgs = makeArgs(3);

                arArgs[0].setValue(2);
                arArgs[1].setValue(TypeX.toInt(arParam[0]));
                arArgs[2].setValue(arParam[1].equals("true"));
            }
        }
        else if( EVS_TYPE.EVS_A_BILLINGISSUE_SUCESSED == nEventID || EVS_TYPE.EVS_A_BILLINGISSUE_FAILED == nEventID
                || EVS_TYPE.EVS_A_BILLINGPAY_FAILED == nEventID || EVS_TYPE.EVS_A_BILLINGPAY_SUCESSED == nEventID
                || EVS_TYPE.EVS_A_ADMOB_FAILED == nEventID || EVS_TYPE.EVS_A_ADMOB_SUCESSED == nEventID ){
            // Billing and ad events pick their layout by numeric id: 1523 reads arParam[1] to
            // arParam[7] under count 7, 1525 reads arParam[1] to arParam[3], and any other id in
            // this group reads only arParam[1], so arParam[0] is never forwarded.
            if( 1523 == nEventID ){
                int nNeedParam = 8;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(7);
                for( int i = 1; i < nNeedParam; i++ ){
                    arArgs[i].setValue(arParam[i]);
                }
            }
            else if( 1525 == nEventID ){
                int nNeedParam = 4;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(3);
                for( int i = 1; i < nNeedParam; i++ ){
                    arArgs[i].setValue(arParam[i]);
                }
            }
            else if( 1528 == nEventID ){
                // For 1528 the count slot holds arParam.length while slots 1 to length-1 are
                // filled from the same indices; a single-parameter array gives a one-slot array
                // holding only the count.
                int nNeedParam = arParam.length;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(arParam.length);
                for( int i = 1; i < nNeedParam; i++ ){
                    arArgs[i].setValue(arParam[i]);
                }
            }
            else{
                int nNeedParam = 2;
                arArgs = makeArgs(nNeedParam);

                arArgs[0].setValue(1);
                for( int i = 1; i < nNeedParam; i++ ){
                    arArgs[i].setValue(arParam[i]);
                }
            }
        }
        else if( EVS_TYPE.EVS_A_MARKER_CLICK == nEventID ){
            // Marker click shifts arParam[0..2] into slots 1 to 3 under count 3.
            int nNeedParam = 4;
            arArgs = makeArgs(nNeedParam);

            arArgs[0].setValue(3);
            for( int i = 1; i < nNeedParam; i++ ){
                arArgs[i].setValue(arParam[i - 1]);
            }
        }
        else if( EVS_TYPE.EVS_A_SCHEDULE_CLICK == nEventID ){
            // Schedule click copies five raw parameters into slots 0 to 4 with no count prefix, so
            // slot 0 carries the first parameter itself.
            int nNeedParam = 5;
            arArgs = makeArgs(nNeedParam);

            for( int i = 0; i < nNeedParam; i++ ){
                arArgs[i].setValue(arParam[i]);
            }
        }
        else if( EVS_TYPE.EVS_S_CHATTINGROOM_EXIST == nEventID ){
            arArgs = makeArgs(2);

            arArgs[0].setValue(1);
            arArgs[1].setValue(arParam[1].equals("true"));
        }
        else if( EVS_TYPE.EVS_S_CREATEROOM_FAILED == nEventID ){
            arArgs = makeArgs(2);

            arArgs[0].setValue(1);
            arArgs[1].setValue(arParam[1]);
        }

        return arArgs;
    }

    /**
     * Fills every slot with a fresh CVariantX so the branches can call setValue on any index; a
     * length of 0 gives an empty array.
     */
    private CVariantX[] makeArgs(int nLen){
        CVariantX[] arRt = new CVariantX[nLen];
        for(int i = 0; i < nLen; i++){
            arRt[i] = new CVariantX();
        }

        return arRt;
    }



    /**
     * EBL-source scripts receive non-negative indices shifted up by one, so 0 becomes 1 and 4
     * becomes 5, while negative sentinels such as -1 pass through unchanged.
     */
    protected int getRealReturnIndex(int nIndex)
    {
        if(m_objScriptServer.isEBLScriptSource() && nIndex >= 0){
            return nIndex + 1;
        }
        return nIndex;
    }

    /**
     * Phase 0 in the document's lookup selects the entries that run before the script handler, and
     * phase 1 those that run after it.
     */
    private int executeProcessManagerBeforeAction(){
        int nResult = -1;

        CObArray arProcessInfos = m_objDoc.getProcessManagerEvent(m_nScriptIndex, m_nEventID, 0);
        nResult = executeProcessManager(arProcessInfos);

        return nResult;
    }

    private int executeProcessManagerAfterAction(){
        int nResult = -1;

        CObArray arProcessInfos = m_objDoc.getProcessManagerEvent(m_nScriptIndex, m_nEventID, 1);
        nResult = executeProcessManager(arProcessInfos);

        return nResult;
    }

    /**
     * Runs matching process-manager entries in list order. The result starts as CVariantX(true)
     * and is replaced by each executed entry's return value. A null or empty list, or one where
     * nothing matches, returns the converted initial value.
     */
    private int executeProcessManager(CObArray arProcessInfos){
        CVariantX objRetVal = new CVariantX(true);

        if(null != arProcessInfos){
            ProcessEventInformation objProcessEvtInfo = null;
            int nArSize = arProcessInfos.size();

            // extractPMTempVariable runs at the top of every iteration, so event values are
            // rewritten into the variable map before each entry even if an earlier entry changed
            // them.
            for(int i = 0; i != nArSize; i++){
                extractPMTempVariable();
                objProcessEvtInfo = (ProcessEventInformation)arProcessInfos.get(i);
                if(null == objProcessEvtInfo){
                    continue;
                }
                // Entries whose compare call rejects the current document state are skipped
                // without changing the result.
                if(false == objProcessEvtInfo.compare(m_objDoc)){
                    continue;
                }

                try {
                    objRetVal = objProcessEvtInfo.execute(m_objDoc);

                    boolean bContinue = objProcessEvtInfo.isContinue();

                    // A return of -1 or an entry flagged not to continue stops the loop and forces
                    // -1, which makes execute skip the script handler in the before phase.
                    if( !bContinue || objRetVal.toInt() == -1 ){
                        objRetVal.setValue(-1);
                        break;
                    }
                } catch (PQScriptException e) {
                    objRetVal.setValue(-1);
                    break;
                }
            }// end for
        }// end if

        return objRetVal.toInt();
    }

    /**
     * <pre>
     * process manager 호출시 사용할 변수를 이벤트 파라미터에서 추출하는 메소드
     * </pre>
     */
    private void extractPMTempVariable(){
        // Reads the event id and parameters saved by execute, so it reflects the current event
        // only when called after those fields are set.
        int nEventId = m_nEventID;
        String[] arEventParam = m_arParam;

        if(null == arEventParam){
            return;
        }

        // Variable names come from localized string resources prefixed with "@", so the keys
        // depend on the app's current resource configuration.
        Resources objRes = m_objDoc.getActivityCtx().getResources();

        // Events 40, 41 and 59 store a boolean parameter as "1" or "0"; any text other than "true"
        // in any case becomes "0".
        if( 40 == nEventId || 41 == nEventId ) {
            if( 1 == arEventParam.length ) {
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_2), (Boolean.parseBoolean(arEventParam[0]))?("1"):("0"));
            }
        }
        else if( 42 == nEventId ) {
            // Event 42 needs exactly three parameters and stores them under three separate
            // variable names, the middle one sharing its key with event 81's first value.
            if( 3 == arEventParam.length ){
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_3), arEventParam[0]);
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_4), arEventParam[1]);
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_5), arEventParam[2]);
            }
        }
        else if( 51 == nEventId ) {
            // Event 51 stores a single parameter under one name; with three parameters, the third
            // goes under that same name and the first two under two others.
            if( 1 == arEventParam.length ){
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_6), arEventParam[0]);
            }
            else if( 3 == arEventParam.length ){
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_7), arEventParam[0]);
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_8), arEventParam[1]);
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_6), arEventParam[2]);
            }
        }
        else if( 59 == nEventId ){
            if( arEventParam != null && 1 == arEventParam.length )
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_2), (Boolean.parseBoolean(arEventParam[0]))?("1"):("0"));
        }
        else if( 67 == nEventId ){
            if( 4 == arEventParam.length ){
                setVariableToPMVariable( "@" + objRes.getString( R.string.msg_scriptaction_9 ), arEventParam[0] );
                setVariableToPMVariable( "@" + objRes.getString( R.string.msg_scriptaction_10 ), arEventParam[1] );
                setVariableToPMVariable( "@" + objRes.getString( R.string.msg_scriptaction_11 ), arEventParam[2] );
                setVariableToPMVariable( "@" + objRes.getString( R.string.msg_scriptaction_12 ), arEventParam[3] );
            }
        }
        else if( 71 == nEventId ) {
            if( arEventParam != null && 1 == arEventParam.length ) {
                // As in the key-value event branch above, the numeric code becomes its character,
                // so "65" is stored as "A" beside the raw "65".
                char chColorValue = (char)TypeX.toInt(arEventParam[0]);
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_13), String.valueOf(chColorValue));
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_14), arEventParam[0]);
            }
        }
        else if( 81 == nEventId ){
            if( arEventParam != null && 2 == arEventParam.length ){
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_4), (Boolean.parseBoolean(arEventParam[0]))?("1"):("0"));
                setVariableToPMVariable("@" + objRes.getString(R.string.msg_scriptaction_15), arEventParam[1]);
            }
        }
    }

    /**
     * Writes straight into the document's map fetched by execute; before any execute call the
     * reference is null and this throws NullPointerException.
     */
    public void setVariableToPMVariable(String strKey, String strValue){
        m_htPMVariable.setAt(strKey, strValue);
    }

    /**
     * Does nothing without an SQL model, leaving objRetVal untouched. Otherwise it builds the
     * final statement, runs it, writes rows and procedure output parameters into atoms and
     * variables, and sets objRetVal to the error code: 1 with rows, 0 without, -1 on failure.
     */
    public void runOuterQuery(DocQueryMgr objQueryMgr, CVariantX[] arArgs, CVariantX objRetVal, boolean bRunRead){
        if( m_objSQLModel == null ){
            return;
        }

        // A negative index on the query falls back to the index from the query manager's owner.
        int nDBIndex = objQueryMgr.getDBIndex();
        if( nDBIndex < 0 ){
            nDBIndex = objQueryMgr.getDBIndexOfManager();
        }

        int nSQLMode = objQueryMgr.getSqlMode();

        String strQuery = null;
        String[][] arParam = null;
        // Procedure mode sends the converted procedure name as the statement together with the
        // five-column parameter table; every other mode renders the query text and sends no
        // parameter table.
        if( defines.SqlMode._Procedure == nSQLMode ){
            String strProcedureName = objQueryMgr.getNameForProcedure();
            strProcedureName = m_objSQLModel.convertProcedureName(strProcedureName, nDBIndex, m_objSQLModel.getModulekeys());
            strQuery = strProcedureName;
            arParam = makeProcedureParam(objQueryMgr.getParameterForProcedure());
        }
        else{
            strQuery = objQueryMgr.toQuery();
        }

        //outQuery에 서브쿼리 실행
        strQuery = this.insertSubQuery(strQuery);

        //기종 변환
        strQuery = m_objSQLModel.convertQuery(strQuery, nDBIndex);

        //query 변수들을 해당 값으로 변경
        strQuery = this.replaceQuery(strQuery, nDBIndex);

        // 로컬 sqlite 전용 쿼리 처리
        if(m_objSQLModel.isLocalDB(nDBIndex)){
            strQuery = SqlQueryLib.convertSqliteCustomQuery(strQuery);
        }

        // All rewriting steps finish before execution: sub-queries are inlined first so that DBMS
        // conversion and variable replacement also apply to the inserted text.
        m_objResultParam = executeOuterQuery(strQuery, arParam, nSQLMode, nDBIndex, bRunRead);

        // Only select, text and procedure modes produce rows to distribute; for other modes
        // objRetVal receives just the error code.
        if( defines.SqlMode._Select == nSQLMode || defines.SqlMode._Text == nSQLMode || defines.SqlMode._Procedure == nSQLMode ){
            JBinDataTable objDataTable = m_objResultParam.getResultDataTable();

            if( objDataTable != null ){
                if( objDataTable.rowData != null && objDataTable.rowData.length > 0 ){
                    String[] arQueryInfo = objQueryMgr.getSelectAtomList();
                    fillQueryDataAtAtom(objDataTable, arQueryInfo);
                }


                String strParam[][] = objDataTable.param;

                if( strParam != null && strParam.length > 0 ){
                    ArrayList<IParameterNode> arParamNode = objQueryMgr.getParameterForProcedure();
                    fillQueryParamAtAtom(strParam, arParamNode);
                }

                // Only when bRunRead is set does the handler's return argument receive the rows
                // and the document recalculate its operations; this requires arArgs to have at
                // least three slots.
                if( bRunRead ){
                    handleReturnValue(m_objResultParam, arArgs, objQueryMgr.getSQLIndex());

                    m_objDoc.calculateAllOperation();
                }
            }
        }

        // Reads the result set in the finally block of executeOuterQuery, so it is present even
        // when the query failed.
        objRetVal.setValue(m_objResultParam.getResult());
    }

    //outQuery에 서브쿼리를 삽입
    private String insertSubQuery(String strQueryStatement){
        // The localized sub-query token is first normalised to "#SUB" so the search below only
        // handles one spelling.
        String strOutQuery = strQueryStatement.replace(m_objDoc.getActivityCtx().getString(R.string.token_subquery), "#SUB");

        String strSubName = null;
        String strSubQuery = null;
        DocQueryMgr objQueryMgr;

        int nBegIdx = strOutQuery.indexOf("#SUB(");
        int nEndIdx = -1;

        while(-1 != nBegIdx){
            nBegIdx += "#SUB(".length();
            // The name ends at the first ")" after "#SUB(", so a name with parentheses of its own
            // is cut short; a "#SUB(" with no ")" is left in the text.
            nEndIdx = strOutQuery.indexOf(")", nBegIdx);

            if(-1 != nEndIdx){
                strSubName = strOutQuery.substring(nBegIdx, nEndIdx);

                if(false == StringLib.isEmpty(strSubName)){
                    strSubQuery = "";
                    objQueryMgr = m_objDoc.getDBMaster().getOuterQueryMangerByName(strSubName);
                    if(null != objQueryMgr){
                        strSubQuery = objQueryMgr.toQuery();
                    }

                    // String.replace swaps every occurrence of the same placeholder at once, so a
                    // sub-query named twice is looked up only once.
                    strOutQuery = strOutQuery.replace("#SUB(" + strSubName + ")", "(" + strSubQuery + ")");
                }
            }

            // The search resumes just past the last opening, so text inserted from a sub-query
            // before that point is not scanned again.
            nBegIdx = strOutQuery.indexOf("#SUB(", nBegIdx);
        }

        return strOutQuery;
    }

    /**
     * query 변수를 처리하는 함수.
     */
    protected String replaceQuery(String strQueryStatement, int nDBIndex){
        //query 변수들을 해당 값으로 변경
        if( SqlQueryLib.isCommonSQL(strQueryStatement)){
            // Common SQL is rewritten for the target DBMS first, then atom variable names are
            // replaced with their values from the document.
            strQueryStatement = SqlQueryLib.getDBMSQuery( strQueryStatement, m_objSQLModel, nDBIndex);
        }
        strQueryStatement = SqlQueryLib.replaceAtomVarName(strQueryStatement, m_objDoc, false);
        return strQueryStatement;
    }

    /**
     * Maps the SQL mode to an execution kind: mode 0 opens a data table, modes 1 to 3 execute a
     * statement, mode 4 runs a procedure with parameters, mode 5 opens a table when reading and
     * otherwise runs a procedure without parameters, and any other mode also runs a procedure
     * without parameters.
     */
    private OuterQueryParam executeOuterQuery(String strQuery, String[][] arParam, int nSQLMode, int nDBIndex, boolean bRunRead){
        OuterQueryParam objResultParam = new OuterQueryParam();

        int nSQLKind = -1;
        // The error code starts at 1, so a statement that executes without throwing and returns no
        // table reports 1; row-returning kinds report 0 when the table is empty.
        int nErrCode = 1;

        switch( nSQLMode ){
            case 0 : {
                nSQLKind = 2;
            }break;
            case 1 :
            case 2 :
            case 3 : {
                nSQLKind = 1;
            }break;
            case 4 : {
                nSQLKind = 3;
            }break;
            case 5 : {
                if( bRunRead ){
                    nSQLKind = 2;
                }
                else{
                    nSQLKind = 0;
                }
            }break;
            default : nSQLKind = 0;
        }

        // A module key change reported by ModuleKeyManager overrides the SQL model's key for this
        // database index.
        String moduleKey = m_objSQLModel.getModuleKey(nDBIndex);
        if(ModuleKeyManager.isChangeModuleKey()){
            moduleKey = ModuleKeyManager.getModuleKey()[1];
        }

        boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);

        m_strModelUID = m_objDoc.getActionManager().getModelUid();

        try {
            // When DataService reports that a transaction can be used, statements are sent under
            // fixed transaction tags instead of the model UID.
            boolean bTransaction = DataService.executeGetCanTransaction(m_strModelUID, bLocalDB);

            if( 1 == nSQLKind ){
                // Mode 1 goes through executeKeySQL with a duplicate-check option, and its last
                // flag is false inside a transaction and true without one.
                if( 1 == nSQLMode ){
                    if( bTransaction ){
                        DataService.executeKeySQL(strQuery, "31", nDBIndex, moduleKey,"_CheckDuplicate_", false, bLocalDB);
                    }
                    else {
                        DataService.executeKeySQL(strQuery, m_strModelUID, nDBIndex, moduleKey, "_CheckDuplicate_", true, bLocalDB);
                    }
                }
                else if( bTransaction ){
                    DataService.executeSQL(strQuery, "32", nDBIndex, moduleKey, bLocalDB);
                }
                else{
                    DataService.executeSQL(strQuery, m_strModelUID, nDBIndex, moduleKey, bLocalDB);
                }
            }
            else if( 0 == nSQLKind ){
                DataService.executeProcedure(strQuery, null, nDBIndex, moduleKey, "33");
            }
            else if( 2 == nSQLKind ){
                // A non-null table with at least one row sets code 1; a null table or zero rows
                // sets 0, and the table is stored either way.
                JBinDataTable dtBuffer = DataService.executeOpenX(strQuery, "34", nDBIndex, moduleKey, bLocalDB);

                objResultParam.setResultData(dtBuffer);
                if( dtBuffer != null && dtBuffer.rowData != null && dtBuffer.rowData.length > 0 ){
                    nErrCode = 1;
                }
                else nErrCode = 0;
            }
            else if( 3 == nSQLKind ){
                JBinDataTable dtBuffer = DataService.executeProcedure( strQuery, arParam, nDBIndex, moduleKey, "35");

                objResultParam.setResultData(dtBuffer);
                if( dtBuffer != null && dtBuffer.rowData != null && dtBuffer.rowData.length > 0 ){
                    nErrCode = 1;
                }
                else nErrCode = 0;
            }
            else{
                nErrCode = -1;
            }

        }
        catch( PQRemoteException e1 ){
            // Each DataService failure sets -1 and reports it differently: remote errors show a
            // toast with the reason, local database errors go to DBErrorMsgLib, and a session
            // timeout fires a login-again model event.
            nErrCode = -1;

            String strMsg = m_objDoc.getActivityCtx().getText(R.string.msg_action_manager_2).toString();
            String strReason = e1.getReason();

            Toast.makeText(m_objDoc.getActivityCtx(), strMsg + "\n" + strReason, Toast.LENGTH_LONG ).show();

        }

        catch( PQDataServiceException e2 ){
            nErrCode = -1;
            Toast.makeText( m_objDoc.getActivityCtx(), e2.getMessage(), Toast.LENGTH_LONG ).show();
        }
        catch( PQLocalDBException e3 ){
            nErrCode = -1;
            String strReason = e3.getReason();
            String strQueryStatement = e3.getQuery();

            DBErrorMsgLib.toastErrorMsg(strReason, e3.getMessage(), strQueryStatement);
        }

        catch(PQSessionTimeOutException e4 ){
            nErrCode = -1;
            m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
        }
        finally {
            // Setting the code in finally guarantees the returned param carries it on every caught
            // path.
            objResultParam.setResult(nErrCode);
        }

        return objResultParam;

    }

    /**
     * Builds one five-column row per used parameter: name, data type code, length, value and
     * direction code. The array is sized from all nodes, so when some are unused the trailing rows
     * stay null.
     */
    private String[][] makeProcedureParam(ArrayList<IParameterNode> alProcedureParamNode){
        String[][] strParas=null;
        if(alProcedureParamNode != null) {
            String strCondParamType = null;
            String strDataType = null;
            String strPara = "";
            strParas = new String[alProcedureParamNode.size()][5];

            int nRowCount = 0;
            int nParaNum = 0;
            int nDataType = -1;
            for (IParameterNode objParameterNode : alProcedureParamNode) {
                if (objParameterNode.isUse() == false) {
                    continue;
                }
                strParas[nRowCount][nParaNum++] = objParameterNode.getText();
                nDataType = objParameterNode.getDataType();
                // Data types 1, 4, 6 and 9 map to fixed type codes, and every other type uses the
                // default code.
                switch (nDataType) {
                    case 1: {
                        strDataType = "1080";
                    }
                    break;
                    case 4: {
                        strDataType = "1081";
                    }
                    break;
                    case 6: {
                        strDataType = "1004";
                    }
                    break;
                    case 9: {
                        strDataType = "1330";
                    }
                    break;
                    default: {
                        strDataType = "1082";
                    }
                }
                strParas[nRowCount][nParaNum++] = strDataType;
                strParas[nRowCount][nParaNum++] = TypeX.toString(objParameterNode.getDataLength());
                String[] arLinkedVariable = objParameterNode.getLinkedVariables();
                Object objParamValue = "";
                // Only the first linked variable is used. A leading "#" means the rest names an
                // atom, whose value is taken, or failing that a script variable; otherwise the
                // text is a literal.
                if (arLinkedVariable != null && arLinkedVariable.length > 0) {
                    strPara = arLinkedVariable[0];
                    objParamValue = strPara;

                    if (strPara.indexOf("#") == 0) {
                        strPara = strPara.substring(1);
                        Atom objAtom = m_objDoc.getAtomByVarName(strPara);
                        if (objAtom != null) {
                            objParamValue = objAtom.getValue();
                        } else {
                            objParamValue = m_objDoc.getScriptVarValue(strPara);
                        }
                    } else {
                        // Literal values are parsed for integer type 1 and double type 4, so a
                        // non-numeric literal throws NumberFormatException; other types keep the
                        // text.
                        if (1 == nDataType) {
                            objParamValue = Integer.valueOf(strPara);
                        } else if (4 == nDataType) {
                            objParamValue = Double.valueOf(strPara);
                        } else if (StringLib.isEmpty(strPara)) {
                            objParamValue = "";
                        }
                    }
                } else {
                    // Without a linked variable, numeric types send 0 and all others send an empty
                    // string.
                    if ((1 == nDataType) || (4 == nDataType)) {
                        objParamValue = Integer.valueOf("0");
                    } else {
                        objParamValue = "";
                    }
                }
                strParas[nRowCount][nParaNum++] = TypeX.toString(objParamValue);
                int iParamterType = objParameterNode.getParameterType();
                // Parameter types 0 to 3 map to fixed direction codes; fillQueryParamAtAtom later
                // reads back the codes produced by types 1, 2 and 3.
                switch (iParamterType) {
                    case 0: {
                        strCondParamType = "1327";
                    }
                    break;
                    case 1: {
                        strCondParamType = "1329";
                    }
                    break;
                    case 2: {
                        strCondParamType = "1328";
                    }
                    break;
                    case 3: {
                        strCondParamType = "1091";
                    }
                    break;
                    default: {
                        strCondParamType = "";
                    }
                }
                strParas[nRowCount][nParaNum++] = strCondParamType;
                // Resetting the column counter before advancing the row keeps each row's five
                // entries in the same order.
                nParaNum = 0;
                nRowCount++;
            }
        }

        return strParas;
    }

    /**
     * query 결과를 셋팅 할수 있는 address container를 설정한다
     * @param objDataTable 결과 테이블
     * @param arVarNames 필드값들을 담아놓은 변수 이름
     */
    private void fillQueryDataAtAtom(JBinDataTable objDataTable, String[] arVarNames){
        // The caller has already checked for at least one row; the first row supplies the values
        // for non-scroll atoms and plain script variables.
        Object[][] arData = objDataTable.rowData;
        Object[] arRowData = arData[0];
        boolean bFillAtom = (arVarNames != null) && arVarNames.length >= 1 && arRowData != null && arRowData.length != 0;

        if (!bFillAtom) {
            return;
        }

        Atom objAtom = null;


        Scrollable objScrollAtom = null;

        String strVarName = "";
        // Finds the first name bound to a scroll atom and clears that scroll before filling; each
        // scroll atom met up to and including it has its maximum count set to the row count.
        for (int i = 0; i < arVarNames.length; i++) {//arVarNames의 최초 변수 scrollAtom인지 확인

            strVarName = arVarNames[i];

            objAtom = m_objDoc.getAtomByVarName(strVarName);
            objScrollAtom = null;
            if (objAtom != null) {
                objScrollAtom = objAtom.getScrollAtom();

                if (null != objScrollAtom) {
                    objScrollAtom.setMaxDataCount(arData.length);
                }
            }
            if (objScrollAtom != null) {
                //scrollAtom가 있으면 스크롤을 초기화 하고 brek
                objScrollAtom.clearContent(true, true, false);
                break;
            }
        }

        // Column j of the result goes to the j-th name, so the select list and the name list must
        // line up one to one.
        for (int j = 0; j < arVarNames.length; j++) {//값을 설정하기위한 반복 필드값 가져오기
            //저장할 변수의 이름(Atom의 Var name)
            strVarName = arVarNames[j];
            objAtom = m_objDoc.getAtomByVarName(strVarName);
            ArrayList<Scan> alpScanList = new ArrayList<Scan>();
            //Atom 있으면 scrollAtom 설정

            if (objAtom != null) {
                objScrollAtom = objAtom.getScrollAtom();
            } else {
                objScrollAtom = null;
                //Atom이 없으면 script variable
                if (strVarName.indexOf(".") > 0) {//Variable의 형식이 A.B일때는 single browse 나열이라 판단
                    //a.b의 구조(A가 전체records B는 selectbrowse의 이름)
                    String[] arRVars = strVarName.split("[.]");
                    // For a dotted name, a report browse under the first segment receives the
                    // whole table as one cursor with no remaining records; any other case fills
                    // script symbols instead.
                    objAtom = m_objDoc.getAtomByVarName(arRVars[0]);
                    String[] arNVars = arVarNames.clone();
                    if (objAtom != null && objAtom.isClassOf(ReportBrowse.class)) {
                        JCursorDBTable objCursorDB = new JCursorDBTable();
                        objCursorDB.TABLE = objDataTable;
                        objCursorDB.CURSOR_RECORD = objDataTable.rowCount;//레코드셋의 전체 카운트
                        //가져온 Recordset의 카운트로 셋팅
                        objCursorDB.CURSOR_REMAIN = false;
                        if (((Browse)objAtom).getSumInfoManager() != null) {
                            ((Browse)objAtom).clearSumInfo();
                        }
                        ((Browse)objAtom).setSearchData(objCursorDB, false, arNVars);
                    } else {
                        try {
                            FillQueryDataAtScriptSymbol(objDataTable, arNVars);
                        } catch (Exception e) {
                            Log.e("ScriptAction", "Error on ScriptAction :" + e.getMessage());
                        }
                    }
                } else {//atom or variable이 없으면 script variable에 설정
                    // A plain name with no atom sets a script variable from the first row, and
                    // names starting with "_" are skipped.
                    String strValue = TypeX.toString(arRowData[j]);
                    if (strVarName.length() > 0 && strVarName.charAt(0) != '_') {
                        m_objDoc.setScriptVarValue(strVarName, strValue);
                    }
                }
                continue;
            }
            // ScrollAtom이 있을때 : 쿼리 결과의 row수만큼 나열한다.

            if (objScrollAtom != null) {
                // The scan list is built fresh for each column, so the size check always passes
                // and scans are collected whenever the atom has the load-field flag.
                if (objAtom.isLoadField() && alpScanList.size() == 0) {
                    for (Atom objAtom2 : objScrollAtom.getBindedAtoms()) {
                        if (objAtom2.isKindOf(Scan.class)) {
                            alpScanList.add((Scan) objAtom2);
                        }
                    }
                }

                // An extension scroll receives the whole table once, on column 0; other scrolls
                // only make sure they have a row view for every result row.
                boolean bExtensionScroll = (objScrollAtom instanceof ExtensionScrollAtom);
                if (bExtensionScroll) {
                    if (j == 0)
                        objScrollAtom.setDataTable(objDataTable, arVarNames);
                } else {
                    objScrollAtom.checkAndMakeRowViewSize(arData.length);
                }

                for (int i = 0; i < arData.length; i++) {
                    String strValue = TypeX.toString(arData[i][j]);
                    // Image fields skip setValue, but the scroll operation still runs for each
                    // row.
                    if (!(objAtom.getAttrib().getFieldTypeString().equals("image")))
                        objScrollAtom.setValue(i, strVarName, strValue);

                    objScrollAtom.doScrollOperation(i, strVarName);

                    //이미지 저장 루틴
                    if (alpScanList.size() > 0) {
                        for (Scan objAtomObj : alpScanList) {

                                    // Each bound scan loads its saved image for the current row
                                    // and then has its scroll query cleared.
                                    InquiryAction newInquiryAction = new InquiryAction(m_objDoc,m_objSQLModel);
                                    newInquiryAction.loadSaveEndingImage(objAtomObj, false, i);
                            objAtomObj.setScrollQuery("");
                        }
                    }
                }

                //해당 컬럼에 대한 ScrollComponent 변경이 모두 끝났으면 commit 해야 함
                //commit row 셋팅은 마지막 컬럼에서 해준다.
                if (j == arVarNames.length - 1 && bExtensionScroll) {
                    // After the last column, a read-only extension scroll has its rows committed
                    // with setSureRow.
                    ExtensionScrollAttrib objExtScrollAttrib = (ExtensionScrollAttrib) objScrollAtom.getAttrib();
                    boolean isReadOnly = objExtScrollAttrib.isReadOnly();
                    if (isReadOnly) {
                        ((ExtensionScrollAtom) objScrollAtom).setSureRow();
                    }
                }
            }
            //콤보 박스 셋인덱스
            else if (objAtom.getClass() == Combo.class) {
                // Combo items are fed one per row with the changed flag set only before the first,
                // then the selection becomes the configured default or the first row's value.
                Combo objCombo = (Combo) objAtom;
                ComboAttrib objComboAttrib = (ComboAttrib) objAtom.getAttrib();
                int i = 0;
                objCombo.setChangedItem(true);

                for (i = 0; i < arData.length; i++) {
                    String strValue = TypeX.toString(arData[i][j]);
                    objCombo.setDataValue(strValue);
                    objCombo.setChangedItem(false);
                }

                if (objComboAttrib.getIsDefaultValue()) {
                    objCombo.setDataValue(objComboAttrib.getDefaultValue());
                    objAtom.setValue(objComboAttrib.getDefaultValue());
                } else {
                    String strValue = TypeX.toString(arRowData[j]);
                    objAtom.setValue(strValue);
                }

                m_objDoc.executeAtomOperation(objAtom);
            } else {
                String strValue = TypeX.toString(arRowData[j]);

                // A DECIMAL column switches an Input atom into decimal mode before its value is
                // set; the type check ignores case.
                String strDataInfo = objDataTable.colType[j].toUpperCase();
                if (strDataInfo.equals("DECIMAL")) {
                    if (objAtom instanceof Input) {
                        InputAttrib objInputAttrib = (InputAttrib) objAtom.getAttrib();
                        objInputAttrib.setDecimal(true);
                    }
                }

                objAtom.setValue(strValue);
                m_objDoc.executeAtomOperation(objAtom);
            }
        }
    }

    /**
     * pQueryMgr: $1 단일 변수, $1.C1 브라우즈 변수
     */
    protected void FillQueryDataAtScriptSymbol(JBinDataTable dtBuffer, String[] pQueryMgr)
    {
        // Names and columns advance together, so the n-th name always reads column n of the first
        // row even when that name matches nothing.
        int iCol = 0;

        String strQueryParam = null;

        for(int km = 0; km < pQueryMgr.length; km++ )
        {
            strQueryParam = pQueryMgr[km];

            if( pQueryMgr != null )
            {
                //가져온 query 필드값 리스트를 비교하여 script variable에 추가해준다.

                //# 제거
                strQueryParam = strQueryParam.replace("#", "");

                // Names are matched after removing every "#". A declared script variable takes the
                // value; otherwise the last dotted segment is written to the global info only if
                // that key already exists.
                if( m_objDoc.getDBMaster().getScriptVarMap().get(strQueryParam) != null )//script variable에 있다.
                {
                    String strValue = GetDataBufferValue( dtBuffer,iCol );
                    m_objDoc.setScriptVarValue( strQueryParam, strValue );
                }
                else//script variable에 없다. Header에 있는지 검색
                {
                    String[] arStr = strQueryParam.split("\\.");
                    String strVariable = arStr[arStr.length - 1];

                    if( CScriptApp.containsGlobalInfo(strVariable) )//Header에 변수가 있다.
                        CScriptApp.addGlobalInfo( strVariable, GetDataBufferValue(dtBuffer,iCol) );
                }
                iCol++;
            }

        }
    }

    /**
     * Returns the first-row value of the column as text, or an empty string when the table is
     * null, has no rows, or has fewer columns than the index.
     */
    private String GetDataBufferValue(JBinDataTable dtBuffer, int iCol)
    {
        String strValue = "";

        if( dtBuffer != null && dtBuffer.rowCount > 0 && dtBuffer.colCount > iCol )
        {
            strValue = String.valueOf(dtBuffer.rowData[0][iCol]);
        }

        return strValue;
    }

    /**
     * 파라미터 형식의 sql 리턴 값을 셋팅한다.
     */
    private void fillQueryParamAtAtom(String[][] strParam,ArrayList<IParameterNode> alParamNode)
    {
        // Output values come back in the same order as the used parameter nodes, so row i of the
        // result is matched to the i-th node with isUse set.
        if( alParamNode != null )
        {
            String[] arLinkedVariable = null;
            ArrayList<IParameterNode> alUsedNode = new ArrayList<IParameterNode>();
            for(IParameterNode objNode : alParamNode)
            {
                if( objNode.isUse() )
                    alUsedNode.add(objNode);
            }
            for(int i = 0; i < strParam.length; i++ )
            {
                String[] arStr = strParam[i];
                IParameterNode objParamNode = null;
                int nParamType = TypeX.toInt(arStr[4]);
                // Column 4 holds the direction code and column 3 the value; only rows with the
                // three codes written for parameter types 1, 2 and 3 are copied back.
                if( nParamType == 1091 || nParamType == 1328 || nParamType == 1329 )//out or inout
                {
                    objParamNode = alUsedNode.get(i);
                    arLinkedVariable = objParamNode.getLinkedVariables();
                    if( arLinkedVariable != null && arLinkedVariable.length > 0 )
                    {
                        String strPara = arLinkedVariable[0];
                        // Only "#"-prefixed links are written back, to the atom of that name or
                        // else to the script variable; literal links are ignored.
                        if(strPara.indexOf("#") == 0){//script variable 형식이다.
                            strPara = strPara.substring(1);//script variable 명 얻어냄
                            String strValue = arStr[3];
                            if("NULL".equals(strValue)) //"NULL" 문자열은 빈 값으로 처리
                                strValue = "";
                            Atom objLinkedAtom = m_objDoc.getAtomByVarName(strPara);
                            if(objLinkedAtom != null)
                                objLinkedAtom.setValue(strValue);
                            else
                                m_objDoc.setScriptVarValue(strPara, strValue);
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes the query result into arArgs[2]. When arArgs[0] exceeds 2, arArgs[3] picks the shape:
     * 0 gives the first value of the first row, 1 gives the first row, a larger n gives the first
     * n rows, and anything else gives the whole table.
     */
    private void handleReturnValue(OuterQueryParam objOuterQueryParam, CVariantX[] arArgs, int nSQLIndex){
        //쿼리 실행 결과와 실행 명령어를 비교(OUT 변수 purpose에 따라 ret_val를 변화시킨다.)
        //ret_val : 0 -> 첫 레코드의 첫 값, 1 -> 첫 레코드, 1 초과 -> 해당 개수의 레코드, 그 외 -> 전체 레코드
        JBinDataTable dtOuterQuery = objOuterQueryParam.getResultDataTable();
        // An empty or missing result leaves arArgs[2] untouched and not marked as output.
        if(null == dtOuterQuery || 0 == dtOuterQuery.rowCount){
            return;
        }

        int nRetValManager = -1;
        if( 2 < arArgs[0].toInt() ){
            nRetValManager = arArgs[3].toInt();//Is ret_val to except ret param(ret_param first idex : 3) or not
        }

        // Both single-row shapes trim trailing entries from the row data before use.
        if( 0 == nRetValManager || 1 == nRetValManager ){
            CDataRowServer objRow = new CDataRowServer(m_objDoc, dtOuterQuery, m_objDoc.isEBLSource());

            StringLib.trimEndTwoDimArray(objRow.getDataTable().rowData);

            if( 0 == nRetValManager ){
                // The argument pair (count 1, column 0) asks get_Value for column 0 of the row,
                // and the value is stored into arArgs[2].
                CVariantX[] arNewArgs = new CVariantX[]{new CVariantX(), new CVariantX()};
                arNewArgs[0].setValue(1);
                arNewArgs[1].setValue(0);

                //1 row dataset을 Column index기준으로 가져온다.
                objRow.get_Value(arNewArgs, arArgs[2]);
            }else{
                // Only the row object, not the single value, is registered as a query result under
                // the SQL index.
                arArgs[2].setValue(objRow);
                m_objDoc.addQueryResult(nSQLIndex, objRow);
            }
        }else{
            CDataTableServer objDataTable = new CDataTableServer(m_objDoc, m_objDoc.isEBLSource());
            if( 1 < nRetValManager ){
                // Removing index n repeatedly leaves exactly n rows; for n = 3 and 10 rows, seven
                // removals run.
                while(nRetValManager < dtOuterQuery.rowCount){
                    dtOuterQuery = JBinDataTableHelper.removeRow(dtOuterQuery, nRetValManager);
                }

            }
            objDataTable.attach(dtOuterQuery, true);

            arArgs[2].setValue(objDataTable);
            m_objDoc.addQueryResult(nSQLIndex, objDataTable);
        }

        // Marks arArgs[2] as an output parameter so the caller's script variable receives the
        // assigned value.
        arArgs[2].setOutputParam(true);
    }

    /**
     * 쿼리를 실행한다.
     */
    public DBIOParam executeSQL(DBIOParam objDBIOParam){

        String strSQL = objDBIOParam.getQuery();
        int nDBIndex = objDBIOParam.getDbIndex();

        // Common SQL is converted for the target DBMS; unlike runOuterQuery, no sub-query
        // insertion or atom variable replacement is done here.
        if( SqlQueryLib.isCommonSQL(strSQL)){
            strSQL = SqlQueryLib.getDBMSQuery( strSQL, m_objSQLModel, nDBIndex);
        }

        String moduleKey = m_objSQLModel.getModuleKey(nDBIndex);
        boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);

        // Load mode opens a data table and copies its rows, column names and types into the param;
        // otherwise the statement is executed and the param is returned without result data.
        if( objDBIOParam.isLoadData() ){
            JBinDataTable dtBuffer = new JBinDataTable();
            try {
                dtBuffer = DataService.executeOpenX(strSQL, "37", nDBIndex, moduleKey, bLocalDB);
            } catch (PQRemoteException e1) {
                Toast.makeText(m_objDoc.getActivityCtx(), e1.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (PQDataServiceException e2) {
                Toast.makeText(m_objDoc.getActivityCtx(), e2.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (PQLocalDBException e3) {
                // A local database error while loading returns null instead of the param, while
                // remote, service and timeout errors keep the empty table created above.
                return null;
            } catch (PQSessionTimeOutException e) {
                m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
            }

            objDBIOParam.setResult(dtBuffer != null ? dtBuffer.rowData : null);
            objDBIOParam.setColumnName(dtBuffer != null ? dtBuffer.colName : null);
            objDBIOParam.setColumnType(dtBuffer != null ? dtBuffer.colType : null);
        }else{
            try {
                DataService.executeSQL(strSQL, "38", nDBIndex, moduleKey, bLocalDB);
            } catch (PQRemoteException e1) {
                Toast.makeText(m_objDoc.getActivityCtx(), e1.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (PQDataServiceException e2) {
                Toast.makeText(m_objDoc.getActivityCtx(), e2.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (PQLocalDBException e3) {
                DBErrorMsgLib.toastErrorMsg(e3.getReason(), e3.getMessage(), e3.getQuery());
            } catch (PQSessionTimeOutException e) {
                m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
            }
        }

        return objDBIOParam;
    }

    /**
     * Runs a scalar query and wraps the value as a one-row, one-column string table whose column
     * is named after the given symbol.
     */
    public DBIOParam executeOpenScalarX(DBIOParam objDBIOParam, String strSymbolName){
        String strSQL = objDBIOParam.getQuery();
        int nDBIndex = objDBIOParam.getDbIndex();


        if( SqlQueryLib.isCommonSQL(strSQL)){
            strSQL = SqlQueryLib.getDBMSQuery( strSQL, m_objSQLModel, nDBIndex);
        }

        String moduleKey = m_objSQLModel.getModuleKey(nDBIndex);
        boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);

        String strValue = "";

        try {
            strValue = DataService.executeOpenScalarX(strSQL, "22", nDBIndex, moduleKey, bLocalDB);
        } catch (PQRemoteException e1) {
            Toast.makeText(m_objDoc.getActivityCtx(), e1.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (PQDataServiceException e2) {
            Toast.makeText(m_objDoc.getActivityCtx(), e2.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (PQLocalDBException e3) {
            // A local database error returns null; other failures keep the empty-string value and
            // still return a filled param.
            return null;

        } catch (PQSessionTimeOutException e) {
            m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
        }

        JBinDataTable objTemp = new JBinDataTable();
        objTemp.rowData = new String[][]{{strValue}};
        objTemp.rowCount = 1;
        objTemp.colCount = 1;
        objTemp.colType = new String[]{"String"};//필드 String 유형
        objTemp.colName = new String[]{strSymbolName};//필드 이름

        // A null value from DataService leaves rows, names and types all null instead of wrapping
        // null in the table.
        objDBIOParam.setResult(strValue != null ? objTemp.rowData : null);
        objDBIOParam.setColumnName(strValue != null ? objTemp.colName : null);
        objDBIOParam.setColumnType(strValue != null ? objTemp.colType : null);
        return objDBIOParam;
    }

    /**
     * 쿼리 조건에 맞는 사인 데이터
     */
    public byte[] getScanData(String strScanQuery, Atom objAtom){
        // Returns the blob as bytes, or null when the atom has no database master or attributes,
        // the query yields nothing, or any DataService error occurs.
        byte[] arBuffer = null;
        InputScndAttrib objAttrib = (InputScndAttrib)objAtom.getAttrib();
        DBMaster objDB = objAtom.getDBMaster();

        if(objDB!=null && objAttrib != null){
            int nDBIndex = objAttrib.getDBIndex();
            // A negative database index on the attribute falls back to index 0.
            nDBIndex = (nDBIndex<0)?(0):(nDBIndex);
            boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);
            String moduleKey = m_objSQLModel.getModuleKey(nDBIndex);
            try {
                // The result is cast to byte[]; a non-byte-array object here throws
                // ClassCastException.
                Object objBuffer = DataService.executeOpenBlob(strScanQuery, "22", nDBIndex, moduleKey, bLocalDB);
                if (null == objBuffer) {
                    return arBuffer;
                }
                arBuffer = (byte[]) objBuffer;
            } catch (PQDataServiceException e) {
                return arBuffer;
            } catch (PQRemoteException e) {
                return arBuffer;
            } catch (PQLocalDBException e) {
                return arBuffer;
            } catch (PQSessionTimeOutException e) {
                return arBuffer;
            }
        }

        return arBuffer;
    }


    private void endInputDataSet(CVariantX[] in_arArgs, String[] in_arParam){
        String strFunctionName = in_arParam[0];
        if(strFunctionName.equals("음성정보") || strFunctionName.equals("번역정보")){
            CVariantX[] arArgs = makeArgs(3);
            arArgs[0].setValue(2);
            arArgs[1].setValue(in_arParam[0]);
            arArgs[2].setValue(in_arParam[1]);
        }else {
            CVariantX[] arArgs = makeArgs(2);
            arArgs[0].setValue(1);
            arArgs[1].setValue(in_arParam[0]);


            if (1 < in_arParam.length) {
                for (int i = 1; i < in_arParam.length; i++) {
                    String[] strValue = in_arParam[i].split("=");
                    if (strValue.length > 1) {
                        CScriptApp.addGlobalInfo(strValue[0].toString(), strValue[1].toString());
                    }
                }
            }
        }
    }

    /**
     * Returns the event id from the most recent execute or after-action call, or 0 before any
     * call.
     */
    public int get_EventID(){ return m_nEventID; }
}
