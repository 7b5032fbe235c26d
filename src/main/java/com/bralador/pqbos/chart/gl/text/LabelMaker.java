package com.bralador.pqbos.chart.gl.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.bralador.pqbos.library.GraphicLib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws chart texts in GL: every text is painted once into one texture (the strike), row after
 * row, and then drawn as a textured quad at a window position, tinted with its colour. Point
 * labels are kept in their own list in pairs (value, category), and the pair of the selected
 * point index is given by getPointLabel and getPointLabel2.
 */
public class LabelMaker
{
	/**
	 * A text placed in the strike: its size in pixels, where it is in the texture, and the chart
	 * position and colour it was added with.
	 */
	public static class Label
	{
		public float width;
		public float height;
		public float m_fX;
		public float m_fY;
		public float m_fZ;
		public float m_fR;
		public float m_fG;
		public float m_fB;
		public String m_strText;
		float m_fU0, m_fV0, m_fU1, m_fV1;
	}

	private boolean m_bFullColor;
	private int m_nStrikeWidth;
	private int m_nStrikeHeight;
	private int m_nTextureID = -1;

	private Bitmap m_bitmap;
	private Canvas m_canvas;
	private int m_nU;
	private int m_nV;
	private int m_nLineHeight;

	private ArrayList<Label> m_alLabels = new ArrayList<Label>();
	private ArrayList<Label> m_alPointLabels = new ArrayList<Label>();
	private int m_nPointIndex = -1;
	private int m_nLegendStart = -1;
	private int m_nLegendEnd = -1;

	private FloatBuffer m_vertexBuffer;
	private FloatBuffer m_texBuffer;

	public LabelMaker(boolean bFullColor, int nStrikeWidth, int nStrikeHeight)
	{
		m_bFullColor = bFullColor;
		m_nStrikeWidth = nStrikeWidth;
		m_nStrikeHeight = nStrikeHeight;
		// Four corners of two floats of four bytes each. GL reads vertex arrays from direct
		// buffers in native byte order.
		m_vertexBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		m_texBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void initialize(GL10 gl)
	{
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		m_nTextureID = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_nTextureID);
		// No mipmaps are loaded, so the minifying filter must not be a mipmap one, or GL treats
		// the texture as incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	public void shutdown(GL10 gl)
	{
		if (gl != null && 0 <= m_nTextureID) {
			gl.glDeleteTextures(1, new int[] { m_nTextureID }, 0);
			m_nTextureID = -1;
		}
	}

	public void beginAdding()
	{
		// With ALPHA_8 only the coverage is kept, and the colour of a text comes solely from the
		// tint given to draw.
		Bitmap.Config config = m_bFullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8;
		m_bitmap = Bitmap.createBitmap(m_nStrikeWidth, m_nStrikeHeight, config);
		m_canvas = new Canvas(m_bitmap);
		// The margins around each text are drawn as part of its quad, so the strike must start
		// fully transparent.
		m_bitmap.eraseColor(0);
		m_nU = 0;
		m_nV = 0;
		m_nLineHeight = 0;
		m_alLabels.clear();
		m_alPointLabels.clear();
	}

	/** Adds a chart text; returns its index for getLabel. */
	public int add(String strText, Paint paint, TextLabel objText)
	{
		m_alLabels.add(makeLabel(strText, paint, objText));
		return m_alLabels.size() - 1;
	}

	/** Adds a point value text; returns its index in getAllPointLabel. */
	public int addPoint(String strText, Paint paint, TextLabel objText)
	{
		m_alPointLabels.add(makeLabel(strText, paint, objText));
		return m_alPointLabels.size() - 1;
	}

	/**
	 * Paints the text in white into the next free place of the strike, starting a new row when
	 * the row is full. A text that no longer fits keeps a size of 0 and is not drawn.
	 */
	private Label makeLabel(String strText, Paint paint, TextLabel objText)
	{
		Label label = new Label();
		label.m_strText = strText == null ? "" : strText;
		label.m_fX = objText.getX();
		label.m_fY = objText.getY();
		label.m_fZ = objText.getZ();
		label.m_fR = objText.getR();
		label.m_fG = objText.getG();
		label.m_fB = objText.getB();

		Paint textPaint = new Paint(paint);
		// Painted white so that the tint set by glColor4f in draw gives the final colour under the
		// default modulate texture mode.
		textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
		if (0 < objText.getTextSize())
			textPaint.setTextSize(objText.getTextSize() * GraphicLib.s_fScale);

		Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
		// The 2 extra pixels leave a 1-pixel gap on each side (drawText starts at +1), so linear
		// filtering does not pull in a neighbouring text.
		int nWidth = (int) Math.ceil(textPaint.measureText(label.m_strText)) + 2;
		int nHeight = metrics.bottom - metrics.top + 2;

		// Row is full: move down by the tallest text of the finished row.
		if (m_nStrikeWidth < m_nU + nWidth) {
			m_nU = 0;
			m_nV += m_nLineHeight;
			m_nLineHeight = 0;
		}
		// This text is too wide for any row, falls below the strike, or was added outside
		// beginAdding/endAdding. Its width stays 0 so draw skips it, but it still gets an index.
		if (m_nStrikeWidth < nWidth || m_nStrikeHeight < m_nV + nHeight || m_canvas == null)
			return label;

		// metrics.top is negative, so subtracting it sets the baseline low enough for the tallest
		// glyph to fit below the row's top.
		m_canvas.drawText(label.m_strText, m_nU + 1, m_nV + 1 - metrics.top, textPaint);

		label.width = nWidth;
		label.height = nHeight;
		// Texture coordinates as fractions of the strike, e.g. u 64 of 256 gives 0.25.
		label.m_fU0 = (float) m_nU / m_nStrikeWidth;
		label.m_fV0 = (float) m_nV / m_nStrikeHeight;
		label.m_fU1 = (float) (m_nU + nWidth) / m_nStrikeWidth;
		label.m_fV1 = (float) (m_nV + nHeight) / m_nStrikeHeight;

		m_nU += nWidth;
		m_nLineHeight = Math.max(m_nLineHeight, nHeight);
		return label;
	}

	/** Loads the painted strike into the texture and frees the bitmap. */
	public void endAdding(GL10 gl)
	{
		if (m_bitmap == null)
			return;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_nTextureID);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bitmap, 0);
		// The texture keeps its own copy, so the bitmap can be freed at once; later makeLabel
		// calls find no canvas.
		m_bitmap.recycle();
		m_bitmap = null;
		m_canvas = null;
	}

	public int getLabelCount() { return m_alLabels.size(); }
	public Label getLabel(int nIndex) { return m_alLabels.get(nIndex); }
	public ArrayList<Label> getAllPointLabel() { return m_alPointLabels; }

	/** The value label of the selected point, or null when no point is selected. */
	public Label getPointLabel()
	{
		return getPointLabelAt(m_nPointIndex);
	}

	/** The label after the selected point's value label (its category), or null. */
	public Label getPointLabel2()
	{
		// Without this check an unselected index of -1 would give the label at 0.
		if (m_nPointIndex < 0)
			return null;
		return getPointLabelAt(m_nPointIndex + 1);
	}

	private Label getPointLabelAt(int nIndex)
	{
		if (nIndex < 0 || m_alPointLabels.size() <= nIndex)
			return null;
		return m_alPointLabels.get(nIndex);
	}

	public int getPointIndex() { return m_nPointIndex; }
	public void setPointIndex(int nIndex) { m_nPointIndex = nIndex; }
	public int getLegendStart() { return m_nLegendStart; }
	public void setLegendStart(int nIndex) { m_nLegendStart = nIndex; }
	public int getLegendEnd() { return m_nLegendEnd; }
	public void setLegendEnd(int nIndex) { m_nLegendEnd = nIndex; }

	/**
	 * Sets up window coordinates (pixels, origin at the bottom left) and texture blending for
	 * draw; endDrawing puts the matrices and states back.
	 */
	public void beginDrawing(GL10 gl, float fViewWidth, float fViewHeight)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_nTextureID);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Both matrices are pushed here and popped in endDrawing, so every beginDrawing needs its
		// endDrawing.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, fViewWidth, 0.0f, fViewHeight, 0.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
	}

	/** Draws a label with its bottom-left corner at window (fX, fY), tinted (fR, fG, fB). */
	public void draw(GL10 gl, Label label, float fX, float fY, float fR, float fG, float fB)
	{
		if (label == null || label.width <= 0)
			return;
		m_vertexBuffer.clear();
		m_vertexBuffer.put(new float[] {
				fX, fY,
				fX + label.width, fY,
				fX, fY + label.height,
				fX + label.width, fY + label.height });
		m_vertexBuffer.position(0);
		m_texBuffer.clear();
		// Bitmap row 0 is the top of the text while window y grows upward, so the bottom corners
		// take V1 to keep the text upright.
		m_texBuffer.put(new float[] {
				label.m_fU0, label.m_fV1,
				label.m_fU1, label.m_fV1,
				label.m_fU0, label.m_fV0,
				label.m_fU1, label.m_fV0 });
		m_texBuffer.position(0);

		gl.glColor4f(fR, fG, fB, 1.0f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_texBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void endDrawing(GL10 gl)
	{
		// States are set to fixed values, not to those before beginDrawing: depth test and the
		// colour array always end up enabled.
		gl.glDisable(GL10.GL_BLEND);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glShadeModel(GL10.GL_SMOOTH);
	}
}
