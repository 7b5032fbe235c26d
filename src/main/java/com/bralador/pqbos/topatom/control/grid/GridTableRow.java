/*
 * A table row that carries an edit-state flag and offers typed lookups of its cell children. The
 * flag starts at the constructor value; insetCell sets 1, changedCell sets 2 only from 0, and
 * removedCell sets 3. Each getter returns the child at an index cast to one cell type, or null.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.widget.TableRow;

public class GridTableRow extends TableRow{

    // change, insert 등의 플래그 변수.
    protected int m_nFlag = 0;

    public GridTableRow(Context context, int nFlag) {
        super(context);
        m_nFlag = nFlag;
    }

    public void insetCell(){
        m_nFlag = 1;
    }

    /**
     * Only an untouched row becomes 2, so an inserted row (1) stays 1 after an edit, and a removed
     * row (3) stays removed.
     */
    public void changedCell(){
        if( m_nFlag == 0 ){
            m_nFlag = 2;
        }
    }

    public void removedCell(){
        m_nFlag = 3;
    }

    public int getFlag(){
        return m_nFlag;
    }
    
    /**
     * Null comes back when the index is at or past the child count or the child is another cell
     * type, since the ClassCastException is swallowed.
     */
    public GridEditCell getEditCell(int nIndex) {
    	if(nIndex<this.getChildCount()){
    		try{
    			return (GridEditCell)this.getChildAt(nIndex);
    		}catch(Exception e){
    			
    		}
    	}
        return null;
    } 
    
    public GridDateCell getDateCell(int nIndex) {
    	if(nIndex<this.getChildCount()){
    		try{
    			return (GridDateCell)this.getChildAt(nIndex);
    		}catch(Exception e){
    			
    		}
    	}
        return null;
    }
    
    public GridCheckCell getCheckCell(int nIndex) {
    	if(nIndex<this.getChildCount()){
    		try{
    			return (GridCheckCell)this.getChildAt(nIndex);
    		}catch(Exception e){
    			
    		}
    	}
        return null;
    } 

    public GridComboCell getComboCell(int nIndex) {
    	if(nIndex<this.getChildCount()){
    		try{
    			return (GridComboCell)this.getChildAt(nIndex);
    		}catch(Exception e){
    			
    		}
    	}
        return null;
    } 
    
    public GridFixedCell getFixedCell(int nIndex) {
    	if(nIndex<this.getChildCount()){
    		try{
    			return (GridFixedCell)this.getChildAt(nIndex);
    		}catch(Exception e){
    			
    		}
    	}
        return null;
    }
	
}
