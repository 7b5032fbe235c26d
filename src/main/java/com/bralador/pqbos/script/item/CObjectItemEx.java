/*
 * Chains two property reads. getValue reads the object property through CObjectItem, then passes
 * the result to getValueEx, which reads property m_nPropIdEx or calls it as an action. setValue
 * ignores assignments.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * class to access property of object
 */
 
public class CObjectItemEx extends CObjectItem implements ISerializeX {

    /**
     * -1 until serialize loads it.
     */
    private int m_nPropIdEx;
    
    
    public CObjectItemEx() {
        
        m_nPropIdEx = -1;
    
    }


    @Override
    public CSymbol getValue() throws PQScriptException{
        // A null from the first read ends the chain without an error.
        CSymbol pResult = super.getValue();
        if (null == pResult) {
            return null;
        }
        else
            return getValueEx (pResult , m_nPropIdEx);
    }
 
    @Override
    public void setValue(CSymbol pValue) throws PQScriptException{
    
        
    }  
 
    
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        
        super.serialize(ar);
        
        if (!ar.isStored()) {
            // Archive order after the base fields is the extra property id, then a boolean flag,
            // then the argument id list only when the flag is true.
            m_nPropIdEx = ar.toInt();
            boolean bArgIdListEx =  ar.toBoolean();
            if(bArgIdListEx == true)
                serializeArgIdListEx(ar);
            
        }
    }    

}
