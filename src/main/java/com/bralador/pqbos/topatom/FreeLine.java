/*
 * Represents a straight line element. createControl builds a FreeLineofAtom view, turning a
 * negative-height rectangle into a positive one and recording the flip so the view can draw the
 * diagonal in its original direction. Script requests arrive through getProperty, setProperty and
 * action, which route numeric IDs to the base class's Gdi, Atom, Line and Ref handlers. addView,
 * startAnimation and invalidate all use the view kept in m_objView, so createControl(Context) must
 * run before any of them.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class FreeLine extends Look
{
	private FreeLineofAtom			m_objView;		
	/**
	 * Set once the rectangle has been normalised from a negative height. FreeLineofAtom.drawItem
	 * reads it through isFreeLineMinusHeight and then draws from bottom-left to top-right instead
	 * of top-left to bottom-right.
	 */
	private boolean					m_bIsFreeLineMinusHeight = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context activityCtx, ViewGroup root) {
		super.createWindowAtom(activityCtx, root);
	}

	@Override
	protected View createControl(Context context) {
		// A negative height is normalised so the view gets a positive size. With y 50 and height
		// -20, y becomes 30 and height 20, and the flag records that the line ran upward from left
		// to right.
		if (m_rc.getHeight() < 0) {
			m_rc.setY(m_rc.getY() + m_rc.getHeight());
			m_rc.setHeight(-m_rc.getHeight());
			m_bIsFreeLineMinusHeight = true;
		}
		// The view takes the document's activity context rather than the argument. setLandStyle
		// must follow before the first draw, because drawItem reads the pen from that attribute.
		m_objView = new FreeLineofAtom(m_objDoc.getActivityCtx(), this);
		m_objView.setLandStyle(getAttrib());
		setEventListener(m_objView);

		return m_objView;
	}
	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		// Row and column variant for scroll containers. It does not normalise a negative height,
		// and it keeps the view local, so m_objView is left as it was.
		FreeLineofAtom objView	= new FreeLineofAtom(context, this);
		objView.setLandStyle(getAttrib());
		objView.setScrollPosition(nRow, nCol);
		setEventListener(objView);
		return objView;
	}
	protected void setEventListener(FreeLineofAtom objView){
		objView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				PlayAnimation(100);				
			}
		});
		objView.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				PlayAnimation(101);				
				// Returning false leaves the long press unconsumed, so Android still delivers the
				// click on release and animation 101 is followed by 100.
				return false;
			}
		});
	}
	
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nResult = 0;
		// A short index and its full ID share each case and pass the full ID on, so 0 and 426 both
		// reach get_LineProperty(426). IDs outside these pairs return 3 without touching pRetVal.
		switch (wNameID) 
		{
		case 12:
		case 286:
			nResult	= get_GdiProperty(286, pvaArgs, pRetVal);
			break;
		case 13:
		case 287:
			nResult	= get_GdiProperty(287, pvaArgs, pRetVal);
			break;
		case 8:
		case 251:
			nResult = get_AtomProperty(251, pvaArgs, pRetVal);
			break;
		case 9:
		case 300:
			nResult = get_AtomProperty(300, pvaArgs, pRetVal);
			break;
		case 10:
		case 301:
			nResult = get_AtomProperty(301, pvaArgs, pRetVal);
			break;
		case 0:
		case 426:
			nResult	= get_LineProperty(426, pvaArgs, pRetVal);
			break;
		case 1:
		case 427:
			nResult	= get_LineProperty(427, pvaArgs, pRetVal);
			break;
		case 2:
		case 428:
			nResult	= get_LineProperty(428, pvaArgs, pRetVal);
			break;
		case 3:
		case 429:
			nResult	= get_LineProperty(429, pvaArgs, pRetVal);
			break;
		case 4:
		case 430:
			nResult	= get_LineProperty(430, pvaArgs, pRetVal);
			break;
		case 5:
		case 302:
			nResult = get_RefProperty(302, pvaArgs, pRetVal);
			break;
		case 6:
		case 303:
			nResult = get_RefProperty(303, pvaArgs, pRetVal);
			break;
		case 7:
		case 304:
			nResult = get_RefProperty(304, pvaArgs, pRetVal);
			break;
		default:
			nResult = 3;
			break;
		}
		return nResult;
	}
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nResult = 0;
		// Mirrors getProperty, except that 5/302 goes to set_NULL_EX while 303 and 304 go to
		// set_RefProperty.
		switch (wNameID) 
		{
		case 12:
		case 286:
			nResult	= set_GdiProperty(286, pvaArgs, pRetVal);
			break;
		case 13:
		case 287:
			nResult	= set_GdiProperty(287, pvaArgs, pRetVal);
			break;
		case 8:
		case 251:
			nResult = set_AtomProperty(251, pvaArgs, pRetVal);
			break;
		case 9:
		case 300:
			nResult = set_AtomProperty(300, pvaArgs, pRetVal);
			break;
		case 10:
		case 301:
			nResult = set_AtomProperty(301, pvaArgs, pRetVal);
			break;
		case 0:
		case 426:
			nResult = set_LineProperty(426, pvaArgs, pRetVal);
			break;
		case 1:
		case 427:
			nResult = set_LineProperty(427, pvaArgs, pRetVal);
			break;
		case 2:
		case 428:
			nResult = set_LineProperty(428, pvaArgs, pRetVal);
			break;
		case 3:
		case 429:
			nResult = set_LineProperty(429, pvaArgs, pRetVal);
			break;
		case 4:
		case 430:
			nResult = set_LineProperty(430, pvaArgs, pRetVal);
			break;
		case 5:
		case 302:
			nResult	= set_NULL_EX(302, pvaArgs, pRetVal);
			break;
		case 6:
		case 303:
			nResult	= set_RefProperty(303, pvaArgs, pRetVal);
			break;
		case 7:
		case 304:
			nResult	= set_RefProperty(304, pvaArgs, pRetVal);
			break;
		default:
			nResult = 3;
			break;
		}
		return nResult;
	}
	@Override 
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException
	{
		int nResult = 0;
		// Without a scroll container nothing is set and 0 is returned.
		Scrollable scrollAtom = getScrollAtom();
		if(scrollAtom != null){			
			// An extension scroll container gets the row's view registered as changed under this
			// atom's variable name. Other containers instead load the row's attributes into this
			// atom before the switch, so the setters below act on that row.
			if (scrollAtom instanceof ExtensionScrollAtom) {
				com.bralador.pqbos.topatom.ExtensionScrollAtom pExeScroll = (com.bralador.pqbos.topatom.ExtensionScrollAtom)scrollAtom;
				View pView = pExeScroll.getAtomView(this, nScrollRowIndex, false);	
				pExeScroll.addChangedPropertyView( nScrollRowIndex,getVarName(), pView);  
				
			} else {
				Attrib lookAtomAttrib;				
				lookAtomAttrib = scrollAtom.getLookAtomAttrib(this, nScrollRowIndex);
				if(lookAtomAttrib != null)
					setAttrib(lookAtomAttrib);
			}

			switch (wNameID) 
			{
			case 12:
			case 286:
				// Only the Gdi setters receive the row index; the other handlers take none.
				nResult	= set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
				break;
			case 13:
			case 287:
				nResult	= set_GdiProperty(287, pvaArgs, pValue, nScrollRowIndex);
				break;
			case 8:
			case 251:
				nResult = set_AtomProperty(251, pvaArgs, pValue);
				break;
			case 9:
			case 300:
				nResult = set_AtomProperty(300, pvaArgs, pValue);
				break;
			case 10:
			case 301:
				nResult = set_AtomProperty(301, pvaArgs, pValue);
				break;
			case 0:
			case 426:
				nResult = set_LineProperty(426, pvaArgs, pValue);
				break;
			case 1:
			case 427:
				nResult = set_LineProperty(427, pvaArgs, pValue);
				break;
			case 2:
			case 428:
				nResult = set_LineProperty(428, pvaArgs, pValue);
				break;
			case 3:
			case 429:
				nResult = set_LineProperty(429, pvaArgs, pValue);
				break;
			case 4:
			case 430:
				nResult = set_LineProperty(430, pvaArgs, pValue);
				break;
			case 5:
			case 302:
				nResult	= set_NULL_EX(302, pvaArgs, pValue);
				break;
			case 6:
			case 303:
				nResult	= set_RefProperty(303, pvaArgs, pValue);
				break;
			case 7:
			case 304:
				nResult	= set_RefProperty(304, pvaArgs, pValue);
				break;
			default:
				nResult = 3;
				break;
			}
		}
		return nResult;
	}

	
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int	nResult;

		switch (wPropID) 
		{
		// ID 11/306 is carried out as an Atom property set. Any other ID falls back to
		// getProperty, so unknown IDs yield 3 here too.
		case 11:
		case 306:
			nResult = set_AtomProperty(306, pvaArgs, pRetVal);
			break;
		default:
			nResult = getProperty(wPropID, pvaArgs, pRetVal);
			break;
		}
		return nResult;
	}
	public void addView(View view){
		m_objView.addView(view);
	}
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		
		// Checks the animation held by the base class after super.startAnimation has run. While a
		// TextWaveAnimation is not done, the line view is rebuilt as a fresh child and the
		// listeners are set again before the container starts the animation.
		if(m_Animation instanceof TextWaveAnimation){
			if(!m_Animation.isDone()){
				m_objView.removeAllViews();
				m_objView.createImageView(m_objDoc.getActivityCtx());
				setEventListener(m_objView);				
			}
		}
		
		m_objView.startAnimation(animation);
	}
	public void invalidate() {
		m_objView.invalidate();
	}
	public boolean isFreeLineMinusHeight() {
		return m_bIsFreeLineMinusHeight;
	}
}
