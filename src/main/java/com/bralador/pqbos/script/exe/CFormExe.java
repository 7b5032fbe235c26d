/*
 * Runs a compiled script form. It holds the execute table of exe nodes, the global symbol table, a
 * temp string table, a pool of temp symbols and a call stack of function frames. execute()
 * rebuilds the function-name map from kind-2 symbols, clears ordinary global members from index 4
 * on, gives every exe node the document, and then walks the chain from getNextExecute until a step
 * returns null. initServerSymbol binds server objects into global slots 0 to 2 and 4, and
 * setParentForm binds slot 3. callMsgHandler finds a handler by message name in the map built by
 * makeFunctionMap and runs it, sharing the static s_objFuncExe and s_objFuncSymbol between its two
 * branches.
 */
package com.bralador.pqbos.script.exe;

import android.content.res.Resources;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.CCallStackInfo;
import com.bralador.pqbos.script.CObStack;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.server.CFormServer;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.symbol.CFuncSymbol;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.script.symbol.CTempSymbol;
import com.bralador.pqbos.script.table.CExecuteTable;
import com.bralador.pqbos.script.table.CGSymbolTable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.exception.reason.PQExceptionReason;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.HashMap;

public class CFormExe extends CBlockExe implements ISerializeX {
    private CExecuteTable m_objExeTable;                        // FormExe
    private CGSymbolTable m_objGSymbolTable;                    // 전역 심볼 테이블
    private CStringArray m_objTempTable;                        // 임시 문자열 테이블
    /**
     * Maps each function name to its function symbol and is rebuilt by makeFunctionMap. A later
     * symbol with the same name replaces an earlier one, because HashMap.put overwrites the entry.
     */
    private HashMap<String, CFuncSymbol> m_hmFunctionMap;
    private CObStack m_objCallStack;                            // 함수 호출 스택 정보(tag CallStack)
    private CObStack m_objTempSymbolStack;                      // 임시 심볼 스택
    private boolean m_bUseEBLSource;                            // EBL 소스 사용여부.
    /**
     * True while a handler started by callMsgHandler is running. While it is set, ordinary
     * messages are skipped. The finally blocks in callMsgHandler reset it on every exit.
     */
    private boolean m_bExecute;
    private final static int s_FUNC_SERVER = 0;                 // 함수 서버
    private final static int s_GLOBAL_SERVER = 1;               // 전역 서버
    private final static int s_FORM_SERVER = 2;                 // 폼 서버
    private final static int s_PARENT_FORM_SERVER = 3;       // 부모 폼 서버
    /**
     * Static, so all form instances share it. The else branch of callMsgHandler re-runs whatever
     * the last lookup stored here and in s_objFuncSymbol.
     */
    private static CFuncExe s_objFuncExe;                       // 호출할 함수 ExeCore
    private static CFuncSymbol s_objFuncSymbol;                 // 호출할 함수의 심볼.

    public CFormExe() throws PQScriptException {
        m_objExeTable = new CExecuteTable();
        m_objGSymbolTable = new CGSymbolTable();
        m_objTempTable = new CStringArray();
        m_hmFunctionMap = new HashMap<>();
        m_objCallStack = new CObStack();
        m_objTempSymbolStack = new CObStack();
        m_bUseEBLSource = false;
        m_bExecute = false;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // The calls run in a fixed order: the base block first, then the exe table, the global
        // symbols and the temp strings. Storing and loading depend on this order matching.
        super.serialize(ar);
        m_objExeTable.serialize(ar);
        m_objGSymbolTable.serialize(ar);
        m_objTempTable.serialize(ar);
    }

    public HashMap<String, CFuncSymbol> getFunctionMap() {
        return m_hmFunctionMap;
    }

    /**
     * Temp 변수를 반환한다.
     */
    @Override
    public CSymbol getTempSymbol() {
        if (m_objTempSymbolStack == null) {
            return null;
        }

        // When the pool is empty it is refilled with five new CTempSymbols, so it grows in batches
        // of five. Each symbol handed out is cleared first.
        if (m_objTempSymbolStack.isStackEmpty()) {
            for (int i = 0; i < 5; i++) {
                m_objTempSymbolStack.push(new CTempSymbol());
            }
        }

        CSymbol objTempSymbol = (CSymbol) m_objTempSymbolStack.pop();
        objTempSymbol.clear();
        return objTempSymbol;
    }

    @Override
    public void releaseTempSymbol(CSymbol objSymbol) {
        if (m_objTempSymbolStack == null || objSymbol == null) {
            return;
        }

        // 심볼 종류가 3인 경우만 스택에 되돌린다.
        if (3 != objSymbol.getSymbolKind()) {
            return;
        }

        objSymbol.clear();
        m_objTempSymbolStack.push(objSymbol);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        // The map is rebuilt before anything runs, so callMsgHandler sees the function symbols of
        // the current table. Each function's value is also reset to 0.
        makeFunctionMap();

        CObArrayX arSymboTable = getSymbolTable();
        if (arSymboTable != null) {
            // 전역 Member 변수(현재폼 서버, 함수 서버, 전역 서버, 부모폼 서버 제외)를 초기화한다.
            int nSymboTableSize = arSymboTable.getSize();
            // Starts past slots 0 to 3, which hold the servers. For example, a table of size 10
            // clears indexes 4 to 9, except symbols of kind 1 or 4.
            for (int i = 4; i < nSymboTableSize; i++) {
                CSymbol pSymbol = (CSymbol) arSymboTable.getAt(i);
                if (pSymbol != null) {
                    int nSymbolKind = pSymbol.getSymbolKind();

                    // 심볼 종류 1, 4는 초기화 하지 않는다.
                    if (1 != nSymbolKind &&
                            4 != nSymbolKind) {
                        pSymbol.clear();
                    }
                }
            }
        }

        CObArrayX arTable = getExeTable();
        // Every node receives the document before the chain walk starts, so whichever node the
        // walk reaches already has it.
        for (int i = 0; i < arTable.size(); i++) {
            ((CExeCore) arTable.getAt(i)).setDocument(m_objDoc);
        }

        CExeCore objNextExe;
        CExeCore objChainExe = getNextExecute();
        // Each step returns the node that runs next, and null ends the form. The owner is set to
        // this form before each step.
        while (objChainExe != null) {
            objChainExe.setOwnerBlock(this);
            objNextExe = objChainExe.execute();
            objChainExe = objNextExe;
        }
        return null;
    }

    @Override
    public CObArrayX getSymbolTable() {
        return m_objGSymbolTable;
    }

    /**
     * 전역서비스의 id는 Symbol ID 4와 같다.
     * 이 Symbol 을 통해서 전역서비스의 전역및 로컬 변수에 접근한다.
     *
     * @return 전역서비스의 심볼
     */
    public CSymbol getServiceSymbol() {
        return (CSymbol) m_objGSymbolTable.get(4);
    }

    public CObArrayX getExeTable() {
        return m_objExeTable;
    }

    /**
     * 부모 폼의 서버를 설정한다.
     */
    public void setParentForm(CScriptDoc objParentDoc) {
        CFormServer objFormServer = new CFormServer(objParentDoc);
        CSymbol pSymbol = (CSymbol) m_objGSymbolTable.getAt(s_PARENT_FORM_SERVER);
        pSymbol.setValue(objFormServer);
    }

    public CExeCore getExecute(int wExeID) {
        // An out-of-range ID gives null instead of an exception. For example, wExeID 5 in a table
        // of size 5 gives null.
        if (m_objExeTable == null || wExeID < 0 || wExeID >= m_objExeTable.getSize()) {
            return null;
        }
        return (CExeCore) m_objExeTable.getAt(wExeID);
    }

    public String getTempString(int wTempID) {
        // An out-of-range temp ID gives an empty string instead of an exception.
        if (m_objExeTable == null || wTempID < 0 || wTempID >= m_objTempTable.getSize()) {
            return "";
        }
        return m_objTempTable.getAt(wTempID).toString();
    }

    public boolean regCallStack(CFuncExe objFuncExe) throws PQScriptException {
        if (objFuncExe == null || m_objCallStack == null) {
            return false;
        }

        // Caps the stack at 1700 frames. A registration at that size returns false and pushes
        // nothing.
        if (1700 <= m_objCallStack.getSize()) {
            return false;
        }

        CCallStackInfo objCallStackInfo = new CCallStackInfo(objFuncExe);
        m_objCallStack.push(objCallStackInfo);
        return true;
    }

    public boolean unRegCallStack(CFuncExe objFuncExe) {
        if (objFuncExe == null || m_objCallStack == null) {
            return false;
        }
        // Pops the top frame without checking that it belongs to objFuncExe, so calls must pair
        // with regCallStack in last-in, first-out order.
        m_objCallStack.pop();
        return true;
    }

    /**
     * 심볼 테이블에 전역서버를 초기화한다.
     */
    public boolean initServerSymbol(CScriptDoc objDoc, Resources res) throws PQScriptException {
        // A table with fewer than four entries has no server slots, so nothing is bound and the
        // method returns false.
        if (4 > m_objGSymbolTable.getSize()) {
            return false;
        }

        // 함수 서버
        CSymbol pSymbol = (CSymbol) m_objGSymbolTable.getAt(s_FUNC_SERVER);
        // The function-server slot is required and a missing one throws. The global and service
        // slots are skipped when null, and a missing form slot returns false.
        if (pSymbol == null) {
            throw PQScriptException.create(
                    this, new PQExceptionMessage().s_PQScript_FailSetFormGlobalMemberData,
                    new PQExceptionReason().s_PQScript_FailCreateSymbol);
        }

        CFuncServer objFuncServer = new CFuncServer(objDoc, res);
        objFuncServer.setDocument(objDoc);
        pSymbol.setValue(objFuncServer);

        // 전역 서버
        pSymbol = (CSymbol) m_objGSymbolTable.getAt(s_GLOBAL_SERVER);
        if (pSymbol != null) {
            CScriptServer pGlobalScriptServer = CScriptApp.getGlobalScript();
            // If there is no global script, the global slot keeps its current value.
            if (pGlobalScriptServer != null) {
                pSymbol.setValue(pGlobalScriptServer);
            }
        }

        // 현재 폼 서버
        if (objDoc != null) {
            pSymbol = (CSymbol) m_objGSymbolTable.getAt(s_FORM_SERVER);
            if (pSymbol == null) {
                return false;
            }
            CFormServer objFormServer = new CFormServer(objDoc);
            pSymbol.setValue(objFormServer);
        }

        // 전역 서비스
        pSymbol = (CSymbol) m_objGSymbolTable.getAt(4);
        if (pSymbol != null) {
            // Slot 4 is bound to the script server registered under "_@Service_", and is left as
            // it is if none is found.
            CScriptServer pGlobalScriptServer = CScriptApp.getScriptServer("_@Service_");
            if (pGlobalScriptServer != null) {
                pSymbol.setValue(pGlobalScriptServer);
            }
        }
        return true;
    }

    public boolean findFunction(String strMessage) {
        if (m_hmFunctionMap == null) {
            return false;
        }

        return m_hmFunctionMap.containsKey(strMessage);
    }

    /**
     * 스크립트의 메시지를 처리하는 Handler함수를 호출한다.
     */
    public boolean callMsgHandler(String strMessge, CVariantX arArgs[], CVariantX objRetVal) throws PQScriptException {
        // Returns false when the map is empty, that is, when there are no function symbols or
        // makeFunctionMap has not run.
        if (m_hmFunctionMap.size() == 0) {
            return false;
        }

        // MessageDialog.s_bAction picks the mode. When it is true, the handler is looked up,
        // initialized and run with new arguments. When it is false, the function stored in the
        // statics by the previous lookup is executed again, without a lookup or new arguments.
        if(MessageDialog.s_bAction) {
            int indexOf;

            s_objFuncSymbol = null;
            s_objFuncExe = null;
            try {
                indexOf = strMessge.indexOf("@");

                boolean specialCondition = false;

                // A leading "@" is stripped and forces the message to run even while another
                // handler is active. For example, "@X" runs the handler "X". The listed codes, and
                // names containing "_80" after index 0, bypass that skip in the same way.
                if (indexOf == 0) {
                    strMessge = strMessge.substring(1);
                } else if (strMessge.equals("IM41") ||
                        strMessge.equals("IM40") ||
                        strMessge.equals("IM35") ||
                        strMessge.equals("IM42") ||
                        strMessge.equals("IM96") ||
                        strMessge.indexOf("_80") > 0) {
                    specialCondition = true;
                }
                // A name with exactly one underscore whose suffix is 98, 1526 or 1524 clears
                // m_bExecute first, so it runs even while a handler is active. For example, "A_98"
                // splits into ["A", "98"].
                String[] strSp = strMessge.split("_");
                if (strSp != null && strSp.length == 2) {
                    if (strSp[1].equals("98") ||
                            strSp[1].equals("1526") ||
                            strSp[1].equals("1524")) {
                        m_bExecute = false;
                    }
                }

                // While a handler is running, any other ordinary message returns true without
                // running anything.
                if (m_bExecute && indexOf != 0 && !specialCondition) {
                    return true;
                }
                s_objFuncSymbol = m_hmFunctionMap.get(strMessge);

                if (s_objFuncSymbol == null) {
                    return false;
                }

                // The function symbol is reset and initialized before m_bExecute is set. A symbol
                // without a function node returns false, and the finally block clears the flag.
                s_objFuncSymbol.initValue();
                s_objFuncSymbol.initialize(this);
                m_bExecute = true;
                s_objFuncExe = s_objFuncSymbol.getFuncExe();
                if (s_objFuncExe == null) {
                    return false;
                }
                // The exe ID lets backupSymbols and returnSymbols scan the exe table from this
                // function's position to its END_FUNC node.
                s_objFuncExe.setExeId(s_objFuncSymbol.getFuncExeID());

                s_objFuncExe.setOwnerBlock(this);       // Backup과 return시 함수 실행 전의 (main()함수의 변수값)값을 알기 위해.
                // A frame is pushed before the body runs and popped after it.
                regCallStack(s_objFuncExe);
                s_objFuncExe.initialize(this);
                s_objFuncExe.attachArgList(arArgs);
                s_objFuncExe.execute();
                unRegCallStack(s_objFuncExe);

                if (objRetVal != null) {
                    // The caller receives the function symbol itself as the return value.
                    objRetVal.setValue(s_objFuncSymbol);
                }

            } catch (Exception e) {
                String strMsg = e.getMessage();
                // An exception whose message contains "replacement == null" is shown as a
                // connection-failure toast. A LightJDoc document uses a string resource, and any
                // other document uses fixed English text. Every exception makes the call return
                // false.
                if (strMsg != null && strMsg.contains("replacement == null")) {
                    if (getDocument() instanceof LightJDoc) {
                        String noConnectMsg = ((LightJDoc) getDocument()).getActivityCtx().getString(R.string.msg_serverurldialog_4);
                        Toast.makeText(((LightJDoc) getDocument()).getActivityCtx(), noConnectMsg, Toast.LENGTH_SHORT).show();
                    } else
                        MessageDialog.showToastMsg("Failed to connect Database.\nPlease check Company Settings.");
                }
                m_bExecute = false;
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every exit, including the early returns inside try, so m_bExecute is set
                // only while the handler body is running.
                m_bExecute = false;
            }
        } else{
            try{
                // Runs the stored function node again as it is: it is not re-initialized and no
                // arguments are attached.
                s_objFuncExe.execute();
                unRegCallStack(s_objFuncExe);

                if (objRetVal != null) {
                    objRetVal.setValue(s_objFuncSymbol);
                }
            }
            finally {
                m_bExecute = false;
            }
        }
        return true;
    }

    public boolean useEBLSource() {
        return m_bUseEBLSource;
    }

    public void makeFunctionMap() {
        // The map is cleared first, so names no longer in the table drop out.
        m_hmFunctionMap.clear();

        int nSize = m_objGSymbolTable.getSize();
        for (int i = 0; i < nSize; i++) {
            CSymbol pSymbol = (CSymbol) m_objGSymbolTable.getAt(i);
            if (pSymbol != null) {
                int nSymbolKind = pSymbol.getSymbolKind();
                // 심볼 종류 2는 함수 심볼
                if (2 == nSymbolKind) {
                    CFuncSymbol pFuncSymbol = (CFuncSymbol) pSymbol;
                    pFuncSymbol.setValue(0);

                    String strFuncName = pFuncSymbol.getFunctionName();
                    m_hmFunctionMap.put(strFuncName, pFuncSymbol);
                }
            }
        }
    }

    public void setUseEBLSource(boolean bUseEBLSource) {
        m_bUseEBLSource = bUseEBLSource;
    }

    @Override
    public int getExeKind() {
        return s_EXE_FORM;
    }

    /**
     * Clears m_bExecute, so the next callMsgHandler call dispatches ordinary messages again.
     */
    public void setExecute() {
        m_bExecute = false;
    }
}
