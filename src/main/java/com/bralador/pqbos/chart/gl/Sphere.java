/*
 * Builds a sphere mesh as one triangle strip, stores it in a direct float buffer and draws it in a
 * single opaque color at the position held in m_fX, m_fY and m_fZ. The constructor computes the
 * vertices once. Each draw call translates, draws and then translates back.
 */
package com.bralador.pqbos.chart.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sphere extends Primitive {
	private FloatBuffer m_bufVertex;
	private int m_nVertexCount;
	private float fR, fG, fB;

	public Sphere(float fRadius, float fStep, int nR, int nG, int nB, int nA) {
		float[] vertex = createSphere(fRadius, fStep);
		// Each float takes 4 bytes; the buffer is direct and in native byte order so GL can read
		// it as a vertex pointer.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertex.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		m_bufVertex = byteBuffer.asFloatBuffer();
		m_bufVertex.put(vertex);
		// Rewinds the buffer so glVertexPointer reads from the first vertex.
		m_bufVertex.position(0);

		// Channels map from 0–255 to 0–1, e.g. 255 gives 1.0 and 128 gives about 0.502.
		fR = (float) nR / 255.0f;
		fG = (float) nG / 255.0f;
		fB = (float) nB / 255.0f;
	}

	// Builds a triangle strip: four vertices per step of both angles.
	private float[] createSphere(float fRadius, float fStep) {
		float fStepRadian = (float) (fStep * Math.PI / 180.0);
		// Sizes the array as steps around times steps from pole to pole, 12 floats per step. With
		// fStep 10 that is (36+1)*(18+1)=703 steps, or 8436 floats.
		float sphereVertex[] = new float[(int) ((2 * Math.PI / fStepRadian + 1) * (Math.PI / fStepRadian + 1)) * 12];
		int i = 0;

		for (float fAngleXY = 0.0f; fAngleXY <= 2 * Math.PI; fAngleXY += fStepRadian) {
			// Latitude runs from -π/2 to π/2. Each pass emits two points at this latitude, then
			// two at the next.
			for (float fAngleZX = (float) -Math.PI / 2.0f; fAngleZX <= (float) Math.PI / 2.0f; fAngleZX += fStepRadian) {
				sphereVertex[3 * i] = (float) (fRadius * Math.cos(fAngleZX) * Math
						.cos(fAngleXY));
				sphereVertex[3 * i + 1] = (float) (fRadius * Math.cos(fAngleZX) * Math
						.sin(fAngleXY));
				sphereVertex[3 * i + 2] = (float) (fRadius * Math.sin(fAngleZX));
				i++;

				sphereVertex[3 * i] = (float) (fRadius * Math.cos(fAngleZX) * Math
						.cos(fAngleXY + fStepRadian));
				sphereVertex[3 * i + 1] = (float) (fRadius * Math.cos(fAngleZX) * Math
						.sin(fAngleXY + fStepRadian));
				sphereVertex[3 * i + 2] = (float) (fRadius * Math.sin(fAngleZX));
				i++;

				sphereVertex[3 * i] = (float) (fRadius
						* Math.cos(fAngleZX + fStepRadian) * Math
							.cos(fAngleXY));
				sphereVertex[3 * i + 1] = (float) (fRadius
						* Math.cos(fAngleZX + fStepRadian) * Math
							.sin(fAngleXY));
				sphereVertex[3 * i + 2] = (float) (fRadius * Math
						.sin(fAngleZX + fStepRadian));
				i++;

				sphereVertex[3 * i] = (float) (fRadius
						* Math.cos(fAngleZX + fStepRadian) * Math
							.cos(fAngleXY + fStepRadian));
				sphereVertex[3 * i + 1] = (float) (fRadius
						* Math.cos(fAngleZX + fStepRadian) * Math
							.sin(fAngleXY + fStepRadian));
				sphereVertex[3 * i + 2] = (float) (fRadius * Math
						.sin(fAngleZX + fStepRadian));
				i++;
			}
		}

		// Holds vertices, not floats, since glDrawArrays counts vertices.
		m_nVertexCount = i;
		return sphereVertex;
	}
	
	@Override
	public void draw(GL10 gl) {
		gl.glTranslatef(m_fX, m_fY, m_fZ);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// The color array is off so glColor4f applies, then it is re-enabled for later draws.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColor4f(fR, fG, fB, 1.0f);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_bufVertex);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_nVertexCount);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		// Undoes the translation so the matrix is left unchanged.
		gl.glTranslatef(-m_fX, -m_fY, -m_fZ);
	}
	
	@Override
	public float[] getPointPosition() {
		// Returns the center only when m_nPointIndex is 0 or more, otherwise null.
		if (-1 < m_nPointIndex) {
			return new float[] { m_fX, m_fY, m_fZ };
		}
		
		return null;
	}
}
