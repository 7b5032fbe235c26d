/*
 * Holds the spread direction for the spread animation on top of the base animation attributes. It
 * starts at the right-hand direction and is serialized as one int after the base fields.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.define.AnimationDefine;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes for the spread animation: the side the atom spreads towards
 * (0 right, 1 bottom, 2 left, 3 top).
 */
public class SpreadAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nSpreadDirection;

	public SpreadAnimationAttrib()
	{
		super.AnimationBaseAttrib();
	}

	@Override
	protected void InitDefaultSetting()
	{
		super.InitDefaultSetting();
		m_nSpreadDirection = AnimationDefine.SpreadDirection.FromToRIGHT;
	}

	public int getSpreadDirection() { return m_nSpreadDirection; }
	public void setSpreadDirection(int nSpreadDirection) { m_nSpreadDirection = nSpreadDirection; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// When the archive is not being stored, it is being loaded. The int read here must come
		// after the base fields in the same order the store branch writes them, or every later
		// value in the archive shifts.
		if (true != ar.isStored()) {
			m_nSpreadDirection = ar.toInt();
		} else {
			ar.addValue(m_nSpreadDirection);
		}
	}
}
