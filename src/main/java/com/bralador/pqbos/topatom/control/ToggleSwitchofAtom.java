/*
 * Shows a toggle switch and turns touches into document script calls through a GestureDetector. A
 * press selects the row in an enclosing scroll atom, runs the click script and, for grouped atoms,
 * the group's script; a double tap runs the double-click script. The switch reports its value as
 * the attribute's on or off string.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;
import com.bralador.pqcore.define.EVS_TYPE;

public class ToggleSwitchofAtom extends  ToggleSwitchAtomView implements TouchControl, ShapeControl{
    private ToggleSwitchAttrib m_objAttrib;
    private ToggleSwitch m_objAtom;
    private GestureDetector gestureDetector =new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Inside an ExtensionScrollAtom the row comes from this view's position; any other
            // scroll atom gets getScrollRowPos, which returns 0 here, as both hit-test and
            // selected row.
            if (m_objAtom.getScrollAtom() != null) {
                Scrollable scrollAtom = m_objAtom.getScrollAtom();
                if (scrollAtom instanceof ExtensionScrollAtom) {
                    int viewPosition = ((ExtensionScrollAtom)scrollAtom).getViewPosition(ToggleSwitchofAtom.this);
                    scrollAtom.setSelectedRow(viewPosition);
                } else {

                    int position = getScrollRowPos();
                    scrollAtom.setHitTestRow(position);
                    scrollAtom.setSelectedRow(position);
                }
            }

            // Runs on every press, before release; the after-action runs only when the action did
            // not return -1.
            if (-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null, true)) {
                m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null);
            }
            // For an atom in a group, the group's click script also runs, with the switch's
            // variable name as its second variable.
            if(m_objAtom.groupAtomindex !=-1){
                String[] variable = new String[2];
                variable[0] = 2+"";
                variable[1] = m_objAtom.getVarName();
                m_objAtom.getDocument().executeScriptAction(m_objAtom.groupAtomindex,EVS_TYPE.EVS_A_CLICK, variable, false);
            }
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Inside a scroll atom, the double tap goes to onDoubleClickScript with the selected
            // row instead of to the atom's own double-click script.
            Scrollable scrollAtom = m_objAtom.getScrollAtom();
            if (scrollAtom != null) {
                int selectedRow =scrollAtom.getSelectedRow();
                m_objAtom.onDoubleClickScript(selectedRow);
            }
            else if (-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_DBL_CLICK, null, true))
                m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_DBL_CLICK, null);

            return super.onDoubleTap(e);
        }

    });

    public ToggleSwitchofAtom(Context context, ToggleSwitchAttrib objAttrib) {
        super(context, objAttrib);
        m_objAttrib = objAttrib;
        m_objAtom = (ToggleSwitch)m_objAttrib.getTargetAtom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch skips the gesture scripts, but super still receives every event.
        if(!m_objAttrib.isDisable())
            this.gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }


    public void setFocusControl() {

        // Only an ExtensionScrollAtom can locate this view's row; any other Scrollable is ignored here.
        Scrollable scrollable = m_objAtom.getScrollAtom();
        ExtensionScrollAtom scrollAtom = (scrollable instanceof ExtensionScrollAtom) ? (ExtensionScrollAtom) scrollable : null;
        int rowPosition = -1;
        if(scrollAtom != null ) {
            rowPosition  = scrollAtom.getViewPosition(this);
            if(rowPosition!=-1)
                scrollAtom.setSelectedRow(rowPosition);
        }

        // The script gets the row number and variable name only when a row was found; otherwise
        // the variables are null.
        String[] strVars = null;
        if(-1 < rowPosition) {
            strVars = new String[2];
            strVars[0] = String.valueOf(rowPosition);
            strVars[1] = m_objAtom.getVarName();
        }

        if (-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SET_FOCUS, strVars, true))
            m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SET_FOCUS, strVars);

    }


    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rcClip) {

    }
    @Override
    public String getValue() {
        if(isChecked())
            return m_objAttrib.getOnValue();
        else
            return m_objAttrib.getOffValue();
    }

    @Override
    public void setValue(String strValue) {
        // Only an exact match with the on value checks the switch; any other string, including
        // null, unchecks it.
        if(m_objAttrib.getOnValue().equals(strValue)){
            setChecked(true);
        }else
            setChecked(false);
    }
    public String getOnValue(){
        return m_objAttrib.getOnValue();
    }

    public String getOffValue(){
        return m_objAttrib.getOffValue();
    }

    public void refresh() {
        // Resets the switch to off.
        setChecked(false);
    }

    public String getVarName() {
        return m_objAtom.getVarName();
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {

    }

    @Override
    public void setScrollRect(Rect rc) {

    }

    public ToggleSwitch getAtom() {return m_objAtom;}


}
