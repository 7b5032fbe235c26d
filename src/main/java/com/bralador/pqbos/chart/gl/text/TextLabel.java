package com.bralador.pqbos.chart.gl.text;

/**
 * A chart text: where it stands in chart space, what it says and its colour (0..1 per channel).
 */
public class TextLabel
{
	private float m_fX;
	private float m_fY;
	private float m_fZ;
	private String m_strValue;
	private float m_fR;
	private float m_fG;
	private float m_fB;
	private int m_nTextSize = 0;

	/**
	 * Values are stored as given: colour channels are not range-checked and the text is not
	 * checked for null.
	 */
	public TextLabel(float fX, float fY, float fZ, String strValue, float fR, float fG, float fB)
	{
		m_fX = fX;
		m_fY = fY;
		m_fZ = fZ;
		m_strValue = strValue;
		m_fR = fR;
		m_fG = fG;
		m_fB = fB;
	}

	public float getX() { return m_fX; }
	public float getY() { return m_fY; }
	public float getZ() { return m_fZ; }
	public String getValue() { return m_strValue; }
	public float getR() { return m_fR; }
	public float getG() { return m_fG; }
	public float getB() { return m_fB; }

	/** Text size in scaled pixels; 0 keeps the renderer's label size. */
	public int getTextSize() { return m_nTextSize; }
	/**
	 * Any value is accepted; this class gives a meaning only to 0.
	 */
	public void setTextSize(int nTextSize) { m_nTextSize = nTextSize; }
}
