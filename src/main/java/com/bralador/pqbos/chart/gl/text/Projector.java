package com.bralador.pqbos.chart.gl.text;

import javax.microedition.khronos.opengles.GL10;

/**
 * Projects chart-space points to window pixels (origin at the bottom left) with the projection
 * and model-view matrices last read from a MatrixTrackingGL.
 */
public class Projector
{
	private float[] m_arProjection = new float[16];
	private float[] m_arModelView = new float[16];
	private float[] m_arMVP = new float[16];
	/**
	 * Both matrix readers set this, so project() rebuilds the combined matrix before it next uses
	 * either one.
	 */
	private boolean m_bMVPDirty = true;
	private int m_nViewX;
	private int m_nViewY;
	private int m_nViewWidth;
	private int m_nViewHeight;

	public Projector()
	{
		android.opengl.Matrix.setIdentityM(m_arProjection, 0);
		android.opengl.Matrix.setIdentityM(m_arModelView, 0);
	}

	public void setCurrentView(int nX, int nY, int nWidth, int nHeight)
	{
		m_nViewX = nX;
		m_nViewY = nY;
		m_nViewWidth = nWidth;
		m_nViewHeight = nHeight;
	}

	public void getCurrentProjection(GL10 gl)
	{
		((MatrixTrackingGL) gl).getMatrix(GL10.GL_PROJECTION, m_arProjection, 0);
		m_bMVPDirty = true;
	}

	public void getCurrentModelView(GL10 gl)
	{
		((MatrixTrackingGL) gl).getMatrix(GL10.GL_MODELVIEW, m_arModelView, 0);
		m_bMVPDirty = true;
	}

	/**
	 * Reads x, y, z, w at obj[objOffset] and writes window x, y, z at win[winOffset].
	 */
	public void project(float[] obj, int objOffset, float[] win, int winOffset)
	{
		if (m_bMVPDirty) {
			// The projection is applied after the model-view: clip = P x MV x obj.
			multiply(m_arMVP, m_arProjection, m_arModelView);
			m_bMVPDirty = false;
		}

		float[] arClip = new float[4];
		for (int i = 0; i < 4; i++) {
			// Column-major layout: row i, column c is at m[c * 4 + i].
			arClip[i] = m_arMVP[i] * obj[objOffset] + m_arMVP[4 + i] * obj[objOffset + 1]
					+ m_arMVP[8 + i] * obj[objOffset + 2] + m_arMVP[12 + i] * obj[objOffset + 3];
		}
		// A w of 0 would divide by zero, so it is treated as 1.
		float fW = arClip[3] == 0 ? 1.0f : arClip[3];

		// Normalised -1..1 maps onto X..X+width; e.g. 0 with view X 0 and width 800 gives 400.
		win[winOffset] = m_nViewX + m_nViewWidth * (arClip[0] / fW + 1.0f) * 0.5f;
		win[winOffset + 1] = m_nViewY + m_nViewHeight * (arClip[1] / fW + 1.0f) * 0.5f;
		// Depth maps from -1..1 to 0..1.
		win[winOffset + 2] = (arClip[2] / fW + 1.0f) * 0.5f;
	}

	// column-major 4x4: result = a x b
	private static void multiply(float[] arResult, float[] a, float[] b)
	{
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float fSum = 0;
				// Row j of a times column i of b. arResult must be a different array from a and b,
				// because it is written while they are still being read.
				for (int k = 0; k < 4; k++)
					fSum += a[k * 4 + j] * b[i * 4 + k];
				arResult[i * 4 + j] = fSum;
			}
		}
	}
}
