package com.bralador.pqbos.topverbalatom.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Bars that show speech recognition: still while idle, gently waving while listening (play),
 * and rising with the voice level between the beginning and the end of speech.
 */
public class RecognitionProgressView extends View
{
	/**
	 * All sizes are in dp and are multiplied by the screen density before drawing.
	 */
	private static final int BAR_WIDTH_DP = 6;
	private static final int BAR_SPACING_DP = 4;
	private static final int BAR_MIN_HEIGHT_DP = 6;
	private static final float RMSDB_MIN = 2.0f;
	private static final float RMSDB_MAX = 10.0f;

	private int[] m_arColors = { Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY };
	private int[] m_arMaxHeights = { 0, 0, 0, 0, 0 };
	private float[] m_arHeights = new float[5];
	private boolean m_bPlaying = false;
	private boolean m_bSpeaking = false;
	private float m_fDensity;
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF m_rcBar = new RectF();

	public RecognitionProgressView(Context context)
	{
		super(context);
		m_fDensity = context.getResources().getDisplayMetrics().density;
		// The density must be read first, since this call turns dp into pixels with it. For
		// example, 40 dp at density 2.625 gives 105 px.
		setBarMaxHeightsInDp(new int[] { 40, 40, 40, 40, 40 });
	}

	/** One bar is drawn per colour. */
	public void setColors(int[] arColors)
	{
		m_arColors = arColors.clone();
		// The heights array is resized to one entry per colour, so that onDraw can index it for
		// every bar it draws.
		m_arHeights = new float[arColors.length];
		resetHeights();
	}

	/** Tallest height of each bar, in dp; bars past the array take the last one. */
	public void setBarMaxHeightsInDp(int[] arHeights)
	{
		m_arMaxHeights = new int[arHeights.length];
		for (int i = 0; i < arHeights.length; i++)
			m_arMaxHeights[i] = (int) (arHeights[i] * m_fDensity);
		resetHeights();
	}

	public void play()
	{
		m_bPlaying = true;
		invalidate();
	}

	public void stop()
	{
		m_bPlaying = false;
		m_bSpeaking = false;
		resetHeights();
		invalidate();
	}

	public void setBeginningOfSpeech()
	{
		// This does not invalidate. The bars first move on the next setRmsChanged.
		m_bSpeaking = true;
	}

	public void setEndOfSpeech()
	{
		m_bSpeaking = false;
		resetHeights();
		invalidate();
	}

	/**
	 * While speaking, each bar rises in proportion to the level: 2 dB or less keeps the bars at
	 * their least height and 10 dB or more raises them to their greatest.
	 */
	public void setRmsChanged(float rmsdB)
	{
		// Levels that arrive outside speech are dropped, so idle and waving bars keep their
		// resting height.
		if (!m_bSpeaking)
			return;
		// The level is clamped to 2..10 dB and mapped to 0..1. For example, 6 dB gives (6 - 2) / 8
		// = 0.5.
		float fLevel = (Math.min(Math.max(rmsdB, RMSDB_MIN), RMSDB_MAX) - RMSDB_MIN) / (RMSDB_MAX - RMSDB_MIN);
		float fMin = BAR_MIN_HEIGHT_DP * m_fDensity;
		for (int i = 0; i < m_arHeights.length; i++)
			m_arHeights[i] = fMin + (getMaxHeight(i) - fMin) * fLevel;
		invalidate();
	}

	public float getBarHeight(int nIndex)
	{
		return m_arHeights[nIndex];
	}

	public boolean isPlaying()
	{
		return m_bPlaying;
	}

	private float getMaxHeight(int nIndex)
	{
		// With no maximum heights at all, every level gives the least height.
		if (m_arMaxHeights.length == 0)
			return BAR_MIN_HEIGHT_DP * m_fDensity;
		return m_arMaxHeights[Math.min(nIndex, m_arMaxHeights.length - 1)];
	}

	private void resetHeights()
	{
		for (int i = 0; i < m_arHeights.length; i++)
			m_arHeights[i] = BAR_MIN_HEIGHT_DP * m_fDensity;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int nCount = m_arColors.length;
		if (nCount == 0)
			return;

		float fBarWidth = BAR_WIDTH_DP * m_fDensity;
		float fSpacing = BAR_SPACING_DP * m_fDensity;
		float fTotal = nCount * fBarWidth + (nCount - 1) * fSpacing;
		// This is negative when the bars are wider than the view, and they then spill out evenly
		// on both sides.
		float fX = (getWidth() - fTotal) / 2;
		float fCenterY = getHeight() / 2.0f;
		long lTime = SystemClock.uptimeMillis();

		for (int i = 0; i < nCount; i++) {
			float fHeight = m_arHeights[i];
			// 듣는 중 말이 없으면 막대가 차례로 작게 출렁인다.
			if (m_bPlaying && !m_bSpeaking)
				fHeight += (float) (Math.sin(lTime / 150.0 + i) + 1) * 2 * m_fDensity;
			// While waving, the height grows by 0 to 4 dp. One cycle lasts about 942 ms, and each
			// bar runs one radian behind the one before it.
			m_rcBar.set(fX, fCenterY - fHeight / 2, fX + fBarWidth, fCenterY + fHeight / 2);
			m_paint.setColor(m_arColors[i]);
			canvas.drawRoundRect(m_rcBar, fBarWidth / 2, fBarWidth / 2, m_paint);
			fX += fBarWidth + fSpacing;
		}

		// Frames are requested only while waving. In every other state the bars are drawn once per
		// invalidate.
		if (m_bPlaying && !m_bSpeaking)
			postInvalidateOnAnimation();
	}
}
