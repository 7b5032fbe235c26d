/*
 * Base for the chart's drawable shapes. It holds the position that subclasses translate to when
 * drawing, plus a point index and a legend start and end, all -1 until set, and a selection flag.
 * Subclasses override draw and getPointPosition; the base versions draw nothing and return null.
 */
package com.bralador.pqbos.chart.gl;

import javax.microedition.khronos.opengles.GL10;

public class Primitive
{
	
    protected float m_fX;
    protected float m_fY;
    protected float m_fZ;
    protected boolean m_bPointSelect;
    
    /**
     * -1 means no point; Line and RectPrim return a position only when this is 0 or more.
     */
    protected int m_nPointIndex;
    
    protected int m_nLegendStart;
    protected int m_nLegendEnd;
    
    public Primitive()
    {
    	m_bPointSelect = false;
    	m_nPointIndex = -1;
    	m_nLegendStart = -1;
    	m_nLegendEnd = -1;
    }

    public void setPos(float fX, float fY, float fZ)
    {
        m_fX = fX;
        m_fY = fY;
        m_fZ = fZ;
    }
    
    public void setPointIndex(int nIndex)
    {
    	m_nPointIndex = nIndex;
    }
    
    public int getPointIndex()
    {
    	return m_nPointIndex;
    }
    
    public void setLegendStart(int nIndex)
    {
    	m_nLegendStart = nIndex;
    }
    
    public int getLegendStart()
    {
    	return m_nLegendStart;
    }
    
    public void setLegendEnd(int nIndex)
    {
    	m_nLegendEnd = nIndex;
    }
    
    public int getLegendEnd()
    {
    	return m_nLegendEnd;
    }
    
    public void setPointSelect(boolean bSet)
    {
    	m_bPointSelect = bSet;
    }
    
    public void draw(GL10 gl)
    {
    	
    }
    
    public float[] getPointPosition()
    {
    	return null;
    }
}
