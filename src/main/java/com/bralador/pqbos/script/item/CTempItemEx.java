/*
 * Chains a second access onto a name-resolved object. getValue reads it through
 * internalGetProperty with no index, then getValueEx reads property m_nPropIdEx on the result or
 * calls it as an action. setValue ignores assignments.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CTempItemEx extends CTempItem implements ISerializeX {

    private int m_nPropIdEx ;
    
    public CTempItemEx () {
		super();
        m_nPropIdEx = -1;	
    }



	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		
        super.serialize(ar);
		if (!ar.isStored()) {
            // Same field order as CObjectItemEx: the id, then a flag, then the list only when the
            // flag is true.
            m_nPropIdEx = ar.toInt();
            boolean bArgIdListEx =  ar.toBoolean();
            if(bArgIdListEx == true)
                serializeArgIdListEx(ar);
		}
	}

    
    @Override
    public CSymbol getValue() throws PQScriptException{
        CSymbol pResult = internalGetProperty(null, null);
        if (null == pResult) {
            return null;
        }
        else
            return getValueEx (pResult , m_nPropIdEx);
    }
    
    @Override
    public void setValue(CSymbol pValue) throws PQScriptException{
        
    }  
    
    /**
     * Exposes the private second property id to subclasses.
     */
    protected int getPropIdEx( ) {
        return m_nPropIdEx;
    }

}
