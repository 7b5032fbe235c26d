/*
 * Builds a closed 3D area segment for OpenGL ES. Its five-sided outline runs from X 0 at height
 * fX1 to X fDepth at height fX2 and is extruded to Z of -fWidth and +fWidth. The constructor fills
 * the buffers once, and draw renders them at the Primitive offset.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AreaPoly extends Primitive 
{
	private FloatBuffer m_bufVertex;
	private ByteBuffer  m_bufColor;
	private ByteBuffer  m_bufIndex;
	public AreaPoly( float fWidth, 
   			         float fDepth,
   			         float fX1,
   			         float fX2,
   			         int r, 
			         int g,
			         int b,
			         int a)
	{
		float[] vertices = new float[30];
		
		float fXx1, fXx2;
		
		// Splits the outline into a rectangle up to the lower height and a triangle up to the
		// higher one, so fX1 3 and fX2 1 put the apex at (0,3). Equal heights give a flat
		// triangle.
		if(fX1 > fX2)
		{
			fXx1 = fX2;
			fXx2 = 0;
		}
		else
		{
			fXx2 = fDepth;
			fXx1 = fX1;
			fX1  = fX2;
		}
				
		byte a1 = (byte)a;
		byte r1 = (byte)r;
		byte g1 = (byte)g;
		byte b1 = (byte)b;
		// Vertices on the Y 0 base get 90 percent colour, so 200 becomes 180; GL_UNSIGNED_BYTE
		// reads the casts back as 0 to 255.
		byte r2 = (byte)((double)r * 0.9);
		byte g2 = (byte)((double)g * 0.9);
		byte b2 = (byte)((double)b * 0.9);

		// five vertices on the face at -fWidth, then the same five at +fWidth
		vertices[ 0] = 0f;    	vertices[ 1] = 0f;    	vertices[ 2] = -fWidth;        vertices[ 3] = fDepth;    	vertices[ 4] = 0f;    
		vertices[ 5] = -fWidth;	vertices[ 6] = 0f;     	vertices[ 7] = fXx1;    	vertices[ 8] = -fWidth;        vertices[ 9] = fDepth;    	vertices[10] = fXx1;
		vertices[11] = -fWidth;	vertices[12] = fXx2;    vertices[13] = fX1;    	    vertices[14] = -fWidth;        vertices[15] = 0f;    		vertices[16] = 0f; 
		vertices[17] = fWidth;  vertices[18] = fDepth;  vertices[19] = 0f;    		vertices[20] = fWidth;         vertices[21] = 0f;    		vertices[22] = fXx1; 
		vertices[23] = fWidth;  vertices[24] = fDepth;	vertices[25] = fXx1;    	vertices[26] = fWidth;    	   vertices[27] = fXx2;
		vertices[28] = fX1;     vertices[29] = fWidth;   
		byte[] colors = {
				r2, g2, b2, a1,
				r2, g2, b2, a1,
				r1, g1, b1, a1,
				r1, g1, b1, a1,
				r1, g1, b1, a1,
				r2, g2, b2, a1,
				r2, g2, b2, a1,
				r1, g1, b1, a1,			
				r1, g1, b1, a1,			
				r1, g1, b1, a1,			
		};
		
		// Sixteen triangles from 48 indices: three for each end face and two for each of the five
		// faces around the edge, with the last pair forming the Y 0 base.
		byte[] indices = new byte[]{
				 0,  2,  1,     1,  2,  3,	2,  4,  3,  5,  6,  7,  6,  8,  7,  7,  8,  9,
				 0,  5,  2,	    2,  5,  7,	2,  7,  4,  4,  7,  9,
				 1,  3,  6,		3,	8,	6,	3,  4,  8,	4,  9,	8,
				 0,  1,  5,		1,	6,	5
		};
		// Uses four bytes per float in native order, since GL reads these arrays directly.
		ByteBuffer buf = ByteBuffer.allocateDirect(vertices.length * 4);
		buf.order(ByteOrder.nativeOrder());
		m_bufVertex = buf.asFloatBuffer();
		m_bufVertex.put(vertices);
		m_bufVertex.position(0);			
		m_bufColor = ByteBuffer.allocateDirect(colors.length);
		m_bufColor.put(colors);
		m_bufColor.position(0);
		m_bufIndex = ByteBuffer.allocateDirect(indices.length);
		m_bufIndex.put(indices);
		m_bufIndex.position(0);
	}
	public void draw(GL10 gl) 
	{
		// The translate is undone after drawing instead of using a matrix push. The client arrays
		// are not enabled here.
		gl.glTranslatef(m_fX, m_fY, m_fZ);
		gl.glVertexPointer(3,  GL10.GL_FLOAT,   0, m_bufVertex);
		gl.glColorPointer( 4,  GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);			 
		gl.glDrawElements(GL10.GL_TRIANGLES, 48,  GL10.GL_UNSIGNED_BYTE, m_bufIndex );
		gl.glTranslatef(-m_fX, -m_fY, -m_fZ);
	}
	
	public float[] getPointPosition()
	{
		float[] xyz = {0,0,0};
		
		xyz[0] = m_fX;
		xyz[1] = m_fY;
		xyz[2] = m_fZ;
		
		return xyz;
	}
}
