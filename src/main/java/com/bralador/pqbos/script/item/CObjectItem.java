/*
 * Reads and writes one property of the item's symbol, chosen by an object id and a property id
 * that serialize loads from the archive. getValueEx then does a second access on a previous
 * result. It either reads a property or, when a subclass has loaded an argument id list, calls an
 * action with argument expressions. initialize turns those ids into argument expressions, so the
 * order is: serialize, then initialize, then getValue or getValueEx. Results come back in temp
 * symbols that the caller owns. On failure those temp symbols are released.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;

/**
 * basic class to access property of object
 */

public class CObjectItem extends CFuncItem implements ISerializeX {
    
    /**
     * Both ids start at -1 and are filled in only when serialize loads. They are passed as the
     * object and property ids to the symbol's getProperty and setProperty.
     */
    protected int m_nObjId;
    protected int m_nPropId;


    /**
     * Stays null unless a subclass calls serializeArgIdListEx. While it is null, getValueEx uses
     * getProperty instead of action.
     */
    protected CWordArrayX m_arArgIdListEx;    
    /**
     * Built from m_arArgIdListEx in initialize, in the same order. Ids that queryExprExe cannot
     * find are skipped.
     */
    protected CObArrayX m_arArgListEx;
    
    
    public CObjectItem() {
    
        m_nObjId = -1;
        m_nPropId = -1;
        
        m_arArgIdListEx = null;
        m_arArgListEx = null;
        clearArgIdList();
    
    }

    
    /**
     * copy output parameter values back into the symbols of the argument expressions
     */
    public boolean exChangeOutputData(CVariantX[] arInputValue, CObArrayX arComputeValue) {
        
        // Returns false without touching any symbol when either array is missing or there are no
        // argument expressions.
        if(null == arInputValue || null == arComputeValue || 0 == arComputeValue.getSize())
            return false;
        // Slot 0 holds the count written by makeArgumentListEx. For example, two expressions need
        // arInputValue[0] equal to 2, with values at slots 1 and 2.
        if(arInputValue[0].toInt() != arComputeValue.getSize())
            return false;
        
        for(int i = 0; i < arComputeValue.getSize(); i ++){
            // The index is offset by one because slot 0 is the count. Only values flagged as
            // output parameters are written back.
            if(arInputValue[i + 1].isOutputParam()){
            
                CExprExe pExprExe = (CExprExe)arComputeValue.getAt(i);
                if(pExprExe == null)
                    continue;
                // Only an expression whose first item is an identifier item has a symbol to write
                // into; any other expression is skipped.
                Object pFirstItem = pExprExe.getFirstItem();
                CIDItem pIDITem = (pFirstItem instanceof CIDItem) ? (CIDItem)pFirstItem : null;

                if(pIDITem == null )
                {
                    continue;
                }

                CSymbol pSymbol = pIDITem.getSymbol();
                // Only symbols of kind 0 receive the value.
                if(pSymbol == null || pSymbol.getSymbolKind() != 0)
                    continue;
                
                pSymbol.setValue(arInputValue[i + 1]);            
            }            
        }

        // Returns true even when no symbol was updated.
        return true;        
    } 
    
    
    @Override
    public CSymbol getValue() throws PQScriptException{

        // With no symbol, null is returned before any temp symbol is taken.
        CSymbol pSymbol = getSymbol();
        if (null == pSymbol) {
            return null;
        }

        CSymbol pTempSymbol = getTempSymbol();
        // getProperty returns 0 on success and fills the temp symbol, which then passes to the
        // caller.
        if (null != pTempSymbol && 0 == pSymbol.getProperty(m_nObjId, m_nPropId, pTempSymbol, isOneBase())) {
            return pTempSymbol;
        }
    
        // When the lookup fails or no temp symbol was obtained, the method releases and returns
        // null rather than throwing.
        releaseTempSymbol(pTempSymbol);
        return null;

    }
    
        protected int getObjId( ) {
            return m_nObjId;
        }
        
         protected int getPropId( ) {
             return m_nPropId;
         }
    
        /**
         * Takes ownership of pSymbolResult and releases it after the access. Reads property
         * nPropIdEx of it with object id -1, or calls it as an action when an argument id list
         * exists. Returns a new temp symbol, or throws PQScriptException.
         */
        public CSymbol getValueEx (CSymbol pSymbolResult,int nPropIdEx) throws PQScriptException {
            
            CSymbol pSymbol  = null;
            CVariantX[] arArgListEx = null;


            // Error label of the form exe_symbol|obj_prop. For example, ids 3, 7, 2 and 5 give
            // "3_7|2_5".
            String strAtomName = "";
            strAtomName += m_nExeId;
            strAtomName += "_";
            strAtomName += m_nSymbolId;                                                
            strAtomName += "|";
            strAtomName += m_nObjId;
            strAtomName += "_";
            strAtomName += m_nPropId;                        
 
            try {
                pSymbol = getTempSymbol();
                if (null == pSymbol) {
                    throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                           strAtomName);
                }

                int nFlag;
                if(null == m_arArgIdListEx)
                    nFlag = pSymbolResult.getProperty(-1, nPropIdEx, pSymbol, isOneBase());
                else{
                    // If ids were loaded but no expressions were resolved, arArgListEx stays null
                    // and action runs with no arguments.
                    if(null != m_arArgListEx && m_arArgListEx.getSize() > 0){
                        int nArgSizeEx = m_arArgListEx.getSize( );
                        // One extra slot, because index 0 holds the count.
                        arArgListEx = new CVariantX[nArgSizeEx + 1];           
                        makeArgumentListEx(nArgSizeEx, arArgListEx);
                    }                            
                    nFlag = pSymbolResult.action(-1, nPropIdEx, arArgListEx, pSymbol, isOneBase());
                    // Output parameters are copied back into the argument symbols only after the
                    // action has run.
                    if(null != arArgListEx)
                        exChangeOutputData(arArgListEx, m_arArgListEx);
                }

                // pSymbolResult is released before the flag is checked, so it is released on a
                // failed access as well.
                releaseTempSymbol(pSymbolResult);
                if (0 != nFlag) {
                    throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript,
                                                                           strAtomName);
                }

                return pSymbol;

        } catch (PQScriptException e) {
            // Releases the new temp symbol on any script failure, then rethrows.
            releaseTempSymbol(pSymbol);
            throw e;
        } 
           
    }    
    
    
 
    @Override
    public void setValue(CSymbol pValue) throws PQScriptException{
    
        // With no symbol, the assignment is ignored.
        CSymbol pSymbol = getSymbol();
        if (null == pSymbol) {
            return;
        }

        // Writes pValue to the object and property pair without an argument list.
        pSymbol.setProperty(m_nObjId, m_nPropId, null, pValue, isOneBase());
            
    }      
    
    
        /**
         * Caller must size arArgListEx to nArgSizeEx + 1. The count goes into slot 0 and each
         * expression's result into slot i + 1. Returns false without writing when an input is
         * missing or the count is zero.
         */
        private boolean makeArgumentListEx( int nArgSizeEx, CVariantX[] arArgListEx) throws PQScriptException
        {

        
            if( null == m_arArgListEx || nArgSizeEx == 0 || null == arArgListEx)
                return false;

                
            arArgListEx[0] = new CVariantX(nArgSizeEx);
        
            
            for (int i = 0; i < nArgSizeEx; i++) {
                CExprExe pExprExe = (CExprExe)m_arArgListEx.getAt(i);
                // A null expression leaves its slot null.
                if (pExprExe == null)
                    continue;
                CSymbol pSymbol = null;

                pSymbol = pExprExe.getResult();
                arArgListEx[i + 1] = new CVariantX(pSymbol);
                // Each result's temp symbol is released right after it is wrapped into its slot.
                releaseTempSymbol(pSymbol);
            }
            return true;
        }
    

 
    
    @Override
    public boolean initialize(CObjectX objObjectX) throws PQScriptException {

        // Base initialization must succeed first.
        if (false == super.initialize(objObjectX)) {
            return false;
        }


        // Items without extended argument ids have nothing to resolve and succeed.
        if(null == m_arArgIdListEx || 0 == m_arArgIdListEx.getSize())
            return true;

        
        // Resolution runs once; a later initialize keeps the existing list.
        if(null == m_arArgListEx){
            m_arArgListEx = new CObArrayX( );

            int nArgIndex ;
            int nCount = m_arArgIdListEx.getSize( );
            for (int i = 0; i < nCount; i++) {
                // Each id is taken through its string form and parsed as an int.
                nArgIndex = Integer.parseInt(m_arArgIdListEx.get(i).toString());
                
                CExprExe pExprExe = null;

                
                // objObjectX must be a CExeCore, otherwise the cast throws ClassCastException.
                pExprExe = ((CExeCore)objObjectX).queryExprExe(nArgIndex);

                if ( pExprExe != null) {
                    // The owner block is set before the expression is initialized, so the
                    // expression is tied to the executing core's block.
                    pExprExe.setOwnerBlock(((CExeCore)objObjectX).getOwnerBlock());
                    pExprExe.initialize(objObjectX);
                    m_arArgListEx.add(pExprExe);
                }    
            }            
        }


        // Fails when ids were given but none resolved; resolving only some of them still succeeds.
        if(m_arArgIdListEx.getSize() != 0 && (null == m_arArgListEx || m_arArgListEx.getSize( ) <= 0))
            return false;
        
        return true;
    }
    
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException  {
        // Only loading reads the two ids after the base fields; storing adds nothing here.
        super.serialize(ar);
        
        if (!ar.isStored()) {
            m_nObjId = ar.toInt();
            m_nPropId = ar.toInt();
        }
    }
    
    
    protected void serializeArgIdListEx(CArchiveX ar) throws PQSerializeException { 
       
        // Replaces any existing list. The ids are resolved later in initialize.
        m_arArgIdListEx = new CWordArrayX();

        m_arArgIdListEx.serialize(ar);
        
    }    

}
