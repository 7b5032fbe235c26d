package com.bralador.pqbos.topanimation.animation;

/**
 * One rotation step of a custom path: the view turns to the angle when it passes near x.
 */
public class CustomPathAniamtionRotate
{
	private int m_nX;
	private int m_nY;
	private float m_fDgree;

	/**
	 * The angle is stored as given, with no range check and no wrap into 0..360.
	 */
	public CustomPathAniamtionRotate(int nX, int nY, float fDgree)
	{
		m_nX = nX;
		m_nY = nY;
		m_fDgree = fDgree;
	}

	public int getX() { return m_nX; }
	public int getY() { return m_nY; }
	public float getDgree() { return m_fDgree; }
}
