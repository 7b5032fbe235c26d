/*
 * A base script object that turns numeric property and action IDs into calls on overridable
 * handler methods. Script calls come in through the action, getProperty and setProperty overloads
 * that take an object ID. Each one checks its arguments and forwards to the switch of the same
 * name, which maps a pair of IDs to one handler. Every handler here only returns 3, the same code
 * given for an unmatched ID, so a subclass must override the handlers it supports. The document
 * passed to the constructor is the only state, kept for the object's whole life and returned by
 * getDocument.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * The stub handlers below leave their parameters unused and declare exceptions they never throw,
 * which these suppressions cover.
 */
@SuppressWarnings({"UnusedDeclaration", "RedundantThrows", "unused"})
public class CExeServer extends CObjectX {
    /**
     *
     *   ScriptObject의 Document 객체
     *
     */
    protected CScriptDoc m_objDoc;

    /**
     *
     *   ScriptObject 객체 생성
     *
     *   @param objDoc   : CScriptDoc 객체
     *
     */
    public CExeServer(CScriptDoc objDoc) {
        super();
        // Stored as given with no null check; getDocument hands back this same reference.
        m_objDoc        = objDoc;
    }

    /**
     *
     *   현재 파일의 Property Method : 단일 객체에 Properies 값 읽어오는 부분
     *
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        //------------------------------------------------------------------------
        // Dispatch by property ID
        //------------------------------------------------------------------------
        switch( wPropID) {
            // Each property answers to two IDs, a small one and one in the 200s or higher. The
            // handler is always passed the larger ID, so an override needs to test only that one;
            // for example, ID 32 and ID 201 both reach get_Property with 201.
            case 0 :
            case 203 :
                return get_Value( pvaArgs, pvRetValue);

            // get_Property is shared by many IDs, so an override must branch on the wNameID it
            // receives, never on the ID the caller used.
            case 32 :
            case 201 :
                return get_Property( 201, pvaArgs, pvRetValue);
            case 1 :
            case 202 :
                return get_Property( 202, pvaArgs, pvRetValue);
            case 6 :
            case 204 :
                return get_Property( 204, pvaArgs, pvRetValue);

            case 5 :
            case 220 :
                return get_Property( 220, pvaArgs, pvRetValue);
            case 7 :
            case 221 :
                return get_Property( 221, pvaArgs, pvRetValue);
            case 8 :
            case 222 :
                return get_Property( 222, pvaArgs, pvRetValue);
            case 9 :
            case 223 :
                return get_Property( 223, pvaArgs, pvRetValue);

            case 18 :
            case 231 :
                return get_Property( 231, pvaArgs, pvRetValue);
            case 19 :
            case 232 :
                return get_Property( 232, pvaArgs, pvRetValue);

            // IDs 234 and 235 go to get_FieldProperty rather than get_Property, so overriding
            // get_Property alone leaves these two at 3.
            case 21 :
            case 234 :
                return get_FieldProperty( 234, pvaArgs, pvRetValue);
            case 22 :
            case 235 :
                return get_FieldProperty( 235, pvaArgs, pvRetValue);

            case 27 :
            case 240 :
                return get_Property( 240, pvaArgs, pvRetValue);
            case 28 :
            case 241 :
                return get_Property( 241, pvaArgs, pvRetValue);

            case 36 :
            case 724 :
                return get_Property( 724, pvaArgs, pvRetValue);

            // IDs 824 and 825 have no case in setProperty, so writing them falls through to the
            // final return of 3.
            case 61 :
            case 824 :
                return get_Property( 824, pvaArgs, pvRetValue);
            case 62 :
            case 825 :
                return get_Property( 825, pvaArgs, pvRetValue);
        }

        // Unmatched IDs end here. Unknown action IDs also end up here through the default branch
        // of action.
        return 3;
    }


    /**
     *
     *   각 객체 DLL의 Property Method : 각 단일 객체에 Properies 값 설정하는 부분
     *
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        //------------------------------------------------------------------------
        // Dispatch by property ID
        //------------------------------------------------------------------------
        switch( wPropID) {
            // IDs 0 and 203 reach set_Value, which gets no ID argument, matching get_Value on the
            // read side.
            case 0 :
            case 203 :
                return set_Value( pvaArgs, pvRetValue);

            // Properties with no write route go to set_NULL_EX, which still receives the ID. Only
            // 202, 220, 223 and 241 reach set_Property.
            case 32 :
            case 201 :
                return set_NULL_EX( 201, pvaArgs, pvRetValue);
            case 1 :
            case 202 :
                return set_Property( 202, pvaArgs, pvRetValue);
            case 6 :
            case 204 :
                return set_NULL_EX( 204, pvaArgs, pvRetValue);

            case 5 :
            case 220 :
                return set_Property( 220, pvaArgs, pvRetValue);
            case 7 :
            case 221 :
                return set_NULL_EX( 221, pvaArgs, pvRetValue);
            case 8 :
            case 222 :
                return set_NULL_EX( 222, pvaArgs, pvRetValue);
            case 9 :
            case 223 :
                return set_Property( 223, pvaArgs, pvRetValue);

            case 18 :
            case 231 :
                return set_NULL_EX( 231, pvaArgs, pvRetValue);
            case 19 :
            case 232 :
                return set_NULL_EX( 232, pvaArgs, pvRetValue);

            case 21 :
            case 234 :
                return set_NULL_EX( 234, pvaArgs, pvRetValue);
            case 22 :
            case 235 :
                return set_NULL_EX( 235, pvaArgs, pvRetValue);

            case 27 :
            case 240 :
                return set_NULL_EX( 240, pvaArgs, pvRetValue);
            case 28 :
            case 241 :
                return set_Property( 241, pvaArgs, pvRetValue);

            case 36 :
            case 724 :
                return set_NULL_EX( 724, pvaArgs, pvRetValue);
        }

        // Same fallback as getProperty: any ID with no case here returns 3 without calling a
        // handler.
        return 3;
    }

    // Maps an action ID to its raw_ handler. Any ID not matched is retried as a property read, so
    // a script can call a readable property as if it were an action.
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        //------------------------------------------------------------------------
        // Dispatch by action ID; unknown IDs are treated as property reads
        //------------------------------------------------------------------------
        switch( wPropID) {
            // ID 0 here means raw_Function. So action(0) never reaches get_Value, even though
            // getProperty maps 0 to get_Value.
            case 0 :
            case 17 :
                return raw_Function( pvaArgs, pvRetValue);
            case 10 :
            case 224 :
                return raw_Search( pvaArgs, pvRetValue);
            case 11 :
            case 225 :
                return raw_ExecuteSQL( pvaArgs, pvRetValue);
            case 12 :
            case 226 :
                return raw_Procedure( pvaArgs, pvRetValue);

            // IDs 227, 228 and 229 share raw_TransXAction, which tells them apart by the larger ID
            // passed as its first argument.
            case 13 :
            case 227 :
                return raw_TransXAction( 227, pvaArgs, pvRetValue);

            case 14 :
            case 228 :
                return raw_TransXAction( 228, pvaArgs, pvRetValue);

            case 15 :
            case 229 :
                return raw_TransXAction( 229, pvaArgs, pvRetValue);

            // The four move IDs 236 to 239 share raw_MoveAction in the same way, each passing its
            // larger ID.
            case 23 :
            case 236 :
                return raw_MoveAction( 236, pvaArgs, pvRetValue);
            case 24 :
            case 237 :
                return raw_MoveAction( 237, pvaArgs, pvRetValue);
            case 25 :
            case 238 :
                return raw_MoveAction( 238, pvaArgs, pvRetValue);
            case 26 :
            case 239 :
                return raw_MoveAction( 239, pvaArgs, pvRetValue);


            // IDs 242 to 244 share raw_RegAction, which must branch on the ID it is passed.
            case 29 :
            case 242 :
                return raw_RegAction( 242, pvaArgs, pvRetValue);
            case 30 :
            case 243 :
                return raw_RegAction( 243, pvaArgs, pvRetValue);
            case 31 :
            case 244 :
                return raw_RegAction( 244, pvaArgs, pvRetValue);

            // ID 223 means Close here but a property in getProperty and setProperty. Because this
            // case matches first, action(223) reaches raw_Close and never the default property
            // read.
            case 16 :
            case 223 :
                return raw_Close(pvaArgs, pvRetValue);
            case 34 :
            case 533 :
                return raw_FileRead(pvaArgs, pvRetValue);
            case 35 :
            case 525 :
                return raw_FileWrite(pvaArgs, pvRetValue);
            case 33 :
            case 245 :
                return raw_Image( pvaArgs, pvRetValue);

            // 579 is the only action here with a single ID and no small alias.
            case 579:
                return raw_ShowToastMessage(pvaArgs, pvRetValue);

            // The XML writer actions run from 39 to 57, paired in order with 740 to 758. For
            // example, 45 and 746 both reach raw_Comment.
            case 39 :
            case 740 :
                return raw_StartElement( pvaArgs, pvRetValue);
            case 40 :
            case 741 :
                return raw_EndElement( pvaArgs, pvRetValue);
            case 41 :
            case 742 :
                return raw_AttributeString( pvaArgs, pvRetValue);
            case 42 :
            case 743 :
                return raw_ElementString( pvaArgs, pvRetValue);
            case 43 :
            case 744 :
                return raw_XMLClose( pvaArgs, pvRetValue);
            case 44 :
            case 745 :
                return raw_CDATA( pvaArgs, pvRetValue);
            case 45 :
            case 746 :
                return raw_Comment( pvaArgs, pvRetValue);
            case 46 :
            case 747 :
                return raw_DocType( pvaArgs, pvRetValue);
            case 47 :
            case 748 :
                return raw_StartAttribute( pvaArgs, pvRetValue);
            case 48 :
            case 749 :
                return raw_EndAttribute( pvaArgs, pvRetValue);
            case 49 :
            case 750 :
                return raw_StartDocument( pvaArgs, pvRetValue);
            case 50 :
            case 751 :
                return raw_EndDocument( pvaArgs, pvRetValue);
            case 51 :
            case 752 :
                return raw_Name( pvaArgs, pvRetValue);
            case 52 :
            case 753 :
                return raw_ProcessingInstruction( pvaArgs, pvRetValue);
            case 53 :
            case 754 :
                return raw_WriteString( pvaArgs, pvRetValue);
            case 54 :
            case 755 :
                return raw_WhiteSpace( pvaArgs, pvRetValue);
            case 55 :
            case 756 :
                return raw_EntityRef( pvaArgs, pvRetValue);
            case 56 :
            case 757 :
                return raw_ElecAuthen( pvaArgs, pvRetValue);
            case 57 :
            case 758 :
                return raw_CopyTo( pvaArgs, pvRetValue);
            case 38 :
            case 506 :
                return raw_MoveTo( pvaArgs, pvRetValue);
            case 37 :
            case 534 :
                return raw_Rename( pvaArgs, pvRetValue);
            case 20 :
            case 230 :
                return raw_DBInfo( pvaArgs, pvRetValue);

            // IDs 216, 217 and 218 share raw_ArrayFunc, which receives the larger ID to choose its
            // operation.
            case 2 :
            case 216 :
                return raw_ArrayFunc( 216, pvaArgs, pvRetValue);
            case 3 :
            case 217 :
                return raw_ArrayFunc( 217, pvaArgs, pvRetValue);
            case 4 :
            case 218 :
                return raw_ArrayFunc( 218, pvaArgs, pvRetValue);

            // Unmatched IDs are passed on unchanged, with the same arguments and exceptions. For
            // example, action(5) is not a case here, so getProperty(5) calls get_Property(220).
            default :
                return getProperty( wPropID, pvaArgs, pvRetValue);
        }
    }

    // The XML writer hooks down to raw_EntityRef return 3 and declare no checked exception, so an
    // override cannot throw PQScriptException without changing these signatures.
    public int raw_StartElement( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_EndElement( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_AttributeString( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_ElementString( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_XMLClose( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_CDATA( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_Comment( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_DocType( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_StartAttribute( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_EndAttribute( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_StartDocument( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_EndDocument( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_Name( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_ProcessingInstruction( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_WriteString( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_WhiteSpace( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_EntityRef( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_ElecAuthen( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_CopyTo( CVariantX[] pvaArgs, CVariantX pvRetValue) {
        return 3;
    }
    public int raw_MoveTo( CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }
    public int raw_Rename( CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }
    public int raw_DBInfo( CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }
    // wObjID is not read. A property ID of -1 or a null result holder returns 3 without dispatch.
    // Unlike the getProperty and setProperty wrappers, a PQScriptException is printed and then
    // rethrown, so the caller sees it.
    public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        if( -1 != wPropID) {
            if( null != pvRetValue) {
                try {
                    return action( wPropID, pvaArgs, pvRetValue);
                } catch ( PQScriptException e ) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        return 3;
    }

    // The name-based overload does no lookup and returns 3 for every input.
    public int action(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    // Empty protected hook with no caller in this class; subclasses can override it for teardown.
    protected void dropServer() throws PQScriptException {

    }

    /**
     *
     *   Property Get Method :
     *
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int getProperty(int wObjID, int wPropID, CVariantX pvRetValue) throws PQScriptException {
        // Same guards as action: -1 or a null holder returns 3. Because this path passes a null
        // argument array, any get_ handler override must accept a null pvaArgs.
        if( -1 != wPropID) {
            if( null != pvRetValue) {
                try {
                    // Any exception from the dispatch is swallowed and the method falls through to
                    // 3, so a failed read looks the same as an unknown ID.
                    return getProperty( wPropID, (CVariantX[])null, pvRetValue);
                }
                catch ( Exception ignored ) {
                }
            }
        }

        return 3;
    }

    /**
     *
     *   Property Get Method :
     *
     *   @param  strObjName  : 객체 이름
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int getProperty(String strObjName, int wPropID, CVariantX pvRetValue) throws PQScriptException {
        // Like its action counterpart, the name-based read ignores its arguments and returns 3.
        return 3;
    }

    /**
     *
     *   Property Set Method :
     *
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvValue     : 파라미터로 넘어온 Variant
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int setProperty(int wObjID, int wPropID, CVariantX[] pvValue, CVariantX pvRetValue) throws PQScriptException {
        //------------------------------------------------------------------------
        // property value setting
        //------------------------------------------------------------------------
        if( -1 != wPropID) {
            // Guards and exception handling match the getProperty wrapper. A failed write returns
            // 3 instead of throwing, unlike the action wrapper.
            if( null != pvRetValue) {
                try {
                    return setProperty( wPropID, pvValue, pvRetValue);
                }
                catch ( Exception ignored ) {
                }
            }
        }

        return 3;
    }

    /**
     *
     *   Property Set Method :
     *
     *   @param  strObjName  : 객체 이름
     *   @param  wPropID     : 호출하는 Property ID 값
     *   @param  pvValue     : 파라미터로 넘어온 Variant
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int setProperty(String strObjName, int wPropID, CVariantX[] pvValue, CVariantX pvRetValue) throws PQScriptException {
        // Name-based write returns 3 for every input.
        return 3;
    }

    /**
     *
     *   @param  wNameID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        // Receives 216, 217 or 218 from action, never the small aliases 2, 3 or 4.
        return 3;
    }

    /**
     *
     *   @param  wNameID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int raw_RegAction(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        // Receives 242, 243 or 244 from action.
        return 3;
    }

    /**
     *
     *   @param  wNameID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int raw_TransXAction(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        // Receives 227, 228 or 229 from action.
        return 3;
    }

    /**
     *
     *   @param  wNameID     : 호출하는 Property ID 값
     *   @param  pvaArgs       : 파라미터 목록(Optional)
     *   @param  pvRetValue  : 반환값을 저장하는 Varaint
     *
     *   @return             : ERROR CODE
     *
     */
    public int raw_MoveAction(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        // Receives 236, 237, 238 or 239 from action.
        return 3;
    }

    public int raw_Search(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_Close(CVariantX[] pvaargs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_Delete(CVariantX[] pvaargs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_ExecuteSQL(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_Procedure(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_FileRead(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_FileWrite(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_Append(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    // Unlike most handlers, this one declares no PQScriptException, so an override cannot throw
    // that checked exception.
    public int raw_ShowToastMessage(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 3;
    }

    // Returns the same reference given to the constructor, which may be null.
    public CScriptDoc getDocument() {
        return m_objDoc;
    }

    public int raw_Function(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    public int raw_Image(CVariantX[] pvaArgs, CVariantX pvValue) throws PQScriptException {
        return 3;
    }

    //------------------------------------------------------------------------
    // Sub Routine of Variable
    //------------------------------------------------------------------------
    public int set_NULL_EX(int wNameID, CVariantX[] pvaArgs, CVariantX pvValue) {
        // Reached from setProperty for every property routed to the write stub, with the larger ID
        // as wNameID.
        return 3;
    }

    public int set_NULL(CVariantX[] pvaArgs, CVariantX pvValue) {
        return 3;
    }

    // Reached from getProperty with the larger ID of each pair. It may be called with a null
    // pvaArgs through the object-ID wrapper.
    public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    // Reached only for IDs 202, 220, 223 and 241, always with the larger ID.
    public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pvValue) throws PQScriptException {
        return 3;
    }

    // Reached only for IDs 234 and 235.
    public int get_FieldProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    // Reached by property IDs 0 and 203. It is given no ID, so it cannot tell which alias was
    // used.
    public int get_Value(CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
        return 3;
    }

    // Reached by property IDs 0 and 203 on write, with no ID passed.
    public int set_Value(CVariantX[] pvaArgs, CVariantX pvValue) throws PQScriptException {
        return 3;
    }

    // Returns false here; a subclass that overrides it can report itself as valid.
    public boolean isValidServer() throws PQScriptException {
        return false;
    }
}
