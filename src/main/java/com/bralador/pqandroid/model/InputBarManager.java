/*
 * Runs an input bar, inflated into the activity's navigation bar, that edits one focused form atom
 * at a time. The atom's view is detached from its scrollable or parent container, styled, and
 * hosted in the bar's container; restoreDualAtom puts it back before showFocusAtom moves focus to
 * another atom. The fields m_objFocusAtom, m_objFocusView and m_objParentView carry that hand-off
 * state between the create, restore and navigation methods. For Input atoms bound to a BindPopup,
 * a text watcher and a popup button fill a ListView with suggestions, and picking one writes the
 * text and advances focus. createInputMethodBar must run before any view getter, since they all
 * search m_entryView.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputBarManager {
    private Activity m_objActivity = null;
    private ModelView m_objModelView = null;
    private LightJDoc m_objDocument = null;

    /**
     * Root of the inflated bar; null until createInputMethodLayout runs, so every getter below
     * throws a NullPointerException if called earlier.
     */
    private View m_entryView = null;
    /**
     * View currently hosted in the bar's container; restoreFocusAtom returns it to the form.
     */
    private View m_objFocusView = null;
    /**
     * Atom being edited; stays null when the document has no Input atom.
     */
    private Atom m_objFocusAtom = null;
    /**
     * Container the focused view was taken from, recorded before detaching so restoreFocusAtom can
     * add the view back to it.
     */
    private ViewGroup m_objParentView = null;

    /**
     * Built in createTextWatcher and attached only to edit boxes of inputs that have a BindPopup.
     */
    private TextWatcher 	m_textWatcher = null;
    /**
     * Suggestion strings in list order, so a ListView position indexes straight into this list in
     * setSelectListViewItem.
     */
    private ArrayList<String>   m_arAdapter = new ArrayList<String>();
    /**
     * Last text that was recorded or searched; an unchanged text starts no new search.
     */
    private String			m_strOldText =  "";

    /**
     * Non-focusable placeholder left in the form by the previous noScrollSmartInput call; null
     * before the first call.
     */
    private EditofAtom m_objCloneEdit = null;
    /**
     * Cleared when the keyboard's Done action fires; noScrollSmartInput uses it to choose how the
     * placeholders get their text.
     */
    private boolean m_bisClick = false;

    public InputBarManager( Activity modelActivity, ModelView objModelView, LightJDoc objDocument )
    {
        m_objActivity = modelActivity;
        m_objModelView = objModelView;
        m_objDocument = objDocument;
    }

    /**
     * Clears the callbacks of both tool buttons' background drawables so the drawables no longer
     * point back at the image views.
     */
    public void onDestroyProc()
    {
        Drawable arrow = getPopupToolButton().getBackground();
        if( arrow != null ) {
            arrow.setCallback(null);
        }

        arrow = getCloseToolButton().getBackground();
        if( arrow != null ) {
            arrow.setCallback(null);
        }
    }

    protected TextView getLabelTextView() {
        // Returns null when the inflated layout has no label view; setLabelText then reports false
        // and showFocusAtom moves nothing.
        View findViewById = m_entryView.findViewById(R.id.TextViewLabel);
        if( findViewById != null ) {
            return (TextView)findViewById;
        }
        return null;
    }

    protected LinearLayout getContainerLinearLayout() {
        return (LinearLayout)m_entryView.findViewById(R.id.LinearLayoutContainer);
    }

    protected LinearLayout getPopupLinearLayout() {
        return (LinearLayout)m_entryView.findViewById(R.id.LinearLayoutPop);
    }

    protected ListView getListView() {		return  (ListView)m_entryView.findViewById(R.id.ListViewItems);	}

    protected ImageView getPopupToolButton() {
        return (ImageView)m_entryView.findViewById(R.id.ImageToolPopup);
    }

    protected ImageView getCloseToolButton() {
        return (ImageView)m_entryView.findViewById(R.id.ImageToolClose);
    }

    protected void showSoftKeyboard( View currentFocus )
    {
        InputMethodManager imManager = (InputMethodManager)m_objActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no extra options.
        imManager.showSoftInput(currentFocus, 0);
    }

    public boolean isClick()
    {
        return m_bisClick;
    }

    public void setClick(boolean click)
    {
        m_bisClick = click;
    }

    protected void showDelaySoftKeyboard( final View currentFocus )
    {
        (new Handler()).postDelayed(new Runnable(){
            public void run(){
                showSoftKeyboard(currentFocus);
            }
        }, 500);
    }

    protected void hideSoftKeyboard()
    {
        {
            InputMethodManager imManager = (InputMethodManager)m_objActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = m_objActivity.getCurrentFocus();
            // With no focused view there is no window token, so nothing is hidden.
            if( currentFocus != null ){
                imManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
            }
        }
    }

    public void hideDelaySoftKeyboard()
    {
        (new Handler()).postDelayed(new Runnable(){
            public void run(){
                hideSoftKeyboard();
            }
        }, 100);
    }

    protected void setStyleInputMethodBar()
    {
        Window window =  m_objActivity.getWindow();
        // The keyboard stays shown and the window is resized when it appears, rather than panned.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
    }

    public void createInputMethodBar()
    {
        // Layout comes first because every later step looks up views inside m_entryView; the
        // watcher must exist before setFirstFocusAtom, because styling an edit box may attach it.
        createInputMethodLayout();
        createTextWatcher();

        setStyleInputMethodBar();
        showVisiblePopup( false );
        setPopupToolButtonEvent();
        setCloseToolButtonEvent();
        setFirstFocusAtom();
    }

    protected void createInputMethodLayout()
    {
        LayoutInflater inflater = LayoutInflater.from( m_objActivity );
        // Inflated with no parent, so the width-fill/height-wrap parameters are applied explicitly
        // before adding it to the navigation bar.
        View entryView = inflater.inflate(R.layout.inputmethod_bar, null);
        LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(entryView);

        RelativeLayout navigationBar = (RelativeLayout)m_objActivity.findViewById(R.id.model_navibar);
        navigationBar.addView(entryView);
        m_entryView = entryView;
    }

    public void showVisiblePopup(boolean bShow) {
        LinearLayout layout = getPopupLinearLayout();
        if (bShow) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            // Hiding the popup also drops list children that are still animating out.
            getListView().clearDisappearingChildren();
        }
    }

    public boolean isVisiblePopup() {
        // isShown is true only when the layout and all of its ancestors are visible.
        return getPopupLinearLayout().isShown();
    }

    protected void showPopupToolButton(boolean bShow) {
        ImageView imageView = getPopupToolButton();
        if (bShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void showCloseToolButton(boolean bShow) {
        ImageView imageView = getCloseToolButton();
        if (bShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void setPopupToolButtonEvent() {
        ImageView popupButton = getPopupToolButton();
        // Pressed and normal drawables for the popup button; onDestroyProc later detaches this
        // background's callback.
        GraphicLib.setBackgroundDrawable(popupButton, R.drawable.mbiz_list_icon_tail_open_press, R.drawable.mbiz_list_icon_tail_open);
        popupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(	m_objFocusAtom != null	&&
                        m_objFocusAtom.isClassOf(Input.class)	) {
                    // An empty key with bResearchAll true asks the BindPopup for its full list
                    // rather than a filtered one.
                    showAutoCompletePopup((Input)m_objFocusAtom, "", true);
                }
            }
        });
    }

    protected void setCloseToolButtonEvent() {
        ImageView closeButton = getCloseToolButton();
        GraphicLib.setBackgroundDrawable(closeButton, R.drawable.edit_iconx_press, R.drawable.edit_iconx);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(	m_objFocusAtom != null	&&
                        m_objFocusAtom.isClassOf(Input.class)	){
                    ((TextView)m_objFocusAtom.getAtomDualView()).setText("");
                }
            }
        });
    }

    protected void setFirstFocusAtom() {
        // First Input atom of the document; when there is none, the bar opens with no focused
        // atom.
        Atom atom = m_objDocument.getDualAtom().getFirstAtom( Input.class );
        m_objFocusAtom = atom;
        if( m_objFocusAtom != null ) {
            showFocusAtom( m_objFocusAtom );
        }
    }

    public void showFocusAtom(Atom objAtom)
    {
        // A missing label view makes this method do nothing at all; radios and checks move their
        // whole group into the bar.
        if( setLabelText(objAtom) ) {
            if( objAtom instanceof Radio ) {
                createFocusRadioAtom( (Radio)objAtom );
            }else if( objAtom instanceof Check ) {
                createFocusCheckAtom( (Check)objAtom );
            }else {
                createFocusAtom(objAtom);
            }
            setFocusTabView(objAtom);
        }
    }

    protected boolean setLabelText(Atom objAtom) {
        Attrib attrib = objAtom.getAttrib();
        // The attribute's getProperVar value becomes the label text.
        String strLabel = attrib.getProperVar();
        TextView labelView = getLabelTextView();
        if( labelView != null ) {
            labelView.setText(strLabel);
            return true;
        }else {
            return false;
        }
    }

    protected void setStyleFocusAtom(Atom objAtom, View dualView)
    {
        // Layout is applied before the type-specific styling, and the popup is hidden each time a
        // new view is styled.
        objAtom.setDualViewLayout( dualView );
        showVisiblePopup( false );

        if( dualView instanceof EditofAtom ) {
            setStyleEditBox( (EditofAtom)dualView );
        }else if( dualView instanceof ComboofAtom ) {
            setStyleComboBox( (ComboofAtom)dualView );
        }else if( dualView instanceof DateofAtom ) {
            setStyleDateAtom( (DateofAtom)dualView );
        }else if( dualView instanceof ScanofAtom ) {
            setStyleScanAtom( (ScanofAtom)dualView );
        }else if( dualView instanceof RadioofAtom ) {
            setStyleRadioAtom( (RadioofAtom)dualView );
        }else if( dualView instanceof CheckofAtom ) {
            setStyleCheckAtom( (CheckofAtom)dualView );
        }
    }

    protected void setStyleEditBox(EditofAtom textEdit)
    {
        // BindPopup inputs get the popup button and the text watcher, other inputs get the clear
        // button, and non-input atoms get neither.
        if(	m_objFocusAtom != null		&&

                m_objFocusAtom instanceof Input	) {
            textEdit.setPadding(10, 5, 50, 5);
            Atom atomBindPopup = ((Input) m_objFocusAtom).getAtomPatchOccur();
            if (atomBindPopup != null && atomBindPopup.isClassOf(BindPopup.class)) {
                showPopupToolButton(true);
                showCloseToolButton(false);
                textEdit.addTextChangedListener( m_textWatcher );
            } else {
                showPopupToolButton(false);
                showCloseToolButton(true);
            }
        }else {
            showPopupToolButton(false);
            showCloseToolButton(false);
        }

        textEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                boolean rtn = false;
                // Only the Done action is consumed; any other action returns false and keeps its
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    m_bisClick = false;
                    closeDualViewActivity( arg0 );
                    rtn = true;
                }
                return rtn;
            }
        });
    }

    protected void setStyleComboBox(ComboofAtom comboAtom) {
        comboAtom.setOwnerActivity(m_objActivity);
    }

    protected void setStyleDateAtom(DateofAtom dateAtom) {
        dateAtom.setOwnerActivity(m_objActivity);
    }

    protected void setStyleScanAtom(ScanofAtom scanAtom) {
        scanAtom.setOwnerActivity(m_objActivity);
    }

    protected void setStyleRadioAtom(RadioofAtom radioAtom) {
        radioAtom.setOwnerActivity(m_objActivity);
    }

    protected void setStyleCheckAtom(CheckofAtom checkAtom) {
        checkAtom.setOwnerActivity(m_objActivity);
    }

    /**
     * Picks one of three paths: a scrollable atom is removed through its Scrollable, an atom whose
     * class is exactly Input goes through noScrollSmartInput, and anything else, Input subclasses
     * included, is removed from its parent directly.
     */
    protected void createFocusAtom(Atom objAtom) {
        View dualView = objAtom.getAtomDualView();
        if( dualView != null ) {
            // Parent is recorded before the view is detached; restoreFocusAtom's non-scroll branch
            // adds the view back to it.
            m_objParentView = (ViewGroup)dualView.getParent();
            Scrollable scrollAtom = objAtom.getScrollAtom();
            if( scrollAtom != null ){
                scrollAtom.removeDualView( objAtom );
                setStyleFocusAtom( objAtom, dualView );
                getContainerLinearLayout().addView( dualView );
                m_objFocusView = dualView;

                if(	m_objFocusAtom != null		&&
                        m_objFocusAtom instanceof Input	) {
                    m_objFocusView.requestFocus();
                }

            }else {

                if(objAtom.getClass() == Input.class){

                    noScrollSmartInput( objAtom );

                } else {

                    setStyleFocusAtom( objAtom, dualView );
                    m_objParentView.removeView( dualView );
                    getContainerLinearLayout().addView( dualView );
                    m_objFocusView = dualView;

                    if(	m_objFocusAtom != null		&&
                            m_objFocusAtom instanceof Input	) {
                        m_objFocusView.requestFocus();
                    }

                }

            }
        }
    }

    // Moves the input's view into the bar and leaves a non-focusable copy in its original place.
    protected void noScrollSmartInput( Atom objAtom )
    {
        View dualView = objAtom.getAtomDualView();
        Input cloneAtom = null;
        Attrib cloneAttrib = null;
        Rectangle rectCoordinate = null;
        String strVal = null;
        Attrib attrib = objAtom.getAttrib();
        cloneAtom = new Input();

        // The cast requires the next atom's view to be an EditofAtom, which is made non-focusable
        // here.
        View nextDualView = m_objDocument.getDualAtom().getNext(objAtom).getAtomDualView();
        EditofAtom nextDualEdit = (EditofAtom)nextDualView;
        nextDualEdit.setDisableFocusable();
        // Clones the atom, copies its attribute into a new instance of the same class, and clones
        // its rectangle; if one step throws, the trace is printed and the later values keep their
        // defaults (cloneAtom stays the new Input, cloneAttrib or rectCoordinate stay null).
        try {
            cloneAtom = ((Input)objAtom).clone();
            cloneAttrib = (Attrib)attrib.getClass().newInstance();
            cloneAttrib.assignCopy( attrib );
            cloneAtom.setAttrib(cloneAttrib);

            Rectangle objectRect = objAtom.getRect();


            rectCoordinate = objectRect.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Placeholder edit box built from the clone and styled with the copied attribute.
        EditofAtom cloneDualView = new EditofAtom(m_objActivity, cloneAtom);
        cloneDualView.setLandStyle(cloneAttrib);

        if( dualView != null ) {
            m_objParentView = (ViewGroup)dualView.getParent();

            // Runs only from the second call on, because m_objCloneEdit is set at the end of this
            // method.
            if (m_objCloneEdit != null) {

                // After Done, the previous placeholder shows the value of the atom before the
                // current focus, and a non-empty value of this atom is saved for the new
                // placeholder; after a click, the moved view and the new placeholder both show the
                // clone's value.
                if (!m_bisClick) {
                    String strPrevVal = m_objDocument.getDualAtom().getPrev(m_objFocusAtom).getValue().toString();
                    m_objCloneEdit.setText(strPrevVal);
                    if (objAtom != null && !"".equals(objAtom.getValue().toString())) {
                        strVal = objAtom.getValue().toString();
                    }
                } else if (true == m_bisClick) {

                    ((EditofAtom) dualView).setText(cloneAtom.getValue().toString());
                    cloneDualView.setText(cloneAtom.getValue().toString());

                }
            }

            Scrollable scrollAtom = objAtom.getScrollAtom();
            // A scrollable atom gets no placeholder; otherwise the real view is swapped for the
            // placeholder at the cloned rectangle in the same parent.
            if( scrollAtom != null ) {
                scrollAtom.removeDualView(objAtom);
            }else {
                m_objParentView.removeView(dualView);
                cloneAtom.moveControl(cloneDualView, rectCoordinate);
                if(strVal != null)
                    cloneDualView.setText(strVal);
                m_objParentView.addView(cloneDualView);
                // The placeholder can take no focus, so touching it does not move the cursor into
                // the form copy.
                cloneDualView.setFocusableInTouchMode(false);
                cloneDualView.setFocusable(false);
            }

            setStyleFocusAtom( objAtom, dualView );
            getContainerLinearLayout().addView( dualView );

            m_objFocusView = (EditofAtom)dualView;

            if(	m_objFocusAtom != null		&&
                    m_objFocusAtom instanceof Input	) {
                m_objFocusView.requestFocus();
            }
            // Kept so the next call can update this placeholder's text.
            m_objCloneEdit = cloneDualView;

        }
    }

    protected void createFocusRadioAtom(Radio objRadio)
    {
        ArrayList<Radio> groupAtomList = objRadio.getGroupList();
        // Each radio of the group moves into the bar, so they stack in the container.
        for( Radio radio : groupAtomList ) {
            createFocusAtom( (Atom)radio );
        }
    }

    protected void createFocusCheckAtom(Check objCheck)
    {
        ArrayList<Check> groupAtomList = objCheck.getGroupList();
        for( Check check : groupAtomList ) {
            createFocusAtom( (Atom)check );
        }
    }

    protected void restoreDualAtom(Atom objAtom)
    {
        // Uses the same type dispatch as showFocusAtom, so a group shown together is restored
        // together.
        if( objAtom instanceof Radio ) {
            restoreFocusRadioAtom( (Radio)objAtom );
        }else if( objAtom instanceof Check ) {
            restoreFocusCheckAtom( (Check)objAtom );
        }else {
            restoreFocusAtom(objAtom);
        }
    }

    protected void restoreFocusAtom(Atom objAtom)
    {
        // Does nothing when no view is hosted; the returned view is put back hidden (GONE).
        if( m_objFocusView != null ) {
            getContainerLinearLayout().removeView( m_objFocusView );

            Scrollable scrollAtom = objAtom.getScrollAtom();
            if( scrollAtom != null ) {
                scrollAtom.insertDualView( objAtom, m_objFocusView );
                m_objFocusView.setVisibility(View.GONE);
            }else {
                m_objParentView.addView(m_objFocusView);
                m_objFocusView.setVisibility(View.GONE);
                // The static tab-view flag is raised only while restoreLayout runs for a parent
                // other than the model view, then lowered again.
                if( m_objParentView != m_objModelView ) {
                    GraphicLib.s_bTabViewStatus = true;
                }
                objAtom.restoreLayout( m_objFocusView );
                GraphicLib.s_bTabViewStatus = false;
            }
        }
    }

    protected void restoreFocusRadioAtom(Radio objRadio)
    {
        ArrayList<Radio> groupAtomList = objRadio.getGroupList();
        for( Radio radio : groupAtomList ) {
            restoreFocusAtom( (Atom)radio );
        }
    }

    protected void restoreFocusCheckAtom(Check objCheck)
    {
        ArrayList<Check> groupAtomList = objCheck.getGroupList();
        for( Check check : groupAtomList ) {
            restoreFocusAtom((Atom)check);
        }
    }

    protected Atom getPrevFocusAtom() {
        // Previous atom in document order; may be null, in which case prevFocusAtom does nothing.
        return m_objDocument.getDualAtom().getPrev(m_objFocusAtom);
    }

    protected Atom getNextFocusAtom() {
        Atom atomNext = m_objDocument.getDualAtom().getNext(m_objFocusAtom);
        Scrollable scrollAtom = m_objFocusAtom.getScrollAtom();
        // When focus would leave a scrollable region, the current scrollable's next-row atom is
        // used instead.
        if( scrollAtom != null && atomNext.getScrollAtom() == null ){
            atomNext = scrollAtom.getNextRowFocusAtom(true);
        }
        return atomNext;
    }

    public void prevFocusAtom()
    {
        Atom prevAtom = getPrevFocusAtom();
        if( prevAtom != null ) {
            gotoFocusAtom(prevAtom);
        }
    }

    public void nextFocusAtom()
    {
        Atom nextAtom = getNextFocusAtom();
        if( nextAtom != null ) {
            gotoFocusAtom(nextAtom);
        }
    }

    protected void downFocusAtom()
    {
        // Works only inside a scrollable; restores the view, selects the next row, then shows the
        // same atom for that row.
        Scrollable scrollAtom = m_objFocusAtom.getScrollAtom();
        if( scrollAtom == null ){
            return;
        }
        int index = scrollAtom.getSelectedRow();
        // With 3 data rows and row 2 selected, the selection moves to 3; at row 3 nothing happens.
        if( index < scrollAtom.getDataRowCount() ) {
            restoreDualAtom(m_objFocusAtom);
            scrollAtom.setSelectedRow( index + 1 );
            showFocusAtom( m_objFocusAtom );
        }

    }

    protected void upFocusAtom()
    {
        Scrollable scrollAtom = m_objFocusAtom.getScrollAtom();
        if( scrollAtom == null ){
            return;
        }
        int index = scrollAtom.getSelectedRow();
        // Row 0 is the lower bound; upFocusAtom does nothing there.
        if( index > 0 ) {
            restoreDualAtom(m_objFocusAtom);
            scrollAtom.setSelectedRow( index - 1 );
            showFocusAtom( m_objFocusAtom );
        }
    }

    public void gotoFocusAtom(Atom objAtom)
    {
        Scrollable oldScrollAtom = null;
        if( m_objFocusAtom != null ) {
            oldScrollAtom = m_objFocusAtom.getScrollAtom();
        }
        if( m_objFocusView != null ) {
            // Choosing the atom whose view is already hosted does nothing, which keeps the view
            // from being restored and moved again.
            if( m_objFocusView == objAtom.getAtomDualView() ){
                return;
            }
        }

        restoreDualAtom(m_objFocusAtom);
        m_objFocusAtom = objAtom;
        objAtom.setFocusAtom();
        showFocusAtom(objAtom);
        // After leaving a scrollable region for a plain atom, the old scrollable's removed row is
        // reset.
        if( m_objFocusAtom.getScrollAtom() == null && oldScrollAtom != null ) {
            oldScrollAtom.resetRemovedRow();
        }
    }

    public void closeDualViewActivity( TextView objEdit )
    {
        boolean bEnable = true;
        // For an atom whose class is exactly Input, editorNextActionDualView decides whether focus
        // may move; false leaves focus where it is.
        if( m_objFocusAtom.getClass() == Input.class ){
            bEnable = ((Input)m_objFocusAtom).editorNextActionDualView( m_objActivity, objEdit );
        }
        if( bEnable ) {
            nextFocusAtom();
            if(	m_objFocusAtom != null		&&
                    m_objFocusAtom instanceof Input	) {
                // The newly focused input can take touch focus, and the keyboard is requested 500
                // ms later.
                View objEditOfAtom = m_objFocusAtom.getAtomDualView();

                if( objEditOfAtom != null ) {
                    objEditOfAtom.setFocusableInTouchMode( true );
                    showDelaySoftKeyboard(objEditOfAtom);
                }
            }

        }
    }

    public void nextDualViewActivity( )
    {
        boolean bEnable = true;
        if( m_objFocusAtom.getClass() == Input.class ){
            // Same as closeDualViewActivity but checks the focused atom's own view instead of a
            // passed-in editor.
            TextView objEdit = (TextView)m_objFocusAtom.getAtomDualView();
            bEnable = ((Input)m_objFocusAtom).editorNextActionDualView( m_objActivity, objEdit );
        }
        if( bEnable ) {
            nextFocusAtom();
            if(	m_objFocusAtom != null		&&
                    m_objFocusAtom instanceof Input	) {
                View objEditOfAtom = m_objFocusAtom.getAtomDualView();

                if( objEditOfAtom != null ) {
                    objEditOfAtom.setFocusableInTouchMode( true );
                    showDelaySoftKeyboard(objEditOfAtom);
                }
            }

        }
    }

    public void prevDualViewActivity( )
    {
        boolean bEnable = true;
        if( m_objFocusAtom.getClass() == Input.class ){
            TextView objEdit = (TextView)m_objFocusAtom.getAtomDualView();
            // Moving back runs the same editorNextActionDualView check as moving forward.
            bEnable = ((Input)m_objFocusAtom).editorNextActionDualView( m_objActivity, objEdit );
        }
        if( bEnable ) {
            prevFocusAtom();
            if(	m_objFocusAtom != null		&&
                    m_objFocusAtom instanceof Input	) {
                View objEditOfAtom = m_objFocusAtom.getAtomDualView();

                if( objEditOfAtom != null ) {
                    objEditOfAtom.setFocusableInTouchMode( true );
                    showDelaySoftKeyboard(objEditOfAtom);
                }
            }

        }
    }

    protected void showAutoCompletePopup(Input objInput, String strKey, boolean bResearchAll) {
        Atom atomBindPopup = objInput.getAtomPatchOccur();
        if( atomBindPopup != null && atomBindPopup.isClassOf( BindPopup.class ) ){
            // The edit box's scroll row position is passed to the BindPopup as the row to look up.
            int nColPos = ((EditofAtom)objInput.getAtomDualView()).getScrollRowPos();
            Object data[][] = ((BindPopup)atomBindPopup).getPopupData(
                    objInput, nColPos, strKey, bResearchAll, false
            );

            if( data != null ){
                BindPopup bindPopup = (BindPopup)atomBindPopup;
                MultiList list = bindPopup.getBindedAtomList();
                // The result column is this input's index in the BindPopup's bound list; if it is
                // the third bound atom, column 2 is shown.
                for( int j = 0; j < list.size(); j++ ) {
                    if( (Atom)list.get(j) == objInput ) {
                        setAutoCompleteData(data, j);
                        break;
                    }
                }
                showVisiblePopup(true);
            }else {
                // With no data the list is emptied, but the popup's visibility is left as it was.
                getListView().clearDisappearingChildren();
                getListView().setAdapter(null);
            }
        }else {
            showVisiblePopup(false);
        }
    }

    protected void setAutoCompleteData(Object[][] arResult, int nColumn) {
        m_arAdapter.clear();
        for( int i = 0; i < arResult.length; i++ ) {
            Object arRow[] = arResult[i];
            // Rows shorter than the column are skipped; for column 2, a row with 2 entries adds
            // nothing.
            if( nColumn < arRow.length ) {
                String strAutoComplete = TypeX.toString(arRow[nColumn]);
                m_arAdapter.add(strAutoComplete);
            }
        }
        setArrayAdapterEx(m_arAdapter);
    }

    protected void setArrayAdapterEx(ArrayList<String> arAdapter ) {
        ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        String text = null;
        for (int j = 0; j < arAdapter.size(); j++) {
            text = arAdapter.get(j);
            Map<String, Object> map = new HashMap<String, Object>();
            // Each item maps "icon" and "name" to the icon and text1 views of the item layout.
            map.put("icon", R.drawable.mbiz_bullet_7px_gray);
            map.put("name", text );
            listItem.add(map);
        }

        // isGalTab selects the alternate item layout.
        int layout = (GraphicLib.isGalTab() == true ) ? R.layout.alert_dialog_item_125 : R.layout.alert_dialog_item;
        SimpleAdapterEx listItemAdapter = new SimpleAdapterEx(m_objActivity, listItem,
                layout,
                new String[] {
                        "icon"
                        ,"name"
                },
                new int[] {
                        android.R.id.icon
                        ,android.R.id.text1	}
        );


//		获取ListView对象，通过调用setAdapter方法为ListView设置Adapter设置适配器

        getListView().setAdapter(listItemAdapter);

        // A divider height of 0 draws no lines between suggestions.
        getListView().setDividerHeight(0);

//		为ListView设置点击事件监听
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                // The position indexes m_arAdapter, which holds the same strings in the same order
                // as the adapter.
                setSelectListViewItem(arg2);
                showVisiblePopup(false);
            }
        });
    }

    protected void setSelectListViewItem( int nPosition )
    {
        // Positions past the list end are ignored, and only an atom whose class is exactly Input
        // takes the text, which then advances focus as Done does.
        if( nPosition < m_arAdapter.size() ) {
            String strText = m_arAdapter.get(nPosition);
            if( m_objFocusAtom.getClass() == Input.class ) {
                TextView objEdit = (TextView)m_objFocusAtom.getAtomDualView();
                objEdit.setText(strText);
                closeDualViewActivity(objEdit);
            }
        }
    }

    protected void createTextWatcher()
    {
        // Only onTextChanged reacts; it reads the text from the focused atom's view rather than
        // from the callback arguments.
        m_textWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(	m_objFocusAtom != null	&&
                        m_objFocusAtom.isClassOf(Input.class)	){
                    String str = ((TextView)m_objFocusAtom.getAtomDualView()).getText().toString();

                    // Empty text hides the popup and leaves m_strOldText unchanged.
                    if (str.length() > 0)
                    {
                        char strLast = str.charAt(str.length() - 1);

                        // Ignore a trailing Hangul jamo still being composed by the IME
                        if (Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO == Character.UnicodeBlock
                                .of(strLast)
                                || Character.UnicodeBlock.HANGUL_JAMO == Character
                                .UnicodeBlock.of(strLast)) {
                            str = str.substring(0, str.length() - 1);
                        }

                        // While m_strOldText is empty the text is only recorded; typing "a"
                        // records "a" with no search, then "ab" differs and searches with key
                        // "ab".
                        if (StringLib.isEmpty(m_strOldText)) {
                            m_strOldText = str;
                        } else {
                            if (!(m_strOldText.compareTo(str) == 0)) {
                                showAutoCompletePopup((Input) m_objFocusAtom, str, false);
                                m_strOldText = str;
                            }
                        }
                    }
                    else {
                        showVisiblePopup(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    protected void setFocusTabView(Atom objAtom)
    {
        // Hands the focused atom to the document for its tab view.
        m_objDocument.setFocusTabView(objAtom);
    }

}
