package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.bralador.pqbos.topatom.ToggleSwitchAttrib;

/**
 * On/off switch drawn as a rounded track with a round thumb; a click flips it unless the attribute
 * is disabled, and every change of state is told to the listener.
 */
public class ToggleSwitchAtomView extends View
{
	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(ToggleSwitchAtomView view, boolean isChecked);
	}

	private ToggleSwitchAttrib m_objSwitchAttrib;
	private boolean m_bChecked = false;
	private OnCheckedChangeListener m_listener;
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF m_rcTrack = new RectF();

	public ToggleSwitchAtomView(Context context, ToggleSwitchAttrib objAttrib)
	{
		super(context);
		m_objSwitchAttrib = objAttrib;
		setClickable(true);
	}

	public boolean isChecked()
	{
		return m_bChecked;
	}

	public void setChecked(boolean bChecked)
	{
		// An unchanged state returns early, so the listener hears only real changes and cannot
		// recurse through an equal value.
		if (m_bChecked == bChecked)
			return;
		m_bChecked = bChecked;
		invalidate();
		// The field is already set here, so isChecked inside the callback returns the new state.
		if (m_listener != null)
			m_listener.onCheckedChanged(this, m_bChecked);
	}

	/** bSilent: the state is restored without telling the listener (a scroll row bound again). */
	public void setChecked(boolean bChecked, boolean bSilent)
	{
		if (!bSilent) {
			setChecked(bChecked);
			return;
		}
		// The silent path skips the equality check and never calls the listener.
		m_bChecked = bChecked;
		invalidate();
	}

	public void toggle()
	{
		setChecked(!m_bChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
	{
		m_listener = listener;
	}

	@Override
	public boolean performClick()
	{
		// A null attribute counts as enabled. super.performClick runs even when disabled, so click
		// listeners and accessibility events still fire.
		if (m_objSwitchAttrib == null || !m_objSwitchAttrib.isDisable())
			toggle();
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float fWidth = getWidth();
		float fHeight = getHeight();
		if (fWidth <= 0 || fHeight <= 0)
			return;

		// 트랙은 높이의 절반을 반지름으로 하는 둥근 사각형, 켜짐은 초록, 꺼짐은 회색
		float fRadius = Math.min(fWidth, fHeight) / 2;
		// The radius is half the shorter side. For 100 × 40 it is 20, and the track fills the full
		// height.
		m_rcTrack.set(0, (fHeight / 2) - fRadius, fWidth, (fHeight / 2) + fRadius);
		m_paint.setColor(m_bChecked ? Color.rgb(52, 168, 83) : Color.rgb(170, 170, 170));
		if (m_objSwitchAttrib != null && m_objSwitchAttrib.isDisable())
			m_paint.setAlpha(110);
		canvas.drawRoundRect(m_rcTrack, fRadius, fRadius, m_paint);

		// 손잡이는 켜지면 오른쪽, 꺼지면 왼쪽
		m_paint.setColor(Color.WHITE);
		// The thumb centre is inset by the track radius, so the thumb sits within the rounded end.
		float fThumbX = m_bChecked ? fWidth - fRadius : fRadius;
		// The thumb is 80% of the track radius, which leaves a rim of track around it.
		canvas.drawCircle(fThumbX, fHeight / 2, fRadius * 0.8f, m_paint);
	}
}
