/*
 * Binds a date-entry view (DateofAtom) to a scriptable form atom and routes script property reads,
 * writes and actions to date-specific or shared handlers. createControl builds the view, wires its
 * click and touch listeners, and clears it through refresh; m_wndDate then holds the view most
 * handlers use. Values pass through StringLib.removeDateFormat on the way in, and getValue can
 * report an all-zero date as null. The overloads taking a scroll row index resolve that row's own
 * view from the enclosing Scrollable and apply date or GDI handlers to it.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class  DateAtom extends Touch
{

    /**
     * Holds the most recently created view; the row-aware createControl also overwrites it, so it
     * then refers to the last row's view.
     */
    protected DateofAtom m_wndDate;

    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
    }

    protected View createControl(Context context)
    {
        // m_wndDate must be assigned before refresh() runs, since refresh reads it directly.
        m_wndDate = new DateofAtom( context, this );
        m_wndDate.setOwnerAtom(this);
        m_wndDate.setLandStyle(getAttrib());
        setEventListener(m_wndDate);
        refresh();
        return m_wndDate;
    }

    protected View createControl(Context context, int nRow, int nCol)
    {
        DateofAtom wndDate = new DateofAtom( context, this );
        m_wndDate = wndDate;
        m_wndDate.setOwnerAtom(this);
        m_wndDate.setLandStyle(getAttrib());
        // Row and column are stored on the view before the listener is attached, because the click
        // handler reads the row back from the view.
        wndDate.setScrollPosition(nRow, nCol);
        setEventListener(wndDate);
        refresh();
        return wndDate;
    }

    public void createWindowAtom(Context context, ViewGroup rootLayout) {
        super.createWindowAtom(context, rootLayout);
    }

    public void setDualViewLayout(View wnd)
    {
        super.setDualViewLayout(wnd);
        // Enlarges the text to 20 dip and uses the platform edit-text background while the view is
        // shown in the dual layout; restoreLayout resets the background afterwards.
        DateofAtom wndDate = (DateofAtom) wnd;
        wndDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        wndDate.setBackground( wndDate.getResources().getDrawable(android.R.drawable.edit_text) );
    }

    public void restoreLayout( View wnd)
    {
        wnd.setVisibility(View.VISIBLE);
        // Makes the view visible again, restores the layout and background, detaches the owner
        // activity, then returns focus to m_wndDate.
        resetLayout( true );

        DateofAtom wndDate = (DateofAtom) wnd;
        wndDate.resetBackgroundResource();
        wndDate.setOwnerActivity(null);
        m_wndDate.setFocusControl();
    }

    protected void setEventListener( DateofAtom viewEdit)
    {
        viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row defaults to the position stored on the view; inside an
                // ExtensionScrollAtom it is replaced by that scroll's lookup of the view.
                int nPos = ((TouchControl) view).getScrollRowPos();
                if( getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom waScroll = (ExtensionScrollAtom) getScrollAtom();
                    nPos = waScroll.getViewPosition(viewEdit);
                }
                // Runs the click script for the row first, then plays the animation, then lets the
                // view handle the click with the activity context.
                onClickScript(nPos);
                PlayAnimation(100);
                ((DateofAtom) view).onClickProc(m_objDoc.getActivityCtx());
            } // end click
        });

        viewEdit.setOnTouchListener( new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent m){
                // Touch handling is left entirely to the view, and its result decides whether the
                // event is consumed.
                return ((DateofAtom)v).onTouchProc( m );
            }
        });

    }

    public View getAlterView()
    {
        return m_wndDate;
    }

    public void setFocusAtom()
    {
        m_wndDate.setFocusControl();
    }

    public boolean refresh()
    {
        // Resets the view's null-check state, then writes an empty value through setValue so it
        // also passes through removeDateFormat.
        m_wndDate.initNullCheck();
        setValue(""); //새로 초기화
        return true;
    }

    public void setValue( String strValue )
    {
        // Formatting is stripped before the view stores it, so the view only ever receives the
        // stripped text.
        String strDate = StringLib.removeDateFormat(strValue);
        m_wndDate.setValue(strDate);
    }

    public void setValue( DateofAtom wndDate, String strValue )
    {
        wndDate.setValue( StringLib.removeDateFormat(strValue));
    }

    public String getValue()
    {
        // an all-zero date counts as no value when the default date is in use
        if( m_wndDate != null && ((DateAttrib)getAttrib()).getUseDefaultDate() && m_wndDate.getValue().matches("[0-9]+") ) {
            // For example, with the default date enabled, "000000" matches the digit pattern and
            // parses to 0, so null is returned; "123" parses to 123 and is returned as text.
            if( Long.parseLong(m_wndDate.getValue()) == 0 ) return null;
        }
        // When no view exists yet, one is built from the document's activity context with the same
        // owner, style and listeners as createControl, but without refresh().
        if( null != m_wndDate ) return m_wndDate.getValue();
        (m_wndDate = new DateofAtom( m_objDoc.getActivityCtx(), this )).setOwnerAtom(this);
        m_wndDate.setLandStyle(getAttrib());
        setEventListener(m_wndDate);
        return m_wndDate.getValue();
    }

    public String getDisplayValue()
    {
        // Returns the same text as the view's getValue, without the all-zero check that getValue
        // applies.
        return m_wndDate.getValue();
    }

    public void doValueChange(int nRow, int nCol)
    {
        // Value가 변경되었을때 값을 저장한다.
        Scrollable c  = this.getScrollAtom();
        // Inside a scroll the row and variable name go to the scroll's own operation; otherwise
        // the document runs the atom operation for this atom.
        if( c != null ) c.doScrollOperation(nRow, getVarName());
        else m_objDoc.executeAtomOperation( this );
        // The after-action runs only when the change-value script action does not return -1; both
        // receive the current getValue(), which may be null.
        if( -1 != m_objDoc.executeScriptAction( m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_VALUE,  new String[]{getValue()}, true) ) {
            m_objDoc.executeScriptAfterAction( m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_VALUE,  new String[]{getValue()} );
        }
    }

    public void nextFocusMove()
    {
        // Same two-step script call as doValueChange, passing this atom's tab order and an empty
        // string as arguments.
        if( -1 != m_objDoc.executeScriptAction( m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{String.valueOf(m_nOrder), ""}, true) ) {
            m_objDoc.executeScriptAfterAction( m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{String.valueOf(m_nOrder), ""} );
        }
    }

    public void drawItemReport(Paint paint, Canvas canvas) {
        super.drawItem(paint, canvas);
        // Text is drawn only for visible atoms outside a scroll, using the view's displayed text
        // in the scaled rectangle with the attribute's font and alignment.
        if (!m_pAttrib.isHidden() && getScrollAtom() == null) {
            Rect rect = GraphicLib.getRect(getRect());
            rect = GraphicLib.getScaleRect(rect);
            DateAttrib pCompAtt = (DateAttrib) getAttrib();
            GraphicLib.setFontStyle(paint, pCompAtt.getFont(pCompAtt.getFontKey()));
            int nAlign = pCompAtt.getAlign();
            GraphicLib.drawTextRect(paint, canvas, m_wndDate.getText().toString(), rect, nAlign, 1);
        }
    }

    public void invalidate()
    {
        m_wndDate.invalidate();
    }

    public void startAnimation(Animation ani)
    {
        super.startAnimation(ani);
        m_wndDate.startAnimation(ani);
    }

    // maps script property ids onto the shared property handlers
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal )
    {
        switch (wNameID)
        {
            case 0:
            // Each case pairs a short id with a long id and always passes the long id on, so both
            // spellings reach the same handler; any unmatched id returns 3.
            case 203: return get_DateProperty(203, pvaArgs, pRetVal);
            case 8:
            case 342: return get_FieldProperty(342, pvaArgs, pRetVal);
            case 38:
            // 38/347 is reached here on reads and through action(), whose default case forwards to
            // this method.
            case 347: return raw_DateAction(347, pvaArgs, pRetVal);
            case 20:
            case 286: return get_GdiProperty(286, pvaArgs, pRetVal);
            case 21:
            case 287: return get_GdiProperty(287, pvaArgs, pRetVal);
            case 22:
            case 253: return get_GdiProperty(253, pvaArgs, pRetVal);
            case 25:
            case 302: return get_RefProperty(302, pvaArgs, pRetVal);
            case 26:
            case 303: return get_RefProperty(303, pvaArgs, pRetVal);
            case 27:
            case 304: return get_RefProperty(304, pvaArgs, pRetVal);
            case 28:
            case 305: return get_RefProperty(305, pvaArgs, pRetVal);
            case 29:
            case 251: return get_AtomProperty(251, pvaArgs, pRetVal);
            case 30:
            case 300: return get_AtomProperty(300, pvaArgs, pRetVal);
            case 31:
            case 301: return get_AtomProperty(301, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }

    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        switch( wNameID )
        {
            case 0:
            // 0/203 writes the value, 18/393 toggles the default date and 24/288 sets the value
            // colour; all go through m_wndDate.
            case 203:   return set_DateProperty(203, pvaArgs, pValue );
            case 18:
            case 393:   return set_DateProperty(393, pvaArgs, pValue );
            case 24:
            case 288:   return set_DateProperty(288, pvaArgs, pValue );
            case 39:
            case 272:   return set_WindowProperty( 272, pvaArgs, pValue );
            case 29:
            case 251:   return set_AtomProperty(251, pvaArgs, pValue);
            case 30:
            case 300:   return set_AtomProperty(300, pvaArgs, pValue);
            case 31:
            case 301:   return set_AtomProperty(301, pvaArgs, pValue);
            case 20:
            case 286:   return set_GdiProperty(286, pvaArgs, pValue);
            case 21:
            case 287:   return set_GdiProperty(287, pvaArgs, pValue);
            case 22:
            case 253:   return set_GdiProperty(253, pvaArgs, pValue);
            case 26:
            case 303:   return set_RefProperty(303, pvaArgs, pValue);
            case 27:
            case 304:   return set_RefProperty(304, pvaArgs, pValue);
            case 28:
            case 305:   return set_RefProperty(305, pvaArgs, pValue);
            default:
                return 3;
        }
    }

    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
            throws PQScriptException
    {
        Scrollable scrollAtom = getScrollAtom();
        // Without an enclosing scroll there is no row view to change, so the call returns 3.
        if( scrollAtom == null ) return 3;

        DateofAtom atomView;
        if( scrollAtom instanceof ExtensionScrollAtom ) {
            ExtensionScrollAtom waScroll = (ExtensionScrollAtom) scrollAtom;
            atomView = (DateofAtom) waScroll.getAtomView(this, nScrollRowIndex, false);
            // The row view is registered as changed under its tag, which the cast assumes is a
            // String.
            waScroll.addChangedPropertyView(nScrollRowIndex, (String) atomView.getTag(), atomView);
        } else {
            atomView = (DateofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
            Attrib lookAttrib = scrollAtom.getLookAtomAttrib(this, nScrollRowIndex);
            // For other scrolls, the row's look attribute, when present, replaces this atom's
            // attribute before the handlers run.
            if( lookAttrib != null ) setAttrib(lookAttrib);
        }

        switch( wNameID )
        {
            case 0:
            case 203:   return set_DateProperty(atomView, 203, pvaArgs, pValue);
            case 18:
            case 393:   return set_DateProperty(atomView, 393, pvaArgs, pValue);
            case 36:
            // The GDI cases use the row-indexed handler rather than atomView.
            case 286:   return set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
            case 38:
            case 253:   return set_GdiProperty(253, pvaArgs, pValue, nScrollRowIndex);
            default:
                return 3;
        }
    }

    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
            throws PQScriptException
    {
        Scrollable scrollAtom = getScrollAtom();
        // Unlike the row-aware setter, no scroll here yields 0, not 3.
        if( scrollAtom == null ) return 0;

        DateofAtom atomView;
        if( scrollAtom instanceof ExtensionScrollAtom ) {
            atomView = (DateofAtom) ((ExtensionScrollAtom) scrollAtom).getAtomView(this, nScrollRowIndex, false);
        } else {
            atomView = (DateofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
        }

        switch( wNameID )
        {
            case 0:
            case 203:   return get_DateProperty(atomView, 203, pvaArgs, pValue);
            case 23:
            case 286:   return get_DateProperty(atomView, 286, pvaArgs, pValue);
            default:
                return 3;
        }
    }

    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch( wPropID )
        {
            case 32:
            case 306:   return raw_MoveAtom(pvaArgs, pRetVal);
            case 33:
            case 343:   return raw_ExecOperate(pvaArgs, pRetVal);
            case 34:
            case 344:   return raw_LandAction(344, pvaArgs, pRetVal);
            case 35:
            case 346:   return raw_ExecDB(pvaArgs, pRetVal);
            case 36:
            case 345:   return raw_LandAction(345, pvaArgs, pRetVal);
            default:
                // Ids without an action case fall back to getProperty, so readable property ids
                // can also be invoked as actions.
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    public int raw_DateAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Only 347 is accepted; it runs the view's click handling on m_wndDate even when called
        // for a row.
        if( wNameID.intValue() != 347 ) return 3;
        m_wndDate.onClickProc(m_objDoc.getActivityCtx());
        return 0;
    }

    public int get_DateProperty(DateofAtom wndDate, Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // 286 tells whether the given view, a scroll row's own, is hidden
        if( wNameID.intValue() == 286 ) {
            // Sets 1 when the view is not VISIBLE, whether INVISIBLE or GONE, and 0 otherwise.
            pRetVal.setValue((wndDate.getVisibility() != View.VISIBLE) ? 1 : 0);
            return 0;
        }
        if( wNameID.intValue() != 203 ) return 3;
        // With two or more arguments, only a second argument of 1200 fills pRetVal; any other
        // value leaves pRetVal unchanged, and 0 is still returned.
        if( pvaArgs != null && 1 < pvaArgs.length ) {
            // 1200 asks for the displayed text instead of the raw value
            if( pvaArgs[1].toInt() == 1200 ) pRetVal.setValue(wndDate.getText().toString());
        } else {
            pRetVal.setValue(wndDate.getValue());
        }
        return 0;
    }

    public int set_DateProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        return set_DateProperty(m_wndDate, wNameID, pvaArgs, pValue);
    }

    public int get_DateProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        return get_DateProperty(m_wndDate, Integer.valueOf(wNameID), pvaArgs, pValue);
    }

    public int set_DateProperty(DateofAtom wndDate, Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        int nID = wNameID;
        if( nID == 203 ) {
            // Writes to the given view, which is m_wndDate or a scroll row's view, after
            // removeDateFormat.
            setValue(wndDate, pValue.toStringX());
        } else if( nID == 288 ) {
            if( pvaArgs != null && 1 < pvaArgs.length ) {
                // 288 requires a second argument of 1133 and otherwise returns 9; with fewer than
                // two arguments nothing changes and 0 is returned.
                if( 1133 != pvaArgs[1].toInt() ) return 9;
                // The colour is applied to wndDate, but the value it is paired with comes from
                // this atom's getValue(), not wndDate's.
                wndDate.setValueColor(getValue(), pValue.toInt());
            }
        } else if( nID == 393 ) {
            ((DateAttrib) m_pAttrib).setUseDefaultDate(pValue.toBoolean());
            // Sets the flag both on the attribute, where getValue reads it, and on the view, then
            // reinitialises the view's null check so the new setting takes effect.
            wndDate.setUseDefaultDate(pValue.toBoolean());
            wndDate.initNullCheck();
        } else {
            return 3;
        }
        return 0;
    }
}
