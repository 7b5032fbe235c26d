/*
 * Hosts a ChartGLView in a vertical linear layout and passes lifecycle, zoom, touch-type and
 * visibility calls on to it. Only setPrimitives creates the GL view, clearing the layout first so
 * each call replaces the previous view. Before that first call, pause, resume and visibility do
 * nothing, while setZoomInOut and setTouchType call the view directly and need it to exist. onDraw
 * hands the chart atom to the base layout's drawing.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.bralador.pqbos.chart.ChartGLView;
import com.bralador.pqbos.chart.gl.Primitive;
import com.bralador.pqbos.chart.gl.text.TextLabel;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topview.LinearAtomLayout;
import com.bralador.pqcore.library.lightGdi.Color;

import java.util.ArrayList;

public class ChartofAtom extends LinearAtomLayout
{
	private Context				    m_objActivity = null;
    private ChartAtom               m_ChartAtom = null;
    private ChartGLView             m_objGLView = null;
	
	/**
	 * This constructor leaves the chart atom null, so onDraw passes null to the base layout, and
	 * it sets a negative Z to sit below its siblings.
	 */
	public ChartofAtom( Context context, Activity activity )
	{
		super(context);

        setOrientation( LinearLayout.VERTICAL );

		m_objActivity = activity;
        setZ(-1.0f);

    }

    /**
     * Keeps the chart atom for onDraw and leaves Z at its default.
     */
    public ChartofAtom( Context context, Activity activity, ChartAtom chartAtom )
    {
        super(context);

        m_ChartAtom = chartAtom;
        setOrientation( LinearLayout.VERTICAL );
        m_objActivity = activity;
    }
    
    @Override
	protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas, m_ChartAtom );
    }

    public Context getChartContext()
	{
        return m_objActivity;
    }

    public void setLandStyle( Attrib pAttrib ) {}

    public void onPauseProc()
    {
        if( m_objGLView != null )
        {
            m_objGLView.onPause();
        }
    }

    public void onResumeProc()
    {
        if( m_objGLView != null )
        {
            m_objGLView.onResume();
        }
    }

    public void setPrimitives( ArrayList<Primitive> plistPrimitive, ArrayList<TextLabel> plistLabel, ArrayList<TextLabel> plistValue, boolean b3DView, Color colorWorkSpace, int nTouchType, boolean bShowAllPoint, int nChartType )
    {
        // Drops the earlier GL view so only the new one is shown.
        removeAllViews();

        m_objGLView = new ChartGLView( getContext(), plistPrimitive, plistLabel, plistValue, b3DView, colorWorkSpace, nTouchType, bShowAllPoint, nChartType );
        addView( m_objGLView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
    }

    public void setZoomInOut( boolean bZoomIn )
    {
        m_objGLView.setZoomInOut(bZoomIn);
    }

    /**
     * Hiding removes the view but keeps the reference; showing re-adds it only when the layout has
     * no children, so it is never added twice.
     */
    public void setVisibility( boolean bVisible )
    {
        if( m_objGLView != null )
        {
            if( !bVisible )
            {
                removeView(m_objGLView);
            }
            else
            {
                if( getChildCount() == 0)
                    addView(m_objGLView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setTouchType( int nTouchType )
    {
        m_objGLView.setTouchType( nTouchType );
    }
}
