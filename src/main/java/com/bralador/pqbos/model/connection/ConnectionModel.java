/*
 * Converts between the document's atoms and a flat "::"-separated text of name$value$field
 * entries, in both directions. makeSendDataString reads atom values for a comma-separated list of
 * variable references and hands each entry to a helper for report browses, web boards or
 * scrollable atoms. Those helpers also store checked rows in CScriptApp global info as a side
 * effect. setSendDataInfo does the reverse: it writes incoming values into atoms, or opens a child
 * form when an entry's value is JSON. isJsonObject lets JSON text bypass both parsers.
 */
package com.bralador.pqbos.model.connection;

import android.util.Log;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ConnectionModel {

    public String makeSendDataString(String strExeVarNames, LightJDoc objDoc){
        // A JSON object, bare or as the part after the first "$", is passed on unchanged.
        if(isJsonObject(strExeVarNames)) return strExeVarNames;
        String strSendData = "";
        // Spaces are stripped and dots become "@", so "emp.name" turns into "emp@name" for the
        // split further down.
        String strReplace = strExeVarNames.replaceAll(" ", "");
        strReplace = strReplace.replaceAll("[.]", "@");

        // db$atomvarinfo Type Set
        if(-1 < strReplace.indexOf("$")) return (strReplace.contains(",")) ? strReplace.replaceAll(",", "::") : strReplace;

        // Any input with a "$" has already returned, so the only "$" here comes from "=" and marks
        // an alias. For example, "emp.name=nm" becomes "emp@name$nm", which splits into atom emp,
        // field name and returned name nm.
        String[] arrGetVarInfo = strReplace.replace("=", "$").split(",");
        // atomvarname.fieldname 바인드형식이 아니면 atom의 varname$value 반환함.
        for(String strNext : arrGetVarInfo){
            String[] arrnNext = strNext.split("@");
            // A lone name with no "@" refers to a whole atom.
            if(1 == arrnNext.length){
                String[] arrVarField = arrnNext[0].split("[$]");
                String strVarName = arrVarField[0];
                Atom objAtom = objDoc.getAtomByVarName(strVarName);
                if(objAtom != null){
                    // ReportBrowse and WebBoard are checked before getScrollAtom, so those types
                    // never reach the generic scrollable path.
                    if(objAtom.isClassOf(ReportBrowse.class)){
                        strSendData += getReportBrowseResult(objAtom, strVarName, arrVarField);
                    }else if(objAtom.isClassOf(WebBoard.class)){
                        strSendData += getWebBoardResult(objAtom, strVarName, arrVarField);
                    }else if(objAtom.getScrollAtom() != null){
                        strSendData += getScrollableResult(objAtom, strVarName, arrVarField);
                    }else{
                        String strVarValue = objAtom.getValue();
                        // An atom whose value is null adds nothing to the output.
                        if(strVarValue != null){
                            String strFieldName = objAtom.getFieldName();
                            String strReturnedVar = strVarName;
                            if(2 == arrVarField.length)	strReturnedVar = arrVarField[1];

                            // The field part is added only when it is non-empty. For example, atom
                            // age with value 30 gives "age$30$AGE::" with field AGE, and
                            // "age$30::" without one.
                            if(null != strFieldName && 0 < strFieldName.length()){
                                strSendData += strReturnedVar + "$" + strVarValue + "$" + strFieldName + "::";
                            }else{
                                strSendData += strReturnedVar + "$" + strVarValue + "::";
                            }
                        }
                    }
                }
            }else if(2 == arrnNext.length){
                // "atom@field" reads one bound field of a Scrollable atom. An entry with more than
                // one "@", or one naming a non-Scrollable atom, produces nothing.
                String strVarName = arrnNext[0];
                String[] arrVarField = arrnNext[1].split("[$]");
                String strField = arrVarField[0];
                Atom objAtom = objDoc.getAtomByVarName(strVarName);
                if(objAtom != null && objAtom.isKindOf(Scrollable.class)){
                    Scrollable objScroll = (Scrollable)objAtom;
                    String strAtomValue = objScroll.getSeletedAtomValue(strField);
                    String strFieldName = objScroll.getBindedAtom(strField).getFieldName();
                    String strReturnedVar = strField;
                    if(2 == arrVarField.length)	strReturnedVar = arrVarField[1];

                    strSendData += strReturnedVar + "$" + strAtomValue + "$" + strFieldName + "::";
                }
            }
        }

        return strSendData;
    }

    /**
     * Emits one entry for each non-null browse atom marked as a load field, each holding that
     * column's selected value.
     */
    private String getReportBrowseResult(Atom objAtom, String strVarName, String[] arrVarField){
        String strSendData = "";
        Browse objReportBrowse = (Browse)objAtom;
        BrowseAttrib objAttrib = (BrowseAttrib)objAtom.getAttrib();
        CObArray arrBrowseAtom = objAttrib.getBrowseAtoms();
        for(int indexAtom=0; indexAtom<arrBrowseAtom.getCount(); indexAtom++){
            BrowseAtom objBrowseAtom = (BrowseAtom)arrBrowseAtom.getAt(indexAtom);
            if(null == objBrowseAtom || false == objBrowseAtom.isLoadField())	continue;

            String strBrowseVar = objBrowseAtom.getBrowseVar();
            strSendData += strBrowseVar + "$" + objReportBrowse.getSelectValue(strBrowseVar) + "$" + objBrowseAtom.getField() + "::";
        }

        // This is a substring test, so the name matches anywhere inside the ref-proper-var text.
        if(-1 < objAttrib.getRefProperVar().indexOf(strVarName)){
            String strCheckedRowValue = objReportBrowse.getCheckedRowValue();
            String strTarget = strVarName;
            if(2 == arrVarField.length)	strTarget = arrVarField[1];
            // The checked rows are not part of the returned text. They are stored globally under
            // the alias, or under the var name, with a "_PQARRAY:" prefix.
            CScriptApp.addGlobalInfo(strTarget, "_PQARRAY:" + strCheckedRowValue);
        }

        return strSendData;
    }

    /**
     * Follows the same steps as getReportBrowseResult, but for a WebBoard and its attributes.
     */
    private String getWebBoardResult(Atom objAtom, String strVarName, String[] arrVarField){
        String strSendData = "";
        WebBoard objWebBoard = (WebBoard)objAtom;
        WebBoardAttrib objAttrib = (WebBoardAttrib)objAtom.getAttrib();
        CObArray arrBrowseAtom = objAttrib.getBrowseAtoms();
        for(int indexAtom=0; indexAtom<arrBrowseAtom.getCount(); indexAtom++){
            BrowseAtom objBrowseAtom = (BrowseAtom)arrBrowseAtom.getAt(indexAtom);
            if(null == objBrowseAtom || false == objBrowseAtom.isLoadField()) continue;

            String strBrowseVar = objBrowseAtom.getBrowseVar();
            strSendData += strBrowseVar + "$" + objWebBoard.getSelectValue(strBrowseVar) + "$" + objBrowseAtom.getField() + "::";
        }

        if(-1 < objAttrib.getRefProperVar().indexOf(strVarName)){
            String strCheckedRowValue = objWebBoard.getCheckedRowValue();
            String strTarget = strVarName;
            if(2 == arrVarField.length)	strTarget = arrVarField[1];
            CScriptApp.addGlobalInfo(strTarget, "_PQARRAY:" + strCheckedRowValue);
        }

        return strSendData;
    }

    private String getScrollableResult(Atom objAtom, String strVarName, String[] arrVarField){
        // The atom's var name is also used as the field to look up in its scroll atom.
        String strField = strVarName;
        String strAtomValue, strFieldName;
        Scrollable objScrollAtom = objAtom.getScrollAtom();
        // An ExtensionScrollAtom is read by selected row index and field. Other scroll atoms use
        // getSeletedAtomValue.
        if(objScrollAtom instanceof ExtensionScrollAtom){
            int nSelectedRow = objScrollAtom.getSelectedRow();
            strAtomValue = objScrollAtom.getValue(nSelectedRow, strField);
            strFieldName = objScrollAtom.getBindedAtom(strField).getFieldName();
        }else{
            strAtomValue = objScrollAtom.getSeletedAtomValue(strField);
            strFieldName = objScrollAtom.getBindedAtom(strField).getFieldName();
        }

        String strReturnedVar = strField;
        if(2 == arrVarField.length)	strReturnedVar = arrVarField[1];

        return strReturnedVar + "$" + strAtomValue + "$" + strFieldName + "::";
    }

    /**
     * Accepts two formats. One is "?C=name:urlencoded,...". The other is "name$value[$field]::..."
     * as built by makeSendDataString.
     */
    public void setSendDataInfo(String strRefVarInfo, LightJDoc objDoc){
        // For example, "?C=a:x%20y" sets atom a to "x y".
        if(strRefVarInfo.startsWith("?C=")){
            String[] arrRefVar = strRefVarInfo.substring(3).split(",");
            for(int i=0; i<arrRefVar.length; i++){
                String[] arrCurRefInfo = arrRefVar[i].split(":");
                Atom objAtom = objDoc.getAtomByVarName(arrCurRefInfo[0]);
                if(objAtom != null && arrCurRefInfo[1] != null){
                    objAtom.setValue(getUEnc(arrCurRefInfo[1]));
                }
            }
        }else{
            // A trailing "::" leaves no empty element, because split drops trailing empty strings.
            String[] arrRefVar = strRefVarInfo.split("::");
            for(int i=0; i<arrRefVar.length; i++){
                String[] arrCurRefInfo = arrRefVar[i].split("[$]");
                if(null == arrCurRefInfo || 1 > arrCurRefInfo.length)	continue;
                String strAtomVarName = arrCurRefInfo[0];
                // Entries lacking a name or a value are skipped.
                if(StringLib.isEmpty(strAtomVarName) || 1 >= arrCurRefInfo.length)	continue;
                if(isJsonObject(arrCurRefInfo[1])){
                    try{
                        JSONObject object = new JSONObject(arrCurRefInfo[1]);
                        // A missing key throws, is caught below and logged, and the loop moves on
                        // to the next entry.
                        if(object.isNull("atomVarName"))	throw new Exception("has no Chat Atom VarName");
                        Atom objCurrentAtom = objDoc.getAtomByVarName(object.getString("atomVarName"));
                        // When no atom matches atomVarName, the form at formDirectory is opened
                        // and given "name$json".
                        if(objCurrentAtom == null){
                            if(object.isNull("formDirectory"))	throw new Exception("has no Form Directory");
                            String strFormDirectory = object.getString("formDirectory");
                            objDoc.openChildForm(strFormDirectory, strAtomVarName + "$" + arrCurRefInfo[1]);
                        }else{
                            if(object.isNull("formDirectory"))	throw new Exception("has no Form Directory");
                            // The current form name is taken after the last "/" of the document
                            // path, and the target name after the last backslash of formDirectory.
                            // For example, ".../chat.xml" and "forms\chat.xml" compare equal, so
                            // no form opens.
                            String strFormFileName = objDoc.getFilePath();
                            String strCurrentFormName = strFormFileName.substring(strFormFileName.lastIndexOf("/") + 1);
                            String strLoadFormFileName = object.getString("formDirectory");
                            String strLoadFormName = strLoadFormFileName.substring(strLoadFormFileName.lastIndexOf("\\") + 1);
                            if(!strCurrentFormName.equals(strLoadFormName)){
                                objDoc.openChildForm(strLoadFormName, strAtomVarName + "$" + arrCurRefInfo[1]);
                            }
                        }
                        // After the first JSON entry that succeeds, any later entries are ignored.
                        return;
                    }catch (Exception e){
                        Log.d("FCMManager", "ConnectionModel : " + e.getMessage());
                    }
                }else{
                    Atom objAtom = objDoc.getAtomByVarName(strAtomVarName);
                    // When no atom has this var name, the third part is taken as a field name to
                    // find the atom by field.
                    if(objAtom == null && 2 < arrCurRefInfo.length){
                        objAtom = objDoc.getAtomByFieldName(arrCurRefInfo[2]);
                    }
                    // Atoms bound to a scroll atom are left unchanged.
                    if(objAtom != null && null == objAtom.getScrollAtom()){
                        objAtom.setValue(arrCurRefInfo[1]);
                        if(objAtom instanceof Input){
                            ((Input)objAtom).setIsStrVarInfo(true);
                        }
                    }
                }
            }
        }
    }

    // url decoding
    public String getUEnc(String strValue){
        // The value is trimmed before decoding. URLDecoder also turns "+" into a space.
        String strValue1 = strValue.trim();

        try{
            // UTF-8 is always supported by the JVM, so the catch keeps the trimmed, undecoded
            // value only in theory.
            strValue1 = URLDecoder.decode(strValue1, "UTF-8");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return strValue1;
    }

    public boolean isJsonObject(String strMessageInfo){
        try{
            String strMessage = strMessageInfo;
            // Only the segment after the first "$" is tested, so "a$b$c" tests "b". For "a$",
            // split gives one element, the index throws, and the result is false.
            if(strMessageInfo.contains("$")){
                strMessage = strMessageInfo.split("\\$")[1];
            }
            // A null input throws here, is caught, and returns false.
            new JSONObject(strMessage);
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
