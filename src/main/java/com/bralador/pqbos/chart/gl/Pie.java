/*
 * Builds a solid wedge of a cylinder with radius fSize, covering whole degrees from nStartDeg to
 * nEndDeg with z from -fHeight to +fHeight, and draws it as indexed triangles. The vertex array
 * has two halves, the top disc and then the bottom disc, each a centre point followed by one rim
 * point per degree. The colour array has the same layout, and the index array holds a top fan, a
 * bottom fan and the curved wall.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Pie extends Primitive
{
	private FloatBuffer m_bufVertex;
	private ByteBuffer m_bufColor;
	private ShortBuffer m_bufIndex;
	private int m_nIndexSize;
	
	public Pie(float fSize, float fHeight, int nStartDeg, int nEndDeg, 
			   int nRed, int nGreen, int nBlue, int nAlpha)
	{
		// With N = nEndDeg-nStartDeg+1 rim points, each half holds N+1 vertices; for 0 to 90 that
		// is 552 floats, 736 colour bytes and 1080 indices (12 per degree step). nEndDeg below
		// nStartDeg makes the index array size negative and throws.
		float [] fVertices = new float[6*(nEndDeg-nStartDeg+1)+6];
		byte  [] bColors = new byte[8*(nEndDeg-nStartDeg+1)+8];
		short [] nIndices = new short[12*(nEndDeg-nStartDeg)];
		
		// centre of the top face, then centre of the bottom face
		fVertices[0] = 0;
		fVertices[1] = 0;
		fVertices[2] = fHeight;
		// fVertices.length/2 = 3N+3 is the first float of the bottom half, so the bottom centre is
		// vertex N+1.
		fVertices[fVertices.length/2] = 0;
		fVertices[fVertices.length/2+1] = 0;
		fVertices[fVertices.length/2+2] = -fHeight;
		
		double dStart =(double) nStartDeg;
		int i = 0;
        double dRad = 0;
        // The loop starts at 3 to skip the centre; dStart is reset before the bottom loop so top
        // and bottom rim vertices with the same offset share an angle.
        for (i = 3; i < fVertices.length/2; i += 3)
        {
            dRad = Math.PI*dStart/180;
            fVertices[i] = (float)(fSize*Math.cos(dRad));
            fVertices[i+1] = (float)(fSize*Math.sin(dRad));
            fVertices[i+2] = fHeight;
            dStart += 1;
        }
        dStart =(double) nStartDeg;
	
	    for (i = fVertices.length/2 + 3; i < fVertices.length; i += 3)
	    {
		    dRad = Math.PI*dStart/180;
		    fVertices[i] = (float)(fSize*Math.cos(dRad));
		    fVertices[i+1] = (float)(fSize*Math.sin(dRad));
		    fVertices[i+2] = -fHeight;
		    dStart += 1;
	    }
        
    	// The top centre and the whole bottom disc get 80 percent channels (255 becomes 204, which
    	// GL reads as unsigned), while the top rim gets the full colour, so the top face shades
    	// from centre to edge.
    	byte bRed = (byte)(nRed*0.8);
    	byte bGreen = (byte)(nGreen*0.8);
    	byte bBlue = (byte)(nBlue*0.8);
    	
    	bColors[0] = bRed;
    	bColors[1] = bGreen;
    	bColors[2] = bBlue;
    	bColors[3] = (byte)nAlpha;
    	bColors[bColors.length/2] = bRed;
    	bColors[bColors.length/2+1] = bGreen;
    	bColors[bColors.length/2+2] = bBlue;
    	bColors[bColors.length/2+3] = (byte)nAlpha;
        
       for (i = 4; i < bColors.length/2; i+=4)
       {
    	   bColors[i] = (byte)nRed;
    	   bColors[i+1] = (byte)nGreen;
    	   bColors[i+2] = (byte)nBlue;
    	   bColors[i+3] = (byte)nAlpha;
       }    
       
       for (i = bColors.length/2+4; i < bColors.length; i+=4)
       {
    	   bColors[i] = bRed;
    	   bColors[i+1] = bGreen;
    	   bColors[i+2] = bBlue;
    	   bColors[i+3] = (byte)nAlpha;
       }
       
       // j = N-1 is the number of one-degree steps and k = N+1 is the bottom centre, so bottom rim
       // vertex i is k+i. Each step writes the top triangle (0, i, i+1) and, j*3 entries later, a
       // bottom triangle with its last two vertices swapped so it winds the opposite way.
       int j = nEndDeg-nStartDeg;
       int k = nEndDeg-nStartDeg + 2;
       int n = 0;
       // top fan and bottom fan
       for (i = 1; i <= j; i++, n+=3)
       {
    	   nIndices[n] = 0;
    	   nIndices[n+1] = (short)i;
    	   nIndices[n+2] = (short)(i+1);
    	   nIndices[j*3+n] = (short)k;
    	   nIndices[j*3+n+1] = (short)(k+i+1);
    	   nIndices[j*3+n+2] = (short)(k+i);
       }
       
       // side wall
       n *= 2;
       for (i = 1; i <= j; i++, n+=6)
       {
    	   nIndices[n] = (short)i;
    	   nIndices[n+1] = (short)(k+i);
    	   nIndices[n+2] = (short)(i+1);
    	   nIndices[n+3] = (short)(i+1);
    	   nIndices[n+4] = (short)(k+i);
    	   nIndices[n+5] = (short)(k+i+1);
       }
       
      // n ends at 12j, the full length of nIndices; when nStartDeg equals nEndDeg it is 0 and draw
      // emits nothing.
      m_nIndexSize = n;
  
        ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length*4);  
        bb.order(ByteOrder.nativeOrder());
        m_bufVertex = bb.asFloatBuffer();
        m_bufVertex.put(fVertices);
        m_bufVertex.position(0);
        
        m_bufColor = ByteBuffer.allocateDirect(bColors.length);
        m_bufColor.put(bColors);
        m_bufColor.position(0);
        
        // The indices are 2-byte shorts, to match GL_UNSIGNED_SHORT in draw; the highest index
        // used is 2N+1.
        ByteBuffer bi = ByteBuffer.allocateDirect(nIndices.length*2);
        bi.order(ByteOrder.nativeOrder());
        m_bufIndex = bi.asShortBuffer();
        m_bufIndex.put(nIndices);
        m_bufIndex.position(0);	
	}

	/**
	 * Translates to the stored position, draws the triangles, then applies the opposite
	 * translation so later primitives are unaffected.
	 */
	public void draw(GL10 gl)
	{
		gl.glTranslatef(m_fX, m_fY, m_fZ);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_bufVertex);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);
		gl.glDrawElements(GL10.GL_TRIANGLES, m_nIndexSize, GL10.GL_UNSIGNED_SHORT, m_bufIndex);
		gl.glTranslatef(-m_fX, -m_fY, -m_fZ);
	}
}
