package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.define.AnimationDefine;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes for the size animation: the target size in percent and the axis it applies to
 * (0 horizontal, 1 vertical, 2 both).
 */
public class SizeAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nScalePercent;
	private int m_nApplyDirection;

	public SizeAnimationAttrib()
	{
		super.AnimationBaseAttrib();
	}

	@Override
	protected void InitDefaultSetting()
	{
		super.InitDefaultSetting();
		m_nScalePercent = AnimationDefine.Apply_Size.Big;
		m_nApplyDirection = AnimationDefine.Apply_SizeDirection.Both;
	}

	public int getScalePercent() { return m_nScalePercent; }
	public void setScalePercent(int nScalePercent) { m_nScalePercent = nScalePercent; }

	public int getApplyDirection() { return m_nApplyDirection; }
	public void setApplyDirection(int nApplyDirection) { m_nApplyDirection = nApplyDirection; }

	// 로딩 시 기본 항목 뒤에 크기 비율, 적용 방향 순으로 읽는다.
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (true != ar.isStored()) {
			m_nScalePercent = ar.toInt();
			m_nApplyDirection = ar.toInt();
		} else {
			ar.addValue(m_nScalePercent);
			ar.addValue(m_nApplyDirection);
		}
	}
}
