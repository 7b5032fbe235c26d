/*
 * Wraps an oval screen element of a scripted document. It builds the Android view and wires click,
 * touch and long-click listeners that run script events. Script property reads and writes are
 * handled by mapping numeric codes onto inherited rect, GDI, line, reference, atom and window
 * handlers, where two codes often lead to one handler, so 7 and 286 both reach
 * set_GdiProperty(286, ...). The row overloads of getProperty and setProperty act on one row's
 * view inside a scroll container and return 0 untouched otherwise. m_objView, set only by the
 * one-argument createControl, is dereferenced by the drawing, addView, animation and invalidate
 * methods, so it must exist before they run.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class Oval extends Look
{
	/**
	 * Primary view, assigned only by createControl(Context); the row variant builds separate views
	 * and leaves this field as it is, so the draw, addView and animation methods here act on this
	 * view alone.
	 */
	protected OvalofAtom m_objView;    
	/**
	 * Number of characters setTest shows on its next step; it starts at 1 and goes back to 1 after
	 * the whole of m_strValue has been shown.
	 */
	private int          m_nStart = 1;
    
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);                        
    }
        
    @Override
    public void createWindowAtom(Context objParentCtx, ViewGroup objPrntLayout) 
    {         
        super.createWindowAtom(objParentCtx, objPrntLayout);         
    }   
    
    @Override
    protected View createControl(Context objParentCtx) 
    {        
        // Uses the document's activity context rather than objParentCtx, and keeps the view in
        // m_objView so later draw, addView and animation calls reach it.
        this.m_objView = new OvalofAtom(m_objDoc.getActivityCtx(), this);
        // Attributes are applied before the listeners are attached and the first redraw is
        // requested.
        m_objView.setLandStyle(this.getAttrib());
        setEventListener(m_objView);
        m_objView.invalidate();
        return m_objView;
    }
    
    @Override
    protected View createControl(Context objParentCtx, int nScreenID, int nPos)
    {
        // Row views for scroll containers are built fresh with the given context on each call and
        // carry their own screen id and position; none of them is stored in m_objView.
        OvalofAtom objView = new OvalofAtom(objParentCtx, this);
        objView.setLandStyle(this.getAttrib());
        objView.setScrollPosition(nScreenID, nPos);
        setEventListener(objView);
        objView.invalidate();
        return objView;
    }
     
    /**
     * Attaches the click, touch and long-click listeners; both createControl overloads call this,
     * and startAnimation calls it again after rebuilding the view's children.
     */
    protected void setEventListener(final OvalofAtom objView) 
    {
		objView.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{                           
				// Execute the onClick procedure event.
				Oval.this.m_objDoc.executeScriptAction(Oval.this.m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true);

                // notify the group atom which item was clicked
                if(groupAtomindex != -1)
				{
					// The group's script gets the marker "2" and this atom's variable name; its
					// last argument is false, unlike the atom's own click event above, which
					// passes true.
					String[] strParam = {"2", Oval.this.getVarName()};
					Oval.this.m_objDoc.executeScriptAction(groupAtomindex, EVS_TYPE.EVS_A_CLICK, strParam, false);
				}
                // If this is a scroll item, apply the operation to that scroll item.
            	if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom)
            	{
            		// The clicked view's position inside the extension scroll container identifies
            		// the row, and it is passed with the variable name to scrollClickScript.
            		int nViewPos = ((ExtensionScrollAtom)getScrollAtom()).getViewPosition(getAtomView());
            		ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom)getScrollAtom();                    
                    
                    objScrollAtom.scrollClickScript(nViewPos, getVarName());
            	}
            	// m_strValue is set to the title before PlayAnimation(100), after the atom's own
            	// script, the group and the scroll container have been notified, so a text
            	// animation started there reads the current title.
            	m_strValue = ((OvalAttrib)m_pAttrib).getTitle();
				PlayAnimation(100);
			};
    	});
		
		objView.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Every event goes to the view's gesture detector first; down, up and move are
				// then reported as consumed by returning true, and every other action returns
				// false.
				objView.getGestureDetector().onTouchEvent(event);
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						return true;
				}
				return false;
			};
		});
		
		objView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v) 
			{
				// Unlike a click, a long click sets the value and plays animation 101 before
				// running the long-click script.
				m_strValue = ((OvalAttrib)m_pAttrib).getTitle();
				PlayAnimation(101);
				
				Oval.this.m_objDoc.executeScriptAction(Oval.this.m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true);
				// Returning false reports the long click as not consumed.
				return false;
			}
			
		});
    }
       
    @Override
    public void drawItem(Paint objPaint, Canvas objCanvas) 
    {          
        super.drawItem(objPaint, objCanvas);        
        // The superclass still draws first; a hidden item only skips the drawing that follows.
        if(m_pAttrib.isHidden()) return;
        
        // Only an atom outside a scroll container goes on to draw through its scaled rect; inside
        // a container nothing more is drawn here.
        if(getScrollAtom() == null)
        {
            drawItem(objPaint, objCanvas, GraphicLib.getScaleRect(getRect()));
        }       
    }
    
    @Override
    public void drawItem(Paint objPaint, Canvas objCanvas, Rect rect) 
    {    	  
    	// Paint, canvas and rect are ignored; the method only asks m_objView to redraw, through
    	// invalidate() and then viewInvalidate().
    	invalidate();
    	m_objView.viewInvalidate();
	}
    
	
    @Override
    public int action(int propertyID, CVariantX[] vaParam, CVariantX pVal) 
       {       	
    	// Codes 25 and 306 both go to set_AtomProperty(306, ...); every other code is handled as a
    	// property read.
    	switch(propertyID)
    	{
    		case 25:
    		case 306:
    			return set_AtomProperty(306, vaParam, pVal);
    	}
    	
        return getProperty(propertyID, vaParam, pVal);
    }
    
    @Override
    public int getProperty(int propertyID, CVariantX[] pvaParam, CVariantX pVal) 
    {           
        // Each script code is mapped to one canonical id before delegating, e.g. 0 and 203 both
        // become get_RectProperty(203, ...), and 22 and 251 both become get_AtomProperty(251,
        // ...).
        switch(propertyID)
        {
            case 203: 
            {// get_Left
                return get_RectProperty(203, pvaParam, pVal);
            }
            case 300: 
            {// getScrollItemOn
                return get_AtomProperty(300, pvaParam, pVal);
            }
            case 279: 
            {// get_Right
                return get_RectProperty(279, pvaParam, pVal);
            }
            
            case 0:
            {// get_left
                return get_RectProperty(203, pvaParam, pVal);
            }
            case 1: 
            {// get_Right
                return get_RectProperty(279, pvaParam, pVal);
            }          
                        
            case 23:
            {// getScrollItemOn 
                return get_AtomProperty(300, pvaParam, pVal);
            }
            case 2:
            case 323:
            {// get_Top
                return get_RectProperty(323, pvaParam, pVal);
            }
            case 316:
            case 6:
            {
                return get_RectProperty(316, pvaParam, pVal);
            }
            case 431:
            case 3:
            {
                return get_RectProperty(431, pvaParam, pVal);
            }
            
            case 337:
            case 4:
            {
                return get_RectProperty(337, pvaParam, pVal);
            }
            case 338:
            case 5:
            {
                return get_RectProperty(338, pvaParam, pVal);
            }
            
            //GdiAttrib
            case 286:
            case 7:
            {// get_BackColor
                return get_GdiProperty(286, pvaParam, pVal);
            }
            case 287:
            case 8:
            {// get_ForeColor
                return get_GdiProperty(287, pvaParam, pVal);
            }
            case 288:
            case 12:
            {// get_TextColor
                return get_GdiProperty(288, pvaParam, pVal);
            }
            
            case 432:
            case 9:
            {// get_Bottom
                return get_RectProperty(432, pvaParam, pVal);
            }
            case 263:
            case 10:
            {// get_Center_x
                return get_RectProperty(263, pvaParam, pVal);                                  
            }
            case 433:
            case 11:
            {// get_Center_y
                return get_RectProperty(433, pvaParam, pVal);
            }
            
            //Line
            case 13:
            case 426:
            {// get_BottomLineColor                
                return get_LineProperty(426, pvaParam, pVal);
            }
            case 14:
            case 427:
            {// get_TopLineColor
                return get_LineProperty(427, pvaParam, pVal);
            }
            case 15:
            case 428:
            {// get_RightLineColor
                return get_LineProperty(428, pvaParam, pVal);
            }
            case 16:
            case 429:
            {// get_LeftLineColor
            	return get_LineProperty(429, pvaParam, pVal);
            }
            case 17:
            case 430:
            {// get_Line
                return get_LineProperty(430, pvaParam, pVal);
            }
            
            
            case 302:
            case 18:
            {// getProc
               return get_RefProperty(302, pvaParam, pVal);
            }
            case 303:
            case 19:
            {
                return get_RefProperty(303, pvaParam, pVal);                  
            }
            case 304:
            case 20:
            {
                return get_RefProperty(304, pvaParam, pVal);
            }
            case 305:
            case 21:
            {
                return get_RefProperty(305, pvaParam, pVal);
            }
            
            case 22:
            {// get_Atom
            	return get_AtomProperty(251, pvaParam, pVal);        
            }
            case 251:
            {// get_Atom            		
                return get_AtomProperty(251, pvaParam, pVal);
            }
            case 24:
            case 301:
            {
                return get_AtomProperty(301, pvaParam, pVal);
            }
                
            default:
                break;
        }///// of switch(nIndex)
        // Any code not listed gives 3, the same value setProperty and both row overloads return
        // for a code they do not handle.
        return 3; 
    }
    
    @Override
    public int setProperty(int propertyID, CVariantX[] pvaParam, CVariantX pVal) 
    {
    	// Uses the same code pairs as getProperty, plus 26/272 for a window refresh; setProc
    	// (18/302) goes to set_NULL_EX instead of a reference setter.
    	switch(propertyID)
        {
    	    case 272:
    	    case 26:
    	    {// Refresh
    	        return set_WindowProperty(272, pvaParam, pVal);
    	    }    	    
            case 203: 
            {// set_Left
                return set_RectProperty(203, pvaParam, pVal);
            }
            case 279: 
            {// set_Right
                return set_RectProperty(279, pvaParam, pVal);
            }                          
            
            case 0:
            {// set_left
                return set_RectProperty(203, pvaParam, pVal);
            }
            case 1: 
            {// set_Right
                return set_RectProperty(279, pvaParam, pVal);
            } 
            case 2:
            case 323:
            {// set_Top
                return set_RectProperty(323, pvaParam, pVal);
            }
            case 316:
            case 6:
            {
                return set_RectProperty(316, pvaParam, pVal);
            }
            case 431:
            case 3:
            {
                return set_RectProperty(431, pvaParam, pVal);
            }
            case 337:
            case 4:
            {
                return set_RectProperty(337, pvaParam, pVal);
            }
            case 338:
            case 5:
            {
                return set_RectProperty(338, pvaParam, pVal);
            }
            //GdiAttrib
            case 286:
            case 7:
            { //set_BackColor
                return set_GdiProperty(286, pvaParam, pVal);
            }
            case 287:
            case 8:
            {// set_ForeColor
                return set_GdiProperty(287, pvaParam, pVal);
            }
            case 288:
            case 12:
            {// set_TextColor                    
                return set_GdiProperty(288, pvaParam, pVal);
            }
            case 432:
            case 9:
            {// set_Bottom
                return set_RectProperty(432, pvaParam, pVal);
            }
            case 263:
            case 10:
            { //set_Center_x
                return set_RectProperty(263, pvaParam, pVal);
            }
            case 433:
            case 11:
            {// set_Center_y
                
                return set_RectProperty(433, pvaParam, pVal);
            }
            //Line
            case 13:
            case 426:
            {// set_BottomLineColor
                return set_LineProperty(426, pvaParam, pVal);
            }
            case 14:
            case 427:
            {// set_TopLineColor
                return set_LineProperty(427, pvaParam, pVal);
            }
            case 15:
            case 428:
            {// set_RightLineColor
                return set_LineProperty(428, pvaParam, pVal);
            }
            case 16:
            case 429:
            {// set_LeftLineColor
                return set_LineProperty(429, pvaParam, pVal);
            }
            case 17:
            case 430:
            {// set_Line
                return set_LineProperty(430, pvaParam, pVal);
            }
            case 302:
            case 18:
            {// setProc
                return set_NULL_EX(302, pvaParam, pVal);
            }
            case 303:
            case 19:
            {
                return set_RefProperty(303, pvaParam, pVal);
            }
            case 304:
            case 20:
            {
                return set_RefProperty(304, pvaParam, pVal);
            }
            case 305:
            case 21:
            {
                return set_RefProperty(305, pvaParam, pVal);
            }
            case 22:
            {// set_Atom
            	return set_AtomProperty(251, pvaParam, pVal);                
            }
            case 251:
            {// set_Atom            		
                return set_AtomProperty(251, pvaParam, pVal);
            }
            case 23:
            case 300:
            {// setScrollItemOn
                return set_AtomProperty(300, pvaParam, pVal);
            }
            case 24:
            case 301:
            {
                return set_AtomProperty(301, pvaParam, pVal);
            }
                
            default:
                break;
        }///// of switch(nIndex)        
        
    	// Unlisted codes give 3, matching getProperty.
    	return 3;
    }	 
    
       
    @Override
    public int getProperty(int propID, CVariantX[] pvaParam, CVariantX pRetVal, int row) throws PQScriptException
    {
        // Outside a scroll container the method returns 0 and leaves pRetVal unchanged.
        Scrollable objScrollAtom = getScrollAtom();         
        if(objScrollAtom != null)
        {
        	
            OvalofAtom objView = null;
            Attrib objAttrib = null;
            // An extension container supplies only the row view, which is registered as changed
            // under the view's tag; any other container also supplies that row's attribute, which
            // then replaces this atom's attribute before the switch.
            if(objScrollAtom instanceof ExtensionScrollAtom) 
            {
            	ExtensionScrollAtom pytAtoms = (ExtensionScrollAtom)objScrollAtom;
            	objView = (OvalofAtom)pytAtoms.getAtomView((Look)this, row, false);
            	pytAtoms.addChangedPropertyView(row, (String)objView.getTag(), objView);
            }
            else 
            {
            	objView = (OvalofAtom)objScrollAtom.getAtomView((Look)this, row);
                objAttrib = objScrollAtom.getLookAtomAttrib((Look)this,row);
            }
               
            if(objAttrib != null)
            {   
                this.setAttrib(objAttrib);    
            }    
            
        	switch(propID)
        	{        		        	
        	    case 2:
        	    case 323:
        	        return get_RectProperty(323, pvaParam, pRetVal);        	    
        	    	
        	    // In this row overload codes 1 and 279 return the row view's value rather than the
        	    // right edge they read in getProperty; after the break the method returns 0.
        	    case 1:
        	    case 279:
        	    {
        	        // getValue is called only when the row view exists.
        	        if(objView != null) pRetVal.setValue(objView.getValue());
        	        break;
        	    }        	    
        	    case 23:
        	    case 300:
        	    {
        	    	return get_AtomProperty(300, pvaParam, pRetVal);
        	    }        	    
        	    
                // Only the codes above are accepted for a row read; any other gives 3.
                default:
                    return 3;
        	}
        }
        return 0;
    }
	           
    @Override
    public int setProperty(int propID, CVariantX[] pvaParam, CVariantX pRetVal, int row) throws PQScriptException
    {
    	Scrollable objScrollAtom = getScrollAtom();        
    	
        if(objScrollAtom != null)
        {
        	
            OvalofAtom objView = null;
            Attrib objAttrib = null;

            if(objScrollAtom instanceof ExtensionScrollAtom) 
            {
            	ExtensionScrollAtom pytAtoms = (ExtensionScrollAtom)objScrollAtom;
            	objView = (OvalofAtom)pytAtoms.getAtomView((Look)this, row, false);
            	// The changed view is registered under the variable name here, while the row
            	// getter uses the view's tag.
            	pytAtoms.addChangedPropertyView(row, this.getVarName(), objView);            	
            }
            else {
            	objView = (OvalofAtom)objScrollAtom.getAtomView((Look)this, row);
                objAttrib = objScrollAtom.getLookAtomAttrib((Look)this,row);
            }
            
            if(objAttrib != null) this.setAttrib(objAttrib);
            
        	switch(propID)
        	{        		        	        	     
        	    // The value is written as the string from pRetVal.toStringX(); the break leads to
        	    // a return of 0.
        	    case 1:
        	    case 279:
        	    {
        	        String strValue = pRetVal.toStringX();
        	        if(objView != null) objView.setValue(strValue);
        	        break;
        	    }        	    
        	    case 2:
        	        // Codes 2 and 323 in this setter set the top for the given row.
        	        return set_RectProperty(323, pvaParam, pRetVal, row);
        	    case 323:
        	        return set_RectProperty(323, pvaParam, pRetVal, row);
        	    // Only a subset of the plain setter codes is accepted per row, and each goes to
        	    // the row-taking handler overload, except 23/300, which calls set_AtomProperty
        	    // without the row.
        	    case 7:
        	    case 286:
        	    {
        	        return set_GdiProperty(286, pvaParam, pRetVal, row);
        	    }
        	    case 10:
        	    case 263:
        	    {
        	        return set_RectProperty(263, pvaParam, pRetVal, row);
        	    }
        	    case 13:
        	    case 426:
        	    {
        	        return set_LineProperty(426, pvaParam, pRetVal, row);
        	    }
        	    case 23:
        	    case 300:
        	    {
        	    	return set_AtomProperty(300, pvaParam, pRetVal);
        	    }
        	    // Codes 66 and 272 both refresh the given row through set_WindowProperty(272, ...,
        	    // row).
        	    case 66:
        	    case 272:
        	    {
        	        return set_WindowProperty(272, pvaParam, pRetVal, row);
        	    }
        	    
            default:
                // Any other code gives 3 for a row write.
                return 3;
        	}///// of switch(nIndex)        
    	}
        
    	// Returned only when there is no scroll container; nothing is written.
    	return 0;
    }
            
    @Override
    public String getTextForVoice() 
    {
        // Speech text is the title, read by casting m_pAttrib to OvalAttrib.
        return ((OvalAttrib)this.m_pAttrib).getTitle();
    }
    
    /**
     * Reveals m_strValue one more character every 200 ms by posting itself again on a new Handler,
     * which needs a thread with a Looper. The int argument is never read, because the position
     * comes from m_nStart. For "abc" it shows "a", then "ab" at 200 ms and "abc" at 400 ms, and at
     * 600 ms it resets m_nStart to 1 without posting again. An empty value shows nothing and
     * schedules nothing.
     */
    public void setTest(int n)
    {   
        if(!StringLib.isEmpty(m_strValue))
        {
            // Shows the first m_nStart characters of m_strValue, at most the whole value. m_nStart
            // starts at 1 and is reset to 1 when a run finishes, so a later call starts again.
            m_objView.setValue(m_strValue.substring(0, Math.min(m_nStart, m_strValue.length())));            
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() 
                {
                    // The counter is bumped before the bounds check and goes back to 1 once the
                    // text is fully shown.
                    ++m_nStart;
                    if(m_nStart <= m_strValue.length()) setTest(m_nStart);
                    else m_nStart = 1;
                }
                
            },200);            
        }
        
    }
    @Override
    public void addView(View v)
    {
        // Child views go into the primary view, never into a row view.
        m_objView.addView(v);
    }    
    
    @Override
    public void startAnimation(final Animation anim)
    {        
        // m_Animation is checked after the superclass call; a TextWaveAnimation that is not yet
        // done gets the view's children replaced by a new image view and the listeners attached
        // again, and only then does the animation start on the view.
        super.startAnimation(anim);
        
        if(m_Animation instanceof TextWaveAnimation && !m_Animation.isDone())
        {
            m_objView.removeAllViews();
            m_objView.createImageView(m_objDoc.getActivityCtx());
            this.setEventListener(m_objView);
        }
        
        m_objView.startAnimation(anim);
    }
    
    @Override
    public void invalidate()
    {
        // Redraws only the primary view; drawItem with a rect calls this and then viewInvalidate.
        m_objView.invalidate();
    }
}
