/*
 * Holds the settings of a custom-path animation, which CustomPathAnimationCore reads when it
 * builds its animators. These are the path points, the rotation and smooth-move flags, render
 * quality, a perception percentage and the start and end opacities. serialize only reads from the
 * archive, starting after the base fields. Perception is read only from archive version 102 on,
 * and the packed opacity pair only from version 108 on.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

public class CustomPathAnimationAttrib extends AnimationBaseAttrib {
	private int m_nRenderQuality;	
	private int m_nPathArrayIndex;
	private boolean m_bRotate;		
	private boolean m_bSmoothMove;	
	private int m_nPerception;	
	private Point[] m_pointCollection;
	private int m_nStartOpacity;
	private int m_nEndOpacity;
	
	
	// Constructor
	public CustomPathAnimationAttrib() 
	{
		super.AnimationBaseAttrib();
		
		m_nPathArrayIndex = 0;
		m_pointCollection = null;
		
		// Both opacities start at 100 and keep that value when the archive is older than version
		// 108.
		m_nStartOpacity = 100;
		m_nEndOpacity = 100;
	}
	
	
	// Get
	public int getRenderQuality() {
		return m_nRenderQuality;
	}
	
	
	// Set
	public void setRenderQuality(int nRenderQuality) {
		m_nRenderQuality = nRenderQuality;
	}
	
	
	public int getPathArrayIndex() {
		return m_nPathArrayIndex;
	}
	
	
	public void setPathArrayIndex(int nPathArrayIndex) {
		m_nPathArrayIndex = nPathArrayIndex;
	}
	
	
	public int getPerception() {
		return m_nPerception;
	}
	
	public void setPerception(int nPerception) {
		m_nPerception = nPerception;
	}
	
	
	public boolean getRotate() {
		return m_bRotate;
	}
	
	
	public void setRotate(boolean bRotate) {
		m_bRotate = bRotate;
	}
	
	
	public boolean getSmoothMove() {
		return m_bSmoothMove;
	}
	
	
	public void setSmoothMove(boolean bSmoothMove) {
		m_bSmoothMove = bSmoothMove;
	}
	
	
	public Point []getPointCollection() {
		return m_pointCollection;
	}
	
	
	
    public int getStartOpacity() {
		return m_nStartOpacity;
	}
	

	public int getEndOpacity() {
		return m_nEndOpacity;
	}

	
	
	
	// Override
	protected void InitDefaultSetting() {
		super.InitDefaultSetting();
		
		m_nRenderQuality = 30;
		m_bRotate = false;
			
		m_bSmoothMove = false;
		// A perception of 100 makes the core leave the atom's scale unchanged.
		m_nPerception = 100;
	}

	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		int version = ar.getVersion("_Animation");
		
		if(true != ar.isStored()) {
			m_nRenderQuality = ar.toInt();
			m_bRotate = ar.toBoolean();
			m_bSmoothMove = ar.toBoolean();
			// The point count is read before perception, but the points themselves come after it.
			// The read order must match the stored layout exactly.
			int nPointCount = ar.toInt();
			
			if(102 <= version) {
				m_nPerception = ar.toInt();
			}
			
			ArrayList<Point> pointList = new ArrayList<Point>();
			for(int i = 0; i < nPointCount; i++) {
				int nX = ar.toInt();
				int nY = ar.toInt();
				Point point = new Point(nX,nY);
				pointList.add(point);
			}
			// A point count of 0 gives an empty array rather than null.
			m_pointCollection = pointList.toArray(new Point[pointList.size()]);

			if(108 <= version) {
				int nOpacity = ar.toInt();

				// The start opacity is packed in the high 16 bits and the end opacity in the low
				// 16 bits. For example, 0x00640032 gives a start of 100 and an end of 50.
				m_nStartOpacity = ( nOpacity >> 16 ) & 0xFFFF;
				m_nEndOpacity = ( nOpacity >> 0 ) & 0xFFFF;
			}
		}
	}
}
