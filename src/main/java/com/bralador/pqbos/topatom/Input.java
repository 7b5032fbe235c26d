/*
 * Binds an editable text control and an optional display-only alter view to input attributes, and
 * relays user edits into the form's script engine. serialize loads the InputAttrib and resolves
 * the prefix and format mask. createControl then builds the edit view, either once for the form or
 * per scroll row and column, applies the read-only, disabled and password settings and wires the
 * editor, key, focus, click and long-click listeners. Those listeners lead into editorActionProc,
 * editorKeyProc, focusLostProc and focusGainProc, which normalise the value with setFieldValue,
 * store it in the scroll atom or the document, and fire script events such as change value, move
 * tab, set focus and kill focus. Scripts read and write settings through numeric IDs in
 * getProperty, setProperty and action, where a short ID and its long alias go to the same handler.
 * m_strValue holds the last value that fired a content event, so repeating the same value fires
 * nothing.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.PopupSelectEvent;
import com.bralador.pqbos.model.event.PopupSelectEventListener;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ByteLengthFilter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Input Atom
 * 
 */

public class Input extends Touch implements ScrollType, Cloneable {
	/**
	 * Typed view of m_pAttrib, assigned in serialize; nearly every method reads settings from it,
	 * so serialize has to run before createControl or any listener.
	 */
	protected InputAttrib m_objAttr;
	/**
	 * Edit control for the non-scroll layout; the per-row controls made by the row/column
	 * createControl are not stored here.
	 */
	protected EditofAtom m_wndEdit;
	/**
	 * Prefix from the attributes, possibly replaced by a global info value in init; getValue puts
	 * it in front of the text, and property 320 reads or replaces it.
	 */
	private String m_strPrefix = "";
	/**
	 * True when the default value is a format mask or one of the listed date patterns;
	 * setDisplayValue then skips comma insertion.
	 */
	private boolean m_bFormatMask = false;
	private boolean m_bReadOnly = false;
	private String m_strFormatValue = null;
	/**
	 * Becomes true after the first font change through property 288; later font changes then
	 * overwrite that same font key instead of adding another.
	 */
	private boolean m_bCreateFont = false;
	private boolean m_bisPopup = false;
	/**
	 * Set by property 203: false when the patch atom is a BindPopup, true otherwise.
	 */
	private boolean m_bSetting = false;
	/**
	 * Cleared whenever auto-tab handles a key; outside callers use isInputClick and setInputClick.
	 */
	private boolean m_bInputClick = false;
	/**
	 * Captured when property 324 turns auto-resize on; read and replaced through getobjRect and
	 * setobjRect.
	 */
	private Rectangle m_objRect;
	private String test = "";
	/**
	 * When true, refresh does not clear the current value before it applies the default.
	 */
	private boolean m_bIsStrVarInfo = false;

	/**
	 * Archive
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		// The base class reads the attributes into m_pAttrib, so the cast, the owner link and
		// init, which reads prefix and default value, must come after it.
		super.serialize(ar);
		m_objAttr = (InputAttrib)m_pAttrib;
		m_objAttr.setOwnerAtom(this);
		init();
	}

	@Override
	public Input clone() throws CloneNotSupportedException{
		return (Input)super.clone();
	}

	/**
	 * CREATE
	 * @param activityCtx
	 * @param rootView
	 */
	@Override
	public void createWindowAtom(Context activityCtx, ViewGroup rootView) {
		super.createWindowAtom(activityCtx, rootView);
		// The edit view id becomes the tab order, so the view that belongs to an order number can
		// be found later.
		initTabOrderId(m_wndEdit);
	}

	/**
	 *  Create Control
	 */
	@Override
	protected View createControl(Context activityCtx) {
		// create control of virtual landmap
		m_wndEdit = new EditofAtom(activityCtx, this);
		// Attribute styling, input restrictions and listeners are applied in this order to the
		// single form-level control; the popup check is cached in m_bisPopup.
		m_wndEdit.setLandStyle(getAttrib());
		initInputAttr(m_wndEdit);
		setEventListener(m_wndEdit);
		m_bisPopup = m_bisPopup();
		return m_wndEdit;
	}

	@Override
	protected View createControl(Context activityCtx, int nRow, int nCol) {
		EditofAtom wndEdit = new EditofAtom(activityCtx, this);
		//Landmap 
		wndEdit.setLandStyle(getAttrib());
		// Each per-row call overwrites m_nCol, so getCol reports the column of the most recently
		// built row control.
		this.m_nCol = nCol;
		// The row and column are stored on the view, so the listeners can report the right scroll
		// row through getScrollRowPos.
		wndEdit.setScrollPosition(nRow, nCol);
		initTabOrderId(wndEdit);
		initInputAttr(wndEdit);
		setEventListener(wndEdit);
		return wndEdit;
	}

	protected boolean m_bisPopup() {
		Atom objPatchOccur = getAtomPatchOccur();
		// True only when the atom patched onto this input is a BindPopup.
		return (objPatchOccur != null && objPatchOccur.isClassOf(BindPopup.class));
	}

	@Override
	public View createAlterView(Rectangle rcAtom, Context activityCtx){
		// A scroll row of -1 marks the alter view as not belonging to any scroll row.
		m_wndAlter = (AlterView) createAlterView(rcAtom, activityCtx, -1);
		return m_wndAlter;
	}

	public void onPopup(int scrollRowPos){

		// Does nothing unless the patched atom is a BindPopup, which then opens with the given
		// row.
		Atom objPopupAtom = getAtomPatchOccur();

		if(objPopupAtom != null){
			if(objPopupAtom.isClassOf(BindPopup.class)) {
				BindPopup objBind = (BindPopup)objPopupAtom;
				objBind.onPopup(m_objDoc.getActivityCtx(), this, scrollRowPos, true, null);
			}
		}
	}

	public void openSaMenuList(CStringArray saMenuList) {

		// The arrays hold one slot per menu entry plus one for the link action. Each entry splits
		// at its first "$": the text before it becomes the shown name and the rest becomes the
		// value.
		int length = saMenuList.toArray().length;

		// one more entry for the link action
		if(isLinkAction())
		{
			length++;
		}

		String[] menuName = new String[length];
		String[] menuValue = new String[length];
		
		// With an empty list no dialog is shown, even when a link action exists.
		if(saMenuList.getCount()> 0){
			for(int i = 0; i < saMenuList.getSize(); i++)
			{
				String s = (String) saMenuList.getAt(i);
				//	title$filePath$modalFlag
				if(-1 < s.indexOf("$"))
				{
					//title
					menuName[i] =s.substring(0, s.indexOf("$"));
					
					menuValue[i] =s.substring(s.indexOf("$")+1);
				}

			}
			
			// The extra last slot carries the link label and the marker value that onClick
			// recognises.
			if(isLinkAction())
			{
				menuName[(menuName.length-1)] = getActivityContext().getString(R.string.msg_input_5);
				menuValue[(menuValue.length-1)] = "Menu Link Action";
			}
			
	
			AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
	
			builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
			builder.setTitle(getActivityContext().getString(R.string.msg_input_6));
			builder.setItems(menuName, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dlgInterface, int selEntry) {
					
					// Entries without a "$" leave their slots null, so selecting them does
					// nothing.
					if(menuValue[selEntry] != null)
					{
						if(-1 < menuValue[selEntry].indexOf("Menu Link Action"))
						{
							String[] params = new String[2];
							params[0] =  "Menu Link Action";
							params[1] =  m_pAttrib.getProperVar();
							
							ModelEvent objEvent = new ModelEvent(this, ModelEventType.MENU_LINK_ACTION, params);
							m_objDoc.fireModelEvent(objEvent);
						}
						else if(-1 < menuValue[selEntry].indexOf("$"))
						{
							// The value splits on "$"; for an entry "A$x$y$1" the value "x$y$1"
							// gives ["x","y","1"] and opens child form x, y in MODAL mode. Any
							// third part other than "1" passes an empty mode.
							String[] strCode = menuValue[selEntry].split("[$]");
							String s = "";						

							if("1".equals(strCode[2]))
								s = "MODAL";

							m_objDoc.openChildForm( strCode[0], strCode[1], s);

						}
					}
 
				}
			});
			
			
			builder.show();
			
		}
	}

	@Override
	public View createAlterView(Rectangle rcAtom, Context activityCtx, int nScrollRow) {
		AlterView wndAlter = new AlterView(activityCtx);
		wndAlter.setOwnerAtom(this);
		wndAlter.setLandStyle(getAttrib());
		wndAlter.setScrollRow(nScrollRow);

		// For a placeholder, a scroll input with a form-level control uses that control's per-row
		// help, and any other input uses the attribute's help.
		if(m_objAttr.getIsPlaceHolder()){
			if(getScrollAtom() == null || m_wndEdit == null){
				wndAlter.setHint(m_objAttr.getHelp());
			}else{
				wndAlter.setHint(m_wndEdit.getOfAtomHelp());
			}
		}

		return wndAlter;
	}

	@Override
	public void onDestroyProc() {
		super.onDestroyProc();
		// Assumes createControl has run, because m_wndEdit is used without a null check; the alter
		// view is optional.
		m_wndEdit.onDestroyProc();
		if(m_wndAlter!=null){
			m_wndAlter.onDestroyProc();
		}
	}

	@Override
	public void setDualViewLayout(View dualView) {
		super.setDualViewLayout(dualView);
		if(dualView  instanceof EditofAtom){
			EditofAtom editofAtom = (EditofAtom) dualView;
			// The dual view gets a fixed larger text size and padding, whatever the atom's font.
			editofAtom.setTextSize(22);
			editofAtom.setPadding(10, 5, 10, 5);
		}
	}

	@Override
	public void setNormalizeRect(Rect rcView) {
		float iScaleEditable = GraphicLib.s_fScaleEditable;
		float iScale = GraphicLib.s_fScale;
	}

	private void initTabOrderId(EditofAtom edit){
		edit.setId(m_nOrder);
	}

	private void initInputAttr(EditofAtom wndEdit){
		// Read-only hides the cursor and blocks focus, while disabled also turns off enabling,
		// clicking and touch focus. Nothing here turns these back on; property 325 changes
		// read-only later.
		if(m_objAttr.getIsReadOnly()){
			wndEdit.setFocusable(false);
			wndEdit.setCursorVisible(false);
			m_bReadOnly = m_objAttr.getIsReadOnly();
		}
		else{
			wndEdit.setCursorVisible(true);
		}
		
		if(m_objAttr.isDisable()){
			wndEdit.setEnabled(false);
			wndEdit.setFocusable(false);
			wndEdit.setClickable(false);
			wndEdit.setFocusableInTouchMode(false);
		}
		
		if(m_objAttr.getIsPassword()){
			wndEdit.setTransformationMethod(new PasswordTransformationMethod());
		}
	}

	public boolean isTouchEnable(Atom atom){
		boolean isTouch = true;
		if(atom != null){
			// An atom of null counts as touchable; otherwise a disabled atom is not, and an Input
			// that is read-only is not either.
			isTouch = true != atom.getAttrib().isDisable();
			if(isTouch && atom != null && atom instanceof Input){
				isTouch = true != ((InputAttrib) atom.getAttrib()).getIsReadOnly();
			}

		}

		return isTouch;
	}

	@Override
	public String getTextForVoice(){
		// Speech reads the prefixed value that getValue returns.
		return getValue();
	}

	public void drawItemReport(Paint paintRep, Canvas canvasRep) {
		super.drawItem(paintRep, canvasRep);

		// Hidden atoms and atoms inside a scroll atom draw nothing beyond the base item.
		if(m_pAttrib.isHidden() ||  getScrollAtom() != null){ // isHidden
			return;
		}

		Rectangle rcAtom = getRect();
		Rect rc  = GraphicLib.getScaleRect(rcAtom);
		InputAttrib pAttrib = (InputAttrib) getAttrib();
		
		ObjectFont font = pAttrib.getFont(pAttrib.getFontKey());

		GraphicLib.setFontStyle(paintRep, font);

		int nVertAlign = pAttrib.getAlign();
		int nHorzAlign = pAttrib.getHorzAlign();

		// swap the horizontal alignment values 1 and 2
		if(nHorzAlign == 1)
		{
			nHorzAlign =  2;
		}else if(nHorzAlign == 2)
		{
			nHorzAlign =  1;
		}

		//Draw Input Text
		GraphicLib.drawMultiLineInputText(paintRep, canvasRep, m_wndEdit.getText().toString(), rc, nHorzAlign, nVertAlign);
	}
	
	protected void setEventListener(final EditofAtom wndEdit){
		wndEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Each listener reads the row from the view that raised the event, so a single
				// listener set serves both form-level and per-row controls.
				return editorActionProc(actionId, event, ((EditofAtom)v).getScrollRowPos());
			}
		});

		wndEdit.setOnKeyListener(new View.OnKeyListener() { 
			@Override 
			public boolean onKey(View v, int keyCode, KeyEvent event) {  
				return editorKeyProc(keyCode, event, ((EditofAtom)v).getScrollRowPos());
			}
		});

		wndEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus){
					focusLostProc((EditofAtom)view);
				}
				else{
					focusGainProc((EditofAtom)view);
				}
			}
		});

		wndEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click selects the row in a scroll atom that is not an ExtensionScrollAtom,
				// enables focus only for editable inputs, and always plays the 100 animation.
				int rowpos = ((TouchControl)view).getScrollRowPos();
				 Scrollable scrollAtom = getScrollAtom();
				
				if(scrollAtom != null && ! (scrollAtom instanceof ExtensionScrollAtom))
					scrollAtom.setSelectedRow(rowpos); 
					
				InputAttrib attb = (InputAttrib) m_pAttrib;
				if(attb.getIsReadOnly()==false && !attb.isDisable())
					setEnableFocusable(rowpos);
				PlayAnimation(100);
			}
		});
		
		wndEdit.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// The after-action runs only when the long-click script returns something other
				// than -1. After that a menu list opens if one exists, and otherwise a
				// MENU_LINK_ACTION event fires. Returning false leaves the long press unconsumed
				// for the platform's own handling.
				if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true))
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null);
				
				CStringArray saMenuList = m_objAttr.getSaMenuList();				
				if(saMenuList.size() > 0 )
				{
					openSaMenuList(saMenuList);
				}
				else
				{
						String[] params = new String[2];
						params[0] =  "Menu Link Action";
						params[1] =  m_pAttrib.getProperVar();
						
						ModelEvent objEvent = new ModelEvent(this, ModelEventType.MENU_LINK_ACTION, params);
						m_objDoc.fireModelEvent(objEvent);
					
				}
				

				return false;
			}
		});
		
		
		wndEdit.setOwnerAtom(this);
	}

	/**
	 * Unlike the menu path, this fires LINK_ACTION with the marker "Link Action".
	 */
	public void directLinkAction(){
		String[] params = new String[2];
		params[0] = "Link Action";
		params[1] =  m_pAttrib.getProperVar();

		ModelEvent objEvent = new ModelEvent(this, ModelEventType.LINK_ACTION, params);
		m_objDoc.fireModelEvent(objEvent);
	}

	public void setContentString(final String strValue){
		// The change-value script runs only when the control is not flagged as DB input; property
		// 203, refresh with a non-empty default and focusLostProc clear that flag just around
		// their setValue or content call so the event fires.
		if (m_objDoc != null && m_wndEdit != null && !m_wndEdit.isDBInput()) {// content string
			m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_VALUE, new String[]{ strValue }, true);
			PlayAnimation(2000);
		}
	}

	public void setThreadonClickScript(final int nRowPos)
	{
		// The Handler with no arguments binds to the calling thread's Looper, so this has to be
		// called on a thread with a Looper, such as the UI thread. After a 200 ms sleep on a
		// worker thread, the click script runs only if the touch status is still TOUCH_WAIT.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if(-1 == msg.what && TouchStatus.getTouchStatus() == TOUCH_STATUS.TOUCH_WAIT)
					onClickScript(nRowPos);
			}
		};

		new Thread(){
			@Override
			public void run(){

				int msg = timer();
				handler.sendEmptyMessage(msg);
			}
		}.start();
	}

	public int timer()
	{
		// Always returns -1, the only message code the handler acts on.
		try { Thread.sleep(200); } catch (InterruptedException e) {e.printStackTrace();}
		return -1;
	}


	private void init() {

		// The prefix can name a global info key, and if so the global value replaces it.
		m_strPrefix = StringLib.getPrefix(((InputAttrib)m_pAttrib).getPrefix());

		if(CScriptApp.containsGlobalInfo(m_strPrefix)){
			m_strPrefix = CScriptApp.lookupGlobalInfo(m_strPrefix);
		}

		m_bFormatMask = checkFormatMask();

	}

	public EditofAtom getControl()
	{
		return m_wndEdit;
	}

	@Override
	public void resetLayout(boolean bShow){
		// content auto resize
		if(m_objAttr.isAutoResize()){
			// The control is resized before the base class moves and shows it.
			m_wndEdit.autoResize(false, true, -1, null);
		}
		// move, show control
		super.resetLayout(bShow);
	}

	@Override
	public void setValue(String strValue) {
		
		// When both the new and the previous value are empty and a display type is set, the whole
		// update is skipped.
		String prevValue = m_wndEdit.getValue();
		
		//no value and no default value
		if(StringLib.isEmpty(strValue) && StringLib.isEmpty(prevValue) && !StringLib.isEmpty(m_objAttr.getStrDispType()) ){
			
		
		}else {
		
		// The current value includes the prefix, while strValue does not.
		String free = getValue();

		// The new value is trimmed, cut to length, or recalculated for its field type before it is
		// shown.
		strValue = setFieldValue(strValue);

		m_wndEdit.setValue(strValue); // set value

		// the content event fires when the new value differs from the old one
		if (!free.equals(strValue)) {
			m_wndEdit.setValueChange(true); // set valueFlag
			if (StringLib.isEmpty(m_strValue)) {
				
				if (!StringLib.isEmpty(strValue)) {
					setContentString(strValue);
					m_strValue = strValue;
				}
				
			} else if (!m_strValue.equals(strValue)) {
				setContentString(strValue);
				m_strValue = strValue;
			}
		}

		if(m_wndAlter !=null){

			// A display type that starts with "yy" after Y becomes y makes the alter view show
			// today's date. For example, "YYYY-MM-DD" becomes the pattern "yyyy-MM-dd" for
			// DateFormat.format. Any other display type shows the value as it is.
			if(!StringLib.isEmpty(m_objAttr.getStrDispType())){

				//force string Data type
				String strGetDispValue = m_objAttr.getStrDispType().replace("Y", "y");

				if(strGetDispValue.startsWith("yy")){
					Date d = new Date();
					String dateFormat = strGetDispValue.replace("D", "d");
					strValue = DateFormat.format(dateFormat, d).toString();
				}

				m_wndAlter.setText(strValue);

			} else{
				// Without a display type, the value goes through setDisplayValue for password
				// masking, zero hiding and comma insertion.
				strValue = setDisplayValue(strValue);
				m_wndAlter.setText(strValue);
			}
		}

		// Clears the change flag set above once the event logic has run.
		m_wndEdit.setValueChange(false);

		// content auto resize
		if(m_objAttr.isAutoResize()){
			m_wndEdit.autoResize(false, true, -1, null);
		}
		}
	}

	@Override
	public String getValue() {
		// get value from Edit control
		String strValue = "";

		if(m_wndEdit != null){
			strValue = m_wndEdit.getValue();
		}
	
		// Without a control, or with empty text, the result is only the prefix.
		return m_strPrefix + strValue ;
	}

	@Override
	public String getDisplayValue() {
		// Unlike getValue, this returns the edit text without the prefix.
		String strValue = m_wndEdit.getValue();	
		
		return strValue;
	}

	public String getAlterValue() {
		return m_wndAlter.getText().toString();
	}

	public String getPrefix() {
		return m_strPrefix;
	}

	@Override
	public boolean refresh() { // get data from DB
		// The value is cleared first unless the input is marked as string variable info.
		if(!m_bIsStrVarInfo){
			setValue("");
		}
		
		String strValue = ((InputAttrib)m_pAttrib).getDefaultValue();

		// A numeric input, or one with no default, stays cleared and reports success.
		if(StringLib.isEmpty(strValue) || m_objAttr.getIsInputNum()){
			return true;
		}

		// strip surrounding quotes
		if(strValue.matches("^\"(.*)\"$")){
			strValue = strValue.replaceAll("^\"(.*)\"$", "$1");
		}
		String strTmp = strValue.toUpperCase();

		// convert global variable
		if(CScriptApp.containsGlobalInfo(strTmp)){
			strValue = CScriptApp.lookupGlobalInfo(strTmp);

			// set unsuported string 
		}else if(CScriptApp.containsGlobalInfo(strValue)){
			strValue = CScriptApp.lookupGlobalInfo(strValue);
		} else if(m_wndEdit.unFormatcheck() && !m_wndEdit.dateFormatcheck(strValue)){
			strValue = "";	
		}
		
		// system value names are not shown
		if(strValue.equals("PS_CODE") || strValue.equals("USER_NAME") || strValue.equals("PS_NAME")|| strValue.equals("PS_CODE") || strValue.equals("USER_NAME") || strValue.equals("PS_NAME") || strValue.equals("PS_CLASS")){
			strValue = "";	
		}

		// Only a non-empty default clears the DB input flag, so only then does setValue fire the
		// change-value script; the flag is set again afterwards.
		if(!StringLib.isEmpty(strValue)){
			if(m_wndEdit !=null){
				m_wndEdit.setIsDBInput(false);
			}
		}
		
		setValue(strValue); // set database value
		m_wndEdit.setIsDBInput(true);
		// set data from DB
		return true;
	}

	private boolean editorActionProc(int actionId, KeyEvent event, int scrollRowPos) {
		boolean ProgressFlag = false;
		// The next atom's scroll atom decides the stop conditions below, and this input's own
		// scroll atom stands in when the next atom has none.
		int currentIndex = m_objDoc.getCurrentAtomIndex(this);
		int columnCount = m_objDoc.getAtomColumnSize();
		
		Atom nextAtom = m_objDoc.getNextOrderAtom(this);
		Scrollable scrollatom = null;

		if(nextAtom != null){
			scrollatom = nextAtom.getScrollAtom();
		}
		if(scrollatom == null){
			scrollatom = getScrollAtom();
		}

		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			ProgressFlag = editorNextAction(scrollRowPos);
			break;

		case EditorInfo.IME_ACTION_DONE:
			// Done hides the soft keyboard and clears focus before deciding whether to advance.
			if(m_wndEdit != null){
				InputMethodManager imm = (InputMethodManager)m_objDoc.getActivityCtx().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_wndEdit.getWindowToken(), 0);
				m_wndEdit.clearFocus();
			}
			// Outside a scroll row (row -1), Done always advances like Next.
			if( -1 >= scrollRowPos)
			{
				ProgressFlag = editorNextAction(scrollRowPos);
			}
			else
			{
				// Done on the last column of a scroll row moves on only when this is not the final
				// cell. For a matrix scroll, the final cell index is allRow * maxRowSize - 1. For
				// other scrolls, it is the last row. When the next atom has no scroll atom, this
				// input's own scroll atom is used.
				if(currentIndex == columnCount - 1){// last column

					if(scrollatom.getClass() == MatrixScrollAtom.class || scrollRowPos != scrollatom.getAllRow() - 1){
						if(scrollatom.getClass() != MatrixScrollAtom.class){
							ProgressFlag = editorNextAction(scrollRowPos);
						}
						else if(scrollRowPos != scrollatom.getAllRow()* (scrollatom.getMaxRowSize()) -1){
							ProgressFlag = editorNextAction(scrollRowPos);
						}
						else{
							ProgressFlag = false;
						}
					}
					else{
						ProgressFlag = false;
					}

				}
				else{//next column Ref atom rowpos
					// For a matrix scroll that is not on its last column, Done stops at cell
					// getMatrixColumn * getMaxRowSize - 1; with 3 and 4 that is cell 11.
					if(scrollatom.getClass() == MatrixScrollAtom.class)
					{
						if((scrollRowPos == ((MatrixScrollAtom)scrollatom).getMatrixColumn() * scrollatom.getMaxRowSize()-1))
							ProgressFlag = false;
						else
							ProgressFlag = editorNextAction(scrollRowPos);
					}
					else
					{
						// Other scrolls advance until the last row. On the last row they advance
						// only if the next usable atom, from PreviousAtomDisable, comes after this
						// one in the document order.
						if(scrollRowPos<scrollatom.getAllRow() - 1){
							ProgressFlag = editorNextAction(scrollRowPos);
						}
						else{
							int where = m_objDoc.getCurrentAtomIndex(this);
							Atom objUsableAtom = PreviousAtomDisable(nextAtom);

							if(m_objDoc.getCurrentAtomIndex(objUsableAtom) > where) // else stop condition
								ProgressFlag = editorNextAction(scrollRowPos);
							else
								ProgressFlag = false;
						}
					}
				}
			}
			break;
		default:
			break;
		}

		// The change-value script fires after every editor action, Next or Done or any other, with
		// the row of the form-level control when it has one.
		int nextScrollrow = m_wndEdit.getScrollRowPos();
		String[] param = null;
		if(-1 < nextScrollrow )
		{
			param = new String[2];
			param[0] = String.valueOf(nextScrollrow);
			param[1] = getVarName();
		}

		if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_VALUE, param, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CHANGE_VALUE, param);

		return ProgressFlag;
	}
	
	public boolean editorNextAction(int scrollRowPos) {
		// A load-field input runs the inquiry action first, then the move-tab script, and only
		// then moves focus; the result is always true.
		if(((InputAttrib)getAttrib()).isLoadField())
			m_objDoc.getActionManager().executeInquiryAction(0, "");

		if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{ String.valueOf(m_nOrder), "" }, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{ String.valueOf(m_nOrder), "" });

		moveNextTabAtom(scrollRowPos);
		return true;
	}

	public void afterPopupSelect(){
		// Runs the inquiry action after a popup selection, but only for load-field inputs.
		if(((InputAttrib)getAttrib()).isLoadField())
			m_objDoc.getActionManager().executeInquiryAction(0, "");
	}

	public boolean editorNextAction() {
		// Uses the scroll atom's selected row, or -1 outside a scroll.
		int scrollRowPos = -1;
		Scrollable scrollatom = getScrollAtom();
		if(scrollatom != null){
			scrollRowPos = scrollatom.getSelectedRow();
		}
		return editorNextAction(scrollRowPos);
	}

	public boolean editorNextActionDualView(Context ctx, TextView wnd){
		boolean isPopup = false;

		EditofAtom popEdit = (EditofAtom) wnd;
		int nScrollRow = popEdit.getScrollRowPos();
		// Inside an ExtensionScrollAtom, the row comes from the position of the form-level control
		// in that atom, not from the popup edit.
		if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom) {
			ExtensionScrollAtom extScrollAtom = (ExtensionScrollAtom) getScrollAtom();
			nScrollRow = extScrollAtom.getViewPosition(m_wndEdit);
		}
		Atom atomPatchOccur = getAtomPatchOccur();
		if(atomPatchOccur != null && atomPatchOccur.isClassOf(BindPopup.class)){
			BindPopup objBind = (BindPopup)atomPatchOccur;
			
			// the exit event fires from the popup selection callback
			PopupSelectEventListener objeSelectEventListener = new PopupSelectEventListener() {
				@Override
				public void popupSelectEventOccured(PopupSelectEvent objEvent) {
					if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{ String.valueOf(m_nOrder), "" }, true))
						m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{ String.valueOf(m_nOrder), "" });
				}
			};
			isPopup =  objBind.onPopup(ctx, this, nScrollRow, false,objeSelectEventListener);
		}
		else{
			InputAttrib objAttr = (InputAttrib)getAttrib();
			// Without a popup, auto-load or load-field inputs run the inquiry action right away.
			if(objAttr.getIsAutoLoad()||objAttr.isLoadField()){
				m_objDoc.getActionManager().executeInquiryAction(0, "");
			}
		}

		if(!isPopup)
		{
			if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_TAB, new String[]{ String.valueOf(m_nOrder), "" }, true))
				m_objDoc.executeScriptAfterAction(m_nScrIndex,EVS_TYPE.EVS_A_MOVE_TAB,new String[]{ String.valueOf(m_nOrder), "" });
		}

		// The dual-view edit gets this atom's listeners, so its later edits follow the same paths.
		setEventListener(popEdit);
		return true;
	}
	
	private boolean editorKeyProc(int keyCode, KeyEvent event, int scrollRowPos) {
		boolean ProgressFlag = false;
		
		// Enter advances focus only on single-line inputs. A multiline input keeps the key
		// for new lines.
		if(keyCode == KeyEvent.KEYCODE_ENTER && !(((InputAttrib)m_pAttrib).getIsMultiline()))
		{
			// Key down advances; the matching key up is only consumed, so one Enter press moves
			// focus once.
			if(event.getAction() == KeyEvent.ACTION_DOWN)
				ProgressFlag  = editorNextAction(scrollRowPos);
			else
				ProgressFlag = true;
		}

		// Auto-tab ignores Back and Delete. It moves to the next atom once the text is
		// longer than the edit control's max length.
		if(m_objAttr.isAutoTab() && (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DEL))
		{
			m_bInputClick = false;
			// Moves on only when the text is longer than the control's max length, not when it
			// just reaches it.
			if(m_wndEdit.getText().toString().length() > m_wndEdit.getMaXLengsh())
			{
				moveNextTabAtom(scrollRowPos);
			}
		}
		// Android 2.3 also moves on delete key
		else if((Build.VERSION.RELEASE.toString().contains("2.3"))  && m_objAttr.isAutoTab() && (keyCode != KeyEvent.KEYCODE_BACK))
		{
			if(keyCode == KeyEvent.KEYCODE_DEL){
				m_bInputClick = false;
				if(m_wndEdit.getText().toString().length() > m_wndEdit.getMaXLengsh())
				{
					moveNextTabAtom(scrollRowPos);
				}
			}
		}

		return ProgressFlag;
	}

	public void focusLostProc(EditofAtom wndEdit) {

		// Runs only when the control reports a changed value. The value is normalised and
		// range-checked; an empty result restores the default through refresh, and any other
		// result is written back to the control.
		if(wndEdit.isValueChanged()){
			String strValue = wndEdit.getValue();

			strValue = setFieldValue(strValue);
			strValue = checkInputType(strValue);

			if(strValue.isEmpty()){
				refresh();
			}
			else
				wndEdit.setValue(strValue);

			Scrollable scrollatom = getScrollAtom();
			int scrollRowPos = 0;
			int scrollColPos = 0;

			if(scrollatom != null){
				//dynamic column
				if(scrollatom instanceof ExtensionScrollAtom){
					ExtensionScrollAtom scrollExtAtom = (ExtensionScrollAtom)scrollatom;
					scrollRowPos = scrollExtAtom.getViewPosition(wndEdit);
					//set live value
					m_objDoc.executeScrollAtomOperation(this, scrollRowPos);

					//set dynamic value
					if(scrollRowPos >= 0){
						Object realValue = scrollExtAtom.getValue(scrollRowPos, getVarName());
						if(realValue != null && !realValue.equals(strValue)){
							scrollExtAtom.setValue(scrollRowPos, getVarName(), strValue);
							scrollatom.doScrollOperation(scrollRowPos, getVarName());
							//update
							scrollExtAtom.addUpdateFlag(scrollRowPos, scrollExtAtom.getDataRowColIndex(getVarName()), strValue);
						}
					}
				}else{
					// Other scroll atoms store by row and column; a value that reaches the max
					// length also calls checkColtrolRow.
					scrollRowPos = wndEdit.getScrollRowPos();
					scrollColPos = wndEdit.getScrollColPos();
					scrollatom.setValue(scrollRowPos, scrollColPos, strValue); // set Scroll value

					scrollatom.doScrollOperation(scrollRowPos, scrollColPos);

					if(!StringLib.isEmpty(strValue)){
						if(wndEdit.getMaXLengsh() <= strValue.length())
							scrollatom.checkColtrolRow();
					}
				}
			}			
			else{
				// Outside a scroll, the alter view shows the control's alter value through
				// setDisplayValue before the document runs the atom operation.
				if(m_wndAlter != null){
					strValue = wndEdit.getAlterValue();
					m_wndAlter.setText(setDisplayValue(strValue));
				}
				m_objDoc.executeAtomOperation(this); // set Live value
			}
			// The DB input flag is cleared only for the content event below and set again right
			// after.
			m_wndEdit.setIsDBInput(false);

			if(StringLib.isEmpty(m_strValue)) {
				if(!StringLib.isEmpty(strValue)) {
					setContentString(strValue);
					m_strValue = strValue;
				}
			} else {
				if(!m_strValue.equals(strValue)) {
					setContentString(strValue);
					m_strValue = strValue;
				}
			}
			m_wndEdit.setIsDBInput(true);
		}

		// The kill-focus script fires on every focus loss, changed or not; the row and variable
		// name are passed only inside a scroll row.
		int scrollRowPos = wndEdit.getScrollRowPos();

		String[] param = null;

		if(-1 < scrollRowPos )
		{
			param = new String[2];
			param[0] = String.valueOf(scrollRowPos);
			param[1] = this.getVarName();
		}

		if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_KILL_FOCUS, param, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_KILL_FOCUS, param);
	}

	private String checkInputType(String strValue) {

		// Only numeric inputs are checked.
		if(!m_objAttr.getIsInputNum()){
			return strValue;
		}

		Double Value = TypeX.toDouble(strValue);
		double dMaxNum = m_objAttr.getMaxNum();
		double dMinNum = m_objAttr.getMinNum();
		
		String dialogHead = MessageDialog.s_objModelContext.getText(R.string.msg_input_2).toString();
		String minNum = MessageDialog.s_objModelContext.getText(R.string.msg_chartatom_8).toString();
		String maxNum = MessageDialog.s_objModelContext.getText(R.string.msg_chartatom_7).toString();
		String str = MessageDialog.s_objModelContext.getText(R.string.msg_input_1).toString();


		// Equal bounds, such as 0 and 0, turn the check off. Bounds with min above max skip it
		// too.
		if(dMaxNum == dMinNum){
			return strValue;
		}
		
		// range check only when the range is valid
		if(dMinNum < dMaxNum) {
			dialogHead = dialogHead + "\n" + minNum + ": " + dMinNum + " , " + maxNum + ": " + dMaxNum;

			// With min 1 and max 100, a value of 150 shows the range dialog and returns "", which
			// makes focusLostProc refresh to the default.
			if(dMaxNum < Value || Value < dMinNum){
				MessageDialog.showMessageDialog(str, (dialogHead), 1013, 1071);
				strValue = "";
			}
		}

		return strValue;
	}

	private String checkDefaultValue(String strValue, InputAttrib focusInputAtrrib){
		// when lost focus at alterview, set defualtValue to editview
		if(!StringLib.isEmpty(focusInputAtrrib.getStrDispType())){
			if(strValue.equals("") || strValue.isEmpty()){
				String strDisplayValue = focusInputAtrrib.getStrDispType();
				String strDisplayTypeValue = strDisplayValue.replace("Y", "y");

				if(strDisplayTypeValue.startsWith("yy")){
					Date d = new Date();
					String dateFormat = strDisplayTypeValue.replace("D", "d");
					strValue = DateFormat.format(dateFormat, d).toString();
				}

			}
		}

		return strValue;
	}

	protected void lostFocusAlterView() {
		// Runs while the document still reports the previously focused atom. If that atom is an
		// Input, its alter view loses focus, and when it is another Input its edit text, or the
		// date default, is written back into its control.
		Atom currentAtom = m_objDoc.getFocusAtom();
		String alterValue = "";
		if(currentAtom != null && currentAtom.isClassOf(Input.class)){
			Input objAtom = (Input)currentAtom;
			alterValue = objAtom.m_wndEdit.getText().toString();
		}
		if(currentAtom != null && currentAtom instanceof Input ){
			Input inputAtom = (Input)currentAtom;
			AlterView focusAlter = (AlterView)inputAtom.getAlterView();
			if(focusAlter != null){
				focusAlter.lostFocusControl();
			}

			if(inputAtom.m_wndEdit != this.m_wndEdit){

				InputAttrib  focusInputAtrrib = (InputAttrib)currentAtom.getAttrib();

				alterValue = checkDefaultValue(alterValue, focusInputAtrrib);

				inputAtom.m_wndEdit.setText(alterValue);

			}
		}
	}


	public int focusGainProc(EditofAtom wndEdit) {
		// lostFocusAlterView must run before setFocusAtom(this), because it works on the previous
		// focus atom.
		lostFocusAlterView();
		
		int scrollRowPos = wndEdit.getScrollRowPos();
		Scrollable scrollAtom = getScrollAtom();
		// An ExtensionScrollAtom gives the row by view position; otherwise a row of 0 or more
		// selects that row in the scroll atom.
		if(scrollAtom instanceof ExtensionScrollAtom) {
			ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) scrollAtom;
			scrollRowPos = extensionScrollAtom.getViewPosition(wndEdit);
		}else if(-1 < scrollRowPos) {
			scrollAtom.setSelectedRow(scrollRowPos);
		}
		m_objDoc.setFocusAtom(this);
		m_objDoc.setFocusInputAtom(wndEdit);
		int result = -1;
		String[] param = null;
		if(-1 < scrollRowPos )
		{
			param = new String[2];
			param[0] = String.valueOf(scrollRowPos);
			param[1] = getVarName();
		}
		// The set-focus script result is returned, and its after-action runs only when the result
		// is not -1.
		result = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_SET_FOCUS, param, true);
		if(-1 != result)
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_SET_FOCUS, param);

		return result;
	}

	private boolean checkFormatMask() { // check this is format mask
		String strOrigin = ((InputAttrib)m_pAttrib).getDefaultValue();
		// Defaults shorter than two characters are never masks. A default made only of # A ? - ( )
		// / . : such as "(###)###-####" counts as a mask.
		if(strOrigin.length() < 2)
			return false;

		boolean bIsMask = true;
		for (int i = 0; i < strOrigin.length(); i++) {
			char ch = strOrigin.charAt(i);
			if( ('#' == ch) || ('A' == ch) || ('?' == ch) ||
					('-' == ch) || ('(' == ch) || (')' == ch) ||
					('/' == ch) || ('.' == ch) || (':' == ch) )
				continue;
			else {
				bIsMask = false;
				break;
			}
		}

		// Otherwise the default must equal one of these date patterns exactly, such as
		// "YYYY-MM-DD", to count as a mask.
		if(bIsMask == false) { // check this is lookup date string
			String[] dateStrings = 
				{"YYMMDD" , "YY-MM-DD" , "YY/MM/DD" , "YY.MM.DD",
					"YYYYMMDD" , "YYYY-MM-DD" , "YYYY/MM/DD" , "YYYY.MM.DD"};
			for (int i = 0; i < dateStrings.length; i++) {
				if(strOrigin.equals(dateStrings[i])) {
					bIsMask = true;
					m_strFormatValue = strOrigin.replace("[YMD]", " ");
					break;
				}
			}
		}
		else { // this is mask foramt string
			m_strFormatValue = strOrigin.replace("[A#?]", " ");
		}

		return bIsMask;
	}

	private boolean isCharacterType() { // character field type ?
		boolean bRet = false;
		InputAttrib objAttr = (InputAttrib)m_pAttrib;
		String strType = objAttr.getFieldTypeString();

		// Only the field type strings "char" and "text" count as character types.
		if("char".equals(strType) || "text".equals(strType)) {
			bRet = true;
		}

		return bRet;
	}

	private String setDisplayValue(String strValue) {
		// Password values show one asterisk per character, so "abc" becomes "***".
		if(m_objAttr.getIsPassword()) // if it is the password, change all characters to asterisk
			strValue = strValue.replaceAll(".", "\\*");

		// A numeric, non-character field marked not-zero shows nothing for a zero value, so "0"
		// becomes "".
		if(!isCharacterType() && isNumericType() && m_objAttr.getIsNotZero()
				&& 0.0 == TypeX.toDouble(strValue)) // numeric field type and not display zero value ?
			strValue = "";

		// Commas are removed and then inserted again, unless the default is a format mask.
		if(!m_bFormatMask && m_objAttr.getIsInsertComma()) { // insert comma ?
			strValue = StringLib.insertComma(strValue.replaceAll(",", ""));
		}

		return strValue;
	}

	@Override
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Code 3 means not found. Each case pairs a short ID with its long alias and passes the
		// long ID on; the get_ helpers also return 3 for IDs they do not handle.
		int nRetCode = 3; // property not found

		switch(wPropID) {
		case 0:
		case 203:
			nRetCode = get_InputProperty(203, pvaArgs, pRetVal);
			break;
		case 1:
		case 307:
			nRetCode = get_InputProperty(307, pvaArgs, pRetVal);
			break;
		case 2:
		case 308:
			nRetCode = get_InputProperty(308, pvaArgs, pRetVal);
			break;
		case 3:
		case 309:
			nRetCode = get_InputProperty(309, pvaArgs, pRetVal);
			break;
		case 61:
		case 768:
			nRetCode = get_InputProperty(768, pvaArgs, pRetVal);
			break;
		case 62:
		case 769:
			nRetCode = get_InputProperty(769, pvaArgs, pRetVal);
			break;
		case 64:
		case 563:
			nRetCode = get_InputProperty(563, pvaArgs, pRetVal);
			break;
		case 65:
		case 446:
			nRetCode = get_FieldProperty(446, pvaArgs, pRetVal);
			break;
		case 8:
		case 342:
			nRetCode = get_FieldProperty(342, pvaArgs, pRetVal);
			break;
		case 15:
		case 320:
			nRetCode = get_DataProperty(320, pvaArgs, pRetVal);
			break;
		case 59:
		case 543:
			nRetCode = get_InputProperty(543, pvaArgs, pRetVal);
			break;
		case 46:
		case 251:
			nRetCode = get_AtomProperty(251, pvaArgs, pRetVal);
			break;
		case 38:
		case 253:
			nRetCode = get_GdiProperty(253, pvaArgs, pRetVal);
			break;
		case 39:
		case 263:
			nRetCode = get_WindowProperty(263, pvaArgs, pRetVal);
			break;
		case 36:
		case 286:
			nRetCode = get_GdiProperty(286, pvaArgs, pRetVal);
			break;
		case 37:
		case 287:
			nRetCode = get_GdiProperty(287, pvaArgs, pRetVal);
			break;
		case 40:
		case 288:
			nRetCode = get_InputProperty(288, pvaArgs, pRetVal);
			break;
		case 42:
		case 302:
			nRetCode = get_RefProperty(302, pvaArgs, pRetVal);
			break;
		case 43:
		case 303:
			nRetCode = get_RefProperty(303, pvaArgs, pRetVal);
			break;
		case 44:
		case 304:
			nRetCode = get_RefProperty(304, pvaArgs, pRetVal);
			break;
		case 45:
		case 305:
			nRetCode = get_RefProperty(305, pvaArgs, pRetVal);
			break;
		case 47:
		case 300:
			nRetCode = get_AtomProperty(300, pvaArgs, pRetVal);
			break;
		case 48:
		case 301:
			nRetCode = get_AtomProperty(301, pvaArgs, pRetVal);
			break;
		}

		return nRetCode;
	}

	//View to Model
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Same pairing as getProperty. Input settings act on the form-level control, and IDs not
		// listed return 3.
		int nRetCode = 3; // property not found

		switch(wPropID) {
		case 0:
		case 203:
			nRetCode = set_InputProperty(203, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 5:
		case 311:
			nRetCode = set_InputProperty(311, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 6:
		case 312:
			nRetCode = set_InputProperty(312, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 7:
		case 313:
			nRetCode = set_InputProperty(313, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 8:
		case 342:
			nRetCode = set_FieldProperty(342, pvaArgs, pRetVal);
			break;
		case 9:
		case 314:
			nRetCode = set_InputProperty(314, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 10:
		case 315:
			nRetCode = set_InputProperty(315, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 11:
		case 316:
			nRetCode = set_InputProperty(316, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 13:
		case 318:
			nRetCode = set_InputProperty(318, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 14:
		case 319:
			nRetCode = set_InputProperty(319, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 15:
		case 320:
			nRetCode = set_DataProperty(320, pvaArgs, pRetVal);
			break;
		case 17:
		case 322:
			nRetCode = set_InputProperty(322, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 19:
		case 323:
			nRetCode = set_InputProperty(323, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 20:
		case 324:
			nRetCode = set_InputProperty(324, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 21:
		case 325:
			nRetCode = set_InputProperty(325, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 18:
		case 326:
			nRetCode = set_InputProperty(326, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 26:
		case 331:
			nRetCode = set_InputProperty(331, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 61:
		case 332:
			nRetCode = set_InputProperty(332, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 62:
		case 333:
			nRetCode = set_InputProperty(333, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 29:
		case 334:
			nRetCode = set_InputProperty(334, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 30:
		case 335:
			nRetCode = set_InputProperty(335, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 31:
		case 336:
			nRetCode = set_InputProperty(336, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 39:
		case 263:
			nRetCode = set_InputProperty(263, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 40:
		case 288:
			nRetCode = set_InputProperty(288, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 36:
		case 286:
			nRetCode = set_GdiProperty(286, pvaArgs, pRetVal);
			break;
		case 37:
		case 287:
			nRetCode = set_GdiProperty(287, pvaArgs, pRetVal);
			break;
		case 38:
		case 253:
			nRetCode = set_GdiProperty(253, pvaArgs, pRetVal);
			break;
		case 43:
		case 303:
			nRetCode = set_RefProperty(303, pvaArgs, pRetVal);
			break;
		case 44:
		case 304:
			nRetCode = set_RefProperty(304, pvaArgs, pRetVal);
			break;
		case 45:
		case 305:
			nRetCode = set_RefProperty(305, pvaArgs, pRetVal);
			break;
		case 46:
		case 251:
			nRetCode = set_AtomProperty(251, pvaArgs, pRetVal);
			break;
		case 47:
		case 300:
			nRetCode = set_AtomProperty(300, pvaArgs, pRetVal);
			break;
		case 48:
		case 301:
			nRetCode = set_AtomProperty(301, pvaArgs, pRetVal);
			break;
		case 60:
		case 299:
			nRetCode = raw_InputCheck(299, pvaArgs, pRetVal);
			break;
		case 64:
		case 563:
			nRetCode = set_InputProperty(563, pvaArgs, pRetVal, m_wndEdit);
			break;
		case 66:
		case 272:
			nRetCode = set_WindowProperty(272, pvaArgs, pRetVal);
			break;
		}

		return nRetCode;
	}

	//View to Model
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRowCol) throws PQScriptException {
		// Acts only when a scroll atom exists; otherwise it returns 3. An ExtensionScrollAtom
		// gives the row's own view and records it as changed. Other scroll atoms replace this
		// atom's attributes with the row's lookup attributes through setAttrib, and that
		// replacement stays after the call.
		int nRetCode = 3; // property not found

		Scrollable scrollatom = getScrollAtom();
		EditofAtom wndEdit = m_wndEdit;
		if(scrollatom != null){ //scroll

			//change wndEdit
			if(scrollatom instanceof ExtensionScrollAtom){
				ExtensionScrollAtom extScrollAtom = (ExtensionScrollAtom)scrollatom;
				wndEdit = (EditofAtom) extScrollAtom.getAtomView(this, nRowCol, false);
				extScrollAtom.addChangedPropertyView(nRowCol, getVarName(), wndEdit);

			}else{ // lookAtomAttr
				// change Attr
				Attrib objLookupAttr = scrollatom.getLookAtomAttrib(this, nRowCol);
				if(objLookupAttr != null){
					setAttrib(objLookupAttr);
				}
			}

			switch(wPropID) {
			case 0:
			case 203:
				nRetCode = set_InputProperty(203, pvaArgs, pRetVal, wndEdit);
				break;
			case 5:
			case 311:
				nRetCode = set_InputProperty(311, pvaArgs, pRetVal, wndEdit);
				break;
			case 6:
			case 312:
				nRetCode = set_InputProperty(312, pvaArgs, pRetVal, wndEdit);
				break;
			case 7:
			case 313:
				nRetCode = set_InputProperty(313, pvaArgs, pRetVal, wndEdit);
				break;
			case 9:
			case 314:
				nRetCode = set_InputProperty(314, pvaArgs, pRetVal, wndEdit);
				break;
			case 10:
			case 315:
				nRetCode = set_InputProperty(315, pvaArgs, pRetVal, wndEdit);
				break;
			case 11:
			case 316:
				nRetCode = set_InputProperty(316, pvaArgs, pRetVal, wndEdit);
				break;
			case 13:
			case 318:
				nRetCode = set_InputProperty(318, pvaArgs, pRetVal, wndEdit);
				break;
			case 14:
			case 319:
				nRetCode = set_InputProperty(319, pvaArgs, pRetVal, wndEdit);
				break;
			case 15:
			case 320:
				nRetCode = set_DataProperty(320, pvaArgs, pRetVal);
				break;
			case 17:
			case 322:
				nRetCode = set_InputProperty(322, pvaArgs, pRetVal, wndEdit);
				break;
			case 18:
			case 326:
				nRetCode = set_InputProperty(326, pvaArgs, pRetVal, wndEdit);
				break;
			case 19:
			case 323:
				nRetCode = set_InputProperty(323, pvaArgs, pRetVal, wndEdit);
				break;
			case 21:
			case 325:
				nRetCode = set_InputProperty(325, pvaArgs, pRetVal, wndEdit);
				break;
			case 26:
			case 331:
				nRetCode = set_InputProperty(331, pvaArgs, pRetVal, wndEdit);
				break;
			case 27:
			case 332:
				nRetCode = set_InputProperty(332, pvaArgs, pRetVal, wndEdit);
				break;
			case 28:
			case 333:
				nRetCode = set_InputProperty(333, pvaArgs, pRetVal, wndEdit);
				break;
			case 29:
			case 334:
				nRetCode = set_InputProperty(334, pvaArgs, pRetVal, wndEdit);
				break;
			case 30:
			case 335:
				nRetCode = set_InputProperty(335, pvaArgs, pRetVal, wndEdit);
				break;
			case 36:
			case 286:
				nRetCode = set_GdiProperty(286, pvaArgs, pRetVal, nRowCol);
				break;
			case 37:
			case 287:
				nRetCode = set_GdiProperty(287, pvaArgs, pRetVal, nRowCol);
				break;
			case 38:
			case 253:
				nRetCode = set_GdiProperty(253, pvaArgs, pRetVal, nRowCol);
				break;
			case 39:
			case 263:
				nRetCode = set_WindowProperty(263, pvaArgs, pRetVal, nRowCol);
				break;
			case 40:
			case 288:
				nRetCode = set_GdiProperty(288, pvaArgs, pRetVal, nRowCol);
				break;
			case 43:
			case 303:
				nRetCode = set_RefProperty(303, pvaArgs, pRetVal);
				break;
			case 44:
			case 304:
				nRetCode = set_RefProperty(304, pvaArgs, pRetVal);
				break;
			case 45:
			case 305:
				nRetCode = set_RefProperty(305, pvaArgs, pRetVal);
				break;
			case 46:
			case 251:
				nRetCode = set_AtomProperty(251, pvaArgs, pRetVal);
				break;
			case 47:
			case 300:
				nRetCode = set_AtomProperty(300, pvaArgs, pRetVal);
				break;
			case 48:
			case 301:
				nRetCode = set_AtomProperty(301, pvaArgs, pRetVal);
				break;
			case 60:
			case 299:
				nRetCode = raw_InputCheck(299, pvaArgs, pRetVal);
				break;
			case 66:
			case 272:
				nRetCode = set_WindowProperty(272, pvaArgs, pRetVal, nRowCol);
				break;
			case 113:
				nRetCode = set_WindowProperty(113, pvaArgs, pRetVal, nRowCol);
				break;
			}
		}

		return nRetCode;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// IDs that are not actions fall through to getProperty, so action calls can also read
		// properties.
		int nRetCode = -1;

		switch(wPropID) {
		case 49:
		case 343:
			nRetCode = raw_ExecOperate(pvaArgs, pRetVal);
			break;

		case 53:
		case 347:
			nRetCode = raw_ExecPopup(pvaArgs, pRetVal);
			break;

		case 56:
		case 306:
			nRetCode = raw_MoveAtom(pvaArgs, pRetVal);
			break;

		case 57:
		case 536:
			nRetCode = raw_SelectAll(pvaArgs, pRetVal);
			break;

		case 51:
		case 346:
			nRetCode = raw_ExecDB(pvaArgs, pRetVal);
			break;

		case 60:
		case 299:
			nRetCode = raw_InputCheck(299, pvaArgs, pRetVal);
			break;

		case 50:
		case 344:
			nRetCode = raw_LandAction(344, pvaArgs, pRetVal);
			break;
		
		default:
			nRetCode = getProperty(wPropID, pvaArgs, pRetVal);
			break;

		}

		return nRetCode;
	}

	/**
	 * Returns 0 for every listed ID, even when font 288 finds no font or another sub-argument
	 * leaves the return value unset.
	 */
	public int get_InputProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nRetCode = 0;

		switch(wPropID){

		case 203:
			setReturnValue(getValue(),pRetVal);
			break;

		case 288:
			int fontkey = m_pAttrib.getFontKey();
			ObjectFont objFont = m_pAttrib.getFont(fontkey);
			if(null != objFont)
			{   
				Font font = objFont.getFont();
				int size = font.getSize();

				// The sub-property comes from the second argument; only 1127, the text size, is
				// answered.
				switch(pvaArgs[1].toInt()){
				case 1127:  // text size
					setReturnValue(Integer.toString(size),pRetVal);		
					break;
				}
			} 
			break;

		case 307:
			setReturnValue(TypeX.toString(m_objAttr.getDBIndex()), pRetVal);			
			break;

		case 308:			
			setReturnValue(m_objAttr.getTableName(), pRetVal);
			break;

		case 309:
			setReturnValue(m_objAttr.getFieldName(), pRetVal);
			break;

		case 314:
			setReturnValue(TypeX.toString(m_objAttr.getMaxNum()), pRetVal);
			break;

		case 315:
			setReturnValue(TypeX.toString(m_objAttr.getMinNum()), pRetVal);
			break;

		default:
			nRetCode = 3; // property not found
			break;

		}
		return nRetCode;
	}

	public int set_InputProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal, EditofAtom wndEdit) {
		int nRetCode = 0;

		switch(wPropID) {
		case 203:
		{
			// The DB input flag is cleared around setValue, so a value set by script fires the
			// change-value script.
			String strValue = pRetVal.toStringX();
			getVarName();
			
			if(getAtomPatchOccur() != null){
				if(getAtomPatchOccur().isClassOf(BindPopup.class)){
					m_bSetting = false;
				}else{
					m_bSetting = true;
				}
			}else{
				m_bSetting = true;
			}	
			
			wndEdit.setIsDBInput(false);
			setValue(strValue);
			wndEdit.setIsDBInput(true);
		}
		break;

		case 325:
		{
			boolean bReadOnly = pRetVal.toBoolean();
			m_objAttr.setIsReadOnly(bReadOnly);
			// Read-only is stored in the attributes and applied to the given control in both
			// directions.
			if(bReadOnly){ // ReadOnly
				wndEdit.setDisableFocusable();
				wndEdit.setCursorVisible(false);
			}
			else{
				wndEdit.setEnableFocusable();
				wndEdit.setCursorVisible(true);
			}
			wndEdit.setFocusable(!bReadOnly);
		}
		break;

		case 288:
		{
			// The first font change takes the current size of the GDI font map as its new key, so
			// it adds an entry instead of changing a shared font.
			int fontKey = 0;

			if(!m_bCreateFont){
				fontKey = m_pAttrib.getGDIManager().getGDIFontMap().size();
			}
			
			int fontkey = m_pAttrib.getFontKey();
			ObjectFont objFont = m_pAttrib.getFont(fontkey);
			if(null != objFont){
				Font font = objFont.getFont();
				String fontName = font.getName();
				int size = font.getSize();
				int fontStyle = font.getStyle();
				Color color = objFont.getColor();

				// The existing name, size, style and color are copied, and only the part named by
				// the second argument changes; 1129, 1130 and 1131 set the fixed styles 2, 4 and
				// 8.
				switch(pvaArgs[1].toInt()){
				case 1127: // size
					size = pRetVal.toInt();
					break;

				case 1128: // style
					fontStyle = pRetVal.toInt();
					break;

				case 1129:
					fontStyle = 2;
					break;

				case 1130:
					fontStyle = 4;
					break;

				case 1131: // strikethrough
					fontStyle = 8;
					break;

				case 1133: // color
					int nRgb = pRetVal.toInt();
					color = new Color(nRgb);
					break;
				}
				ObjectFont newFont = new ObjectFont();
				newFont.setFont(new Font(fontName, fontStyle, size));
				newFont.setColor(color);
				if (m_pAttrib instanceof InputAttrib) 
				{
					if (false == m_bCreateFont) {						
						((InputAttrib)m_pAttrib).setFontKey(fontKey);
						((InputAttrib)m_pAttrib).setFont(fontKey, newFont);						
						m_bCreateFont = true;
					}
					else
					{
						((InputAttrib)m_pAttrib).setFont(fontkey, newFont);
					}
					
					// With text present, strikethrough is added to the existing paint flags and
					// the text is set again. With no text, the flags are replaced by strikethrough
					// alone; the alter view always keeps its flags and gains strikethrough.
					if(fontStyle == 8){
						String paramString = wndEdit.getText().toString();
						if(!StringLib.isEmpty(paramString)){
							wndEdit.setPaintFlags(wndEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							wndEdit.setText(paramString);
							if(m_wndAlter != null){							
								m_wndAlter.setPaintFlags(m_wndAlter.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}
						}else{
							wndEdit.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							if(m_wndAlter != null){							
								m_wndAlter.setPaintFlags(m_wndAlter.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}
						}
					}
				}
				GraphicLib.setFontStyle(wndEdit, newFont);

			}
		}
		break;

		case 314:
		{
			double max = pRetVal.toDouble();
			m_objAttr.setMaxNum(max);
		}
		break;

		case 315:
		{
			double min = pRetVal.toDouble();
			m_objAttr.setMinNum(min);
		}
		break;

		case 316:
		{
			int primeNum = pRetVal.toInt();
			m_objAttr.setPrimeNum(primeNum);
			// Setting the value again applies the new setting to the current value.
			setValue(getValue());
		}
		break;

		case 263: // back color
		{
			// The attributes get the color from the integer form. A string with a comma is parsed
			// as a color string instead and replaces the integer for the view.
			String strColor = pRetVal.toStringX();
			int nColor = pRetVal.toInt();
			Color color = new Color(nColor);
			
			LandAttrib landAttr =  (LandAttrib)getAttrib();
			landAttr.setBackColor(color);
			
			if(!StringLib.isEmpty(strColor) && -1 < strColor.indexOf(",")){
				color = new Color(strColor, true);
				nColor = color.getRGB();
			}
			
			// Border style 0 sets a plain background color. Other styles tint the existing
			// background drawable with MULTIPLY, or set a plain color when there is none.
			if(m_objAttr.getBorderStyle()==0){
				wndEdit.setBackgroundColor(nColor);
			}else{
				if(nColor == 0){
					color = new Color(pRetVal.toStringX(), true);
					nColor = color.getRGB();
				}
				Drawable background = wndEdit.getBackground();
				if(background != null){
					background.setColorFilter(nColor, PorterDuff.Mode.MULTIPLY);
					wndEdit.setBackground(background);
				}else{
					wndEdit.setBackgroundColor(color.getRGB());
				}
			}
			wndEdit.invalidate();
		}
		break;

		case 326:
		{
			boolean bMultiline = pRetVal.toBoolean();
			m_objAttr.setIsMultiline(bMultiline);
			wndEdit.setMultiline();
		}
		break;

		case 322: // help
		{
			String strHelp = pRetVal.toStringX();
			m_objAttr.setHelp(strHelp);
			if(wndEdit != null && getScrollAtom() != null){
				wndEdit.setOfAtomHelp(strHelp);
			}
		}
		break;

		case 563:
		case 332:
		case 333:
			// Properties 563, 332 and 333 all select input mode 1; 331, 334 and 335 select modes
			// 2, 3 or 4, and 0.
			wndEdit.setInputmode(1);
			break;

		case 331:
			wndEdit.setInputmode(2);
			break;
		
		case 334:
			if(pRetVal.toBoolean())
				wndEdit.setInputmode(3);
			else
				wndEdit.setInputmode(4);
			break;
		
		case 335:
			wndEdit.setInputmode(0);
			break;
			
		case 336:
			m_objAttr.setAutoTab(true);
			break;

		case 324:

			m_objAttr.setAutoResize(true);
			m_objRect = getRect();

			break;

		case 311: // max length
		{
			int length = pRetVal.toInt();
			m_objAttr.setFieldLength(length);
			
			// The byte-length filter limits typing, and setting the value again cuts the current
			// value through setFieldValue.
			wndEdit.setFilters(new InputFilter[] {
					new ByteLengthFilter(length, "KSC5601")});
			setValue(getValue());
		}
		break;
				
		case 312:
		{
			m_objAttr.setIsSureInput(pRetVal.toBoolean());
		}
		break;
				
		case 313:
		{
			m_objAttr.setIsSureInputScroll(pRetVal.toBoolean());
		}
		break;

		case 318:
		{
			String strDispType = pRetVal.toStringX();
			m_objAttr.setStrDispType(strDispType);
			// When the attributes have a default value index, the new display type is applied
			// through refresh; otherwise the display type string itself becomes the value.
			if (m_objAttr.getDefalutValueIndex() >= 0) {
				refresh();
			} else {
				setValue(strDispType);
			}
		}
		break;

		case 319:
			// A value equal to the msg_input_7 string turns both mask-save flags off; anything
			// else turns them on.
			if(pRetVal.toStringX().equals(getActivityContext().getString(R.string.msg_input_7))){
				m_objAttr.setIsMaskSave(false);
				m_objAttr.setIsMaskSave2(false);
			}
			else{
				m_objAttr.setIsMaskSave(true);
				m_objAttr.setIsMaskSave2(true);
			}
			break;	

		case 323: // horizontal align
		{
			int nHorzValue = pRetVal.toInt();
			int nNewAlign;
            
			// Value 1144 maps to align 2, value 1145 maps to align 1, and anything else maps to 0.
			// This uses the same swapped 1/2 numbering that drawItemReport reverses. m_wndAlter
			// is updated only when it exists.
			switch(nHorzValue){
			case 1144:  
				nNewAlign = 2; 
				break;
			case 1145: 
				nNewAlign = 1;
				break;                   
			default: 
				nNewAlign = 0;
				break;                    
			}
			wndEdit.setAlign(nNewAlign);
			m_objAttr.setHorzAlign(nNewAlign);
            
			if(m_wndAlter != null){
				m_wndAlter.setLandStyle(m_objAttr);
			}
		}
		break;

		default:
			nRetCode = 3; // property not found
			break;
		}

		return nRetCode;
	}

	public String setFieldValue(String strValue)
	{
		// Attributes that are not InputScndAttrib only trim the value.
		if((null == m_pAttrib) || !(m_pAttrib instanceof InputScndAttrib)){
			return strValue.trim();
		}

		if(strValue == null)
			strValue = "";

		InputAttrib objScnd = (InputAttrib)m_pAttrib;
			
		int fieldType = objScnd.getFieldType();

		// Types 3 and 4 are recalculated as periods; type 1 keeps only the part before the dot, so
		// "12.7" becomes "12".
		if(3 == fieldType || 4 == fieldType)
			strValue = objScnd.reCalcProcessPeriod(strValue); // PROCESS PERIOD, EFFECT PERIOD
		else if(1 == fieldType){ // INTEGER
			int index = strValue.indexOf('.');
			if(-1 < index)
				strValue = strValue.substring(0, index);																// provide only integer value
		}
		else{
			int nFieldLength = objScnd.getFieldLength();

			if((m_pAttrib != null)) {
				// a mask of only '#' counts its full length
				String stringpattern = "#";
				int ncountpattern = 0;
				String defaultValue = objScnd.getDefaultValue();

				if (defaultValue != null && defaultValue.length() > 0) {
					while(true) {
						int pos = defaultValue.indexOf(stringpattern);

						if (pos == -1)
							break;
						defaultValue = defaultValue.substring(pos + 1);
						ncountpattern++;
					}
				}

				// When the count of '#' in the default equals the field length, the whole default
				// length becomes the limit; for "###-####" with length 7 the limit becomes 8.
				if(ncountpattern == nFieldLength){
					nFieldLength = objScnd.getDefaultValue().length();
				}
			}
			
			String strPrefix = objScnd.getPrefix(); 
			if(CScriptApp.containsGlobalInfo(strPrefix)){
				strPrefix = CScriptApp.lookupGlobalInfo(strPrefix);
			}

			// check prefix ***********************
			int index = 0, changeindex = 0;
			if(strPrefix.length() > 0){
				index = strValue.indexOf(strPrefix);

				// A prefix is removed only at the start. With prefix "KR" and value "KR123",
				// changeindex is 5 - (5 - 0 - 2) = 2, giving "123".
				if(index == 0)
				{ // prefix checked more check subString
					changeindex = strValue.length() - (strValue.length() - index - strPrefix.length());
					strValue=strValue.substring(changeindex);
				}
			}
			// *************************************

			// check dot
			int nDigit = 0;

			// IS INPUTED DOT?
			index = strValue.indexOf('.');
			// Types other than 0, 2, 5 and 6 allow one extra character when the value holds a dot.
			if(-1 < index){
				if(0 != objScnd.getFieldType() && 2 != objScnd.getFieldType() &&
						5 != objScnd.getFieldType() && 6 != objScnd.getFieldType())
					nDigit = 1;
			}
			// With a limit of 5 and no dot, "1234567" becomes "12345".
			if(nFieldLength + nDigit < strValue.length())
				strValue = strValue.substring(0, nFieldLength + nDigit);		// provide only max len integer value 
		}
		return strValue;
	}

	public boolean isLinkAction()
	{
		int type = ((InputAttrib)m_pAttrib).getLinkeType();

		// Link types 1 to 5 count as link actions; any other type does not.
		return (1 <= type && type <= 5) ? true : false;
	}

	public int raw_ExecPopup(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nRetCode = 0;

		// The return value is set to 1 before the popup check, so it is 1 even without a popup.
		pRetVal.setValue(1);

		Scrollable scrollatom = getScrollAtom();
		int scrollrowpos = -1;
		if(scrollatom != null){
			scrollrowpos = scrollatom.getSelectedRow();
		}

		Atom objPopupAtom = getAtomPatchOccur();
		if(objPopupAtom != null){ // with popup

			if(objPopupAtom.isClassOf(BindPopup.class)) {

				BindPopup objBind = (BindPopup) objPopupAtom;
				objBind.onPopup(m_objDoc.getActivityCtx(), this, scrollrowpos, false,null);
			}
		}

		return nRetCode;
	}

	public int raw_SelectAll(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nRetCode = 0;

		Scrollable objScroll = getScrollAtom();

		// Inside an ExtensionScrollAtom, the view of the selected row is used instead of the
		// form-level control.
		if (objScroll instanceof ExtensionScrollAtom) {
			final ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) objScroll;
			int pos = extensionScrollAtom.getSelectedRow();
			final EditofAtom view = (EditofAtom) extensionScrollAtom.getView(pos, getVarName());
			view.setSelectAllOnFocus(true);
			view.requsetSelectAll(true);
			view.requestFocus();
			Handler handler = new Handler();
			// The posted task runs after the focus request, and selects all only if the request
			// flag is still set.
			handler.post(() -> {
				if(view.isReqSelAll()){
					view.selectAll();
				}
			});
		} else {
			m_wndEdit.setSelectAllOnFocus(true);
			m_wndEdit.requsetSelectAll(true);
			m_wndEdit.requestFocus();
			Handler handler = new Handler();
			handler.post(() -> {
				if (m_wndEdit.isReqSelAll()) {
					m_wndEdit.selectAll();
				}
			});
		}

		return nRetCode;
	}

	public int raw_InputCheck(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Only ID 299 is handled; other IDs return 3.
		if(wPropID != 299)
		{
			return 3; // property not found
		}

		boolean bResult = true;
		// check sure input field
		if (((InputScndAttrib)m_pAttrib).getIsSureInput() && getValue().length() <= 0) {
			String strMessage = MessageDialog.s_objModelContext.getText(R.string.msg_input_3).toString();
			String localLanguage = MessageDialog.s_objModelContext.getResources().getConfiguration().locale.getDisplayLanguage();
			boolean isKorean = false;
			if(localLanguage.equals("Korean") || localLanguage.equals("\ud55c\uad6d\uc5b4"))
				isKorean = true;

			String strMsg = "";
			// The message uses the help text, or the per-row help in a scroll, and falls back to
			// the variable name. The display language decides whether the label comes before or
			// after the message.
			if(StringLib.isEmpty(m_objAttr.getHelp())){
				if(isKorean)
					strMsg = m_pAttrib.getProperVar() + " " + strMessage;
				else
					strMsg = strMessage + " " + m_pAttrib.getProperVar();
			}else{
				String strHelp = m_objAttr.getHelp();
				
				if(getScrollAtom() != null && m_wndEdit != null){
					strHelp = m_wndEdit.getOfAtomHelp();
				}
				
				if(isKorean)
					strMsg = strHelp + " " + strMessage;
				else
					strMsg = strMessage + " " + strHelp;
			}
			
			MessageDialog.showMessageDialog(MessageDialog.s_objModelContext.getText(R.string.msg_input_4).toString(), strMsg, 1013, 1071);
			bResult = false; // check fail
		}
		// The check result goes back through pRetVal; the method itself always returns 0.
		pRetVal.setValue(bResult);

		return 0;
	}

	public int get_DataProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nRetCode = 0;

		switch(wPropID){
		case 320:
			pRetVal.setValue(m_strPrefix);
			break;

		default:
			nRetCode = 3; // property not found
			break;
		}
		return nRetCode;
	}

	public int set_DataProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nRetCode = 0;

		switch(wPropID){
		case 320:
			m_strPrefix = pRetVal.toStringX();
			break;

		default:
			nRetCode = 3; // property not found
			break;
		}
		return nRetCode;
	}

	@Override
	public boolean enable(boolean bEnable, boolean bSetFocus) {
		// Closes the previous focus atom's alter view and fires FOCUS_ATOM; exceptions from the
		// event are printed, not raised. The bEnable argument is not read, and the result is
		// always true.
		lostFocusAlterView();
		
		String[] params = new String[2];
		params[0] = "Focus Atom";
		params[1] =  getVarName();
		try {
				ModelEvent objEvent = new ModelEvent(this, ModelEventType.FOCUS_ATOM, params);
				m_objDoc.fireModelEvent(objEvent);
		} catch(NullPointerException nullPointerException) {
				nullPointerException.printStackTrace();
		} catch (Exception exception) {
				exception.printStackTrace();
		}
		
		// Focus is set only on a visible control; outside a scroll the soft keyboard is also
		// shown.
		if(bSetFocus && m_wndEdit.getVisibility() == View.VISIBLE)
		{
			if( getScrollAtom() != null)
				setFocusControl(true);
			else 
			{
				setFocusControl(false);
				showSoftKeyboard(m_wndEdit);
			}				
		}
		return true;
	}

	protected void showSoftKeyboard(View view){
		InputMethodManager imm = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	protected void showDelaySoftKeyboard(final View view){
		// The Handler binds to the calling thread's Looper and shows the keyboard after 500 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftKeyboard(view);
			}
		}, 500);
	}

	@Override
	public void setEnabled(boolean enable){
		// A disabled input scales each color channel by 1.2, capped at 255: 100 becomes 120 and
		// 220 becomes 264, capped to 255.
		super.setEnabled(enable);
		if(getAttrib().isDisable()){
			// lighten the font color for the disabled state
			int fontKey = m_objAttr.getFontKey();
			int nFontColor = m_objAttr.getFont(fontKey).getColor().getRGB();
			int redValue = Math.round(android.graphics.Color.red(nFontColor) * 1.2f);
			int greenValue = Math.round(android.graphics.Color.green(nFontColor) * 1.2f);
			int blueValue = Math.round(android.graphics.Color.blue(nFontColor) * 1.2f);
			m_wndEdit.setTextColor(android.graphics.Color.rgb(Math.min(redValue, 255), Math.min(greenValue, 255), Math.min(blueValue, 255)));
		}else{
			int fontKey = m_objAttr.getFontKey();
			ObjectFont objFont = m_objAttr.getFont(fontKey);
			m_wndEdit.setTextColor(new Color(objFont.getColor().getRGB()).getRGB());
		}
	}

	@Override
	public boolean getScrollTypeRect(Rect rcAbsView, int x, int y) {
		// Only a multiline input claims scrolling, and only for points inside its view rectangle.
		if(rcAbsView.contains(x, y) && ((InputAttrib)m_pAttrib).getIsMultiline()){ 
			return true;
		}

		return false;
	}

	public boolean isSetting(){
		return m_bSetting;
	}

	public void setSetting(boolean bSetting){
		m_bSetting = bSetting;
	}

	public boolean isInputClick(){
		return m_bInputClick;
	}

	public void setInputClick(boolean bInputup){
		m_bInputClick = bInputup;

	}

	public Rectangle getobjRect() {
		return m_objRect;
	}

	public void setobjRect(Rectangle rRect) {
		this.m_objRect = rRect;
	}

	@Override
	public void invalidate(){
		m_wndEdit.invalidate();
	}
	
	@Override
	public void startAnimation(Animation ani){
		m_wndEdit.startAnimation(ani);
	}

	public EditofAtom getEditAtom() {
		return m_wndEdit;
	}

	public void setIsStrVarInfo(boolean value){
		m_bIsStrVarInfo = value;
	}

	public boolean isStrVarInfo(){
		return m_bIsStrVarInfo;
	}

	/*
		컬럼 위치인덱스
	 */
	private int m_nCol = -1;

	public int getCol() {
		return m_nCol;
	}



	public InputAttrib get_InputAttrib(){
		return m_objAttr;
	}

	public String  getScrollDefaultValue(){
		// Resolves the default the same way refresh does, then formats it for the field type and
		// returns it without touching the control; an empty default returns "".
		if (!StringLib.isEmpty(m_objAttr.getDefaultValue())){
			String strValue = m_objAttr.getDefaultValue();

			if(StringLib.isEmpty(strValue) || m_objAttr.getIsInputNum()){
				return strValue;
			}

			// strip surrounding quotes
			if(strValue.matches("^\"(.*)\"$")){
				strValue = strValue.replaceAll("^\"(.*)\"$", "$1");
			}
			String strTmp = strValue.toUpperCase();

			// convert global variable
			if(CScriptApp.containsGlobalInfo(strTmp)){
				strValue = CScriptApp.lookupGlobalInfo(strTmp);

				// set unsuported string 
			}else if(CScriptApp.containsGlobalInfo(strValue)){
				strValue = CScriptApp.lookupGlobalInfo(strValue);
			} else if(m_wndEdit.unFormatcheck() && !m_wndEdit.dateFormatcheck(strValue)){
				strValue = "";	
			}
			
			// system value names are not shown
			if(strValue.equals("PS_CODE") || strValue.equals("USER_NAME") || strValue.equals("PS_NAME")|| strValue.equals("PS_CODE") || strValue.equals("USER_NAME") || strValue.equals("PS_NAME") || strValue.equals("PS_CLASS")){
				strValue = "";	
			}

			int fieldType = m_objAttr.getFieldType();

			if(fieldType == 3 || fieldType == 4){
				strValue = m_objAttr.reCalcProcessPeriod(strValue);
				Resources resourc =ContextApplication.getInstance().getResources();
				// pad a numeric value with leading zeros up to the field length
				if(m_objAttr.getFieldTypeString().equals("char")&& m_objAttr.getStrDispType().equals(resourc.getString(R.string.msg_editofatom_8)) && !strValue.isEmpty() && !strValue.equals(resourc.getString(R.string.msg_editofatom_8))){
					
					// Pads to the field length with zeros. For length 6, "42" becomes "000042",
					// and "0042" parses to 42, so the pad is recounted to 4 and the result is
					// again "000042". A value that does not parse becomes six zeros.
					int lastindex =  m_objAttr.getFieldLength() - strValue.length();
					try
					{
						int intstrValue =Integer.parseInt(strValue);
						if(m_objAttr.getFieldLength() - String.valueOf(intstrValue).length() != lastindex){
							lastindex =  m_objAttr.getFieldLength() - String.valueOf(intstrValue).length();
						}
						StringBuffer strbuf = new StringBuffer();
						for (int i = 0; i < lastindex; i++) 
						{
							strbuf.append("0");
						}
						strbuf.append(intstrValue);
						strValue = strbuf.toString();
						
					}catch(Exception e){
						StringBuffer strbuf = new StringBuffer();
						for (int i = 0; i < m_objAttr.getFieldLength(); i++) 
						{
							strbuf.append("0");
						}
						strValue = strbuf.toString();
					}
				}

			}
			else if(fieldType == 1){ // integer
				if(StringLib.isEmpty(strValue)){
					return strValue;
				}
				String strTemp = strValue.replaceAll(",", "");
				// Up to 9 digits always fit an int, so shorter values go through TypeX.toInt.
				// Longer ones go through BigDecimal and drop any fraction; if that conversion
				// fails, the comma-free text is kept.
				if(strTemp.length() > 9)
				{
					try
					{
						BigDecimal bvalue = TypeX.toBigDecimal(strTemp);
						BigInteger bigint = bvalue.toBigInteger(); 
						strTemp =bigint.toString();
					} catch (Exception e) {

					}
				}
				else
				{
					int intstrValue =TypeX.toInt(strTemp);
					strTemp = TypeX.toString(intstrValue);
				}

				if (m_objAttr.getIsInsertComma()) { //insertcomma option
					strTemp = StringLib.insertComma(strTemp);
				}
				strValue = strTemp;
			}
			else{ // format mask
				// Other types are recalculated only when the control accepts the value as a number
				// format; anything else comes back unchanged.
				if(StringLib.isEmpty(strValue)||!m_wndEdit.isNumberFormat(strValue)){
					return strValue;
				}
				strValue = m_objAttr.reCalcProcessPeriod(strValue);
			}

			return strValue;
		}else 
			return "";
	}
}
