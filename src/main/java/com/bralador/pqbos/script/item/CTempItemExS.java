/*
 * Adds an index expression to CTempItemEx's chained read. The atom index id, loaded after the
 * inherited fields, is resolved in initialize into an expression. On each getValue that expression
 * is evaluated and appended to the object name as a bracket suffix before the second access.
 * setValue ignores assignments.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * <p> 
 * temp item Ex Serializable. 
 */


public class CTempItemExS extends CTempItemEx implements ISerializeX  {
	/**
	 * temp atom index
	 */
    private int m_nAtomIndex ;	

	/**
	 * temp atom index expression
	 */
	private CExprExe m_objAtomIndex ;
	
	
    public CTempItemExS () {
		super();
		m_nAtomIndex = -1;
        m_objAtomIndex = null;
    }	

	/**
	 * serialize this item.
	 */
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) {
            // Read last, after the extended argument fields.
            m_nAtomIndex = ar.toInt();	
		}
	}

	/**
	 * initialize this item.
	 */
	
	@Override
	public boolean initialize(CObjectX objObjectX) throws PQScriptException {
		if (!super.initialize(objObjectX)) {
			return false;
		}
		
        // Resolved only once. A missing expression leaves the field null.
        if (-1!=m_nAtomIndex && m_objAtomIndex==null) {
        	m_objAtomIndex = initAtomIndex ((CExeCore)objObjectX,m_nAtomIndex);
		}

        // Fails whenever no index expression is available, including when m_nAtomIndex is -1.
        if(m_objAtomIndex != null )
            return true;
        else
            return false;

	}
    
	@Override
	public CSymbol getValue() throws PQScriptException{
	    // The index is evaluated on every read. For example, name "arr" with index 2 is looked up
	    // as "arr[2]".
	    CSymbol pResult = internalGetProperty(m_objAtomIndex, null);
        if (null == pResult) {
            return null;
        }
        else
            return getValueEx (pResult , getPropIdEx());        
	}
	
	 @Override
	 public void setValue(CSymbol pValue) throws PQScriptException{
	    
	 }
}
