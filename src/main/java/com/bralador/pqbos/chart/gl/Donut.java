/*
 * Builds a flat ring segment between radius fInner and radius fSize, covering whole degrees from
 * nStartDeg to nEndDeg with z from -fHeight to +fHeight, and draws it as indexed triangles. The
 * constructor fills four rings of points one degree apart and gives each ring a shade of the
 * requested colour. It then stitches the top face, bottom face, outer wall and inner wall into one
 * index list and copies all three arrays into direct buffers. draw reads those buffers, shifted by
 * the position that setPos stores in the inherited fields.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Donut extends Primitive
{
	private FloatBuffer m_bufVertex;
	private ByteBuffer m_bufColor;
	private ShortBuffer m_bufIndex;
	private int m_nIndexSize;
	
	public Donut(float fSize, float fInner, float fHeight, int nStartDeg, int nEndDeg, 
				 int nRed, int nGreen, int nBlue, int nAlpha)
	{
	    // There are N = nEndDeg-nStartDeg+1 points per ring, one per degree, counting both ends;
	    // nEndDeg below nStartDeg makes an array size negative and throws. For 0 to 90, N = 91,
	    // which gives 1092 floats (364 vertices), 1456 colour bytes and 2160 indices (24 per
	    // degree step).
	    float [] fVertices = new float[12*(nEndDeg-nStartDeg+1)];
	    byte  [] bColors = new byte[16*(nEndDeg-nStartDeg+1)];
	    short [] nIndices = new short[24*(nEndDeg-nStartDeg)];
	    
	    // four rings: outer top, outer bottom, inner top, inner bottom
	    int nVertexSize = fVertices.length/4;
	    double dStart = (double)nStartDeg;
	    
	    int i = 0;
        double dRad = 0;
        // Each ring holds 3N floats, and vertex k of a ring sits at nStartDeg+k degrees, so ring r
        // holds vertex indices r*N to r*N+N-1; the index loops below depend on this layout.
        for (i = 0; i < nVertexSize; i += 3)
        {
            dRad = Math.PI*dStart/180;
            fVertices[i] = (float)(fSize*Math.cos(dRad));
            fVertices[i+1] = (float)(fSize*Math.sin(dRad));
            fVertices[i+2] = fHeight;
            dStart += 1;
        }
        // dStart is reset before every ring so all four rings use the same angles and line up
        // vertex for vertex.
        dStart = (double)nStartDeg;

        for (i = nVertexSize; i < nVertexSize*2; i += 3)
        {
            dRad = Math.PI*dStart/180;
            fVertices[i] = (float)(fSize*Math.cos(dRad));
            fVertices[i+1] = (float)(fSize*Math.sin(dRad));
            fVertices[i+2] = -fHeight;
            dStart += 1;
        }
        
        dStart = (double)nStartDeg;
        for (i = nVertexSize*2; i < nVertexSize*3; i += 3)
        {
            dRad = Math.PI*dStart/180;
            fVertices[i] = (float)(fInner*Math.cos(dRad));
            fVertices[i+1] = (float)(fInner*Math.sin(dRad));
            fVertices[i+2] = fHeight;
            dStart += 1;
        }
        dStart = (double)nStartDeg;
        for (i = nVertexSize*3; i < fVertices.length; i += 3)
        {
            dRad = Math.PI*dStart/180;
            fVertices[i] = (float)(fInner*Math.cos(dRad));
            fVertices[i+1] = (float)(fInner*Math.sin(dRad));
            fVertices[i+2] = -fHeight;
            dStart += 1;
        }
        
        // Each ring takes 4N colour bytes: the outer top ring gets the full colour, the outer
        // bottom and inner top rings get 80 percent, and the inner bottom ring gets 70 percent, so
        // the faces differ in shade.
        int nColorSize = bColors.length/4;
        for (i = 0; i < nColorSize; i += 4)
        {
        	bColors[i] = (byte)nRed;
        	bColors[i+1] = (byte)nGreen;
        	bColors[i+2] = (byte)nBlue;
        	bColors[i+3] = (byte)nAlpha;
        }
        
        // The double product narrows to int and then to byte: 255*0.8 = 204 becomes byte -52,
        // which GL reads back as unsigned 204; alpha is never scaled.
        byte bRed = (byte)(nRed*0.8);
        byte bGreen = (byte)(nGreen*0.8);
        byte bBlue = (byte)(nBlue*0.8);
        for (i = nColorSize; i < nColorSize*3; i += 4)
        {
        	bColors[i] = bRed;
        	bColors[i+1] = bGreen;
        	bColors[i+2] = bBlue;
        	bColors[i+3] = (byte)nAlpha;
        }
        
        bRed = (byte)(nRed*0.7);
        bGreen = (byte)(nGreen*0.7);
        bBlue = (byte)(nBlue*0.7);
        for (i = nColorSize*3; i < bColors.length; i += 4)
        {
        	bColors[i] = bRed;
        	bColors[i+1] = bGreen;
        	bColors[i+2] = bBlue;
        	bColors[i+3] = (byte)nAlpha;
        }
        
        // nJ = 2N is the first inner top vertex, and nK = 6(N-1) is where the bottom-face indices
        // begin, right after the top-face ones. Each step joins outer top j and j+1 to inner top
        // 2N+j and 2N+j+1 with two triangles, then does the same for the bottom rings with the
        // vertex order reversed so the bottom faces the opposite way.
        int nJ = (nEndDeg-nStartDeg+1)*2;
        int nK = (nEndDeg-nStartDeg)*6;
        int j;
        // top and bottom faces between outer and inner ring
        for (i = 0, j = 0; j < nEndDeg-nStartDeg; i+=6, j++)
        {
            nIndices[i] = (short)j;
            nIndices[i+1] = (short)(j+1);
            nIndices[i+2] = (short)(nJ+j);
            nIndices[i+3] = (short)(j+1);
            nIndices[i+4] = (short)(nJ+j+1);
            nIndices[i+5] = (short)(nJ+j);
            nIndices[nK+i] = (short)(nEndDeg-nStartDeg+1+j);
            nIndices[nK+i+1] = (short)(nEndDeg-nStartDeg+1+nJ+j);
            nIndices[nK+i+2] = (short)(nEndDeg-nStartDeg+1+j+1);
            nIndices[nK+i+3] = (short)(nEndDeg-nStartDeg+1+j+1);
            nIndices[nK+i+4] = (short)(nEndDeg-nStartDeg+1+nJ+j);
            nIndices[nK+i+5] = (short)(nEndDeg-nStartDeg+1+nJ+j+1);
        }
        
        // outer and inner side walls
        nJ = nEndDeg-nStartDeg+1;
        // nJ is now N, the gap from a top ring to the ring below it; each step writes 6 indices
        // for the outer wall (rings 0 and 1) and 6 for the inner wall (rings 2 and 3), starting
        // right after both faces at 12(N-1).
        for (i = nK*2, j = 0; j < nEndDeg-nStartDeg; i+=12, j++)
        {
            nIndices[i] = (short)j;
            nIndices[i+1] = (short)(nJ+j);
            nIndices[i+2] = (short)(nJ+j+1);
            nIndices[i+3] = (short)j;
            nIndices[i+4] = (short)(nJ+j+1);
            nIndices[i+5] = (short)(j+1);
            
            nIndices[i+6] = (short)(nJ*2+j);
            nIndices[i+7] = (short)(nJ*2+j+nJ+1);
            nIndices[i+8] = (short)(nJ*2+j+nJ);
            nIndices[i+9] = (short)(nJ*2+j);
            nIndices[i+10] = (short)(nJ*2+j+1);
            nIndices[i+11] = (short)(nJ*2+j+nJ+1);
        }
        // i ends at 24(N-1), the full index count passed to glDrawElements; when nStartDeg equals
        // nEndDeg it is 0 and nothing is drawn.
        m_nIndexSize = i;
        
        // Floats take 4 bytes; the buffer is direct and in native byte order so GL reads the
        // values as written, and position(0) rewinds after put so reading starts at the first
        // element.
        ByteBuffer bb = ByteBuffer.allocateDirect(fVertices.length*4);
        bb.order(ByteOrder.nativeOrder());
        m_bufVertex = bb.asFloatBuffer();
        m_bufVertex.put(fVertices);
        m_bufVertex.position(0);
        
        m_bufColor = ByteBuffer.allocateDirect(bColors.length);
        m_bufColor.put(bColors);
        m_bufColor.position(0);
        
        // Indices take 2 bytes each, to match GL_UNSIGNED_SHORT in draw; the highest index used is
        // 4N-1.
        ByteBuffer bi = ByteBuffer.allocateDirect(nIndices.length*2);
        bi.order(ByteOrder.nativeOrder());
        m_bufIndex = bi.asShortBuffer();
        m_bufIndex.put(nIndices);
        m_bufIndex.position(0);	
	}
	
	/**
	 * Translates to the stored position, draws every index as triangles, then translates back so
	 * the matrix is unchanged for whatever is drawn next; it sets the array pointers but does not
	 * enable the client states itself.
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
