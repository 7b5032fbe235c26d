/*
 * Implements a script value that answers numbered method calls, property reads and property
 * writes, either by itself or by forwarding them to a script server it holds. Each of action,
 * getProperty and setProperty has three overloads: one taking an object ID, one taking an object
 * name and one taking only the ID. The object-ID overloads record the one-based flag, reject type
 * 5, forward type 4 to the CExeServer from toExeServer and send every other type to the local
 * switch tables. Those tables mostly fold a short ID and a long ID onto one long ID and pass it to
 * raw_Action, raw_StringFunc, raw_ArrayFunc, raw_MathFunc, get_Property or set_Property. Results
 * come back as int status codes (0 when handled, 3 for an unhandled ID, 9 for missing arguments),
 * while the value itself goes into pRetVal. Script indices pass through getRealIndex on the way in
 * and getRealReturnIndex on the way out, and both are driven by m_bOneBase.
 */
package com.bralador.pqbos.script.symbol;

import com.bralador.pqbos.script.server.CDataColServer;
import com.bralador.pqbos.script.server.CExeServer;
import com.bralador.pqbos.script.server.CFormServer;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Extends CVariantX, whose type code (getType, m_nType) and element storage (m_arValue, toArray)
 * every branch below reads or changes. The one field this class adds to the stream is
 * m_nServerUseLevel, which serialize reads back.
 */
public class CSymbol extends CVariantX implements ISerializeX {

    /**
     * Index base for positions supplied by scripts. It is transient, so Java serialization leaves
     * it out. Only the object-ID overloads of action, getProperty and setProperty assign it, and
     * the value stays for later calls that reach the raw_ helpers through other overloads.
     */
    private transient boolean m_bOneBase = false;
    // 0보다 크면 서버에서 실행되며, 1이면 서버에서만 실행됨
    protected int m_nServerUseLevel = 0;
    /**
     * Collection whose size getMapEntryCount reports; a null reference counts as zero entries.
     */
    private CObArrayX ms_pScriptMaps;

    /**
     * Any positive level means server execution, but only level 1 also means server-only. So level
     * 2 gives true here and false from isServerOnlyExecute.
     */
    public boolean isServerExecute() {
        return this.m_nServerUseLevel > 0;
    }

    public boolean isServerOnlyExecute() {
        return 1 == this.m_nServerUseLevel;
    }

    public int getServerUseLevel() {
        return this.m_nServerUseLevel;
    }

    /**
     * Method-call dispatch with no server forwarding. Each case pairs a short ID with a long ID
     * and passes the long one on, so 2 and 216 both reach raw_ArrayFunc(216). IDs 2 to 4, 22/280
     * (sort), 26/164 and 27/828 (split) are handled only here. Anything unlisted, including the
     * math IDs 28 to 37, falls to getProperty, which returns 3 when it does not know the ID
     * either.
     */
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch (wPropID) {
            case 2:
            case 216:
                return this.raw_ArrayFunc(216, pvaArgs, pRetVal);
            case 3:
            case 217:
                return this.raw_ArrayFunc(217, pvaArgs, pRetVal);
            case 4:
            case 218:
                return this.raw_ArrayFunc(218, pvaArgs, pRetVal);
            case 26:
            case 164:
                return this.raw_ArrayFunc(164, pvaArgs, pRetVal);
            case 8:
            case 206:
                return this.raw_Action(206, pvaArgs, pRetVal);
            case 9:
            case 207:
                return this.raw_Action(207, pvaArgs, pRetVal);
            case 10:
            case 208:
                return this.raw_Action(208, pvaArgs, pRetVal);
            case 11:
            case 209:
                return this.raw_Action(209, pvaArgs, pRetVal);
            case 12:
            case 210:
                return this.raw_StringFunc(210, pvaArgs, pRetVal);
            case 13:
            case 211:
                return this.raw_StringFunc(211, pvaArgs, pRetVal);
            case 14:
            case 212:
                return this.raw_StringFunc(212, pvaArgs, pRetVal);
            case 15:
            case 213:
                return this.raw_StringFunc(213, pvaArgs, pRetVal);
            case 16:
            case 214:
                return this.raw_StringFunc(214, pvaArgs, pRetVal);
            case 17:
            case 332:
                return this.raw_StringFunc(332, pvaArgs, pRetVal);
            case 18:
            case 333:
                return this.raw_StringFunc(333, pvaArgs, pRetVal);
            case 19:
            case 215:
                return this.raw_Action(215, pvaArgs, pRetVal);
            case 20:
            case 487:
                return this.raw_Action(487, pvaArgs, pRetVal);
            case 21:
            case 205:
                return this.raw_StringFunc(205, pvaArgs, pRetVal);
            case 22:
            case 280:
                return this.raw_Action(280, pvaArgs, pRetVal);
            case 25:
            case 337:
                return this.raw_Action(337, pvaArgs, pRetVal);
            case 27:
            case 828:
                return this.raw_Action(828, pvaArgs, pRetVal);
            default:
                return this.getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    /**
     * The checks come in a fixed order. A -1 property or a null result holder returns 3 before
     * m_bOneBase is touched. Then the flag is stored, so every later index conversion uses it.
     * Then type 5 throws, and types other than 4 run locally.
     */
    public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal, boolean bOneBase) throws PQScriptException {
        int nResult = -1;

        if (-1 == wPropID || null == pRetVal) {
            return 3;
        }

        this.m_bOneBase = bOneBase;
        // 타입 5의 심볼은 호출될 수 없음

        if (5 == this.getType()) {
            String strMessage = new String("_|" + wObjID + "_" + wPropID);
            throw PQScriptException.create(this,
                    new PQExceptionMessage().s_PQScript_FailExecuteScript,
                    strMessage);
        }

        if (4 != this.getType()) {
            return this.action(wPropID, pvaArgs, pRetVal);
        }

        // 서비스가능한 객체가 아닌 경우

        CExeServer pScriptServer = (CExeServer) this.toExeServer();

        // A null or invalid server throws here instead of returning a status.
        if (null == pScriptServer || false == pScriptServer.isValidServer()) {
            throw PQScriptException.create(this,
                    new PQExceptionMessage().s_PQScript_FailExecuteScript,
                    "");
        }

        // 폼 서버에는 객체 ID까지 전달함

        if (pScriptServer.getClass() == CFormServer.class) {
            // The class test is exact equality, so a subclass of CFormServer goes down the other
            // branch without the object ID. A form server's status is returned as it is, even when
            // it is non-zero.
            CFormServer pFormServer = (CFormServer) pScriptServer;
            nResult = pFormServer.action(wObjID, wPropID, pvaArgs, pRetVal);
        } else {
            // For any other server, a non-zero status becomes an exception whose message names the
            // server class, the object ID and the property ID.
            nResult = pScriptServer.action(wPropID, pvaArgs, pRetVal);
            if (0 != nResult) {
                String strMessage = new String(pScriptServer.getClass().getName()
                        + "_|" + wObjID + "_" + wPropID);

                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }
        }

        return nResult;
    }

    /**
     * Name-addressed call. Only a type 4 symbol with a valid server is accepted, and every failure
     * throws. The exception is printed before it is rethrown, so the caller still sees it.
     * m_bOneBase is left as it was.
     */
    public int action(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        if (pRetVal == null) {
            return 3;
        }

        try {
            String strMessage = "CSymbol action " + strObjName + "_" + wPropID;

            CExeServer pScriptServer;

            switch (this.getType()) {
                case 4:
                    pScriptServer = (CExeServer) this.toExeServer();
                    break;
                default:
                    // 서비스가능한 객체가 아닌 경우
                    throw PQScriptException.create(this,
                            new PQExceptionMessage().s_PQScript_FailExecuteScript,
                            strMessage);
            }

            if (pScriptServer == null || pScriptServer.isValidServer() == false) {
                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }

            return pScriptServer.action(strObjName, wPropID, pvaArgs, pRetVal);
        } catch (PQScriptException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public CSymbol assign(CSymbol pROpnd) {
        return (CSymbol) this.copy(pROpnd);
    }

    /**
     * Reads one of the built-in properties into pRetVal and returns 0, or 3 for an unknown ID.
     * Callers reach it through getProperty, which maps the short aliases onto these long IDs.
     */
    public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        int nResult = 0;

        switch (wNameID) {
            case 201: {
                // Counts characters of the text form, not bytes; IDs 246 and 247 give bytes.
                pRetVal.setValue(this.toStringX().length());
                break;
            }
            case 202: {
                // Only a var array with storage reports its element count; any other symbol
                // reports -1.
                if ((this.isVarArray()) && (null != this.toArray())) {
                    pRetVal.setValue(this.toArray().getSize());
                } else {
                    pRetVal.setValue(-1);
                }

                break;
            }
            case 203: {
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    return 9;
                }

                // The first index sits in pvaArgs[1] and goes through getRealIndex, so with
                // one-based indexing, 1 reads element 0. A three-slot argument array adds a second
                // index into a nested array: [n, 1, 2] in one-based mode reads row 0, column 1.
                int nLastIndex = this.getRealIndex(pvaArgs[1].toInt());

                if ((this.isVarArray())
                        && (0 <= nLastIndex && nLastIndex < this.toArray().getSize())) {
                    CVariantX pValue = (CVariantX) this.toArray().getAt(nLastIndex);

                    if (3 == pvaArgs.length) {
                        nLastIndex = this.getRealIndex(pvaArgs[2].toInt());

                        // If the second index is out of range, or the element is not itself an
                        // array, pRetVal is left untouched while the status is still 0.
                        if ((true == pValue.isVarArray())
                                && (0 <= nLastIndex && nLastIndex < pValue.toArray().getSize())) {
                            pRetVal.setValue((CVariantX) pValue.toArray().getAt(nLastIndex));
                        }
                    } else {
                        pRetVal.setValue(pValue);
                    }

                } else {
                    // A non-array symbol, or an out-of-range index, yields the symbol's own scalar
                    // value whatever the index is. Types without a case leave pRetVal unchanged.
                    switch (this.getType()) {
                        case 1: {
                            int nValue = this.toInt();
                            pRetVal.setValue(nValue);
                            break;
                        }

                        case 2: {
                            double dValue = this.toDouble();
                            pRetVal.setValue(dValue);
                            break;
                        }

                        case 3: {
                            String strValue = this.toStringX();
                            pRetVal.setValue(strValue);
                            break;
                        }

                        case 5: {
                            pRetVal.setValue(this.toObject());
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                }

                break;
            }
            case 204: {
                // Type codes map to 1080 to 1083, with types 5 and 6 sharing 1083. Any other type,
                // including 4, reports -1.
                int nValue = -1;

                switch (this.getType()) {
                    case 1:
                        nValue = 1080;
                        break;

                    case 2:
                        nValue = 1081;
                        break;

                    case 3:
                        nValue = 1082;
                        break;

                    case 5:
                    case 6:
                        nValue = 1083;
                        break;

                    default:
                        break;
                }

                pRetVal.setValue(nValue);
                break;
            }
            case 246:
            case 247: {
                // getBytes() uses the platform default charset, so the count for non-ASCII text
                // depends on the runtime. Both IDs give the same figure.
                pRetVal.setValue(this.toStringX().getBytes().length);
                break;
            }

            case 221: {
                // Always reports 0.
                pRetVal.setValue(0);
                break;
            }
            default: {
                nResult = 3;
            }
        }

        return nResult;
    }

    public int getMapEntryCount() {
        return (ms_pScriptMaps != null) ? ms_pScriptMaps.getSize() : 0;
    }

    /**
     * Property-read dispatch. Short IDs 0 to 7, 23 and 24 and their long forms go to get_Property,
     * and method IDs are accepted here as well. IDs 28 to 37 map one-to-one onto raw_MathFunc 2500
     * to 2509. IDs 2 to 4, 22, 26 and 27 are absent, so reading them as properties returns 3.
     */
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        int nResult = 3;

        switch (wPropID) {
            case 0:
            case 203:
                return this.get_Property(203, pvaArgs, pRetVal);
            case 1:
            case 202:
                return this.get_Property(202, pvaArgs, pRetVal);
            case 5:
            case 201:
                return this.get_Property(201, pvaArgs, pRetVal);
            case 6:
            case 204:
                return this.get_Property(204, pvaArgs, pRetVal);
            case 7:
            case 221:
                return this.get_Property(221, pvaArgs, pRetVal);
            case 23:
            case 246:
                return this.get_Property(246, pvaArgs, pRetVal);
            case 24:
            case 247:
                return this.get_Property(247, pvaArgs, pRetVal);
            case 8:
            case 206:
                return this.raw_Action(206, pvaArgs, pRetVal);
            case 9:
            case 207:
                return this.raw_Action(207, pvaArgs, pRetVal);
            case 10:
            case 208:
                return this.raw_Action(208, pvaArgs, pRetVal);
            case 11:
            case 209:
                return this.raw_Action(209, pvaArgs, pRetVal);
            case 12:
            case 210:
                return this.raw_StringFunc(210, pvaArgs, pRetVal);
            case 13:
            case 211:
                return this.raw_StringFunc(211, pvaArgs, pRetVal);
            case 14:
            case 212:
                return this.raw_StringFunc(212, pvaArgs, pRetVal);
            case 15:
            case 213:
                return this.raw_StringFunc(213, pvaArgs, pRetVal);
            case 16:
            case 214:
                return this.raw_StringFunc(214, pvaArgs, pRetVal);
            case 17:
            case 332:
                return this.raw_StringFunc(332, pvaArgs, pRetVal);
            case 18:
            case 333:
                return this.raw_StringFunc(333, pvaArgs, pRetVal);
            case 19:
            case 215:
                return this.raw_Action(215, pvaArgs, pRetVal);
            case 20:
            case 487:
                return this.raw_Action(487, pvaArgs, pRetVal);
            case 21:
            case 205:
                return this.raw_StringFunc(205, pvaArgs, pRetVal);
            case 25:
            case 337:
                return this.raw_Action(337, pvaArgs, pRetVal);
            case 28:
                return this.raw_MathFunc(2500, pvaArgs, pRetVal);
            case 29:
                return this.raw_MathFunc(2501, pvaArgs, pRetVal);
            case 30:
                return this.raw_MathFunc(2502, pvaArgs, pRetVal);
            case 31:
                return this.raw_MathFunc(2503, pvaArgs, pRetVal);
            case 32:
                return this.raw_MathFunc(2504, pvaArgs, pRetVal);
            case 33:
                return this.raw_MathFunc(2505, pvaArgs, pRetVal);
            case 34:
                return this.raw_MathFunc(2506, pvaArgs, pRetVal);
            case 35:
                return this.raw_MathFunc(2507, pvaArgs, pRetVal);
            case 36:
                return this.raw_MathFunc(2508, pvaArgs, pRetVal);
            case 37:
                return this.raw_MathFunc(2509, pvaArgs, pRetVal);
            default:
                break;
        }

        return nResult;
    }

    /**
     * Reads pass null arguments, so only properties that need no arguments work through this path.
     * Element reads (0/203) come back with status 9.
     */
    public int getProperty(int wObjID, int wPropID, CVariantX pRetVal, boolean bOneBase) throws PQScriptException {
        int nResult = 3;

        if (-1 == wPropID || null == pRetVal)
            return nResult;

        this.m_bOneBase = bOneBase;

        try {
            // The type 5 exception thrown here is caught by the handler at the end of this method,
            // like every other exception. The caller therefore receives the status 3 still held in
            // nResult, not an exception.
            if (5 == this.getType()) {
                String strMessage = new String("CSymbol getProperty _|" + wObjID
                        + "_" + wPropID);
                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }

            if (4 != this.getType()) {
                nResult = this.getProperty(wPropID, null, pRetVal);
            } else {
                CExeServer pScriptServer = (CExeServer) this.toExeServer();

                // Unlike action and setProperty, a missing or invalid server is not an error here:
                // the read yields 0 with status 0.
                if (null == pScriptServer || false == pScriptServer.isValidServer()) {
                    pRetVal.setValue(0);
                    nResult = 0;
                } else if (pScriptServer.getClass() == CFormServer.class) {
                    CFormServer pFormServer = (CFormServer) pScriptServer;

                    nResult = pFormServer.getProperty(wObjID, wPropID, pRetVal);
                } else {
                    nResult = pScriptServer.getProperty(wPropID, null, pRetVal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nResult;
    }

    /**
     * Name-addressed read. -1 becomes the default property 0 before the null check, and only a
     * type 4 symbol with a valid server is accepted. Failures are printed and rethrown.
     */
    public int getProperty(String strObjName, int wPropID, CVariantX pRetVal) throws PQScriptException {
        if (-1 == wPropID) {
            wPropID = 0; // default property
        }

        if (null == pRetVal)
            return 3;

        try {
            String strMessage = "CSymbol getProperty |" + strObjName + "_" + wPropID;

            CExeServer pScriptServer;

            switch (this.getType()) {
                case 4:
                    pScriptServer = (CExeServer) this.toExeServer();
                    break;
                default:
                    // 서비스가능한 객체가 아닌 경우
                    throw PQScriptException.create(this,
                            new PQExceptionMessage().s_PQScript_FailExecuteScript,
                            strMessage);
            }

            if (pScriptServer == null || pScriptServer.isValidServer() == false) {
                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }

            return pScriptServer.getProperty(strObjName, wPropID, pRetVal);
        } catch (PQScriptException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Converts a script index to a zero-based one. With m_bOneBase, positive values drop by one (3
     * becomes 2), while 0 and negatives pass unchanged. Negative values therefore keep their own
     * meaning for callers, such as appending in raw_ArrayFunc or counting from the end in
     * subStringW.
     */
    public int getRealIndex(int nIndex) {
        if (this.m_bOneBase && nIndex > 0)
            return nIndex - 1;
        else
            return nIndex;
    }

    /**
     * Runs the conversion, formatting, split, sort and array-making methods. In the raw_ helpers,
     * pvaArgs[0] is read as an argument count and real arguments begin at pvaArgs[1]. The optional
     * second argument at pvaArgs[2] is mostly read only when that count is above 1.
     */
    public int raw_Action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 0;

        switch (wNameID) {
            case 215: {
                // 제곱근
                double dValue = this.toDouble();
                // The root is narrowed to float before it is stored, so sqrt(2) is kept as
                // 1.4142135; a negative input gives NaN.
                pRetVal.setValue((float) Math.sqrt(dValue));
                break;
            }
            case 207: {
                // With no arguments the value is converted with toInt. With a count of exactly 1,
                // the text is parsed in the radix given by pvaArgs[1], so "ff" in radix 16 gives
                // 255. A bad radix or a bad digit throws inside parseInt and leaves pRetVal unset,
                // and so does any other count; the status stays 0 in every case.
                if (pvaArgs == null) {
                    int nValue = this.toInt();
                    pRetVal.setValue(nValue);
                } else {
                    if (1 == pvaArgs[0].toInt()) {
                        try {
                            int nEx = pvaArgs[1].toInt();
                            String strValue = this.toStringX();
                            int nValue = Integer.parseInt(strValue, nEx);
                            pRetVal.setValue(nValue);
                        } catch (Exception e) {
                            // 변환에 실패하면 결과값을 설정하지 않음
                        }
                    }
                }
                break;
            }
            case 208: {
                double dValue = this.toDouble();
                pRetVal.setValue(dValue);
                break;
            }
            case 209: {
                int nFlag = 0;
                // With no arguments, the plain text form is returned. Otherwise pvaArgs[1] picks
                // base 2, 8 or 16 for the integer value, and any other number keeps decimal.
                // Negatives print as two's complement, so -1 in base 16 gives "ffffffff".
                if (pvaArgs == null) {
                    String strValue55 = this.toStringX();
                    pRetVal.setValue(strValue55);
                    return nResult;
                }

                try {
                    nFlag = pvaArgs[1].toInt();
                    int nValue = this.toInt();
                    String strValue = String.valueOf(nValue);
                    switch (nFlag) {
                        case 2:
                            strValue = Integer.toBinaryString(nValue);
                            break;
                        case 8:
                            strValue = Integer.toOctalString(nValue);
                            break;
                        case 16:
                            strValue = Integer.toHexString(nValue);
                            break;
                        default:
                            break;
                    }

                    pRetVal.setValue(strValue);
                } catch (Exception e) {
                    // 변환에 실패하면 결과값을 설정하지 않음
                }
                break;
            }
            case 337: {
                // 천 단위 구분 기호를 넣음
                String strTail = "";

                try {
                    String strValue = this.toStringX();

                    // Only the part before the point is grouped. The integer comes from
                    // TypeX.toInt of the whole text, and the text from the point onward is
                    // appended afterwards without change. If anything throws, the fallback formats
                    // the integer alone and drops the fraction.
                    if (strValue.contains(".")) {
                        strTail = strValue.substring(strValue.indexOf("."));
                    }

                    strValue = StringLib.insertComma(TypeX.toInt(strValue));
                    if (false == StringLib.isEmpty(strTail)) {
                        strValue = strValue.concat(strTail);
                    }

                    pRetVal.setValue(strValue);
                } catch (Exception e) {
                    String strValue = StringLib.insertComma(TypeX.toInt(this.toStringX()));
                    pRetVal.setValue(strValue);
                }

                break;
            }
            case 206: {
                // 소수점 자리수 처리
                if (pvaArgs != null && 1 <= pvaArgs.length) {
                    // pvaArgs[0] acts as the count and pvaArgs[1] as the number of decimal places.
                    // With no mode argument and zero places, the text is cut at the point: "12.7"
                    // gives "12", but ".5" is kept whole because its point is at index 0. Negative
                    // places with no mode return the text unchanged.
                    int nRound = pvaArgs[0].toInt();
                    int nLength = pvaArgs[1].toInt();
                    if (0 >= nLength && 2 > nRound) {
                        String strValue;

                        if (0 == nLength) {
                            String strValue2 = this.toStringX();
                            int nPoint = strValue2.indexOf('.');
                            if (0 < nPoint) {
                                strValue = strValue2.substring(0, nPoint);
                            } else {
                                strValue = strValue2;
                            }
                        } else {
                            strValue = this.toStringX();
                        }

                        pRetVal.setValue(strValue);
                        return nResult;
                    } else {
                        // In all other cases the mode comes from pvaArgs[2] and defaults to 1086.
                        // For example, "3.14159" with 2 places and the default mode gives "3.14"
                        // through reCalcProcessPeriod.
                        int nTestValue = (1 < nRound) ? pvaArgs[2].toInt() : 1086;
                        String strValue = this.toStringX();
                        String strFormat = reCalcProcessPeriod(strValue, nLength, nTestValue);
                        pRetVal.setValue(strFormat);
                    }
                } else {
                    nResult = 9;
                }
                break;
            }

            case 828: {
                // 구분 문자로 나누어 문자열 배열을 만듦
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    return nResult;
                }

                // Only the first character of pvaArgs[1] is used as the delimiter; an empty
                // delimiter returns 9.
                String strValue = this.toStringX();
                String strLLTestValue = pvaArgs[1].toStringX();

                if (1 > strLLTestValue.length()) {
                    nResult = 9;
                    return nResult;
                }

                char sTest = strLLTestValue.charAt(0);

                CStringArray mtStr = new CStringArray();
                int nCount2 = strValue.length();
                String[] arrStr;

                // The split limit equals the text length, which is positive for non-empty text, so
                // trailing empty pieces are kept: "a|b|" gives "a", "b" and "". Empty text has a
                // limit of 0 and yields one empty element. "|" and "$" are escaped by hand and
                // every other character through Pattern.quote, so no delimiter is read as a regex.
                if (("" + sTest).equals("|")) {
                    arrStr = strValue.split("\\" + "|", nCount2);
                } else if (("" + sTest).equals("$")) {
                    arrStr = strValue.split("\\" + "$", nCount2);
                } else {
                    arrStr = strValue.split(Pattern.quote("" + sTest), nCount2);
                }

                for (int nCount = 0; nCount < arrStr.length; nCount++) {
                    mtStr.add(arrStr[nCount]);
                }

                pRetVal.setValue(mtStr);
                break;
            }

            case 487: {
                // Calls makeVarArray on this symbol and puts nothing in pRetVal.
                this.makeVarArray();
                break;
            }

            case 280: {
                // 정렬
                int nLTestValue = -1;
                int nDataType = -1;

                // Three arguments sort rows by the key column in pvaArgs[2], in the order given by
                // pvaArgs[1]. One or two arguments sort the elements themselves, with the order
                // defaulting to 1087 (ascending). Other lengths do nothing, and DataSort's boolean
                // result is ignored, so the status is 0 either way.
                if (pvaArgs != null) {
                    if (pvaArgs.length == 3) {
                        nDataType = pvaArgs[1].toInt();
                        nLTestValue = pvaArgs[2].toInt();
                        DataSort(nDataType, nLTestValue);
                    } else if (pvaArgs.length == 1 || pvaArgs.length == 2) {
                        nDataType = (pvaArgs.length > 1) ? pvaArgs[1].toInt() : 1087;
                        DataSort(nDataType);
                    }
                }

                break;
            }
            default: {
                nResult = 3;
                break;
            }
        }

        return nResult;
    }

    /**
     * Array mutators. 216, 217 and 164 need arguments, and 218 does not. Only 216 turns the symbol
     * into an array; 217 and 218 do nothing on a non-array and still return 0.
     */
    public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 0;

        switch (wNameID) {
            case 216: {
                // 추가 또는 삽입
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    return nResult;
                }

                // makeVarArray runs first, and if the symbol is still not an array the call
                // returns 7.
                this.makeVarArray();

                if (this.isVarArray() == false) {
                    nResult = 7;
                    return nResult;
                }

                int nIndex2 = -1;
                // Opcode 1 appends pvaArgs[1]. Opcode 2 places pvaArgs[2] at the converted index
                // from pvaArgs[1]: a negative index appends, an index at or past the end goes
                // through setAtGrow, and anything else goes through insertAt. The chosen index, or
                // -1 for any other opcode, is written to pRetVal unconverted, so it is zero-based
                // even in one-based mode.
                int nOpCode = pvaArgs[0].toInt();

                if (1 == nOpCode) {
                    nIndex2 = this.toArray().add(new CVariantX(pvaArgs[1]));
                } else if (2 == nOpCode) {
                    nIndex2 = this.getRealIndex(pvaArgs[1].toInt());
                    if (nIndex2 < 0) {
                        nIndex2 = this.toArray().add(new CVariantX(pvaArgs[2]));
                    } else if (nIndex2 >= this.toArray().getSize()) {
                        this.toArray().setAtGrow(nIndex2, new CVariantX(pvaArgs[2]));
                    } else {
                        this.toArray().insertAt(nIndex2, new CVariantX(pvaArgs[2]));
                    }
                }

                pRetVal.setValue(nIndex2);
                break;
            }
            case 217: {
                // 삭제
                if (false == this.isVarArray()) {
                    break;
                }

                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    return nResult;
                }

                // Removal repeats at the same position, and each removeAt pulls the next element
                // into it. So [a,b,c,d] with position 1 and count 2 leaves [a,d], and a count that
                // runs past the end just stops removing. Without a count, one element is removed.
                int nPos = this.getRealIndex(pvaArgs[1].toInt());
                int nCnt = 1;

                if (1 < pvaArgs[0].toInt()) {
                    nCnt = pvaArgs[2].toInt();
                }

                for (int i = 0; i < nCnt; i++) {
                    if ((0 <= nPos) && (nPos < this.toArray().getSize())) {
                        this.toArray().removeAt(nPos);
                    }
                }

                break;
            }
            case 218: {
                // 전체 삭제
                if (this.isVarArray()) {
                    this.toArray().removeAll();
                }

                break;
            }
            case 164: {
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    return nResult;
                }

                // The work is handed to a new CDataColServer built with this symbol's index base.
                // The symbol's own value is then replaced by that server.
                CDataColServer pDSServer = new CDataColServer(null, this.m_bOneBase);
                pDSServer.raw_ArrayFunc(164, pvaArgs, pRetVal);

                this.setValue(pDSServer);
                break;
            }
            default: {
                nResult = 3;
                break;
            }
        }

        return nResult;
    }

    /**
     * String methods work on toStringX, with null treated as empty. Results go to pRetVal, and the
     * symbol's own value is not changed.
     */
    public int raw_StringFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 0;

        String strValue = this.toStringX();
        if (null == strValue)
            strValue = "";

        switch (wNameID) {
            case 214: {
                // 부분 문자열
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                int nCount;
                // Without a count, the sentinel -100 asks subStringW for everything from the
                // start. The start goes through getRealIndex, so in one-based mode "abcdef" from 2
                // for 3 gives "bcd".
                if (1 < pvaArgs[0].toInt())
                    nCount = pvaArgs[2].toInt();
                else
                    nCount = -100;

                int nPos = this.getRealIndex(pvaArgs[1].toInt());

                String strValue2 = strValue;
                strValue = this.subStringW(strValue2, nPos, nCount);
                pRetVal.setValue(strValue);
                break;
            }
            case 210: {
                // 공백 제거
                int nMode_T = 0;
                if (pvaArgs != null) {
                    nMode_T = pvaArgs[0].toInt();
                }

                // The trim mode comes from pvaArgs[1] only when the count is positive. String.trim
                // strips characters up to U+0020. A mode outside the three listed leaves pRetVal
                // unset for non-empty text.
                int nTrimMode = 1052;
                if (0 < nMode_T) {
                    nTrimMode = pvaArgs[1].toInt();
                }

                if (strValue.length() > 0) {
                    // 모든 모드에서 양쪽 공백을 제거함
                    switch (nTrimMode) {
                        case 1089:
                            pRetVal.setValue(strValue.trim());
                            break;
                        case 1090:
                            pRetVal.setValue(strValue.trim());
                            break;
                        case 1052:
                            pRetVal.setValue(strValue.trim());
                            break;
                        default:
                            break;
                    }
                } else {
                    pRetVal.setValue("");
                }

                break;
            }
            case 332: {
                // The no-argument case conversion uses the default locale, so results for some
                // letters depend on the runtime locale.
                pRetVal.setValue((strValue.length() > 0) ? strValue.toUpperCase() : "");
                break;
            }
            case 333: {
                pRetVal.setValue((strValue.length() > 0) ? strValue.toLowerCase() : "");
                break;
            }
            case 205: {
                // 문자열 비교
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                // The comparison is case-sensitive unless a third argument is false, in which case
                // both sides are upper-cased first. The result is 1 for equal and 0 otherwise. Two
                // empty strings count as equal, and one empty side as unequal.
                boolean bCaseSensitive = true;
                if (1 < pvaArgs[0].toInt())
                    bCaseSensitive = pvaArgs[2].toBoolean();

                String strCompareValue = pvaArgs[1].toStringX();

                if (strValue.length() == 0 && strCompareValue.length() == 0) {
                    pRetVal.setValue(1);
                } else if (strValue.length() == 0 || strCompareValue.length() == 0) {
                    pRetVal.setValue(0);
                } else {
                    if (false == bCaseSensitive) {
                        strValue = strValue.toUpperCase();
                        strCompareValue = strCompareValue.toUpperCase();
                    }

                    pRetVal.setValue((0 == strValue.compareTo(strCompareValue)) ? 1 : 0);
                }

                break;
            }
            case 211: {
                // 앞에서부터 찾기
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    break;
                }

                int nIndex3;

                String strValue2 = strValue;
                int nPos = 0;
                int nMode = 1;
                // The start position in pvaArgs[2] is converted and then clamped to the text
                // length. Missing arguments leave pRetVal unset with status 0, unlike the backward
                // search, which returns 9. In one-based mode, "abcabc" searched for "c" from 4
                // starts at index 3, finds 5 and reports 6.
                if (1 < pvaArgs[0].toInt()) {
                    nPos = this.getRealIndex(pvaArgs[2].toInt());
                }

                String strTestValue = pvaArgs[1].toStringX();

                if (nPos < 0)
                    nPos = 0;
                else if (strValue2.length() < nPos)
                    nPos = strValue2.length();

                if (strValue2.length() == 0 || strTestValue.length() == 0) {
                    nIndex3 = -1;
                } else {
                    nIndex3 = this.findStringW(strValue2, strTestValue, nMode > 0 ? nPos : -1);
                }

                pRetVal.setValue(nIndex3);

                break;
            }
            case 212: {
                // 뒤에서부터 찾기
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                int nIndex3;

                String strValue2 = strValue;
                // Looks for the last occurrence across the whole text. Empty text or an empty
                // search string gives -1 without calling findStringW.
                String strTestValue = pvaArgs[1].toStringX();

                if (strValue2.length() == 0 || strTestValue.length() == 0) {
                    nIndex3 = -1;
                } else {
                    nIndex3 = this.findStringW(strValue2, strTestValue, -1);
                }

                pRetVal.setValue(nIndex3);

                break;
            }
            case 213: {
                // 치환
                if (pvaArgs == null || 2 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                // String.replace swaps every literal occurrence and gives no regex meaning to its
                // arguments, so "a.b.c" with "." replaced by "-" gives "a-b-c".
                String strValue2 = strValue.replace(pvaArgs[1].toStringX(), pvaArgs[2].toStringX());
                pRetVal.setValue(strValue2);
                break;
            }
            default: {
                nResult = 3;
            }
        }

        return nResult;
    }

    /**
     * Base fields are read first, and on loading the extra fields follow in stream order. Because
     * && binds tighter than ||, a stream with script version 6 or 7, or with a __Symbol version of
     * 100, carries a boolean to skip. Version 8 and above carries the server-use level. So version
     * 7 skips the flag and leaves the level as it was, while version 9 with __Symbol version 100
     * reads both.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        if (true != ar.isStored()) {
            int nVersion = ar.getScriptVersion();

            if (5 < nVersion && nVersion < 8 || 100 == ar.getVersion("__Symbol")) {
                // 사용하지 않는 값을 읽고 버림
                ar.toBoolean();
            }

            if (7 < nVersion) {
                this.m_nServerUseLevel = ar.toInt();
            }
        }
    }

    /**
     * Both set_NULL variants ignore their arguments and always return 3. setProperty routes IDs
     * that cannot be written to set_NULL_EX.
     */
    public int set_NULL(CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 3;
        return nResult;
    }

    public int set_NULL_EX(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 3;
        return nResult;
    }

    /**
     * Writes one built-in property. For 202, the symbol becomes an array first, then is resized; a
     * negative size is ignored with status 0. For 203, pValue is stored through setAtGrow at the
     * converted index from pvaArgs[1], and a negative index is ignored with status 0. Other IDs,
     * including 204, return 3.
     */
    public int set_Property(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        switch (wNameID) {
            case 201:
                // 읽기 전용 속성
                return 13;

            case 202: {
                this.makeVarArray();

                long nNewSize = pValue.toInt();

                if ((this.isVarArray()) && (nNewSize >= 0)) {
                    this.toArray().setSize((int) nNewSize);
                }
                break;
            }

            case 203: {
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    return 9;
                }

                int nPos = this.getRealIndex(pvaArgs[1].toInt());

                this.makeVarArray();

                if ((this.isVarArray()) && (0 <= nPos)) {
                    this.toArray().setAtGrow(nPos, new CVariantX(pValue));
                }

                break;
            }
            default: {
                return 3;
            }
        }

        return 0;
    }

    /**
     * Maps short and long IDs for writes. Only the element (0/203) and size (1/202) properties can
     * change anything. Length, byte length and 221 go to set_NULL_EX, and type code 204 reaches
     * set_Property's default, so all of them return 3. Here pRetVal holds the value being written.
     */
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch (wNameID) {
            case 0:
                return this.set_Property(203, pvaArgs, pRetVal);

            case 1:
                return this.set_Property(202, pvaArgs, pRetVal);

            case 5:
                return this.set_NULL_EX(201, pvaArgs, pRetVal);

            case 6:
                return this.set_Property(204, pvaArgs, pRetVal);

            case 7:
                return this.set_NULL_EX(221, pvaArgs, pRetVal);
            case 23:
                return this.set_NULL_EX(246, pvaArgs, pRetVal);
            case 24:
                return this.set_NULL_EX(247, pvaArgs, pRetVal);

            case 201:
                return this.set_NULL_EX(201, pvaArgs, pRetVal);

            case 202:
                return this.set_Property(202, pvaArgs, pRetVal);

            case 203:
                return this.set_Property(203, pvaArgs, pRetVal);

            case 204:
                return this.set_Property(204, pvaArgs, pRetVal);
            case 221:
                return this.set_NULL_EX(221, pvaArgs, pRetVal);
            case 246:
                return this.set_NULL_EX(246, pvaArgs, pRetVal);
            case 247:
                return this.set_NULL_EX(247, pvaArgs, pRetVal);

            default:
                return 3;
        }
    }

    /**
     * Follows the same order as the object-ID action. However, every PQScriptException raised here
     * or by the server is printed and swallowed. So type 5 or an invalid server comes back as
     * status 3 instead of an exception.
     */
    public int setProperty(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pValue, boolean bOneBase) throws PQScriptException {
        int nResult = 3;

        if (-1 == wPropID || null == pValue) {
            return nResult;
        }

        this.m_bOneBase = bOneBase;

        try {
            String strMessage = new String("Csymbol setProperty _|" + wObjID + "_"
                    + wPropID);

            if (5 == this.getType()) {
                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }

            if (4 == this.getType()) {
                CExeServer pScriptServer = (CExeServer) this.toExeServer();

                // 서비스가능한 객체가 아닌 경우
                if (null == pScriptServer || false == pScriptServer.isValidServer()) {
                    throw PQScriptException.create(this,
                            new PQExceptionMessage().s_PQScript_FailExecuteScript,
                            strMessage);
                }

                if (pScriptServer.getClass() == CFormServer.class) {
                    // Exact class match again: only a CFormServer itself receives the object ID.
                    CFormServer pFormServer = (CFormServer) pScriptServer;
                    nResult = pFormServer.setProperty(wObjID, wPropID, pvaArgs, pValue);
                } else {
                    nResult = pScriptServer.setProperty(wPropID, pvaArgs, pValue);
                }
            } else {
                nResult = this.setProperty(wPropID, pvaArgs, pValue);
            }
        } catch (PQScriptException e) {
            e.printStackTrace();
        }

        return nResult;
    }

    /**
     * Name-addressed write. -1 is turned into the default property before the null check, and only
     * a valid type 4 server is accepted. Failures are printed and rethrown.
     */
    public int setProperty(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        if (-1 == wPropID)
            wPropID = 0; // default property

        if (null == pValue)
            return 3;

        try {
            String strMessage = "Csymbol setProperty _|" + strObjName + "_" + wPropID;

            CExeServer pScriptServer;

            switch (this.getType()) {
                case 4:
                    pScriptServer = (CExeServer) this.toExeServer();
                    break;
                default:
                    // 서비스가능한 객체가 아닌 경우
                    throw PQScriptException.create(this,
                            new PQExceptionMessage().s_PQScript_FailExecuteScript,
                            strMessage);
            }

            if (pScriptServer == null || pScriptServer.isValidServer() == false) {
                throw PQScriptException.create(this,
                        new PQExceptionMessage().s_PQScript_FailExecuteScript,
                        strMessage);
            }

            return pScriptServer.setProperty(strObjName, wPropID, pvaArgs, pValue);
        } catch (PQScriptException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public int getSymbolKind() {
        return 0;
    }

    /**
     * A non-negative start searches forward from that zero-based position, and a negative start
     * looks for the last occurrence. Found positions go through getRealReturnIndex, and -1 stays
     * -1.
     */
    protected int findStringW(String strValue, String strTestValue, int nStart) {
        int nResult = -1;

        // 찾은 위치는 0base 값이므로 1Base인 경우 1을 더함

        if (nStart >= 0) {
            nResult = strValue.indexOf(strTestValue, nStart);

            if (-1 != nResult) {
                nResult = this.getRealReturnIndex(nResult);
            }
        } else {
            nResult = strValue.lastIndexOf(strTestValue);

            if (-1 != nResult) {
                nResult = this.getRealReturnIndex(nResult);
            }
        }

        return nResult;
    }

    /**
     * Does the reverse of getRealIndex for results: with m_bOneBase, a found position 0 becomes 1,
     * while -1 for 'not found' is kept.
     */
    protected int getRealReturnIndex(int nIndex) {
        if (this.m_bOneBase && nIndex >= 0)
            return nIndex + 1;
        else
            return nIndex;
    }

    /**
     * Formats decimal text to nLength places. When the dropped digits are longer than nLength,
     * mode 1086 rounds half away from zero and 1087 rounds any non-zero dropped digit away from
     * zero. Mode 1088, or any other mode, truncates. Text without a point is padded instead of
     * rounded.
     */
    protected String reCalcProcessPeriod(String strValue, int nLength, int nMode) {
        String strResult = strValue;

        // nPos2 is the index of the point (-1 if none), nTestValue is the index of the first
        // decimal, and nCurrentCal is the end of the kept text. For "12.3456" with 2 places these
        // are 2, 3 and 5, which keeps "12.34".
        int nPos2 = strValue.indexOf('.');
        int nTestValue = nPos2 + 1;
        int nCurrentCal = nTestValue + nLength;

        // Mode 1086 on a value with a point adds half a unit of the last kept place in decimal,
        // then truncates: 2.345 with nLength 2 becomes 2.350, cut to "2.35"; 1.005 gives "1.01",
        // 9.995 gives "10.00"; -2.345 has 0.005 subtracted instead.
        if (nMode == 1086 && -1 < nPos2) {
            double dValue = TypeX.toDouble(strValue);
            strResult = BigDecimal.valueOf(dValue).add(BigDecimal.valueOf((0.0 <= dValue) ? 5 : -5).movePointLeft(nLength + 1)).toPlainString();

            int nPt = strResult.indexOf('.');

            // The cut happens only when the rounded text is longer than nLength places past its
            // own point, which a carry such as "10.00" may have moved; shorter text is returned as
            // produced.
            if (nPt + 1 + nLength < strResult.length() && -1 < nPt) {
                strResult = strResult.substring(0, nPt + 1 + nLength);

                if (strResult.endsWith(".")) {
                    strResult = strResult.replace(".", "");
                }
            }
        } else if (strValue.length() == 0 || (strValue.indexOf('.') < 0)) {
            // Text with no point, or "0" when the text is empty, gets a point and nLength zeros.
            // So "12" with 2 places becomes "12.00", and with 0 places it becomes "12.", whatever
            // the mode.
            strResult = (strValue.length() > 0 ? strResult : "0") + ".";

            for (int nTemp = 0; nTemp < nLength; nTemp++) {
                strResult += "0";
            }
        } else {
            String strDecimals = strValue.substring(nTestValue);

            // When there are exactly enough decimals or too few, the text is kept and zero-padded,
            // so "1.5" with 3 places gives "1.500"; no rounding happens.
            if (nLength == strDecimals.length()) {
                strResult = strValue;
            } else if (nLength > strDecimals.length()) {
                strResult = strValue;

                for (int nIdx = 0; nIdx < (nLength - strDecimals.length()); nIdx++) {
                    strResult += "0";
                }
            } else {
                // With 0 places the kept text still ends with the point, as in "2." from "2.7".
                // The branches below either replace it with an integer or strip the point.
                String strKept = strValue.substring(0, nCurrentCal);
                strResult = strKept;

                // Cutting the text also moves negatives toward zero, so "-1.29" with 1 place gives
                // "-1.2".
                if (1088 == nMode) {
                    // FLOOR
                    strResult = strKept;
                } else {
                    int nTestValue2 = -1;
                    // The first dropped digit decides rounding; it is always present here because
                    // strDecimals is longer than nLength.
                    if (strDecimals.substring(nLength, nLength + 1) != null
                            && strDecimals.substring(nLength, nLength + 1).length() > 0) {
                        nTestValue2 = Integer.parseInt(strDecimals.substring(nLength, nLength + 1));
                    } else {
                        nTestValue2 = 0;
                    }

                    // Round-up adds one unit of the last kept place away from zero, carrying into
                    // higher digits: "1.19" with nLength 1 in mode 1087 gives "1.2", "1.96" gives
                    // "2.0" and "-1.21" gives "-1.3".
                    if (((1086 == nMode) && (5 <= nTestValue2))
                            || ((1087 == nMode) && (nTestValue2 > 0))) {
                        if (nLength != 0) {
                            BigDecimal objUnit = BigDecimal.ONE.movePointLeft(nLength);
                            strResult = new BigDecimal(strKept).add(strKept.startsWith("-") ? objUnit.negate() : objUnit).toPlainString();
                        } else {
                            // With nLength 0 the round-up moves the integer part one away from
                            // zero, so "2.7" in mode 1087 gives "3" and "-2.7" gives "-3"; this
                            // parse expects only digits and an optional sign before the point.
                            strResult = String.valueOf(Integer.parseInt(strKept.substring(0, nPos2)) + (strKept.startsWith("-") ? -1 : 1));
                        }
                    } else {
                        // Without round-up the digits are just cut, and with 0 places the trailing
                        // point is removed, so "2.3" gives "2".
                        if (nLength == 0 && -1 != strKept.indexOf(".")) {
                            strKept = strKept.replace(".", "");
                        }

                        strResult = strKept;
                    }
                }
            }
        }

        return strResult;
    }

    /**
     * Takes a zero-based start and a count, where -100 means no count. Empty text or a start past
     * the end gives "". A non-negative start with a negative count returns the rest of the text,
     * and "abcdef" from 2 for 3 gives "cde". A negative start takes the last nCnt characters, so
     * from -1 for 2 gives "ef".
     */
    protected String subStringW(String strValue, int nPosS, int nCnt) {
        String strResult = "";

        if (strValue == null || strValue.length() == 0) {
            return strResult;
        }

        if (nPosS > strValue.length()) {
            return strResult;
        }

        if (nPosS < 0) {
            // -100은 개수가 지정되지 않았음을 뜻함
            if (-100 == nCnt)
                return strValue;

            if (nCnt < strValue.length())
                nPosS = strValue.length() - nCnt;
            else
                nPosS = strValue.length();

        } else if (nCnt < 0) {
            return strValue.substring(nPosS);
        }

        int nEnd = nCnt + nPosS; // 잘라낼 구간의 끝 위치

        // A count that reaches the end returns everything from the start, so slicing never goes
        // past the text length.
        if (nEnd >= strValue.length()) {
            return strValue.substring(nPosS);
        }

        if (nPosS < 0) {
            strResult = strValue;
        } else {
            strResult = strValue.substring(nPosS, nEnd);
        }

        return strResult;
    }

    public int raw_MathFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nResult = 0;

        double dValue = this.toDouble();

        switch (wNameID) {
            case 2500:
                pRetVal.setValue(Math.sin(dValue));
                break;
            case 2501:
                pRetVal.setValue(Math.cos(dValue));
                break;
            case 2502:
                pRetVal.setValue(Math.tan(dValue));
                break;
            case 2503:
                pRetVal.setValue(Math.log10(dValue));
                break;
            case 2504: {
                // 임의의 밑을 가진 로그
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                double nBaseNum = pvaArgs[1].toDouble();
                double dTestValue2 = 0;

                try {
                    // The base is changed by dividing natural logs, so 8 in base 2 gives about 3.
                    // An infinite quotient, such as log of 0, or base 1 with any positive value
                    // other than 1, becomes NaN through the thrown ArithmeticException, which also
                    // prints a stack trace. Value 1 in base 1 is already NaN as 0/0.
                    dTestValue2 = Math.log(dValue) / Math.log(nBaseNum);
                    if (dTestValue2 == Double.POSITIVE_INFINITY
                            || dTestValue2 == Double.NEGATIVE_INFINITY) {
                        throw new ArithmeticException();
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    dTestValue2 = Double.NaN;
                }

                pRetVal.setValue(dTestValue2);
                break;
            }
            case 2505: {
                if (pvaArgs == null || 1 > pvaArgs.length) {
                    nResult = 9;
                    break;
                }

                double nBaseNum = pvaArgs[1].toDouble();
                // Math.pow rules apply: 2 to the 10 gives 1024.0, and a negative base with a
                // fractional exponent gives NaN.
                double dTestValue2 = Math.pow(dValue, nBaseNum);
                pRetVal.setValue(dTestValue2);
                break;
            }
            case 2506:
                pRetVal.setValue(Math.asin(dValue));
                break;
            case 2507:
                pRetVal.setValue(Math.acos(dValue));
                break;
            case 2508:
                pRetVal.setValue(Math.atan(dValue));
                break;
            case 2509:
                pRetVal.setValue(Math.abs(dValue));
                break;
            default:
                nResult = 3;
                break;
        }

        return nResult;
    }

    /**
     * Sorts the element values themselves, and only for a type 6 symbol with storage. The raw
     * values of non-null elements are gathered and put in their natural order, so they must all be
     * mutually comparable. Strings compare by code unit, so "B" comes before "a". Any order value
     * other than 1087 is treated as descending.
     */
    private boolean DataSort(int nDataType) {
        if (6 != this.m_nType || this.m_arValue == null)
            return false;

        ArrayList tempList = new ArrayList();

        CVariantX pDataVar = null;
        int nPos = 0;
        int nVarType = 0;

        for (nPos = 0; nPos < this.m_arValue.getSize(); nPos++) {
            pDataVar = (CVariantX) this.m_arValue.getAt(nPos);

            if (pDataVar == null) {
                continue;
            }

            nVarType = pDataVar.getType();

            tempList.add(pDataVar.getValue());
        }

        // 1087이면 오름차순, 그 외에는 내림차순
        if (1087 == nDataType) {
            Collections.sort(tempList);
        } else {
            Collections.sort(tempList);

            Collections.reverse(tempList);
        }

        // The array is cleared and refilled from the sorted values. Each value is wrapped in a new
        // CVariantX according to the type code of the last non-null element read, and only codes
        // 1, 2 and 3 produce elements; null elements are not put back.
        this.m_arValue.removeAll();

        for (nPos = 0; nPos < tempList.size(); nPos++) {
            Object data = tempList.get(nPos);
            switch (nVarType) {
                case 1:
                    this.m_arValue.add(new CVariantX(((Integer) data).intValue()));
                    break;
                case 2:
                    this.m_arValue.add(new CVariantX((Double) data));
                    break;
                case 3:
                    this.m_arValue.add(new CVariantX(((String) data)));
                    break;
            }

        }
        return true;
    }


    /**
     * Sorts an array of rows by the integer key in column nTestVal, which is zero-based and not
     * converted. The order is ascending for 1087 and descending for 1088, and any other order
     * returns false. It works as a bucket sort: row positions are filed under their key value, so
     * the work list grows to the largest key plus one entries.
     */
    protected boolean DataSort(int nDataType, int nTestVal) {
        if (1087 != nDataType && 1088 != nDataType)
            return false;

        if (this.m_arValue == null)
            return false;

        ArrayList<Object> mtElementNum = new ArrayList<Object>();

        CVariantX pVarTemp;
        CVarArrayX pArrayTemp;
        for (int nPos = 0; nPos != this.m_arValue.size(); nPos++) {
            pVarTemp = (CVariantX) this.m_arValue.get(nPos);

            if (pVarTemp == null)
                continue;

            pArrayTemp = pVarTemp.toArray();

            // A row too short for the key column aborts with false before anything is changed.
            // Null rows are skipped and end up removed.
            if (pArrayTemp.getCount() <= nTestVal)
                return false;

            CVariantX testValue = (CVariantX) pArrayTemp.get(nTestVal);
            Integer testInt = Integer.valueOf(testValue.toInt());

            while (mtElementNum.size() <= testInt) {
                mtElementNum.add(null);
            }

            // Rows that share a key are joined as "$"-separated positions in reading order. For
            // example, keys 2, 0, 2 at positions 0, 1, 2 give the buckets "1", empty, "0$2".
            if (mtElementNum.get(testInt) == null) {
                mtElementNum.set(testInt, String.valueOf(nPos));
            } else {
                mtElementNum.set(testInt, new StringBuilder(mtElementNum.get(testInt.intValue()).toString()).append("$").append(nPos).toString());
            }
        }

        // The rows are copied aside before the array is cleared, because they are read back by
        // their old positions.
        CVarArrayX pTemp = new CVarArrayX();
        pTemp.copy(this.m_arValue, true);

        this.m_arValue.removeAll();
        String strPositions;
        String[] arPositions;

        for (int nPos = 0; nPos != mtElementNum.size(); nPos++) {
            if (mtElementNum.get(nPos) == null)
                continue;
            strPositions = mtElementNum.get(nPos).toString();
            arPositions = strPositions.split("\\$");

            for (String tData : arPositions) {
                // Ascending appends bucket by bucket, giving rows 1, 0, 2 for the example above.
                // Descending puts each row at the head, giving 2, 0, 1, so rows with equal keys
                // also come out in reverse order.
                if (1087 == nDataType) {
                    int nindex = Integer.valueOf(tData).intValue();
                    this.m_arValue.add(pTemp.get(nindex));
                } else {
                    this.m_arValue.addHead(pTemp.get(Integer.valueOf(tData)));
                }
            }
        }
        return true;
    }


}
