package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Slider settings loaded with the atom. The title is not read by serialize and is only set through
 * setTitle.
 */
public class RangeSliderAttrib extends LandAttrib {

	private String m_pstrTitle;
	private int m_clrBarColor;
	private int m_nMinValue;
	private int m_nMaxValue;
	private int m_nStartValue;
	private int m_nEndValue;

	public RangeSliderAttrib() {

	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Fields are read only when loading. Nothing is written when storing.
		if (!ar.isStored()) {

            // The read order after the base attribute is fixed: bar colour, min, max, start, end.
            // Reordering these lines shifts every value.
            m_clrBarColor = ar.toInt();
            
			m_nMinValue = ar.toInt();
			
			m_nMaxValue = ar.toInt();
			
			m_nStartValue = ar.toInt();
			
			m_nEndValue = ar.toInt();
		}
	}

	/**
	 * @return the m_pstrTitle
	 */
	public String getTitle() {
		return m_pstrTitle;
	}

	/**
	 * @param m_pstrTitle
	 *            the m_pstrTitle to set
	 */
	public void setTitle(String m_pstrTitle) {
		this.m_pstrTitle = m_pstrTitle;
	}

	/**
	 * @return the m_clrBarColor
	 */
	public int getClrBarColor() {
		return m_clrBarColor;
	}

	/**
	 * @param m_clrBarColor the m_clrBarColor to set
	 */
	public void setClrBarColor(int m_clrBarColor) {
		this.m_clrBarColor = m_clrBarColor;
	}

	/**
	 * @return the m_nMinValue
	 */
	public int getMinValue() {
		return m_nMinValue;
	}

	/**
	 * @param m_nMinValue
	 *            the m_nMinValue to set
	 */
	public void setMinValue(int m_nMinValue) {
		this.m_nMinValue = m_nMinValue;
	}

	/**
	 * @return the m_nMaxValue
	 */
	public int getMaxValue() {
		return m_nMaxValue;
	}

	/**
	 * @param m_nMaxValue
	 *            the m_nMaxValue to set
	 */
	public void setMaxValue(int m_nMaxValue) {
		this.m_nMaxValue = m_nMaxValue;
	}

	/**
	 * @return the m_nStartValue
	 */
	public int getStartValue() {
		return m_nStartValue;
	}

	/**
	 * @param m_nStartValue
	 *            the m_nStartValue to set
	 */
	public void setStartValue(int m_nStartValue) {
		this.m_nStartValue = m_nStartValue;
	}

	/**
	 * @return the m_nEndValue
	 */
	public int getEndValue() {
		return m_nEndValue;
	}

	/**
	 * @param m_nEndValue
	 *            the m_nEndValue to set
	 */
	public void setEndValue(int m_nEndValue) {
		this.m_nEndValue = m_nEndValue;
	}

}
