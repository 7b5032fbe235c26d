/*
 * Draws one straight segment between two 3D points in a single opaque colour, at double the given
 * width. The constructor stores both endpoints and a colour for each in direct buffers. draw turns
 * off depth testing and texturing before drawing, so other geometry does not hide the segment, and
 * it ignores setPos.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Line extends Primitive
{
    private FloatBuffer m_bufVertex;
    private ByteBuffer m_bufColor;
    /**
     * These hide the inherited m_fX and m_fY, so setPos never changes them; they hold the first
     * endpoint, while m_fZ is still the inherited field.
     */
    private float m_fX;
    private float m_fY;
    private float m_fWidth;
    
    public Line(float fVertex1X, float fVertex1Y, float fVertex1Z, 
				float fVertex2X, float fVertex2Y, float fVertex2Z, 
				float fWidth, int nRed, int nGreen, int nBlue)
	{
    	m_fX = fVertex1X;
    	m_fY = fVertex1Y;
    	m_fWidth = fWidth; 
    	
        float[] fVertices = {
        		fVertex1X, fVertex1Y, fVertex1Z,
        		fVertex2X, fVertex2Y, fVertex2Z
	    };
        
        ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length*4);
        bb.order(ByteOrder.nativeOrder());
        m_bufVertex = bb.asFloatBuffer();
        m_bufVertex.put(fVertices);
        m_bufVertex.position(0);
        
	    byte bColors[] = {(byte)nRed, (byte)nGreen, (byte)nBlue, (byte)255,
				          (byte)nRed, (byte)nGreen, (byte)nBlue, (byte)255};
	    
	    m_bufColor = ByteBuffer.allocateDirect(bColors.length);
	    m_bufColor.put(bColors);
	    m_bufColor.position(0);
	}
    
    public void draw(GL10 gl)
    {
    	gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_bufVertex);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);
        
        // The width is doubled, so fWidth 1.5 gives a 3-pixel line.
        gl.glLineWidth(m_fWidth*2);
        
        gl.glDrawArrays(GL10.GL_LINES, 0, 2);
    }
    
    /**
     * Returns the first endpoint's x and y with the z set through setPos, but only once a point
     * index of 0 or more has been set; the default of -1 returns null.
     */
    public float[] getPointPosition()
    {
    	if (-1 < m_nPointIndex)
    		return new float[]{m_fX, m_fY, m_fZ};
    	else
    		return null;
    }
}
