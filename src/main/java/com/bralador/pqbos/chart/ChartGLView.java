/*
 * An OpenGL surface that draws a chart with a ChartRenderer, built from primitive and text lists
 * and the background colour. Each GL object is wrapped so matrix state is tracked, and the surface
 * renders continuously. Single touches depend on the touch type: type 0 places a point label under
 * the finger, type 2 rotates the scene, and other types pan it. setZoomInOut moves the renderer's
 * eye distance in steps of 2.
 */
package com.bralador.pqbos.chart;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.bralador.pqbos.chart.gl.ChartRenderer;
import com.bralador.pqbos.chart.gl.Primitive;
import com.bralador.pqbos.chart.gl.text.MatrixTrackingGL;
import com.bralador.pqbos.chart.gl.text.TextLabel;
import com.bralador.pqcore.library.lightGdi.Color;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL;

public class ChartGLView extends GLSurfaceView {

	protected ChartRenderer m_objRenderer;
	private float mPreviousX;
	private float mPreviousY;
	
	private boolean m_bTranslucentBackground = false;
	private int m_nTouchType;
	/**
	 * Degrees of rotation per pixel dragged, 180 over 320. A 320 px drag turns the scene 180
	 * degrees.
	 */
	private final float TOUCH_SCALE_FACTOR = 180.0f / 320;
	
	private SurfaceHolder m_SurfaceHolder;
	private boolean m_b3d;

	public ChartGLView(
			Context context,
			ArrayList<Primitive> alPrim,
			ArrayList<TextLabel> alText,
			ArrayList<TextLabel> alPoint,
			boolean b3d,
			Color colorBack,
			int nTouchType,
			boolean bShowAllPoint,
			int nChartType)
	{
		super(context);
        setEGLConfigChooser(false);
        m_b3d = b3d;
        m_nTouchType = nTouchType;
        m_objRenderer = new ChartRenderer(context, alPrim,alText,alPoint,colorBack.getfRed(),colorBack.getfGreen(),colorBack.getfBlue(),bShowAllPoint, nChartType);
        
        setGLWrapper(new GLSurfaceView.GLWrapper() {

			@Override
			public GL wrap(GL gl) {
				return new MatrixTrackingGL(gl);
			}
        }); 

        if (m_bTranslucentBackground)
        {
            setEGLConfigChooser(8, 8, 8, 8, 16, 0); 
            getHolder().setFormat(PixelFormat.RGBA_8888);
        }
        
        setRenderer(m_objRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	public void initChartGLView(
			Context context,
			ArrayList<Primitive> alPrim,
			ArrayList<TextLabel> alText,
			ArrayList<TextLabel> alPoint,
			boolean b3d,
			Color colorBack,
			int nTouchType,
			boolean bShowAllPoint,
			int nChartType
			)
	{
        m_b3d = b3d;
        m_nTouchType = nTouchType;
		m_objRenderer = new ChartRenderer(context, alPrim,alText,alPoint,colorBack.getfRed(),colorBack.getfGreen(),colorBack.getfBlue(),bShowAllPoint, nChartType);
		setRenderer(m_objRenderer);
	}
	
	public Renderer getRenderer() {
		
		return m_objRenderer;
	}
	
	public void setTouchType(int nType)
	{
		m_nTouchType = nType;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		// A down event always places a point label, whatever the touch type. Move deltas are
		// measured from the previous event's position, which is stored after the switch.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			m_objRenderer.drawPointLabel(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if(m_nTouchType == 0) // Point Tracing
			{
				m_objRenderer.drawPointLabel(x, y);
			}
			else
			{
				float dx = x - mPreviousX;
				float dy = y - mPreviousY;
				if(m_nTouchType == 2)
				{
					m_objRenderer.mAngleX +=  dx * TOUCH_SCALE_FACTOR;
					m_objRenderer.mAngleY += dy * TOUCH_SCALE_FACTOR;
				}
				else
				{
					// Each pan step is one thirtieth of the drag in pixels. For example, a 60 px
					// drag to the right changes m_X by -2.
					m_objRenderer.m_X -= dx/30;
					m_objRenderer.m_Y += dy/30;
				}
				requestRender();
			}
			break;
		}

		mPreviousX = x;
		mPreviousY = y;
		
		return true;
	}

	/**
	 * Keeps the eye distance between 2 and 18. Zoom in subtracts 2 only when the distance is 4 or
	 * more, and zoom out adds 2 only up to 16. For example, from 4 one zoom-in gives 2, and
	 * further zoom-ins stop there.
	 */
	public void setZoomInOut(boolean bZoomIn) {

		if(bZoomIn)
		{
			if(m_objRenderer.mEyeZ >= 4)
				m_objRenderer.mEyeZ -= 2;
		}
		else
		{
			if(m_objRenderer.mEyeZ <= 16)
				m_objRenderer.mEyeZ += 2;
		}
	}
	
}
