package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes for the shake animation; the scale percent sets how far the atom shakes.
 */
public class ShakeAnimationAttrib extends AnimationBaseAttrib {
    private int 		m_nScalePercent;
    
    // -----------------------------------------------------------------------------
    //| Function : ShakeAnimationAttrib() 
    //| Description : Default Constructor
    // -----------------------------------------------------------------------------
    public ShakeAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    } 
    
    // -----------------------------------------------------------------------------
    //| Function : InitDefaultSetting(), In function 
    //| Description : Set Default Value
    // -----------------------------------------------------------------------------
    protected void InitDefaultSetting() {
    	// Base defaults are set first; then the shake width defaults to 150 percent, which is 3
    	// units after the core's 0.02 factor.
    	super.InitDefaultSetting();
    	
    	m_nScalePercent = 150;
    }
    
    public int getScalePercent() {
    	return m_nScalePercent;
    }
    
    public void setScalePercent(int nScalePercent) {
    	m_nScalePercent = nScalePercent;
    }
    	
    // -----------------------------------------------------------------------------
    //| Function : serialize()
    //| Description : Read the scale percent when loading
    // -----------------------------------------------------------------------------
    public void serialize( CArchiveX ar ) throws PQSerializeException {
    	super.serialize(ar);
    	// Saving writes one extra int right after the base fields, and loading reads it back.
    	// Both sides must keep this order or the archive misaligns.
    	if( ar.isStored() ) {
	    	ar.addValue(m_nScalePercent);
	    }else {
	    	m_nScalePercent = ar.toInt();
	    }
	}
}
