/*
 * LIFO stack over CObArrayX: push appends and returns the index of the new top, and pop removes
 * and returns the last element.
 */
package com.bralador.pqbos.script;

import com.bralador.pqcore.topapp.carrayx.CObArrayX;

public class CObStack extends CObArrayX {
    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_GROW_SIZE = 5;

    public CObStack() {
        super();
    }

    public int push(Object pNewElement) {
        super.add(pNewElement);
        return size()-1;	
    }
    
    /**
     * Returns null on an empty stack, so this result cannot be told apart from a stored null.
     */
    public Object pop() {
        if(isStackEmpty()) {
        	return null;
        }
        
        int i = getSize() - 1;
        Object returnValue = getAt(i);
        removeAt(i);
        return returnValue;
	}	
	
    public boolean isStackEmpty() {	
        return (getSize() == 0);
	}
	    
    public void dropData() {
	}
}
