/*
 * Builds a horizontal strip of DualSpotView bars, one per Atom in the document's DualAtom, each
 * bar holding its atom. Tapping a bar calls the DualViewActivity's gotoFocusAtom with that atom.
 * setCurrentSpotView highlights the bar holding the same atom reference and greys out all the
 * others. createDualProgressBar must be called with the model view before any bars exist.
 */
package com.bralador.pqandroid.dualview;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.extra.DualAtom;
import com.bralador.pqbos.toplight.LightJDoc;

public class DualProgressBar extends LinearLayout
{
	private DualViewActivity 	m_objActivity; 
	private ModelView			m_objModelView;
	
	public DualProgressBar(Context context, DualViewActivity objActivity)
	{
		super(context);
		
		m_objActivity = objActivity;
	}
	
	public void createDualProgressBar(ModelView objModelView)
	{
		m_objModelView = objModelView;
		
		createDualSpotView();
	}

	protected void createDualSpotView()
	{
		// The strip stays empty if the model view, activity or document is missing.
		if(m_objModelView == null) return;
		if(m_objActivity == null) return;
		LightJDoc objDocument = m_objModelView.getLightJDoc();
		if(objDocument == null) return;
		DualAtom objDual = objDocument.getDualAtom();
		
		// An empty DualAtom creates no spots and avoids a division by zero.
		if(0 < objDual.size())
		{
			Display objDisplay = m_objActivity.getWindow().getWindowManager().getDefaultDisplay(); 
			int nWidth = objDisplay.getWidth();
			// 190 px is left out of the display width. For example, 720 px with 5 atoms gives
			// (720-190)/5 = 106 px per spot.
			int nSpotWidth = (nWidth - 190) / objDual.size();
			
			for( Atom objAtom : objDual )
			{
				createDualSpotView(objAtom, nSpotWidth);
			}
		}
	}
	
	protected void createDualSpotView(Atom objAtom, int nSpotWidth)
	{
		DualSpotView objSpotView = new DualSpotView(getContext());
		objSpotView.setAtom(objAtom);
		objSpotView.setLayoutParams(new LinearLayout.LayoutParams(nSpotWidth, 5));
		this.addView(objSpotView);
		
		objSpotView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
	        	DualSpotView objSpotView = (DualSpotView)v;
				m_objActivity.gotoFocusAtom(objSpotView.getAtom());
			}
	    });
		
	}
	
	public void setCurrentSpotView(Atom objAtom)
	{
		int nCount = this.getChildCount();
		for(int nIndex = 0 ; nIndex < nCount ; nIndex++)
		{
			DualSpotView objSpotView = (DualSpotView)this.getChildAt(nIndex);
			// Compares references, so a distinct but equal atom does not match and its spot is
			// left unfocused.
			if(objSpotView.getAtom() == objAtom)
			{
				objSpotView.setFocus(true);
			}
			else
			{
				objSpotView.setFocus(false);
			}
		}
		
	}

}
