/*
 * Draws one flat, shaded quad that runs from the origin to (fDistance, fHeight) and spans ±fWidth
 * along z, placed at the position set through setPos. The constructor stores six vertices and
 * their colours in direct buffers, and getPointPosition reports the position only after a point
 * index has been set.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RectPrim extends Primitive
{
	private FloatBuffer m_bufVertex;
	private ByteBuffer m_bufColor;
	
	public RectPrim(float fWidth, float fHeight, float fDistance, 
			 int nRed, int nGreen, int nBlue, int nAlpha)
	{
		// As a triangle fan from vertex 0 these give triangles (0,1,2), (0,2,3), (0,3,4) and
		// (0,4,5); vertex 4 repeats vertex 2 and vertex 5 repeats vertex 1, so the last two
		// triangles cover the first two in reverse order and the quad is drawn with both windings.
		float[] fVertices = {
				0.0f, 0.0f, -fWidth,
				0.0f, 0.0f, fWidth,
				fDistance, fHeight, fWidth,
				fDistance, fHeight, -fWidth,
				fDistance, fHeight, fWidth,
				0.0f, 0.0f, fWidth
		};
		
		// Every vertex except vertex 3 dims either red or green to 70 percent, with blue left
		// full, so the shading varies across the quad; 255*0.7 narrows to 178.
		byte bRed = (byte)(nRed*0.7);
        byte bGreen = (byte)(nGreen*0.7);
        
		byte[] bColors = {
				bRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha,
				(byte)nRed, bGreen, (byte)nBlue, (byte)nAlpha,
				bRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha,
				(byte)nRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha,
				bRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha,
				(byte)nRed, bGreen, (byte)nBlue, (byte)nAlpha
		};
		
		ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length*4);
		bb.order(ByteOrder.nativeOrder());
		m_bufVertex = bb.asFloatBuffer();
		m_bufVertex.put(fVertices);
		m_bufVertex.position(0);
		
		m_bufColor = ByteBuffer.allocateDirect(bColors.length);
		m_bufColor.put(bColors);
		m_bufColor.position(0);
	}
	
	public void draw(GL10 gl)
	{
		gl.glTranslatef(m_fX, m_fY, m_fZ);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_bufVertex);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 6);
		gl.glTranslatef(-m_fX, -m_fY, -m_fZ);
	}
	
	public float[] getPointPosition()
	{
    	if (-1 < m_nPointIndex)
    		return new float[]{m_fX, m_fY, m_fZ};
    	else
    		return null;
	}
}
