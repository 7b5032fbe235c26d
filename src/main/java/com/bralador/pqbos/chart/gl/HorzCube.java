/*
 * Builds a solid box that runs along x from 0 to fValue and spans ±fHeight in y and ±fSize in z,
 * then draws it with per-corner colours. The constructor puts eight corners, twelve triangles and
 * eight colours into direct buffers. draw places the box at the position set through setPos, and
 * getPointPosition reports that same position.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class HorzCube extends Primitive
{
	private FloatBuffer mVertexBuffer;
	private ByteBuffer m_bufColor;
	private ByteBuffer mIndexBuffer;
	
	public HorzCube(float fValue, float fHeight, float fSize, int nRed, int nGreen, int nBlue, int nAlpha)
	{
		float[] fVertices = {
				0.0f, -fHeight, -fSize, //vertex 0
				0.0f, fHeight, -fSize, //vertex 1
				fValue, fHeight, -fSize, //vertex 2
				fValue, -fHeight, -fSize, //vertex 3
				
				0.0f, -fHeight, fSize, //vertex 4
				0.0f, fHeight, fSize, //vertex 5
				fValue, fHeight, fSize, //vertex 6
				fValue, -fHeight, fSize //vertex 7
		};

		// Each corner mixes full and 80 percent channels by where it sits: red is full where y =
		// +fHeight, green is full where x = fValue and blue is full where z = +fSize. So corner 0
		// is the darkest, corner 6 has the full colour, and the faces blend differently.
		byte bRed = (byte)(nRed*0.8);
        byte bGreen = (byte)(nGreen*0.8);
        byte bBlue = (byte)(nBlue*0.8);
		byte[] bColors = {
				bRed, bGreen, bBlue, (byte)nAlpha,
				(byte)nRed, bGreen, bBlue, (byte)nAlpha,
				(byte)nRed, (byte)nGreen, bBlue, (byte)nAlpha,
				bRed, (byte)nGreen, bBlue, (byte)nAlpha,
				bRed, bGreen, (byte)nBlue, (byte)nAlpha,
				(byte)nRed, bGreen, (byte)nBlue, (byte)nAlpha,
				(byte)nRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha,
				bRed, (byte)nGreen, (byte)nBlue, (byte)nAlpha
		};
		
		// Two triangles per face give 36 indices, the count draw passes to glDrawElements; the
		// faces come in order x = 0, top, x = fValue, bottom, +z and -z. With only 8 vertices,
		// bytes are enough and match GL_UNSIGNED_BYTE.
		byte [] bIndices = {
				0, 5, 4,
				0, 1, 5,
				
				1, 6, 5,
				1, 2, 6,
				
				2, 7, 6,
				2, 3, 7,
				
				3, 4, 7,
				3, 0, 4,
				
				4, 6, 7,
				4, 5, 6,
				
				3, 1, 0,
				3, 2, 1
		};
		ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length*4);
		bb.order(ByteOrder.nativeOrder());
		mVertexBuffer = bb.asFloatBuffer();
		mVertexBuffer.put(fVertices);
		mVertexBuffer.position(0);
		
		m_bufColor = ByteBuffer.allocateDirect(bColors.length);
		m_bufColor.put(bColors);
		m_bufColor.position(0);
		
		mIndexBuffer = ByteBuffer.allocateDirect(bIndices.length);
		mIndexBuffer.put(bIndices);
		mIndexBuffer.position(0);		
	}
	
	public void draw(GL10 gl)
	{
		gl.glTranslatef(m_fX, m_fY, m_fZ);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);
		gl.glDrawElements(GL10.GL_TRIANGLES, 36, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
		gl.glTranslatef(-m_fX, -m_fY, -m_fZ);
	}
	
	/**
	 * Unlike Line and RectPrim, this returns the position whether or not a point index was set, as
	 * a new array on each call.
	 */
	public float[] getPointPosition()
	{
		float[] fPosition = {m_fX, m_fY, m_fZ};
		return fPosition;
	}

}
