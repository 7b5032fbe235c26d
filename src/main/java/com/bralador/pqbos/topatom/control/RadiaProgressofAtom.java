/*
 * Wraps a CircleProgressBar in a FrameLayout. At construction it reads the title, range, step and
 * value from a RadiaProgressAttrib and gives the bar its max and progress. Afterwards only
 * setMaxValue and setProgressValue reach the bar. setTitle, setMinValue, setStep and setValue
 * change only cached fields, so getValue can differ from getProgressValue.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.FrameLayout;

import com.bralador.lib.CircleProgressBar.CircleProgressBar;
import com.bralador.pqbos.topatom.RadiaProgressAtom;
import com.bralador.pqbos.topatom.RadiaProgressAttrib;

public class RadiaProgressofAtom extends FrameLayout
{
	private RadiaProgressAtom      m_objAtom;
	private RadiaProgressAttrib    m_objAttrib;
	private Context                m_context;
	/** 속성 **/
	private String                 m_strTitle;
	private int                    m_nMaxValue;
	private int                    m_nMinValue;
	private int                    m_nStep;
	private int                    m_nValue;
	private CircleProgressBar      circleProgressBar;

	public RadiaProgressofAtom(Context context, RadiaProgressAttrib attrib)
	{
		super(context);

		m_objAttrib = attrib;
		// The attribute's target atom must be a RadiaProgressAtom, otherwise the cast throws.
		m_objAtom   = (RadiaProgressAtom)m_objAttrib.getTargetAtom();
		m_context   = context;
		initLayout();
	}

	public void initLayout()
	{
		circleProgressBar = new CircleProgressBar( m_context, this,m_objAttrib);
		m_strTitle  = m_objAttrib.getTitle();
		m_nMaxValue = m_objAttrib.getMaxValue();
		m_nMinValue = m_objAttrib.getMinValue();
		m_nStep     = m_objAttrib.getStep();
		m_nValue    = m_objAttrib.getValue();

		circleProgressBar.setMax(m_nMaxValue);
		circleProgressBar.setProgress(m_nValue);
		addView(circleProgressBar);
	}

	/**
	 * Updates only the bar; the cached m_nValue is left as it was.
	 */
	public void setProgressValue(int nValue)
	{
		circleProgressBar.setProgress(nValue);
	}

	public int getProgressValue()
	{
	 	return circleProgressBar.getProgress();
	}

	/**
	 * Redraws only the circle bar and does not call the frame's own invalidate.
	 */
	@Override
	public void invalidate()
	{
		circleProgressBar.invalidate();
	}

	public String getTitle()
	{
		return m_strTitle;
	}

	public int getMaxValue()
	{
		return m_nMaxValue;
	}

	public int getMinValue()
	{
		return m_nMinValue;
	}

	public int getStep()
	{
		return m_nStep;
	}

	public int getValue()
	{
		return m_nValue;
	}

	public void setTitle(String strTitle)
	{
	    m_strTitle = strTitle;
	}

	/**
	 * Progress above the new max is clamped first. With progress 80, setting max 50 sets both the
	 * bar progress and m_nValue to 50.
	 */
	public void setMaxValue(int nValue)
	{
		m_nMaxValue = nValue;
		if( nValue < circleProgressBar.getProgress() )
		{
			circleProgressBar.setProgress(nValue);
			m_nValue = nValue;
		}
	    circleProgressBar.setMax(nValue);
	}

	public void setMinValue(int nValue)
	{
		m_nMinValue = nValue;
	}

	public void setStep(int nValue)
	{
	    m_nStep  = nValue;
	}

	public void setValue(int nValue)
	{
	    m_nValue = nValue;
	}

}
