/*
 * Holds a progress bar's colour, range, step, current value and title, read from an archive after
 * the inherited land attributes. It moves the value forward one step at a time and never lets a
 * step pass the maximum.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;

public class ProgressAttrib extends LandAttrib {
	private Color	m_objBarColor;
	
	private int		m_nMaxValue;
	private int		m_nMinValue;
	private int		m_nStep;
	private int		m_nValue;
	private String	m_strTitle;


	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// Fields are read only when loading, and in a fixed order: colour, maximum, minimum, step,
		// value, title. The archive layout depends on this order.
		if (ar.isStored() == false)	{			
			m_objBarColor	= new Color(ar.toInt());
			m_nMaxValue	= ar.toInt();
			m_nMinValue	= ar.toInt();
			m_nStep	= ar.toInt();
			m_nValue = ar.toInt();
			m_strTitle = ar.toStringX();
		}
	}



	public int getValue() {
		return m_nValue;
	}


	public int getMaxValue() {
		return m_nMaxValue;
	}


	public int getMinValue() {
		return m_nMinValue;
	}


	public int getStep() {
		return m_nStep;
	}


	public String getTitle() {
		return m_strTitle;
	}


	public Color getBarColor() {
		return m_objBarColor;
	}


	/**
	 * Resets the value to the minimum, so that progress() then counts up from the start of the
	 * range.
	 */
	public void initProgressValue() {
		m_nValue	= m_nMinValue;	
	}


	public void progress() {
 		int	nNewValue	= m_nValue + m_nStep;
		// Clamps at the maximum. For example, with max 100, step 30 and value 90, the new value
		// 120 is stored as 100. A value below the minimum is not raised.
		m_nValue	= (m_nMaxValue < nNewValue) ? m_nMaxValue : nNewValue;
 	}


 	public int getValueDiff() {
 		return m_nValue - m_nMinValue;
 	}


 	public int getRagne() {
 		return m_nMaxValue - m_nMinValue;
 	}


 	public void setValue(int nValue) {
		this.m_nValue = nValue;
	}


	public void setMaxValue(int nMaxValue) {
		this.m_nMaxValue = nMaxValue;
	}


	public void setMinValue(int nMinValue) {
		this.m_nMinValue = nMinValue;
	}


	public void setStep(int nStep) {
		this.m_nStep = nStep;
	}


	public void setTitle(String strTitle) {
		this.m_strTitle = strTitle;
	}
}
