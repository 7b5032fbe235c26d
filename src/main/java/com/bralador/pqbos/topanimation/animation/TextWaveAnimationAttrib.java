/*
 * Holds the text wave height on top of the base animation attributes. It starts at the WaveUp50
 * default and is serialized as one int after the base fields.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.define.AnimationDefine;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes for the text wave animation: the wave height, positive upwards and negative
 * downwards.
 */
public class TextWaveAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nWaveHeight;

	public TextWaveAnimationAttrib()
	{
		super.AnimationBaseAttrib();
	}

	@Override
	protected void InitDefaultSetting()
	{
		super.InitDefaultSetting();
		m_nWaveHeight = AnimationDefine.Apply_WaveHeight.WaveUp50;
	}

	public int getWaveHeight() { return m_nWaveHeight; }
	public void setWaveHeight(int nWaveHeight) { m_nWaveHeight = nWaveHeight; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Loading reads the height right after the base fields, matching the order in which the
		// store branch writes it.
		if (true != ar.isStored()) {
			m_nWaveHeight = ar.toInt();
		} else {
			ar.addValue(m_nWaveHeight);
		}
	}
}
