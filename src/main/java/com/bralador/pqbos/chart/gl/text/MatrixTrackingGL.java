/*
 * Passes every GL10 and GL11 call on to the wrapped GL object, and also replays each matrix call
 * on its own copy of the three matrix stacks so the current matrices can be read back. Each stack
 * is a flat float array of up to 32 column-major 4x4 matrices, with a per-stack top index; m_nMode
 * picks which stack the load, multiply, push and pop calls work on, as glMatrixMode does in GL.
 * Matrix builders (rotate, scale, translate, frustum, ortho) build a temporary matrix with
 * android.opengl.Matrix and multiply it into the top, then forward the same call. Matrix queries
 * through glGetFloatv are answered from this copy; other queries are forwarded.
 */
package com.bralador.pqbos.chart.gl.text;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * GL wrapper that passes every call on to the real GL and keeps its own copy of the model-view,
 * projection and texture matrix stacks, so the current matrices can be read back (getMatrix, and
 * glGetFloatv for the matrix queries) on GL implementations that cannot answer them.
 */
public class MatrixTrackingGL implements GL10, GL11
{
	/**
	 * Number of matrices each tracked stack can hold; glPushMatrix refuses a push that would need
	 * a 33rd slot.
	 */
	private static final int STACK_DEPTH = 32;

	/**
	 * The wrapped GL that the GL10 methods forward to; set by casting whatever object the
	 * constructor receives.
	 */
	private GL10 mgl;
	/**
	 * Set only when the wrapped object also implements GL11; the GL11-only methods and non-matrix
	 * glGetFloatv queries forward through it.
	 */
	private GL11 mgl11;

	/**
	 * Row 0 is model-view, 1 projection, 2 texture (see getModeIndex); each row holds STACK_DEPTH
	 * matrices of 16 floats laid end to end, so slot n starts at n * 16.
	 */
	private float[][] m_arStack = new float[3][16 * STACK_DEPTH];
	/**
	 * Index of the top matrix per stack; 0 means only the bottom slot is in use.
	 */
	private int[] m_arTop = new int[3];
	/**
	 * Stack index (0 to 2), not the GL constant, last selected through glMatrixMode.
	 */
	private int m_nMode = 0;
	/**
	 * Scratch matrix shared by the builder methods, the FloatBuffer multiply and the FloatBuffer
	 * query; it is overwritten on each such call, so no value in it lives past the call.
	 */
	private float[] m_arTemp = new float[16];
	/**
	 * Scratch target for multiply, so the product is not written over the top matrix while that
	 * matrix is still being read.
	 */
	private float[] m_arResult = new float[16];

	/**
	 * Starts each stack with one identity matrix at top index 0; the cast to GL10 throws
	 * ClassCastException if the object given is not a GL10.
	 */
	public MatrixTrackingGL(GL gl)
	{
		mgl = (GL10) gl;
		if (gl instanceof GL11)
			mgl11 = (GL11) gl;
		// setIdentityM at offset 0 fills only the bottom slot; higher slots get filled by the copy
		// in glPushMatrix before they are ever read.
		for (int i = 0; i < 3; i++)
			Matrix.setIdentityM(m_arStack[i], 0);
	}

	/**
	 * Copies the current matrix of a mode (GL_MODELVIEW, GL_PROJECTION or GL_TEXTURE) into m.
	 */
	public void getMatrix(int nMode, float[] m, int nOffset)
	{
		// nMode is a GL constant such as GL_PROJECTION; the 16 floats copied start at the top
		// slot, e.g. top 2 reads floats 32 to 47 of that stack.
		int nIndex = getModeIndex(nMode);
		System.arraycopy(m_arStack[nIndex], m_arTop[nIndex] * 16, m, nOffset, 16);
	}

	/**
	 * Maps a GL matrix mode to a stack row; any value other than GL_PROJECTION or GL_TEXTURE,
	 * GL_MODELVIEW included, goes to row 0.
	 */
	private static int getModeIndex(int nMode)
	{
		switch (nMode) {
		case GL10.GL_PROJECTION: return 1;
		case GL10.GL_TEXTURE: return 2;
		default: return 0;
		}
	}

	/**
	 * Offset of the top matrix in the selected stack, e.g. top 3 gives 48.
	 */
	private int current()
	{
		return m_arTop[m_nMode] * 16;
	}

	// 현재 행렬 = 현재 행렬 x m
	private void multiply(float[] m, int nOffset)
	{
		// Both matrices are column-major (element = column * 4 + row), so entry (row j, column i)
		// of the product sums current(row j, column k) times m(row k, column i). Example: current
		// is a translate by 2 in x ([12] = 2) and m scales by 3; column 0 becomes (3,0,0,0) and
		// column 3 stays (2,0,0,1), so x = 1 maps to 5, with the new matrix applied to vertices
		// first, as GL does.
		float[] arCur = m_arStack[m_nMode];
		int nBase = current();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float fSum = 0;
				for (int k = 0; k < 4; k++)
					fSum += arCur[nBase + k * 4 + j] * m[nOffset + i * 4 + k];
				m_arResult[i * 4 + j] = fSum;
			}
		}
		// Only after all 16 sums are done is the top slot replaced.
		System.arraycopy(m_arResult, 0, arCur, nBase, 16);
	}

	/**
	 * Converts 16.16 fixed-point values to float, e.g. 65536 gives 1.0 and 32768 gives 0.5; a new
	 * array is made each call.
	 */
	private static float[] fromFixed(int[] m, int nOffset)
	{
		float[] arResult = new float[16];
		for (int i = 0; i < 16; i++)
			arResult[i] = m[nOffset + i] / 65536.0f;
		return arResult;
	}

	/**
	 * The tracked mode is switched before forwarding, so the next matrix call edits the same stack
	 * GL will edit; an unknown mode is tracked as model-view.
	 */
	public void glMatrixMode(int mode)
	{
		m_nMode = getModeIndex(mode);
		mgl.glMatrixMode(mode);
	}

	public void glLoadIdentity()
	{
		// Replaces only the top matrix of the current stack; the matrices pushed below it are
		// untouched.
		Matrix.setIdentityM(m_arStack[m_nMode], current());
		mgl.glLoadIdentity();
	}

	public void glLoadMatrixf(float[] m, int offset)
	{
		System.arraycopy(m, offset, m_arStack[m_nMode], current(), 16);
		mgl.glLoadMatrixf(m, offset);
	}

	public void glLoadMatrixf(FloatBuffer m)
	{
		// FloatBuffer.get advances the position, so it is saved and put back; the real GL then
		// reads the same 16 values from where the caller left the buffer.
		int nPos = m.position();
		m.get(m_arStack[m_nMode], current(), 16);
		m.position(nPos);
		mgl.glLoadMatrixf(m);
	}

	public void glLoadMatrixx(int[] m, int offset)
	{
		System.arraycopy(fromFixed(m, offset), 0, m_arStack[m_nMode], current(), 16);
		mgl.glLoadMatrixx(m, offset);
	}

	/**
	 * Reads 16 ints from the buffer's position, so fewer than 16 remaining makes get throw
	 * BufferUnderflowException before anything is loaded.
	 */
	public void glLoadMatrixx(IntBuffer m)
	{
		int nPos = m.position();
		int[] arFixed = new int[16];
		m.get(arFixed);
		m.position(nPos);
		System.arraycopy(fromFixed(arFixed, 0), 0, m_arStack[m_nMode], current(), 16);
		mgl.glLoadMatrixx(m);
	}

	public void glMultMatrixf(float[] m, int offset)
	{
		multiply(m, offset);
		mgl.glMultMatrixf(m, offset);
	}

	public void glMultMatrixf(FloatBuffer m)
	{
		int nPos = m.position();
		// The 16 floats are copied out first because multiply takes an array, not a buffer.
		m.get(m_arTemp, 0, 16);
		m.position(nPos);
		multiply(m_arTemp, 0);
		mgl.glMultMatrixf(m);
	}

	public void glMultMatrixx(int[] m, int offset)
	{
		multiply(fromFixed(m, offset), 0);
		mgl.glMultMatrixx(m, offset);
	}

	public void glMultMatrixx(IntBuffer m)
	{
		int nPos = m.position();
		int[] arFixed = new int[16];
		m.get(arFixed);
		m.position(nPos);
		multiply(fromFixed(arFixed, 0), 0);
		mgl.glMultMatrixx(m);
	}

	/**
	 * Throws IllegalStateException past 32 levels, where GL would give a stack overflow error.
	 */
	public void glPushMatrix()
	{
		// Top 31 means all 32 slots are in use; the throw comes before the copy and before the
		// real glPushMatrix, so neither stack changes.
		if (STACK_DEPTH - 1 <= m_arTop[m_nMode])
			throw new IllegalStateException("matrix stack overflow");
		// Copies the top matrix into the slot above and then moves the top up, so after a push
		// both levels hold the same matrix, as in GL.
		System.arraycopy(m_arStack[m_nMode], current(), m_arStack[m_nMode], current() + 16, 16);
		m_arTop[m_nMode]++;
		mgl.glPushMatrix();
	}

	public void glPopMatrix()
	{
		if (m_arTop[m_nMode] <= 0)
			throw new IllegalStateException("matrix stack underflow");
		// The popped slot keeps its old values; the next push copies over it before it is read
		// again.
		m_arTop[m_nMode]--;
		mgl.glPopMatrix();
	}

	public void glRotatef(float angle, float x, float y, float z)
	{
		// setRotateM takes the angle in degrees around the axis (x, y, z), the same units
		// glRotatef uses.
		Matrix.setRotateM(m_arTemp, 0, angle, x, y, z);
		multiply(m_arTemp, 0);
		mgl.glRotatef(angle, x, y, z);
	}

	/**
	 * Angle and axis arrive as 16.16 fixed point, e.g. an angle of 5898240 is 90 degrees.
	 */
	public void glRotatex(int angle, int x, int y, int z)
	{
		Matrix.setRotateM(m_arTemp, 0, angle / 65536.0f, x / 65536.0f, y / 65536.0f, z / 65536.0f);
		multiply(m_arTemp, 0);
		mgl.glRotatex(angle, x, y, z);
	}

	public void glScalef(float x, float y, float z)
	{
		// A scale matrix is the identity with x, y, z on the diagonal at column-major elements 0,
		// 5 and 10.
		Matrix.setIdentityM(m_arTemp, 0);
		m_arTemp[0] = x;
		m_arTemp[5] = y;
		m_arTemp[10] = z;
		multiply(m_arTemp, 0);
		mgl.glScalef(x, y, z);
	}

	public void glScalex(int x, int y, int z)
	{
		Matrix.setIdentityM(m_arTemp, 0);
		m_arTemp[0] = x / 65536.0f;
		m_arTemp[5] = y / 65536.0f;
		m_arTemp[10] = z / 65536.0f;
		multiply(m_arTemp, 0);
		mgl.glScalex(x, y, z);
	}

	/**
	 * In column-major order the translation sits in the last column, elements 12 to 14.
	 */
	public void glTranslatef(float x, float y, float z)
	{
		Matrix.setIdentityM(m_arTemp, 0);
		m_arTemp[12] = x;
		m_arTemp[13] = y;
		m_arTemp[14] = z;
		multiply(m_arTemp, 0);
		mgl.glTranslatef(x, y, z);
	}

	public void glTranslatex(int x, int y, int z)
	{
		Matrix.setIdentityM(m_arTemp, 0);
		m_arTemp[12] = x / 65536.0f;
		m_arTemp[13] = y / 65536.0f;
		m_arTemp[14] = z / 65536.0f;
		multiply(m_arTemp, 0);
		mgl.glTranslatex(x, y, z);
	}

	/**
	 * The frustum is multiplied into the top matrix, not loaded, so the caller loads the identity
	 * first if it wants only the frustum.
	 */
	public void glFrustumf(float left, float right, float bottom, float top, float zNear, float zFar)
	{
		Matrix.frustumM(m_arTemp, 0, left, right, bottom, top, zNear, zFar);
		multiply(m_arTemp, 0);
		mgl.glFrustumf(left, right, bottom, top, zNear, zFar);
	}

	public void glFrustumx(int left, int right, int bottom, int top, int zNear, int zFar)
	{
		Matrix.frustumM(m_arTemp, 0, left / 65536.0f, right / 65536.0f, bottom / 65536.0f, top / 65536.0f, zNear / 65536.0f, zFar / 65536.0f);
		multiply(m_arTemp, 0);
		mgl.glFrustumx(left, right, bottom, top, zNear, zFar);
	}

	public void glOrthof(float left, float right, float bottom, float top, float zNear, float zFar)
	{
		// orthoM maps left..right onto -1..1; e.g. (0, 800, 0, 480, 0, 1) gives element 0 = 2 /
		// 800 = 0.0025 and element 12 = -1, so x = 800 becomes 1.
		Matrix.orthoM(m_arTemp, 0, left, right, bottom, top, zNear, zFar);
		multiply(m_arTemp, 0);
		mgl.glOrthof(left, right, bottom, top, zNear, zFar);
	}

	public void glOrthox(int left, int right, int bottom, int top, int zNear, int zFar)
	{
		Matrix.orthoM(m_arTemp, 0, left / 65536.0f, right / 65536.0f, bottom / 65536.0f, top / 65536.0f, zNear / 65536.0f, zFar / 65536.0f);
		multiply(m_arTemp, 0);
		mgl.glOrthox(left, right, bottom, top, zNear, zFar);
	}

	// 행렬 조회는 추적한 값으로 답하고, 그 밖의 조회는 실제 GL에 넘긴다.
	public void glGetFloatv(int pname, float[] params, int offset)
	{
		// getMatrixQueryMode returns 0 for a name that is not a matrix query; the GL mode
		// constants are non-zero, so 0 cannot be mistaken for a mode.
		int nMode = getMatrixQueryMode(pname);
		if (nMode != 0)
			getMatrix(nMode, params, offset);
		else
			mgl11.glGetFloatv(pname, params, offset);
	}

	public void glGetFloatv(int pname, FloatBuffer params)
	{
		int nMode = getMatrixQueryMode(pname);
		if (nMode != 0) {
			// Writes 16 floats at the buffer's position and then puts the position back, so the
			// caller reads the matrix from where it passed the buffer.
			getMatrix(nMode, m_arTemp, 0);
			int nPos = params.position();
			params.put(m_arTemp);
			params.position(nPos);
		}
		else
			mgl11.glGetFloatv(pname, params);
	}

	/**
	 * Turns a GL11 matrix query name into the matching matrix mode for getMatrix.
	 */
	private static int getMatrixQueryMode(int pname)
	{
		switch (pname) {
		case GL11.GL_MODELVIEW_MATRIX: return GL10.GL_MODELVIEW;
		case GL11.GL_PROJECTION_MATRIX: return GL10.GL_PROJECTION;
		case GL11.GL_TEXTURE_MATRIX: return GL10.GL_TEXTURE;
		default: return 0;
		}
	}

	// 그 밖의 호출은 그대로 실제 GL에 넘긴다.
	public void glActiveTexture(int p0) { mgl.glActiveTexture(p0); }
	/**
	 * These forwarders leave the tracked stacks alone; only the matrix calls above change them.
	 */
	public void glAlphaFunc(int p0, float p1) { mgl.glAlphaFunc(p0, p1); }
	public void glAlphaFuncx(int p0, int p1) { mgl.glAlphaFuncx(p0, p1); }
	public void glBindTexture(int p0, int p1) { mgl.glBindTexture(p0, p1); }
	public void glBlendFunc(int p0, int p1) { mgl.glBlendFunc(p0, p1); }
	public void glClear(int p0) { mgl.glClear(p0); }
	public void glClearColor(float p0, float p1, float p2, float p3) { mgl.glClearColor(p0, p1, p2, p3); }
	public void glClearColorx(int p0, int p1, int p2, int p3) { mgl.glClearColorx(p0, p1, p2, p3); }
	public void glClearDepthf(float p0) { mgl.glClearDepthf(p0); }
	public void glClearDepthx(int p0) { mgl.glClearDepthx(p0); }
	public void glClearStencil(int p0) { mgl.glClearStencil(p0); }
	public void glClientActiveTexture(int p0) { mgl.glClientActiveTexture(p0); }
	public void glColor4f(float p0, float p1, float p2, float p3) { mgl.glColor4f(p0, p1, p2, p3); }
	public void glColor4x(int p0, int p1, int p2, int p3) { mgl.glColor4x(p0, p1, p2, p3); }
	public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) { mgl.glColorMask(p0, p1, p2, p3); }
	public void glColorPointer(int p0, int p1, int p2, Buffer p3) { mgl.glColorPointer(p0, p1, p2, p3); }
	public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) { mgl.glCompressedTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7); }
	public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { mgl.glCompressedTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8); }
	public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { mgl.glCopyTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7); }
	public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { mgl.glCopyTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7); }
	public void glCullFace(int p0) { mgl.glCullFace(p0); }
	public void glDeleteTextures(int p0, int[] p1, int p2) { mgl.glDeleteTextures(p0, p1, p2); }
	public void glDeleteTextures(int p0, IntBuffer p1) { mgl.glDeleteTextures(p0, p1); }
	public void glDepthFunc(int p0) { mgl.glDepthFunc(p0); }
	public void glDepthMask(boolean p0) { mgl.glDepthMask(p0); }
	public void glDepthRangef(float p0, float p1) { mgl.glDepthRangef(p0, p1); }
	public void glDepthRangex(int p0, int p1) { mgl.glDepthRangex(p0, p1); }
	public void glDisable(int p0) { mgl.glDisable(p0); }
	public void glDisableClientState(int p0) { mgl.glDisableClientState(p0); }
	public void glDrawArrays(int p0, int p1, int p2) { mgl.glDrawArrays(p0, p1, p2); }
	public void glDrawElements(int p0, int p1, int p2, Buffer p3) { mgl.glDrawElements(p0, p1, p2, p3); }
	public void glEnable(int p0) { mgl.glEnable(p0); }
	public void glEnableClientState(int p0) { mgl.glEnableClientState(p0); }
	public void glFinish() { mgl.glFinish(); }
	public void glFlush() { mgl.glFlush(); }
	public void glFogf(int p0, float p1) { mgl.glFogf(p0, p1); }
	public void glFogfv(int p0, float[] p1, int p2) { mgl.glFogfv(p0, p1, p2); }
	public void glFogfv(int p0, FloatBuffer p1) { mgl.glFogfv(p0, p1); }
	public void glFogx(int p0, int p1) { mgl.glFogx(p0, p1); }
	public void glFogxv(int p0, int[] p1, int p2) { mgl.glFogxv(p0, p1, p2); }
	public void glFogxv(int p0, IntBuffer p1) { mgl.glFogxv(p0, p1); }
	public void glFrontFace(int p0) { mgl.glFrontFace(p0); }
	public void glGenTextures(int p0, int[] p1, int p2) { mgl.glGenTextures(p0, p1, p2); }
	public void glGenTextures(int p0, IntBuffer p1) { mgl.glGenTextures(p0, p1); }
	/**
	 * Errors from forwarded matrix calls come from the real GL; the tracked copy records no errors
	 * of its own except the push and pop exceptions.
	 */
	public int glGetError() { return mgl.glGetError(); }
	public void glGetIntegerv(int p0, int[] p1, int p2) { mgl.glGetIntegerv(p0, p1, p2); }
	public void glGetIntegerv(int p0, IntBuffer p1) { mgl.glGetIntegerv(p0, p1); }
	public String glGetString(int p0) { return mgl.glGetString(p0); }
	public void glHint(int p0, int p1) { mgl.glHint(p0, p1); }
	public void glLightModelf(int p0, float p1) { mgl.glLightModelf(p0, p1); }
	public void glLightModelfv(int p0, float[] p1, int p2) { mgl.glLightModelfv(p0, p1, p2); }
	public void glLightModelfv(int p0, FloatBuffer p1) { mgl.glLightModelfv(p0, p1); }
	public void glLightModelx(int p0, int p1) { mgl.glLightModelx(p0, p1); }
	public void glLightModelxv(int p0, int[] p1, int p2) { mgl.glLightModelxv(p0, p1, p2); }
	public void glLightModelxv(int p0, IntBuffer p1) { mgl.glLightModelxv(p0, p1); }
	public void glLightf(int p0, int p1, float p2) { mgl.glLightf(p0, p1, p2); }
	public void glLightfv(int p0, int p1, float[] p2, int p3) { mgl.glLightfv(p0, p1, p2, p3); }
	public void glLightfv(int p0, int p1, FloatBuffer p2) { mgl.glLightfv(p0, p1, p2); }
	public void glLightx(int p0, int p1, int p2) { mgl.glLightx(p0, p1, p2); }
	public void glLightxv(int p0, int p1, int[] p2, int p3) { mgl.glLightxv(p0, p1, p2, p3); }
	public void glLightxv(int p0, int p1, IntBuffer p2) { mgl.glLightxv(p0, p1, p2); }
	public void glLineWidth(float p0) { mgl.glLineWidth(p0); }
	public void glLineWidthx(int p0) { mgl.glLineWidthx(p0); }
	public void glLogicOp(int p0) { mgl.glLogicOp(p0); }
	public void glMaterialf(int p0, int p1, float p2) { mgl.glMaterialf(p0, p1, p2); }
	public void glMaterialfv(int p0, int p1, float[] p2, int p3) { mgl.glMaterialfv(p0, p1, p2, p3); }
	public void glMaterialfv(int p0, int p1, FloatBuffer p2) { mgl.glMaterialfv(p0, p1, p2); }
	public void glMaterialx(int p0, int p1, int p2) { mgl.glMaterialx(p0, p1, p2); }
	public void glMaterialxv(int p0, int p1, int[] p2, int p3) { mgl.glMaterialxv(p0, p1, p2, p3); }
	public void glMaterialxv(int p0, int p1, IntBuffer p2) { mgl.glMaterialxv(p0, p1, p2); }
	public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) { mgl.glMultiTexCoord4f(p0, p1, p2, p3, p4); }
	public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) { mgl.glMultiTexCoord4x(p0, p1, p2, p3, p4); }
	public void glNormal3f(float p0, float p1, float p2) { mgl.glNormal3f(p0, p1, p2); }
	public void glNormal3x(int p0, int p1, int p2) { mgl.glNormal3x(p0, p1, p2); }
	public void glNormalPointer(int p0, int p1, Buffer p2) { mgl.glNormalPointer(p0, p1, p2); }
	public void glPixelStorei(int p0, int p1) { mgl.glPixelStorei(p0, p1); }
	public void glPointSize(float p0) { mgl.glPointSize(p0); }
	public void glPointSizex(int p0) { mgl.glPointSizex(p0); }
	public void glPolygonOffset(float p0, float p1) { mgl.glPolygonOffset(p0, p1); }
	public void glPolygonOffsetx(int p0, int p1) { mgl.glPolygonOffsetx(p0, p1); }
	public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) { mgl.glReadPixels(p0, p1, p2, p3, p4, p5, p6); }
	public void glSampleCoverage(float p0, boolean p1) { mgl.glSampleCoverage(p0, p1); }
	public void glSampleCoveragex(int p0, boolean p1) { mgl.glSampleCoveragex(p0, p1); }
	public void glScissor(int p0, int p1, int p2, int p3) { mgl.glScissor(p0, p1, p2, p3); }
	public void glShadeModel(int p0) { mgl.glShadeModel(p0); }
	public void glStencilFunc(int p0, int p1, int p2) { mgl.glStencilFunc(p0, p1, p2); }
	public void glStencilMask(int p0) { mgl.glStencilMask(p0); }
	public void glStencilOp(int p0, int p1, int p2) { mgl.glStencilOp(p0, p1, p2); }
	public void glTexCoordPointer(int p0, int p1, int p2, Buffer p3) { mgl.glTexCoordPointer(p0, p1, p2, p3); }
	public void glTexEnvf(int p0, int p1, float p2) { mgl.glTexEnvf(p0, p1, p2); }
	public void glTexEnvfv(int p0, int p1, float[] p2, int p3) { mgl.glTexEnvfv(p0, p1, p2, p3); }
	public void glTexEnvfv(int p0, int p1, FloatBuffer p2) { mgl.glTexEnvfv(p0, p1, p2); }
	public void glTexEnvx(int p0, int p1, int p2) { mgl.glTexEnvx(p0, p1, p2); }
	public void glTexEnvxv(int p0, int p1, int[] p2, int p3) { mgl.glTexEnvxv(p0, p1, p2, p3); }
	public void glTexEnvxv(int p0, int p1, IntBuffer p2) { mgl.glTexEnvxv(p0, p1, p2); }
	public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { mgl.glTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8); }
	public void glTexParameterf(int p0, int p1, float p2) { mgl.glTexParameterf(p0, p1, p2); }
	public void glTexParameterx(int p0, int p1, int p2) { mgl.glTexParameterx(p0, p1, p2); }
	public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) { mgl.glTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8); }
	public void glVertexPointer(int p0, int p1, int p2, Buffer p3) { mgl.glVertexPointer(p0, p1, p2, p3); }
	public void glViewport(int p0, int p1, int p2, int p3) { mgl.glViewport(p0, p1, p2, p3); }
	/**
	 * From here on every call goes through mgl11, which the constructor sets only when the wrapped
	 * object implements GL11.
	 */
	public void glGetPointerv(int p0, Buffer[] p1) { mgl11.glGetPointerv(p0, p1); }
	public void glBindBuffer(int p0, int p1) { mgl11.glBindBuffer(p0, p1); }
	public void glBufferData(int p0, int p1, Buffer p2, int p3) { mgl11.glBufferData(p0, p1, p2, p3); }
	public void glBufferSubData(int p0, int p1, int p2, Buffer p3) { mgl11.glBufferSubData(p0, p1, p2, p3); }
	public void glClipPlanef(int p0, float[] p1, int p2) { mgl11.glClipPlanef(p0, p1, p2); }
	public void glClipPlanef(int p0, FloatBuffer p1) { mgl11.glClipPlanef(p0, p1); }
	public void glClipPlanex(int p0, int[] p1, int p2) { mgl11.glClipPlanex(p0, p1, p2); }
	public void glClipPlanex(int p0, IntBuffer p1) { mgl11.glClipPlanex(p0, p1); }
	public void glColor4ub(byte p0, byte p1, byte p2, byte p3) { mgl11.glColor4ub(p0, p1, p2, p3); }
	public void glColorPointer(int p0, int p1, int p2, int p3) { mgl11.glColorPointer(p0, p1, p2, p3); }
	public void glDeleteBuffers(int p0, int[] p1, int p2) { mgl11.glDeleteBuffers(p0, p1, p2); }
	public void glDeleteBuffers(int p0, IntBuffer p1) { mgl11.glDeleteBuffers(p0, p1); }
	public void glDrawElements(int p0, int p1, int p2, int p3) { mgl11.glDrawElements(p0, p1, p2, p3); }
	public void glGenBuffers(int p0, int[] p1, int p2) { mgl11.glGenBuffers(p0, p1, p2); }
	public void glGenBuffers(int p0, IntBuffer p1) { mgl11.glGenBuffers(p0, p1); }
	public void glGetBooleanv(int p0, boolean[] p1, int p2) { mgl11.glGetBooleanv(p0, p1, p2); }
	public void glGetBooleanv(int p0, IntBuffer p1) { mgl11.glGetBooleanv(p0, p1); }
	public void glGetBufferParameteriv(int p0, int p1, int[] p2, int p3) { mgl11.glGetBufferParameteriv(p0, p1, p2, p3); }
	public void glGetBufferParameteriv(int p0, int p1, IntBuffer p2) { mgl11.glGetBufferParameteriv(p0, p1, p2); }
	public void glGetClipPlanef(int p0, float[] p1, int p2) { mgl11.glGetClipPlanef(p0, p1, p2); }
	public void glGetClipPlanef(int p0, FloatBuffer p1) { mgl11.glGetClipPlanef(p0, p1); }
	public void glGetClipPlanex(int p0, int[] p1, int p2) { mgl11.glGetClipPlanex(p0, p1, p2); }
	public void glGetClipPlanex(int p0, IntBuffer p1) { mgl11.glGetClipPlanex(p0, p1); }
	public void glGetFixedv(int p0, int[] p1, int p2) { mgl11.glGetFixedv(p0, p1, p2); }
	public void glGetFixedv(int p0, IntBuffer p1) { mgl11.glGetFixedv(p0, p1); }
	public void glGetLightfv(int p0, int p1, float[] p2, int p3) { mgl11.glGetLightfv(p0, p1, p2, p3); }
	public void glGetLightfv(int p0, int p1, FloatBuffer p2) { mgl11.glGetLightfv(p0, p1, p2); }
	public void glGetLightxv(int p0, int p1, int[] p2, int p3) { mgl11.glGetLightxv(p0, p1, p2, p3); }
	public void glGetLightxv(int p0, int p1, IntBuffer p2) { mgl11.glGetLightxv(p0, p1, p2); }
	public void glGetMaterialfv(int p0, int p1, float[] p2, int p3) { mgl11.glGetMaterialfv(p0, p1, p2, p3); }
	public void glGetMaterialfv(int p0, int p1, FloatBuffer p2) { mgl11.glGetMaterialfv(p0, p1, p2); }
	public void glGetMaterialxv(int p0, int p1, int[] p2, int p3) { mgl11.glGetMaterialxv(p0, p1, p2, p3); }
	public void glGetMaterialxv(int p0, int p1, IntBuffer p2) { mgl11.glGetMaterialxv(p0, p1, p2); }
	public void glGetTexEnviv(int p0, int p1, int[] p2, int p3) { mgl11.glGetTexEnviv(p0, p1, p2, p3); }
	public void glGetTexEnviv(int p0, int p1, IntBuffer p2) { mgl11.glGetTexEnviv(p0, p1, p2); }
	public void glGetTexEnvxv(int p0, int p1, int[] p2, int p3) { mgl11.glGetTexEnvxv(p0, p1, p2, p3); }
	public void glGetTexEnvxv(int p0, int p1, IntBuffer p2) { mgl11.glGetTexEnvxv(p0, p1, p2); }
	public void glGetTexParameterfv(int p0, int p1, float[] p2, int p3) { mgl11.glGetTexParameterfv(p0, p1, p2, p3); }
	public void glGetTexParameterfv(int p0, int p1, FloatBuffer p2) { mgl11.glGetTexParameterfv(p0, p1, p2); }
	public void glGetTexParameteriv(int p0, int p1, int[] p2, int p3) { mgl11.glGetTexParameteriv(p0, p1, p2, p3); }
	public void glGetTexParameteriv(int p0, int p1, IntBuffer p2) { mgl11.glGetTexParameteriv(p0, p1, p2); }
	public void glGetTexParameterxv(int p0, int p1, int[] p2, int p3) { mgl11.glGetTexParameterxv(p0, p1, p2, p3); }
	public void glGetTexParameterxv(int p0, int p1, IntBuffer p2) { mgl11.glGetTexParameterxv(p0, p1, p2); }
	public boolean glIsBuffer(int p0) { return mgl11.glIsBuffer(p0); }
	/**
	 * Enabled state is not tracked here, so this answer comes only from the wrapped GL.
	 */
	public boolean glIsEnabled(int p0) { return mgl11.glIsEnabled(p0); }
	public boolean glIsTexture(int p0) { return mgl11.glIsTexture(p0); }
	public void glNormalPointer(int p0, int p1, int p2) { mgl11.glNormalPointer(p0, p1, p2); }
	public void glPointParameterf(int p0, float p1) { mgl11.glPointParameterf(p0, p1); }
	public void glPointParameterfv(int p0, float[] p1, int p2) { mgl11.glPointParameterfv(p0, p1, p2); }
	public void glPointParameterfv(int p0, FloatBuffer p1) { mgl11.glPointParameterfv(p0, p1); }
	public void glPointParameterx(int p0, int p1) { mgl11.glPointParameterx(p0, p1); }
	public void glPointParameterxv(int p0, int[] p1, int p2) { mgl11.glPointParameterxv(p0, p1, p2); }
	public void glPointParameterxv(int p0, IntBuffer p1) { mgl11.glPointParameterxv(p0, p1); }
	public void glPointSizePointerOES(int p0, int p1, Buffer p2) { mgl11.glPointSizePointerOES(p0, p1, p2); }
	public void glTexCoordPointer(int p0, int p1, int p2, int p3) { mgl11.glTexCoordPointer(p0, p1, p2, p3); }
	public void glTexEnvi(int p0, int p1, int p2) { mgl11.glTexEnvi(p0, p1, p2); }
	public void glTexEnviv(int p0, int p1, int[] p2, int p3) { mgl11.glTexEnviv(p0, p1, p2, p3); }
	public void glTexEnviv(int p0, int p1, IntBuffer p2) { mgl11.glTexEnviv(p0, p1, p2); }
	public void glTexParameterfv(int p0, int p1, float[] p2, int p3) { mgl11.glTexParameterfv(p0, p1, p2, p3); }
	public void glTexParameterfv(int p0, int p1, FloatBuffer p2) { mgl11.glTexParameterfv(p0, p1, p2); }
	public void glTexParameteri(int p0, int p1, int p2) { mgl11.glTexParameteri(p0, p1, p2); }
	public void glTexParameteriv(int p0, int p1, int[] p2, int p3) { mgl11.glTexParameteriv(p0, p1, p2, p3); }
	public void glTexParameteriv(int p0, int p1, IntBuffer p2) { mgl11.glTexParameteriv(p0, p1, p2); }
	public void glTexParameterxv(int p0, int p1, int[] p2, int p3) { mgl11.glTexParameterxv(p0, p1, p2, p3); }
	public void glTexParameterxv(int p0, int p1, IntBuffer p2) { mgl11.glTexParameterxv(p0, p1, p2); }
	/**
	 * Like the other pointer setters this only forwards; the buffer offset form is GL11 and goes
	 * through mgl11.
	 */
	public void glVertexPointer(int p0, int p1, int p2, int p3) { mgl11.glVertexPointer(p0, p1, p2, p3); }
}
