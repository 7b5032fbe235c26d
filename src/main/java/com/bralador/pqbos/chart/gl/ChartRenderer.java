/*
 * Renders a chart with OpenGL ES 1.x. Each frame sets a camera from the public eye, angle and
 * offset fields, draws every Primitive in the shared list without texturing, then draws text
 * labels from a LabelMaker texture atlas. onSurfaceCreated builds the labels from the two
 * TextLabel lists, and onSurfaceChanged stores the screen size and the projection the label
 * projector uses. Touch picking in drawPointLabel uses the viewport and matrices captured at the
 * end of the most recent onDrawFrame. Selection lives both on the chosen Primitive and in the
 * LabelMaker's point index and legend range, which drawList reads to decide which point labels
 * appear.
 */
package com.bralador.pqbos.chart.gl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.bralador.pqbos.chart.PrimDefine;
import com.bralador.pqbos.chart.gl.text.LabelMaker;
import com.bralador.pqbos.chart.gl.text.Projector;
import com.bralador.pqbos.chart.gl.text.TextLabel;
import com.bralador.pqbos.library.GraphicLib;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ChartRenderer implements GLSurfaceView.Renderer{
	/**
	 * Holds references to the caller's lists rather than copies, and uses the background
	 * components directly as glClearColor values; the label text size is the 14-unit font size
	 * times GraphicLib.s_fScale.
	 */
	public ChartRenderer(Context context,ArrayList<Primitive> alPrim,ArrayList<TextLabel> alText,ArrayList<TextLabel> alPoint,float fBackR,float fBackG,float fBackB,boolean bShowAllPoint,int nChartType){
		m_alPrimitives = alPrim;
		m_alText = alText;
		m_alInfoText = alPoint;
		
		m_fBackR = fBackR;
		m_fBackG = fBackG;
		m_fBackB = fBackB;

        mProjector = new Projector();

        mLabelPaint = new Paint();
        mLabelPaint.setTextSize(m_fFontSize*GraphicLib.s_fScale);
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        
        m_bShowAllPointLabel = bShowAllPoint;
        
        m_nChartType = nChartType;
	}
	
	/**
	 * Projects the anchor (fX, fY, 0, 1) to window coordinates into mScratch[4..7], then centres
	 * the label's box on that point.
	 */
	private void drawLabel(GL10 gl,LabelMaker.Label objText,float fX,float fY,float fR,float fG,float fB,boolean bCheck2) {
        mScratch[0] = fX;
        mScratch[1] = fY;
        mScratch[2] = 0.0f;
        mScratch[3] = 1.0f;
        final int offset = 4;
        mProjector.project(mScratch, 0, mScratch, offset);
        final float sx = mScratch[offset];
        final float sy = mScratch[offset + 1];
        final float width = objText.width;
        final float height = objText.height;
        final float tx = sx - 0.5f * width;
        final float ty = sy - 0.5f * height;
        RectF r = new RectF(tx,ty,tx+width,ty+height);
        // Both intersect calls run before bCheck2 is consulted, so with bCheck2 false every label
        // is drawn; with it true a label overlapping either of the last two drawn boxes is
        // skipped.
        if((!r.intersect(m_objPrevRect) || !bCheck2) && (!r.intersect(m_obj2PrevRect) || !bCheck2)){
        	mLabels.draw(gl, objText, tx, ty, fR, fG, fB);
        	// Shift the two-slot history so the next label is compared against the last two labels
        	// actually drawn.
        	m_obj2PrevRect = m_objPrevRect;
        	m_objPrevRect = r;
        }
	}
	
	/**
	 * Picks the primitive whose projected point lies nearest the touch (x, y) in window pixels,
	 * with y measured from the top, then marks it selected and updates the LabelMaker's point
	 * index and legend range. m_objSelectPrim is not reset first, so a touch that hits nothing
	 * re-runs the label update for the previous primitive.
	 */
	public void drawPointLabel(float x,float y){
		float ratio = (float) mScrWidth / mScrHeight;
        int rotate = (1.0f < ratio) ? -1 : (1.0f == ratio) ? 0 : 1;
		
        float[] Range = new float[4];
        if(m_objSelectPrim != null){
        	m_objSelectPrim.setPointSelect(false);
        }
        
        // a close hit selects and stops; a looser hit selects but keeps searching
		for(Primitive prim : m_alPrimitives){
			float[] tmp = prim.getPointPosition();
			if(tmp == null)	 continue;
			
			// gluProject returns y from the bottom, hence the mScrHeight - Range[1] conversion
			// before comparing with the touch y.
			GLU.gluProject(tmp[0],tmp[1],tmp[2], m_arModelView, 0, m_arProjection, 0, m_arViewPort, 0, Range, 0);
			if(m_nChartType == PrimDefine.LINE_CHART)
			{
				// In a line chart a touch in the top twentieth of the screen matches Cube points
				// by row and x; anywhere else only Line primitives match, by x alone. For example,
				// with height 800 a touch at y=30 is under 40 and takes the Cube branch.
				if(y < mScrHeight/20){
					if(-10 < (mScrHeight - Range[1] - y) && (mScrHeight - Range[1] - y) < 10){
						if(prim.getClass() == Cube.class){
							// Range[0]-x in (-10, 5) is a close hit and ends the search; in (-35,
							// 10) it is a loose hit that a later close hit can replace.
							if(-10 < (Range[0]-x) && (Range[0]-x) < 5){
									m_objSelectPrim = prim;
									break;
								}else if(-35 < (Range[0]-x) && (Range[0]-x) < 10){
									m_objSelectPrim = prim;
								}
						}
					}
				}else{
					if(prim.getClass() != Line.class){
						 continue;
					}
					
					if(-5 < (Range[0]-x) && (Range[0]-x) < 5){
						m_objSelectPrim = prim;
						break;
					}else if(-13 < (Range[0]-x) && (Range[0]-x) < 13){
						m_objSelectPrim = prim;
					}
				}
			}else{	        
				// A point projected at x=108 with a touch at 100 gives 8: outside the 5-pixel
				// close window but inside the 13-pixel fallback window, so it is kept while the
				// search continues.
				if(-5 < (Range[0]-x) && (Range[0]-x) < 5){
					m_objSelectPrim = prim;
					break;
				}else if(-13 < (Range[0]-x) && (Range[0]-x) < 13){
					m_objSelectPrim = prim;
				}
	        }
		}
		
		if(m_objSelectPrim != null){
			m_objSelectPrim.setPointSelect(true);
			
			if(mLabels != null){
				if(m_nChartType != PrimDefine.LINE_CHART){
			        mLabels.setPointIndex(m_objSelectPrim.getPointIndex());
				}else{
			        // Line charts toggle. A new point index selects it together with the
			        // primitive's legend range, or -1 when both ends are -1. The same index with
			        // the same range clears index and range. The same index with a different range
			        // keeps the index and clears the range.
			        if(mLabels.getPointIndex() != m_objSelectPrim.getPointIndex()){
			        	mLabels.setPointIndex(m_objSelectPrim.getPointIndex());
			        	if(-1 < m_objSelectPrim.getLegendStart() || -1 < m_objSelectPrim.getLegendEnd()){
			        		mLabels.setLegendStart(m_objSelectPrim.getLegendStart());
			        		mLabels.setLegendEnd(m_objSelectPrim.getLegendEnd());
			        	}else{
			        		mLabels.setLegendStart(-1);
			        		mLabels.setLegendEnd(-1);
			        	}
			        }else if(mLabels.getPointIndex() == m_objSelectPrim.getPointIndex() && 
			        		mLabels.getLegendStart() == m_objSelectPrim.getLegendStart() &&
			        		mLabels.getLegendEnd() == m_objSelectPrim.getLegendEnd()){
			        	mLabels.setPointIndex(-1);
			        	mLabels.setLegendStart(-1);
		        		mLabels.setLegendEnd(-1);
			        }else{
			        	mLabels.setPointIndex(m_objSelectPrim.getPointIndex());
			        	mLabels.setLegendStart(-1);
		        		mLabels.setLegendEnd(-1);
			        }
				}
			}
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
        
        gl.glHint(	GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
        if (m_bTranslucentBackground) {
            gl.glClearColor(0, 0, 0, 0);
        } else {
        	gl.glClearColor(m_fBackR, m_fBackG, m_fBackB, 1);
        }
                
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glFrontFace(GL10.GL_CCW);
        // Two texture names are generated but only the first is kept; it is rebound before the
        // labels are drawn.
        int[] textures = new int[2];
        gl.glGenTextures(2, textures, 0);
        mTextureID = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        
        	
        if (mLabels != null) {
            mLabels.shutdown(gl);
        }else{
        	mLabels = new LabelMaker(true, 2048, 512);
        }
        	        
        mLabels.initialize(gl);
        // Labels must be added between beginAdding and endAdding: text labels through add, point
        // labels through addPoint.
        mLabels.beginAdding();
        
        for(TextLabel obj : m_alText){
        	mLabels.add(obj.getValue(), mLabelPaint,obj);
        }
        
        for(TextLabel obj : m_alInfoText){
        	mLabels.addPoint(obj.getValue(), mLabelPaint,obj);
        }
        
        mLabels.endAdding(gl);
    }
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h){
        mScrWidth = w;
        mScrHeight = h;
        gl.glViewport(0, 0, w, h);
        mProjector.setCurrentView(0, 0, w, h);
        float ratio = (float) w / h;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glFrustumf(-ratio, ratio, -1, 1, 1, 20);
        
        mProjector.getCurrentProjection(gl);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
	    gl.glDisable(GL10.GL_DITHER);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Look from the eye straight toward z=0, rotate by mAngleX about y and mAngleY about x,
        // then translate by m_X, m_Y, m_Z; writes to these public fields take effect on the next
        // frame.
        GLU.gluLookAt(gl, mEyeX, mEyeY, mEyeZ, mEyeX, mEyeY, 0, 0f, 1.0f, 0.0f);
		gl.glRotatef(mAngleX, 0, 1, 0);
		gl.glRotatef(mAngleY, 1, 0, 0);
		gl.glTranslatef(m_X, m_Y, m_Z);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);      
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);     
        
        if(m_alPrimitives != null){
        	// Primitives use per-vertex colours, so texturing is switched off for them, with
        	// back-face culling of clockwise faces.
        	gl.glDisable(GL10.GL_TEXTURE_2D);
        	
        	gl.glShadeModel(GL10.GL_SMOOTH);
        	gl.glEnable(GL10.GL_CULL_FACE);
        	gl.glFrontFace(GL10.GL_CCW);
        	gl.glCullFace(GL10.GL_BACK);
        	
	        for(Primitive prim : m_alPrimitives){
	        	prim.draw(gl);
	        }        
        }
        
        if(mLabels.getLabelCount() > 0) {

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glActiveTexture(GL11.GL_TEXTURE0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            
            // Capture the modelview after the camera transform so label anchors project with the
            // same view as the primitives.
            mProjector.getCurrentModelView(gl);
            mLabels.beginDrawing(gl, mScrWidth, mScrHeight);
            drawList(gl);
            mLabels.endDrawing(gl);
         }
                
         // Saved for drawPointLabel; the casts need a GL11 context.
         gl.glGetIntegerv(GL11.GL_VIEWPORT,m_arViewPort,0);
         ((GL11)gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX,m_arModelView,0);
         ((GL11)gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX,m_arProjection,0);  
	}
	
	/**
	 * Draws the regular labels, then either all point labels or the selected legend range, then
	 * the selected point label and its optional second label. Because overlap is checked against
	 * the last two boxes drawn, this order decides which of two colliding labels wins. Suppression
	 * is on only with more than 3 regular labels.
	 */
	private void drawList(GL10 gl) {    
		int count = mLabels.getLabelCount();
		boolean bCheck2 = false;
		
		if(3 < count){
			bCheck2 = true;
		}
		 for(int i = 0; i <  mLabels.getLabelCount(); i++) {
			LabelMaker.Label objText = mLabels.getLabel(i);
	        drawLabel(gl, objText, objText.m_fX, objText.m_fY, objText.m_fR, objText.m_fG, objText.m_fB,bCheck2);
		 }
		 
		 if(m_bShowAllPointLabel){
			 ArrayList<LabelMaker.Label> alLabel= mLabels.getAllPointLabel();
			 
			 // Steps by 2, so only even-indexed point labels are drawn.
			 for(int j = 0; j < alLabel.size() ; j+=2){
				LabelMaker.Label objText = alLabel.get(j);
		        drawLabel(gl,objText, objText.m_fX, objText.m_fY, objText.m_fR, objText.m_fG, objText.m_fB,bCheck2);
			 }
		 }else if(-1 < mLabels.getLegendStart() && -1 < m_objSelectPrim.getPointIndex() && -1 < mLabels.getLegendEnd()){
			 ArrayList<LabelMaker.Label> alLabel= mLabels.getAllPointLabel();
			 
			 // The range includes both ends and also steps by 2, so start 4 and end 8 draw labels
			 // 4, 6 and 8.
			 for(int j = mLabels.getLegendStart(); j <= mLabels.getLegendEnd() ; j+=2){
				 LabelMaker.Label objText = alLabel.get(j);
		         drawLabel(gl,objText, objText.m_fX, objText.m_fY, objText.m_fR, objText.m_fG, objText.m_fB,bCheck2);
			 }
		 }
		 LabelMaker.Label objText = mLabels.getPointLabel();
		 if(objText != null){
		       drawLabel(gl,objText, objText.m_fX, objText.m_fY, objText.m_fR, objText.m_fG, objText.m_fB,bCheck2);
		       LabelMaker.Label objText2 = mLabels.getPointLabel2();
		       if(objText2 != null){
		    	   drawLabel(gl,objText2, objText2.m_fX, objText2.m_fY, objText2.m_fR, objText2.m_fG, objText2.m_fB,bCheck2);
		       }
		 }
		 
	}
	
	private LabelMaker mLabels;
	
	/**
	 * Slots 0..3 hold the input point and 4..7 the projected result.
	 */
	private float[] mScratch = new float[8];
	/**
	 * Viewport and matrices from the last drawn frame, read by drawPointLabel.
	 */
	private int[] m_arViewPort = new int[4];
	private float[] m_arModelView = new float[16];
	private float[] m_arProjection = new float[16];
    private Paint mLabelPaint;
    private int mTextureID;
    private Projector mProjector;
	private int mScrWidth;
	private int mScrHeight;
	private boolean m_bShowAllPointLabel = false;
	private float m_fFontSize = 14;
	
    public float m_X = 0f;
    public float m_Y = 0f;
    public float m_Z = 0f;
    public float mEyeX = 0f;
    public float mEyeY = 0f;
    public float mEyeZ = 10f;
    public float mAngleX;
    public float mAngleY;

    private float m_fBackR;
    private float m_fBackG;
    private float m_fBackB;

    /**
     * Primitive currently marked selected; it stays set after a touch that hits nothing.
     */
    private Primitive m_objSelectPrim;
    
    private int m_nChartType = 0;
	private boolean m_bTranslucentBackground = false;
	
    private ArrayList<Primitive> m_alPrimitives;
    private ArrayList<TextLabel> m_alText;
    private ArrayList<TextLabel> m_alInfoText;
    /**
     * The two most recently drawn label boxes, starting as empty boxes at the origin.
     */
    private RectF m_objPrevRect = new RectF(0,0,0,0);
    private RectF m_obj2PrevRect = new RectF(0,0,0,0);
}
