/*
 * Exposes a parsed org.json tree to the script engine as a server object, backed by a JSONObject
 * or, in array mode, by a JSONArray. Scripts read entries through get_Value with a slash path or a
 * 1-based index. Nested objects, and arrays of objects or arrays, come back wrapped in new
 * JsonServer instances that share the same JSON, so edits through a child show up in the parent.
 * action routes the add, remove, clear and serialize operations by ID. applyServerToAtom walks the
 * tree with dotted keys and copies each scalar leaf into the document atom of the same name.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonServer extends CExeServer{


    /**
     * Root container in object mode. It stays null in array mode and after the string constructor
     * gets empty data; in that second case count reads 0 and get_Value answers -1.
     */
    private JSONObject m_Object ;
    private JSONArray m_Array;

    /**
     * Set only by the array constructor. It picks which container get_Value and count work on, and
     * makes add append to the array while ignoring the key.
     */
    private boolean m_bIsArray = false;


    /**
     * Malformed text makes the JSONObject constructor throw JSONException out of this constructor,
     * while empty text leaves the server with no container at all.
     */
    public JsonServer(CScriptDoc objDoc, String strData) throws JSONException {
        super(objDoc);
        if (!StringLib.isEmpty(strData))
            m_Object = new JSONObject(strData);
    }

    /**
     * Keeps the caller's array instance itself; get_Value uses this constructor for arrays whose
     * first element is an object or an array.
     */
    public JsonServer(CScriptDoc objDoc, JSONArray arr) {
        super(objDoc);
        m_Array = arr;
        m_bIsArray = true;
    }
    /**
     * Stores the given instance rather than a copy, so later add and remove calls change the same
     * JSON that a parent server holds.
     */
    public JsonServer(CScriptDoc objDoc, JSONObject obj) {
        super(objDoc);
        m_Object = obj;
    }

    /**
     * Starts with an empty prefix so top-level keys stay unprefixed, and array mode is skipped. A
     * JSONException ends the walk partway after printing its trace, so atoms set before it keep
     * their new values.
     */
    public void applyServerToAtom(){

        if ( !m_bIsArray &&  m_Object != null ) {
            try {
                applyObjectToAtom(m_Object, "", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursively visits each named entry and builds dotted keys: {"a":{"b":1}} reaches the leaf 1
     * with key "a.b". With bSet the leaf goes to its atom; otherwise the leaf is replaced by the
     * atom's current value, and org.json's put removes the key when that value is null.
     */
    private void applyObjectToAtom( JSONObject object, String strPrevKey, boolean bSet) throws JSONException {
        JSONArray array  = object.names();
        // names() is null for an object without entries
        for(int i=0; array != null && i< array.length(); ++i ) {

            Object objName =  array.get(i);
            if (objName instanceof String) {

                String strName = (String) objName;
                Object objValue = object.get(strName);
                if (objValue != null) {

                    String strKey = strName;
                    if (strPrevKey.length() > 0)
                        strKey = strPrevKey +"." +strName;

                    if ( objValue instanceof JSONObject)
                        applyObjectToAtom(  (JSONObject) objValue, strKey, bSet);
                    else if ( objValue instanceof JSONArray)
                        applyArrayToAtom( (JSONArray)objValue, strKey, bSet);
                    else {
                        if (bSet)
                            setToAtom(strKey, objValue);
                        else
                            object.put(strName, getFromAtom(strKey));
                    }
                }
            }
        }
    }

    /**
     * Same walk for arrays, using the element index as the key segment: {"list":[[5,6]]} reaches 6
     * with key "list.0.1". An empty prefix would leave just the index, such as "0".
     */
    private void applyArrayToAtom( JSONArray array, String strPrevKey, boolean bSet) throws JSONException {
        for(int i=0; i< array.length(); ++i ) {
            Object objValue = array.get(i);
            if (objValue != null) {


                String strKey = TypeX.toString(i);
                if (strPrevKey.length() > 0)
                    strKey = strPrevKey +"." +i;

                if ( objValue instanceof JSONObject)
                    applyObjectToAtom(  (JSONObject) objValue, strKey, bSet);
                else if ( objValue instanceof JSONArray)
                    applyArrayToAtom( (JSONArray)objValue, strKey, bSet);
                else {
                    if (bSet)
                        setToAtom(strKey, objValue);
                    else
                        array.put(i, getFromAtom(strKey));
                }
            }
        }
    }

    /**
     * The document must be a LightJDoc, or the cast throws. A key with no matching atom is
     * ignored, and the value is stored in its TypeX string form.
     */
    private void setToAtom(String strKey, Object objValue){
        Atom  atomByName = ((LightJDoc)m_objDoc).getAtomByVarName(strKey);
        if (atomByName != null ) {
            atomByName.setValue(TypeX.toString(objValue));

       }

    }

    /**
     * Uses the same dotted-key lookup as setToAtom and returns null when no atom has that name.
     */
    public  String  getFromAtom(String strKey){
        Atom  atomByName = ((LightJDoc)m_objDoc).getAtomByVarName(strKey);
        if (atomByName != null ) {
            return atomByName.getValue();
        }
        return null;
    }


    @Override
    public boolean isValidServer() {
        return true;
    }

    /**
     * Each short ID and its longer counterpart reach the same handler, which always gets the
     * longer ID; for example, 2 and 216 both call add as 216. Every other ID, including the count
     * and value IDs, falls through to getProperty.
     */
    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wPropID){
           case 2 :
           case 216 :
             return raw_ArrayFunc(216, pvaArgs, pRetVal);
           case 3 :
           case 217 :
             return raw_ArrayFunc(217, pvaArgs, pRetVal);
           case 4 :
           case 218 :
             return raw_ArrayFunc(218, pvaArgs, pRetVal);
           case 11 :
           case 209 :
            return raw_Action(209, pvaArgs, pRetVal);
        }
       return getProperty(wPropID, pvaArgs, pRetVal);
    }

    @Override
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {

        switch(wPropID) {
            case 1:
            case 202:

                // The count is the number of top-level keys of the object. For an array-backed
                // server it is the number of elements.
                if ( m_bIsArray && m_Array != null){
                    pRetVal.setValue(m_Array.length());
                }else if ( m_Object == null){
                    pRetVal.setValue(0);
                }else
                    pRetVal.setValue(m_Object.length());


                return 0;

            case 0:
            case 203:
                return get_Value(pvaArgs, pRetVal);
        }

        // Any ID not handled above answers 3, including IDs that action passed through.
        return 3;
    }

    @Override
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wPropID) {
            case 0:
            case 203:
                return set_Value(pvaArgs, pRetVal);
        }
        return 3;
    }


    /**
     * Resolves a slash path one segment at a time. Only the first '/' is split off, and a slash at
     * position 0 is not treated as a separator. For {"a":{"b":[7,8]}}, the path "a/b/1" goes into
     * a, then passes "1" to parseArray and returns 8. An empty path returns the container itself.
     * If a scalar is reached early, the rest of the path is ignored. A missing key makes get throw
     * JSONException.
     */
    private Object parseObject( JSONObject obj, String strPath) throws JSONException {

        int iPos = strPath.indexOf("/");
        String strTarget = strPath;
        String strNext ="";
        if ( iPos > 0){
            strTarget = strPath.substring(0, iPos);
            strNext = strPath.substring(iPos+1);
        }

        if ( strTarget.length() > 0) {
            Object objChild = obj.get(strTarget);
            if (objChild != null) {

                if (objChild instanceof JSONObject  )
                    return parseObject((JSONObject) objChild, strNext);
                else if (objChild instanceof JSONArray )
                    return parseArray((JSONArray) objChild, strNext);
                else
                    return objChild;

            }
        }
        return obj;
    }

    /**
     * Array counterpart of parseObject. The segment becomes an index through TypeX.toInt and
     * counts from 0, unlike the 1-based numeric index in get_Value.
     */
    private Object parseArray(JSONArray arr, String strPath) throws JSONException {

        int iPos = strPath.indexOf("/");
        String strTarget = strPath;
        String strNext ="";
        if ( iPos > 0){
            strTarget = strPath.substring(0, iPos);
            strNext = strPath.substring(iPos+1);
        }

        if ( strTarget.length() > 0) {
            Object   objChild = arr.get(TypeX.toInt(strTarget));
            if (objChild != null) {

                if (objChild instanceof JSONObject  )
                    return parseObject((JSONObject) objChild, strNext);
                else if (objChild instanceof JSONArray )
                    return parseArray((JSONArray) objChild, strNext);
                else
                    return objChild;
            }
        }
        return arr;
    }

    @Override
    public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;
        // This empty string stays as the answer on every later path that finds nothing, including
        // a caught JSONException, and the method still returns 0.
        pRetVal.setValue("");
        Object objFound = null;

        if (( m_Object == null) && ( m_Array == null )){
            pRetVal.setValue(-1);
            return  0;

        }

            // With type code 3 the argument is a slash path into either container. With type code
            // 1 it is a 1-based index used only in array mode: 1 reads element 0, while 0 or less
            // gives index -1, which makes get throw and leaves the empty string.
            if (pvaArgs[1].getType() == 3) {
               String  strPath = pvaArgs[1].toStringX();

               try {
                   if (m_bIsArray)
                       objFound = parseArray(m_Array, strPath);
                   else
                       objFound = parseObject(m_Object, strPath);
               } catch (JSONException e) {
                   e.printStackTrace();
                   return 0;
               }
            }else if (pvaArgs[1].getType() == 1){
                int iIndex =  pvaArgs[1].toInt() -1;

                if (m_bIsArray){
                    try {
                        if ( iIndex < m_Array.length())
                            objFound = m_Array.get(iIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

            }

        // Scalars, including numbers and booleans, reach the script as their toString text.
        if ( objFound != null) {
           // The nested object is wrapped, not copied, so the script can keep reading or editing
           // it through the returned server.
           if ( objFound instanceof JSONObject) {

               pRetVal.setValue( new JsonServer(m_objDoc, (JSONObject) objFound) );

           }else if ( objFound instanceof JSONArray) {

               // The first element decides the result's shape: [{...}] or [[...]] becomes an
               // array-mode server, and anything else becomes a CStringArray of all the elements.
               // An empty array makes get(0) throw, and the method returns with the empty string
               // already set.
               boolean bObj = false;
               try {
                   Object  objFirts = ((JSONArray) objFound).get(0);
                   bObj = (objFirts instanceof JSONObject) || (objFirts instanceof JSONArray);
               } catch (JSONException e) {
                   return  0;
               }

               if ( bObj )
                   pRetVal.setValue( new JsonServer(m_objDoc, (JSONArray) objFound) );
               else{
                   CStringArray  arr = new CStringArray();

                   JSONArray  array = (JSONArray)objFound;

                   for(int i =0 ; i < array.length(); ++i) {

                       try {
                           arr.add(array.get(i));
                       } catch (JSONException e) {
                           continue;
                       }
                   }

                   pRetVal.setValue(arr);
               }
           }
           else
               pRetVal.setValue(objFound.toString());
        }
        return 0;
    }

    @Override
    public int set_Value(CVariantX[] pvaArgs, CVariantX pValue) {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        pvaArgs[1].toStringX();
        pValue.toStringX();




        return 0;
    }

    // edit JSON Data  ////////////////////////////
    @Override
    public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 216: // add
                if (pvaArgs == null || 2 > pvaArgs.length)
                    return 9;

                // The key from argument 1 is used only in object mode; array mode appends at the
                // current length and ignores it.
                String strKey = pvaArgs[1].toStringX();

                try {
                   // An object-mode server built from empty text gets its object on the first add.
                   if ( !m_bIsArray  && m_Object == null)
                       m_Object = new JSONObject();

                    // Type codes 3, 1 and 2 are stored as string, int and double; any other type
                    // adds nothing but still returns 0. A put on an existing key replaces its
                    // value.
                    if (pvaArgs[2].getType() == 3 ) {
                        String strValue = pvaArgs[2].toStringX();
                        if ( m_bIsArray )
                            m_Array.put(m_Array.length(), strValue);
                        else
                            m_Object.put(strKey, strValue);
                    } else if (pvaArgs[2].getType() == 1 ){
                        int iValue = pvaArgs[2].toInt();
                        if ( m_bIsArray )
                            m_Array.put(m_Array.length(), iValue);
                        else
                         m_Object.put(strKey, iValue);
                    }else if (pvaArgs[2].getType() == 2 ){
                        double dbValue = pvaArgs[2].toDouble();
                        if ( m_bIsArray )
                            m_Array.put(m_Array.length(), dbValue);
                        else
                         m_Object.put(strKey, dbValue);
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return  0;
                }
                break;

            case 217: //  remove;
                if (pvaArgs == null || 1 > pvaArgs.length)
                    return 9;

                String strDelKey = pvaArgs[1].toStringX();
                // In array mode m_Object is null, so nothing is removed. In object mode the key is
                // removed from the shared JSONObject, so a parent server sees it gone as well.
                if ( m_Object != null)
                    m_Object.remove(strDelKey);


                break;

            case 218: //  clear;
                 // Swaps in a new empty object instead of emptying the old one, so a parent server
                 // holding the old instance keeps its entries. A server without an object stays
                 // without one.
                 if ( m_Object != null)
                  m_Object = new JSONObject();

                break;
            default:
                return  3;
        }
        return 0;
    }

    /**
     * Serializes only the top-level scalar entries of the object: {"a":1,"b":"x","c":[2]} yields
     * {"a":1,"b":"x"}. Array mode and an empty object both give {}. Any ID other than 209 returns
     * 3.
     */
    public int raw_Action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        if ( wNameID != 209)
            return 3;
        String strParse = "";

        if (pvaArgs != null && 1 < pvaArgs.length)  // 인자가 있다면..
        {


            pvaArgs[1].toStringX();
        }

            JSONArray  arr = (m_Object != null) ? m_Object.names() : null;

            String strValue ="";
            // names() is null for an object without entries
            for(int i =0 ; arr != null && i < arr.length(); ++i) {

                Object  objName;
                try {
                    objName = arr.get(i);
                } catch (JSONException e) {
                    continue;
                }

                if ( !(objName instanceof String))
                    continue;

               Object  objValue;
                try {
                    objValue = m_Object.get((String)objName);
                } catch (JSONException e) {
                    continue;
                }
                if ( objValue instanceof JSONObject || objValue instanceof JSONArray)    // skip array, object
                    continue;

                // Both arguments are already strings, so MessageFormat inserts them as given
                // without number formatting, and only String values get quotes.
                strValue = MessageFormat.format("{0}:{1}","\""+ objName.toString()+"\"", (objValue instanceof String) ?  "\""+ objValue.toString()+"\"": objValue.toString());   //  {"name":value} 형태로 만든다.

                if ( strParse.length() >0)
                    strParse += ","+strValue;
                else
                    strParse = strValue;
            }

          // The braces are added even when no entry qualifies, so the result is never an empty
          // string.
          strParse = "{"+strParse+"}";

        pRetVal.setValue(strParse);
        return 0;
    }

}
