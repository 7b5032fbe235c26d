/*
 * Square is a Look atom that shows a title in a SquareofAtom view, turns clicks, long clicks and
 * touches into script actions, and maps script property IDs onto the base class's rect, GDI, line,
 * reference, atom and window handlers. serialize seeds m_strValue from the attribute's title, and
 * several handlers reset it to that title before an animation runs. Inside a scroll atom, the
 * row-indexed get/set methods first pick the view for the row and may install that row's look
 * attribute on this atom, so the shared handlers then act on that row.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class Square extends Look {

	/**
	 * The standalone view made by createControl(Context). drawItem, addView, startAnimation and
	 * setTest use it without a null check, so they expect that method to have run; invalidate and
	 * setValue check for null first.
	 */
	protected SquareofAtom m_wndSquare;
	/**
	 * Count of title characters setTest shows; the delayed runnable raises it by one each step.
	 */
	private int m_nStart = 1;
    private boolean m_bEbook = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		// After the base class reads its data, the attribute is pointed back at this atom and
		// m_strValue gets the title, so text is ready before any view exists.
		super.serialize(ar);
		m_pAttrib.setTargetAtom(this);

		m_strValue = ((SquareAttrib)m_pAttrib).getTitle();
	}

    @Override
    public void createWindowAtom(Context context, ViewGroup parentView) {
        // Read before the base call, so the flag is already set while that call runs.
        m_bEbook = m_objDoc.getEnvironmentInfo().isEbook();
        super.createWindowAtom(context, parentView);
    }

    @Override
	protected View createControl(Context context) {
		// Uses the document's activity context rather than the context argument; the row overload
		// below uses the argument instead.
		m_wndSquare = new SquareofAtom(m_objDoc.getActivityCtx(), this);
		m_wndSquare.setLandStyle(getAttrib());

		setEventListener(m_wndSquare);

		m_wndSquare.invalidate();
		return m_wndSquare;
	}

    @Override
	protected View createControl(Context context, int nLineIndex, int nRowIndex) {
		// Each scroll row gets its own SquareofAtom, kept out of m_wndSquare, with its own
		// listeners and scroll position.
		final SquareofAtom wndImage = new SquareofAtom(context, this, true);
		wndImage.setLandStyle(getAttrib());
		wndImage.setScrollPosition(nLineIndex, nRowIndex);

		setEventListener(wndImage);
		wndImage.invalidate();
    	return wndImage;
	}
	/**
	 * 개체의 이벤트 핸들러을 등록한다.
	 * @param wndImage
	 */
	protected void setEventListener(final SquareofAtom wndImage){
		wndImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Click order: this atom's click script with no args, then the group atom's click
				// script with {"2", variable name}, then the scroll row's click script, then the
				// title reset and animation 100.
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true);

				// A groupAtomindex of -1 means the atom has no group, so no group script runs.
				if(groupAtomindex != -1){
				    String [] strings = new String[] {"2", getVarName()};
					m_objDoc.executeScriptAction(groupAtomindex, EVS_TYPE.EVS_A_CLICK, strings, false);
				}

				if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom){
					ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
					// The row of this atom's view is looked up so the scroll atom runs its click
					// script for that row.
					int nViewIndex = scrollAtom.getViewPosition(getAtomView());
					scrollAtom.scrollClickScript(nViewIndex, getVarName() );
				}
				m_strValue = ((SquareAttrib)m_pAttrib).getTitle();
                PlayAnimation(100);
			}
		});

		wndImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				// The gesture detector sees every event first. Returning true for down, up and
				// move consumes them, so the View's own click and long-click detection is skipped
				// for those actions; any other action returns false.
				wndImage.getGestureDetector().onTouchEvent(event);

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						return true;
					case MotionEvent.ACTION_UP:
						return true;
					case MotionEvent.ACTION_MOVE:
						return true;
				}

				return false;
			}
		});

		wndImage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Long click resets the title and plays animation 101 before the script. Returning
				// false leaves the long click unconsumed.
				m_strValue = ((SquareAttrib)m_pAttrib).getTitle();
                PlayAnimation(101);
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true);
				return false;
			}
		});
	}

	@Override
	public void drawItem(Paint pDc, Canvas _canvas) {
		// The paint and canvas are ignored; the view only redraws itself.
		m_wndSquare.viewInvalidate();

	}
	

	
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Each property has a short index and a long ID, and both reach the same handler, which
		// gets the long ID. For example, 13 or 426 both call get_LineProperty(426). Any ID not
		// listed returns 3.
		switch(wNameID){
		case 0:
		case 203:
			return get_RectProperty(203, pvaArgs, pRetVal);
		case 1:
		case 279:
			return get_RectProperty(279, pvaArgs, pRetVal);
		case 2:
		case 323:
			return get_RectProperty(323, pvaArgs, pRetVal);
		case 3:
		case 421:
			return get_RectProperty(431, pvaArgs, pRetVal);
		case 4:
		case 337:
			return get_RectProperty(337, pvaArgs, pRetVal);
		case 5:
		case 338:
			return get_RectProperty(338, pvaArgs, pRetVal);
		case 6:
		case 316:
			return get_RectProperty(316, pvaArgs, pRetVal);
			
		case 7:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 8:
		case 287:
			return get_GdiProperty(287, pvaArgs, pRetVal);
		case 9:
		case 432:
			return get_RectProperty(432, pvaArgs, pRetVal);
			
		case 10:
		case 263:
			return get_RectProperty(263, pvaArgs, pRetVal);
		case 11:
		case 433:
			return get_RectProperty(433, pvaArgs, pRetVal);
		case 12:
		case 288:
			return get_GdiProperty(288, pvaArgs, pRetVal);
		case 13:
		case 426:
			return get_LineProperty(426,pvaArgs, pRetVal);
		case 14:
		case 427:
			return get_LineProperty(427,pvaArgs, pRetVal);
		case 15:
		case 428:
			return get_LineProperty(428, pvaArgs, pRetVal);
		case 16:
		case 429:
			return get_LineProperty(429, pvaArgs, pRetVal);
		case 17:
		case 430:
			return get_LineProperty(430, pvaArgs, pRetVal);
		case 18:
		case 302:
			return get_RefProperty(302, pvaArgs,pRetVal);
		case 19:
		case 303:
			return get_RefProperty(303, pvaArgs,pRetVal);
		case 20:
		case 304:
			return get_RefProperty(304, pvaArgs,pRetVal);
		case 21:
		case 305:
			return get_RefProperty(305, pvaArgs,pRetVal);
		case 22:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 23:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 24:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		}

		return 3;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
		// With no scroll atom, 0 is returned and pValue is left unchanged.
		Scrollable scrollAtom = getScrollAtom();
		if(scrollAtom == null ){
			return 0;
		}

		SquareofAtom wndButton;
		Attrib pLookAttrib;
		// In an extension scroll atom, the row view is fetched and registered as changed under its
		// tag. Otherwise, if the row has its own look attribute, that attribute is installed on
		// this atom, so the handlers below read that row's settings.
		if(scrollAtom instanceof ExtensionScrollAtom){
			ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
			wndButton = (SquareofAtom)extensionScrollAtom.getAtomView(this, nScrollRowIndex, false);
			extensionScrollAtom.addChangedPropertyView(nScrollRowIndex, (String)wndButton.getTag(), wndButton);
		}else{
			wndButton = (SquareofAtom)scrollAtom.getAtomView(this, nScrollRowIndex);

			pLookAttrib = scrollAtom.getLookAtomAttrib(this, nScrollRowIndex);
			if( pLookAttrib != null){
				setAttrib(pLookAttrib);
			}
		}
		switch (wNameID){
			case 1:
			case 279:
				// Reads the row view's value directly; a null view leaves pValue unchanged but
				// still returns 0.
				if(wndButton != null){
				    pValue.setValue(wndButton.getValue());
				}
				return 0;

			case 2:
			case 323:
				return get_RectProperty(323, pvaArgs, pValue);
			case 23:
			case 300:
				return get_AtomProperty(300, pvaArgs, pValue);
		}
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
		Scrollable scrollAtom = getScrollAtom();
		if(scrollAtom == null ){
			return 0;
		}

		SquareofAtom wndButton;
		Attrib pLookAttrib;
		if(scrollAtom instanceof ExtensionScrollAtom){
			ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
			wndButton = (SquareofAtom)extensionScrollAtom.getAtomView(this, nScrollRowIndex, false);
			extensionScrollAtom.addChangedPropertyView(nScrollRowIndex, (String)wndButton.getTag(), wndButton);
		}else{
			wndButton = (SquareofAtom)scrollAtom.getAtomView(this, nScrollRowIndex);

			pLookAttrib = scrollAtom.getLookAtomAttrib(this, nScrollRowIndex);
			if( pLookAttrib != null){
				setAttrib(pLookAttrib);
			}
		}

		switch (wNameID){
			case 1:
			case 279:
				// The row view's text is written directly; the other IDs go to handlers with the
				// row index, except the atom property, which ignores the row.
				String strValue = pValue.toStringX();
				if(wndButton != null){
				    wndButton.setValue(strValue);
				}
				return 0;
			case 2:
			case 323:
				return set_RectProperty(323, pvaArgs, pValue, nScrollRowIndex);

			case 10:
			case 263:
				return set_RectProperty(263,pvaArgs,pValue, nScrollRowIndex);

			case 7:
			case 286:
				return set_GdiProperty(286,pvaArgs,pValue,nScrollRowIndex);
			case 13:
			case 426:
				return set_LineProperty(426,pvaArgs,pValue,nScrollRowIndex);
			case 23:
			case 300:
				return set_AtomProperty(300,pvaArgs,pValue);
			case 66:
			case 272:
				return set_WindowProperty(272,pvaArgs,pValue, nScrollRowIndex);
		}

		return 3;
	}



	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID){
		// Here the window property is reached by short index 26 or 272. Case 18/302 goes to
		// set_NULL_EX, not set_RefProperty.
		case 26:
		case 272:
			return set_WindowProperty(272, pvaArgs, pRetVal);

		case 0:
		case 203:
			return set_RectProperty(203, pvaArgs, pRetVal);
		case 1:
		case 279:
			return set_RectProperty(279, pvaArgs, pRetVal);
		case 2:
		case 323:
			return set_RectProperty(323, pvaArgs, pRetVal);
		case 3:
		case 421:
			return set_RectProperty(431, pvaArgs, pRetVal);
		case 4:
		case 337:
			return set_RectProperty(337, pvaArgs, pRetVal);
		case 5:
		case 338:
			return set_RectProperty(338, pvaArgs, pRetVal);
		case 6:
		case 316:
			return set_RectProperty(316, pvaArgs, pRetVal);

		case 7:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 8:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal);
		case 9:
		case 432:
			return set_RectProperty(432, pvaArgs, pRetVal);

		case 10:
		case 263:
			return set_RectProperty(263, pvaArgs, pRetVal);
		case 11:
		case 433:
			return set_RectProperty(433, pvaArgs, pRetVal);
		case 12:
		case 288:
			return set_GdiProperty(288, pvaArgs, pRetVal);
		case 13:
		case 426:
			return set_LineProperty(426,pvaArgs, pRetVal);
		case 14:
		case 427:
			return set_LineProperty(427,pvaArgs, pRetVal);
		case 15:
		case 428:
			return set_LineProperty(428, pvaArgs, pRetVal);
		case 16:
		case 429:
			return set_LineProperty(429, pvaArgs, pRetVal);
		case 17:
		case 430:
			return set_LineProperty(430, pvaArgs, pRetVal);
		case 18:
		case 302:
			return set_NULL_EX(302, pvaArgs,pRetVal);
		case 19:
		case 303:
			return set_RefProperty(303, pvaArgs,pRetVal);
		case 20:
		case 304:
			return set_RefProperty(304, pvaArgs,pRetVal);
		case 21:
		case 305:
			return set_RefProperty(305, pvaArgs,pRetVal);
		case 22:
		case 251:
			 return set_AtomProperty(251, pvaArgs, pRetVal);
		case 23:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 24:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		}

		return 3;
	}

	
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal){
		// IDs 25 and 306 run set_AtomProperty(306). Any other ID is answered as a property read,
		// so an unlisted ID returns 3 from getProperty.
		if( wPropID == 25 || wPropID == 306 ){
			return set_AtomProperty(306, pvaArgs, pRetVal);
	
		}else {
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	@Override
	public String getTextForVoice() {
		// Speech always uses the attribute's title, not whatever text the view shows now.
		String strValue  = ((SquareAttrib)m_pAttrib).getTitle();
		return strValue;
	}

	/**
	 * Recursive reveal: each call shows the first m_nStart characters, then schedules itself 200
	 * ms later with m_nStart one higher, stopping once m_nStart passes the text length. With
	 * "Hello" and start at 1, it shows "H", "He", ... "Hello", five calls over about one
	 * second. m_nStart is set from start on each call, so a later run begins at the given index.
	 */
	public void setTest(int start){

		// Needs m_wndSquare to exist. Because new Handler() binds to the calling thread's Looper,
		// this must run on a thread that has one, such as the main thread. A null or empty
		// m_strValue shows nothing and schedules nothing.
		m_nStart = start;
		if( !StringLib.isEmpty(m_strValue) ){

			m_wndSquare.setValue(m_strValue.substring(0,m_nStart));

			// reveal the text one more character every 200 ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_nStart++;
					if(m_nStart <= m_strValue.length() ) {
						setTest(m_nStart);
					}
				}
			}, 200);

		}
	}

	@Override
	public void addView(View v){

		// Child views go into the standalone view only, never into row views.
		m_wndSquare.addView(v);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		
		// For an unfinished TextWaveAnimation, the view's children are rebuilt through
		// createImageView and listeners are attached again before the animation starts on the
		// view.
		if(m_Animation instanceof TextWaveAnimation && m_Animation.isDone() == false) { 

			m_wndSquare.removeAllViews();
			m_wndSquare.createImageView(m_objDoc.getActivityCtx());
			setEventListener(m_wndSquare);
			
		}
		m_wndSquare.startAnimation(animation);
		
	}
	
	@Override
	public void clearAnimation() {
		super.clearAnimation();
		// After the base clears the animation, m_strValue goes back to the full title, undoing any
		// animation-time text.
		m_strValue = ((SquareAttrib)m_pAttrib).getTitle();
		
	}
	
	@Override
	public void invalidate() {
		// Only a standalone atom redraws here; inside a scroll atom this does nothing.
		if( this.getScrollAtom() == null ) {
			if(m_wndSquare != null) {
				m_wndSquare.viewInvalidate();
			}
		}
	}
	
	@Override
	public void setValue(String strText){
		super.setValue(strText);
		// The view gets m_strValue as left by the base call. Any exception from the view update is
		// printed and swallowed, so the stored value stays set.
		try {
			if(m_wndSquare != null) {
			    m_wndSquare.setValue(m_strValue);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
