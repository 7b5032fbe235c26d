package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.define.AnimationDefine;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes for the rotate animation: the angle in degrees and the turning direction.
 */
public class RotateAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nRotateAngle;
	private int m_nRotateDirection;

	public RotateAnimationAttrib()
	{
		super.AnimationBaseAttrib();
	}

	@Override
	protected void InitDefaultSetting()
	{
		super.InitDefaultSetting();
		m_nRotateAngle = AnimationDefine.Apply_RotateAngle.Angle90;
		m_nRotateDirection = AnimationDefine.Apply_RotateDirection.Clockwise;
	}

	/**
	 * A counter-clockwise turn gives the angle negated, e.g. 90 becomes -90.
	 */
	public int getRotateAngle()
	{
		if (m_nRotateDirection == AnimationDefine.Apply_RotateDirection.CounterClickwise)
			return -m_nRotateAngle;
		return m_nRotateAngle;
	}

	public void setRotateAngle(int nRotateAngle)
	{
		m_nRotateAngle = nRotateAngle;
	}

	// 로딩 시 기본 항목 뒤에 회전 각도, 회전 방향 순으로 읽는다.
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (true != ar.isStored()) {
			m_nRotateAngle = ar.toInt();
			m_nRotateDirection = ar.toInt();
		} else {
			ar.addValue(m_nRotateAngle);
			ar.addValue(m_nRotateDirection);
		}
	}
}
