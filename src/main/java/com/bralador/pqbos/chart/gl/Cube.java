/*
 * Draws a coloured box primitive. The constructor builds direct buffers for eight corners,
 * per-corner colours, a second colour set used while selected, and twelve triangles. draw
 * translates to the primitive's position, picks a colour buffer by the selection flag and draws.
 * The box spans ±fWidth in x and ±fDepth in z but runs from 0 to fHeight in y, so its base sits on
 * the position.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cube extends Primitive {
	/**
	 * Colours are cast to byte and read as GL_UNSIGNED_BYTE, so they are expected in 0..255;
	 * dimmed components are 80%, e.g. r=200 gives 160.
	 */
	public Cube(float fWidth,float fHeight,float fDepth,int r,int g,int b,int a){
		m_fValue = fHeight;
		
		float vertices[] = new float[] {
                -1*fWidth, 0, -1*fDepth,
                1*fWidth, 0, -1*fDepth,
                1*fWidth, fHeight, -1*fDepth,
                -1*fWidth, fHeight, -1*fDepth,
                -1*fWidth, 0,  1*fDepth,
                1*fWidth, 0,  1*fDepth,
                1*fWidth, fHeight,  1*fDepth,
                -1*fWidth, fHeight,  1*fDepth,
        };
		
        byte alpha = (byte) a;
        byte drgb = (byte) (r * 0.8);
        byte dgrgb = (byte) (g * 0.8);
        byte dbrgb = (byte) (b * 0.8);
        // A component is full only where the corner sits at the positive end of its axis: red on
        // +x, green at the top, blue on +z. Corner 6 gets the full colour and corner 0 the fully
        // dimmed one, which shades the faces differently.
        byte colors[] = {
                        drgb, dgrgb, dbrgb,   alpha,
                        (byte) r, dgrgb, dbrgb,   alpha,
                        (byte) r,  (byte) g, dbrgb,   alpha,
                        drgb,  (byte) g, dbrgb,   alpha,
                        drgb, dgrgb,  (byte) b,   alpha,
                        (byte) r, dgrgb,  (byte) b,   alpha,
                        (byte) r,  (byte) g,  (byte) b,   alpha,
                        drgb,  (byte) g,  (byte) b,   alpha,
        };
        
        // Two triangles per face, wound counter-clockwise seen from outside for positive sizes, so
        // the renderer's back-face culling keeps them.
        byte indices[] = {
                        0, 5, 4, 0, 1, 5,
                        1, 6, 5, 1, 2, 6,                             
                        2, 7, 6, 2, 3, 7,                             
                        3, 4, 7, 3, 0, 4,                             
                        4, 6, 7, 4, 5, 6,                             
                        3, 1, 0, 3, 2, 1,
        };
        
        // Four bytes per float, in native order, in a direct buffer that GL reads outside the Java
        // heap.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();     
        mVertexBuffer.put(vertices);        
        ((Buffer) mVertexBuffer).position(0);

        // Byte data needs no byte-order setting; each buffer is rewound so GL reads from its
        // start.
        m_bufColor = ByteBuffer.allocateDirect(colors.length);
        m_bufColor.put(colors);
        ((Buffer) m_bufColor).position(0);
        
        mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
        mIndexBuffer.put(indices);
        ((Buffer) mIndexBuffer).position(0);
        
        
        // Used while selected: the same colour on every corner, keeping the box's alpha.
        byte select[] = {
        		-1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        		 -1,-46,-66,alpha,
        };
        
        m_bufSelect = ByteBuffer.allocateDirect(select.length);
        m_bufSelect.put(select);
        ((Buffer) m_bufSelect).position(0);
	}
	
	@Override
	public void draw(GL10 gl) {
		 // Translate back after drawing so the shared modelview is unchanged for the next
		 // primitive.
		 gl.glTranslatef(m_fX, m_fY, m_fZ);
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
         
         if(m_bPointSelect){
        	 gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufSelect);
         }else{
        	 gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bufColor);
         }
         
         // 36 indices = 6 faces × 2 triangles × 3 vertices.
         gl.glDrawElements(GL10.GL_TRIANGLES, 6*2*3, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);         
         gl.glTranslatef(-m_fX,-m_fY,-m_fZ);         
	}

	@Override
	public float[] getPointPosition() {
		// Only cubes with a point index of 0 or more can be picked, at the middle of their height;
		// null makes drawPointLabel skip this cube.
		if(-1 < m_nPointIndex){
			return new float[]{m_fX,m_fY+m_fValue/2,m_fZ}; 
		}else{
			return null;
		}
	}

	private FloatBuffer mVertexBuffer;
	private ByteBuffer m_bufColor;
	private ByteBuffer mIndexBuffer;
	private ByteBuffer m_bufSelect;
	float m_fValue;
}
