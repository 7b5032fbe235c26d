/*
 * Reads, writes or invokes an object identified by a name rather than an id. The name comes from
 * the form's temp string for m_nObjId or m_nPropId, and bracketed index suffixes can be added to
 * it. internalGetProperty, internalSetProperty and internalAction hold the shared logic.
 * Subclasses pass in index expressions prepared by initAtomIndex, and getRealAtomName builds the
 * final name. Failures throw PQScriptException after releasing the temp symbol, except that a
 * missing form or symbol returns quietly.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * getValue and setValue pass no index expressions, so the name is the bare temp string.
 */
public class CTempItem extends CObjectItem implements ISerializeX {

	@Override
	public void serialize(CArchiveX ar ) throws PQSerializeException {
		
		super.serialize(ar);
	}

    @Override
    public CSymbol getValue() throws PQScriptException{
        return internalGetProperty(null, null);
    } 

    @Override
    public void setValue(CSymbol pValue) throws PQScriptException{
        internalSetProperty(pValue, null, null);
    }  
    
    /**
     * Looks up expression nAtomIndex, gives it the core's owner block and initializes it. Returns
     * null when the expression is not found.
     */
    protected CExprExe initAtomIndex (CExeCore objExeCore, int nAtomIndex) throws PQScriptException{
        CExprExe pAtomIndex=null; 
                    
        pAtomIndex = objExeCore.queryExprExe(nAtomIndex);
        if (pAtomIndex!=null) {
            pAtomIndex.setOwnerBlock(objExeCore.getOwnerBlock());
            pAtomIndex.initialize(objExeCore);
        }
        
        return pAtomIndex;  
    }
    
    
    /**
     * Returns null when the form or symbol is missing. Otherwise it returns a temp symbol owned by
     * the caller, or throws.
     */
    protected CSymbol internalGetProperty(CExprExe pAtomIndex,CExprExe pPropIDEx) throws PQScriptException {
        CFormExe pForm = getFormExe();
        CSymbol pSymbol = getSymbol();
        CSymbol pTempSymbol = null;
        if (pForm == null || pSymbol == null) {
            return null;
        }
        
        // The same exe_symbol|obj_prop label as in CObjectItem, such as "3_7|2_5". It is used only
        // when no temp symbol can be taken.
        String strAtomName = "";
        strAtomName += m_nExeId;
        strAtomName += "_";
        strAtomName += m_nSymbolId;                                                
        strAtomName += "|";
        strAtomName += m_nObjId;
        strAtomName += "_";
        strAtomName += m_nPropId;        
        
        try {
            pTempSymbol = getTempSymbol();
            if (null == pTempSymbol) {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                      strAtomName);
            }

            String strAtomRealName;
            // With object id -1 the name stays empty and fails the check below.
            if (-1 != m_nObjId) 
                strAtomRealName = m_objFormExe.getTempString(m_nObjId);
            else
                strAtomRealName = "";

            // pPropIDEx is applied only when an atom index is also given.
            if (pAtomIndex != null) {
                strAtomRealName = getRealAtomName (strAtomRealName,pAtomIndex,pPropIDEx);
                }

            // The name goes to getProperty together with getPropId(). An empty name or a nonzero
            // return throws with an empty label.
            if (StringLib.isEmpty(strAtomRealName) || pSymbol.getProperty(strAtomRealName, getPropId(), pTempSymbol) != 0) {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                      "");
            }
            
            return pTempSymbol;
        }catch (PQScriptException e) {
            // Releases the temp symbol before rethrowing.
            releaseTempSymbol(pTempSymbol);
            throw e;
        }               
               
    }
    
    /**
     * Returns quietly when the value, form or symbol is missing. Throws when the name is empty or
     * setProperty returns nonzero.
     */
    protected void internalSetProperty(CSymbol pValue,CExprExe pAtomIndex,CExprExe pPropIDEx) throws PQScriptException{
        CFormExe pForm = getFormExe();
        CSymbol pSymbol = getSymbol();
        if (pValue == null || pForm == null || pSymbol == null) {
            return;
        }
        CVariantX[] arArgList = null; 
        
        // Uses the inherited argument list, not the extended one.
        CObArrayX arArgument = getArgList();
        
        if( arArgument != null && arArgument.getSize( ) > 0){
            int nArgSize = arArgument.getSize( );
            // Slot 0 is reserved for the count filled by makeArgumentList.
            arArgList = new CVariantX[nArgSize + 1];           
            makeArgumentList(nArgSize ,arArgList);
        }                
        String strAtomRealName = "";

        int nPropID = m_nPropId;
        // With object id -1, the property id's temp string becomes the name and -1 is passed as
        // the property. For example, object -1 and property 4 give temp string 4 with property -1.
        // Otherwise the object's temp string is the name and m_nPropId is passed.
        if(-1 == m_nObjId){
            if (-1 != m_nPropId)                     // eg"b.S" or eg "I.s" 
                strAtomRealName = m_objFormExe.getTempString(m_nPropId);
            nPropID = -1;
        }
        else{                                  
            if (-1 != m_nObjId) 
                strAtomRealName = m_objFormExe.getTempString(m_nObjId);            
        }

        if (pAtomIndex != null) {
            strAtomRealName = getRealAtomName (strAtomRealName, pAtomIndex,pPropIDEx);
            }

                        
        // Setting does not copy output parameters back into the argument symbols.
        if (StringLib.isEmpty(strAtomRealName) || pSymbol.setProperty(strAtomRealName, nPropID, arArgList, pValue) != 0){
            String strAtomName = "";
            strAtomName += m_nExeId;
            strAtomName += "_";
            strAtomName += m_nSymbolId;                                                
            strAtomName += "|";
            strAtomName += m_nObjId;
            strAtomName += "_";
            strAtomName += m_nPropId;        
        
            throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                       strAtomName);
        }               
    }

    /**
     * Calls the name-based action with the inherited arguments, then copies output parameters
     * back. Returns a temp symbol owned by the caller, or throws.
     */
    protected CSymbol internalAction(CExprExe pAtomIndex,CExprExe pPropIDEx) throws PQScriptException {
        CSymbol pSymbol = getSymbol();
        if (null == pSymbol) {
            return null;
        }
        
        CVariantX[] arArgListEx = null; 

        CSymbol pTempSymbol = null;
        
        String strAtomName = "";
        strAtomName += m_nExeId;
        strAtomName += "_";
        strAtomName += m_nSymbolId;                                                
        strAtomName += "|";
        strAtomName += m_nObjId;
        strAtomName += "_";
        strAtomName += m_nPropId;     

        String strAtomRealName = "";
        
        
        try {
            pTempSymbol = getTempSymbol();
            // Without a temp symbol this block is skipped, and the later check throws.
            if (null != pTempSymbol) {
                int nPropID = -1;
    
                CObArrayX arArgListEx2 = getArgList( );
                
                if( arArgListEx2!= null && arArgListEx2.getSize( ) > 0){
                    int nArgSizeEx = arArgListEx2.getSize( );
                    arArgListEx = new CVariantX[nArgSizeEx + 1];           
                    makeArgumentList(nArgSizeEx ,arArgListEx);
                }
                  
                    // Same naming rule as internalSetProperty.
                    if(-1 == m_nObjId){                     //      eg"b.S" or eg "I.s" 
                        if (-1 != m_nPropId) 
                            strAtomRealName = m_objFormExe.getTempString(m_nPropId);
                        nPropID = -1;
                    }
                    else{                                       //      eg"a["A"]" or eg "b["B"].S" 
                        if (-1 != m_nObjId) 
                            strAtomRealName = m_objFormExe.getTempString(m_nObjId);
                        nPropID = m_nPropId;
                    }
            
                    // Checked before index suffixes are appended, so an indexed call still needs a
                    // non-empty base name.
                    if(strAtomRealName.length()==0) {
                        throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                   "");
                    }    
                    
                    if (pAtomIndex != null) {
                        strAtomRealName = getRealAtomName (strAtomRealName,pAtomIndex,pPropIDEx);
                    }
                    
                    if (StringLib.isEmpty(strAtomRealName) || pSymbol.action(strAtomRealName, nPropID,arArgListEx, pTempSymbol) != 0){
                        throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                       "");
                    }   
                        if(null != arArgListEx){
                           
                            // Relies on slot 0 holding the count, which must match arArgListEx2's
                            // size for values to be copied.
                            exChangeOutputData(arArgListEx, arArgListEx2);
                        }
                       
                    }
                
            
            if (null == pTempSymbol) {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                               strAtomName);
            }
    
            return pTempSymbol; 
        } catch (PQScriptException e) {
            releaseTempSymbol(pTempSymbol);
            throw e;
        }   
    } 
    
    /**
     * Appends the index result as "[n]" when its type code is 1 and as "[s]" when it is 3; other
     * types add nothing. Then appends pPropIDEx's integer. For example, "arr" with index 2 and
     * pPropIDEx 4 gives "arr[2][4]".
     */
    protected String getRealAtomName(String strObjName,CExprExe pAtomIndex,CExprExe pPropIDEx) throws PQScriptException{
        if (null != pAtomIndex) {
        	CSymbol pIndexSymbol = pAtomIndex.getResult();
            if(pIndexSymbol.getType() == 1)
                strObjName = strObjName + "[" + pIndexSymbol.toInt() + "]";
            else if(pIndexSymbol.getType() == 3)
                strObjName = strObjName + "[" + pIndexSymbol.toStringX() + "]";
            
            // Each index result is released once its value is in the name.
            releaseTempSymbol(pIndexSymbol);

        }

        if (null != pPropIDEx) {
	        CSymbol pIndexSymbolEx = pPropIDEx.getResult();
	        int n = pIndexSymbolEx.toInt();
	        releaseTempSymbol(pIndexSymbolEx);
	        strObjName = strObjName + "[" + n + "]";
       }
        return strObjName;

    }

}
