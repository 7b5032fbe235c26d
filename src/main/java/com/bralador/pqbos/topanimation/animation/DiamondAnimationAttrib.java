/*
 * Diamond animation settings add no fields of their own, so serialize moves only the base class's
 * fields through the archive.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class DiamondAnimationAttrib extends AnimationBaseAttrib {

	// Constructor
	public DiamondAnimationAttrib() 
	{
		super.AnimationBaseAttrib();
	}
	
	
	// Override
	protected void InitDefaultSetting() {
		super.InitDefaultSetting();
	}
	
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		ar.isStored();
	}
}
