/*
 * Holds the comma-separated list of atom variable names for an atom-execute animation. The list is
 * read from or written to the archive after the base animation fields.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class AtomExcuteAnimationAttrib extends AnimationBaseAttrib {
	/**
	 * Defaults to empty. AtomExcuteAnimationCore strips the spaces from this list and splits it on
	 * commas to get its run order.
	 */
	private String m_strAtomPropervar = "";
	
	
	// Constructor
	public AtomExcuteAnimationAttrib() {
		super.AnimationBaseAttrib();
	}
	
	
	// Override
	protected void InitDefaultSetting() {
		super.InitDefaultSetting();
	}
	
	
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		ar.getVersion("_Animation");
		
		// Loading reads the atom name list that storing writes after the base fields.
		if(true != ar.isStored()) {
			
			m_strAtomPropervar = ar.toStringX();
		
		} else {
			ar.addValue(m_strAtomPropervar);
		}
		
	}



	public String getStrAtomPropervar() {
		return m_strAtomPropervar;
	}

}
