package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class FadeInOutAnimationAttrib extends AnimationBaseAttrib {
	private int m_nFadeInOut = 1;
	
	
	// Get
	public int getFadeInOut() {
		return m_nFadeInOut;
	}
	
	
	// getter
	@Override
	public int getAnimationSpeed() {
		// Fade In 은 완전히 불투명해질때까지의 시간
		// Fade Out 은 완전히 투명해질때까지의 시간
		
		if( 0 == getFadeInOut() && 2 == getAnimationMajorType() ) {
			return 50;	// Fade Out 은 빠르게 보일수 있도록. 0.05초간 그려줌.
		}
		
		return super.getAnimationSpeed();
	}
	
	
	// Override
	protected void InitDefaultSetting() {
		super.InitDefaultSetting();
	}

	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// The version is read to keep the archive position in step; the single field is read
		// unconditionally.
		ar.getVersion("_Animation");
		
		if(true != ar.isStored()) {
			m_nFadeInOut = ar.toInt();
		} else {
			ar.addValue(m_nFadeInOut);
		}
	}
}
