/*
 * Turns an EditText into the input control of an Input atom, shaped by an InputAttrib.
 * setLandStyle applies font, colors, hint and border, then setAttribInputType picks the keyboard
 * and computes the maximum length, widened for commas or mask symbols, which a ByteLengthFilter
 * enforces. As the user types, onTextChanged regroups digits with commas, inserts or removes mask
 * symbols, checks each typed character against the mask and moves focus on once the field is full.
 * setValue and getValue convert between stored values and displayed text, gestures forward clicks
 * to document scripts, and autoResize grows the view and moves the atoms listed in its bounds
 * status.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.ByteLengthFilter;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.EditTextAtomView;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class EditofAtom extends EditTextAtomView implements TouchControl, ShapeControl {

	
	/**
	 * Set on every text change, including changes made by setValue and by the comma and mask
	 * rewriting; only setValueChange clears it.
	 */
	private boolean m_bValueChange = false;
	/**
	 * Row and column inside a scroll atom, both -1 until setScrollPosition is called; the row
	 * picks the selected row on touch and is passed to editorNextAction.
	 */
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;
	private int m_nMultiline = 5;
	/**
	 * Maximum text length in characters, including room for inserted commas or mask symbols; set
	 * in setAttribInputType, given to the ByteLengthFilter, and compared in onTextChanged to
	 * decide when the field is full.
	 */
	private int m_nMaXLengsh = 0;
	/**
	 * Used only for field type 4 with commas: field length minus two, plus the commas that fit in
	 * that many digits; exposed through getMaxRealNumber.
	 */
	private int m_nMaxRealNumber;
	private int m_nCommaincrease = 0;
	/**
	 * Auto-advance throttle shared by both fields: bgetNext is re-armed whenever the text is
	 * shorter than the maximum, and nNextCount counts arrivals at the maximum since the last
	 * advance.
	 */
	private int nNextCount = 0;

	private boolean bgetNext;
	
	/**
	 * When true, onDraw paints the GradientDrawable border from drawBorder instead of the normal
	 * background.
	 */
	private boolean m_bIsBorder;
	/**
	 * Text at the moment insertCommaProc last advanced focus, so the same comma-formatted content
	 * does not advance twice.
	 */
	private String strOldContent = "";

	private Input m_objAtom;
	private InputAttrib m_objAttrib;

	/**
	 * Mask symbol string from StringLib.replaceDateFormat and its first character; the character
	 * keeps its previous value when the string comes back empty.
	 */
	private String m_strDispSymbol;
	private char m_chDispSymbol;
	
	private boolean m_bIsDBInput = true;
	private boolean m_bIsreqSelAll = false;
	/**
	 * Per-view hint; setLandStyle uses it instead of the attribute help when the control sits in a
	 * scroll atom.
	 */
	private String m_strHelp = "";
	private boolean m_bIsSetDBData = false;
	int clickCount = 0;

	/**
	 * The input atom given here is kept in m_inputAtom; the separate m_objAtom used by gestures
	 * and setValue must still be supplied through setOwnerAtom.
	 */
	public EditofAtom(Context context, Input inputObject) {
		super(context);
		setPadding(10, 0, 10, 0);
		setBackgroundColor(Color.TRANSPARENT);
		m_inputAtom = inputObject;
	}
	
	public EditofAtom(Context context, Input inputObject, int options ) {
		super(context);
		// IME action Done so the soft keyboard offers a finish key instead of a newline; the
		// padding is taller than in the two-argument constructor.
		super.setImeOptions( EditorInfo.IME_ACTION_DONE );
		setPadding(10, 5, 10, 5);
		setBackgroundColor(Color.TRANSPARENT);
		m_inputAtom = inputObject;
		setImeOptions( EditorInfo.IME_ACTION_DONE );
	}
	
	/**
	 * Owner passed to the constructor; used for the hint, scroll checks and auto-advance. It can
	 * differ from m_objAtom, which setOwnerAtom sets.
	 */
	private Input m_inputAtom;  
	
	/**
	 * Must run before any touch or text event, since onTouchEvent and the formatting code read
	 * m_objAttrib.
	 */
	public void setLandStyle(Attrib attrib) {
		m_objAttrib = (InputAttrib) attrib;
		setBackground(null);
		int nFontKey = m_objAttrib.getFontKey();
		ObjectFont objFont = m_objAttrib.getFont(nFontKey);
		GraphicLib.setFontStyle(this, objFont);
		
		// Disabled fields lighten the font color by 20 percent per channel, capped at 255; for
		// example (100, 200, 250) becomes (120, 240, 255).
		if( m_objAttrib.isDisable() ) {
			int clr = objFont.getColor().getRGB();
			int r = Math.round( Color.red( clr ) * 1.2f);
			int g = Math.round( Color.green( clr ) * 1.2f);
			int b = Math.round( Color.blue( clr ) * 1.2f);
			setTextColor(Color.rgb(Math.min(r, 255), Math.min(g, 255), Math.min(b, 255)));
		}

		m_nMultiline = m_objAttrib.getHorzAlign();
		int _horizontalAlign = m_objAttrib.getHorzAlign(); 
		GraphicLib.setTextContenAlign(this, _horizontalAlign, m_objAttrib.getAlign());
		setHorizontalFadingEdgeEnabled(false);
		setHorizontallyScrolling(true);
		// Placeholder hints turn light gray when the font is dark by luminance or light by
		// weighted RGB; white text has darkness 0, so it gets the gray hint.
		if( m_objAttrib.getIsPlaceHolder() ) {
			int color = objFont.getColor().getRGB();
			try {
				double colorr = ColorUtils.calculateLuminance(color);
				double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;          
				if(colorr < 0.5||darkness < 0.5 ){
					setHintTextColor(Color.parseColor("#b3b3b3"));
				}
			}catch (Exception e) {
			}
			// Without help text the variable name is the hint; in a scroll row the per-view help
			// set by setOfAtomHelp wins over the attribute help.
			if( m_objAttrib.getHelp().equals("") )
				setHint( m_objAttrib.getProperVar() );
			else {
				if( m_inputAtom != null && m_inputAtom.getScrollAtom() != null ) {
					setHint(getOfAtomHelp());
				} else {
					setHint(m_objAttrib.getHelp());
				}
			}
		}
		super.setBorderStyle(m_objAttrib.getBorderStyle());
		super.setBackgroundColor(m_objAttrib.getBackColor().getRGB());
		// Relies on m_objAttrib having been assigned above, since setAttribInputType reads it
		// directly.
		setAttribInputType( m_objAttrib );
		// Applied after the input type because setInputType also switches single-line mode; doing
		// it last lets the multiline attribute decide.
		if (m_objAttrib.getIsMultiline()) { 
			setSingleLine(false); 
		} else { 
			setSingleLine(true); 
		}
	}

	/**
	 * 입력 타입 및 최대 입력 길이 설정
	 */
	private void setAttribInputType( InputAttrib objInputAttrib ) {
		m_nMaXLengsh = m_objAttrib.getFieldLength();
		m_objAttrib.getProperVar();
		if( objInputAttrib.getIsEnglishKey() ) {
			setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		} else if( dateFormatcheck(m_objAttrib.getStrDispType()) ) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
			// A date mask caps the length at the mask length when the field allows it;
			// "YYYY-MM-DD" with field length 10 gives 10.
			if( m_objAttrib.getFieldLength() >= m_objAttrib.getStrDispType().length() )
				m_nMaXLengsh = m_objAttrib.getStrDispType().length();
		} else if( m_objAttrib != null && !m_objAttrib.getStrDispType().equals("") && unFormatcheck() ) {
			//입력 마스크 첫 글자 기준으로 입력 타입 지정
			inputCheak(m_objAttrib.getStrDispType().charAt(0), ' ');
			CalculateFormatincrease(m_objAttrib.getStrDispType());
		} else if( objInputAttrib.getIsInputNum() ) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if( objInputAttrib.getIsPassword() ) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else if( !objInputAttrib.getIsUpperCase() && !objInputAttrib.getIsLowerCase() ) {
			int nInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			int nFieldType = objInputAttrib.getFieldType();
			// Field type 1 gets a signed integer keyboard, types 3 and 4 keep the signed decimal
			// one, and all others get text, multi-line if flagged.
			if( nFieldType == 1 ) {
				nInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			} else if( nFieldType != 4 && nFieldType != 3 ) {
				nInputType = objInputAttrib.getIsMultiline() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT;
			}
			int nLinkeType = objInputAttrib.getLinkeType();
			// Link types 2, 3 and 5 override the field-type choice with phone, email or URI
			// keyboards.
			if( nLinkeType == 2 ) {
				nInputType = InputType.TYPE_CLASS_PHONE;
			} else if( nLinkeType == 3 ) {
				nInputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			} else if( nLinkeType == 5 ) {
				nInputType = InputType.TYPE_TEXT_VARIATION_URI;
			}
			setInputType(nInputType);
		} else if( objInputAttrib.getIsUpperCase() ) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		} else {
			setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		}

		int nFieldType = objInputAttrib.getFieldType();
		// Second pass on the length: a plain text field with a mask is sized to the mask, while
		// numeric or typed fields with commas get extra room for the separators.
		if( !objInputAttrib.getIsInputNum() && nFieldType == 0 ) {
			if( !StringLib.isEmpty(objInputAttrib.getStrDispType()) )
				JudgeFormat(objInputAttrib.getStrDispType());
		} else if( objInputAttrib.getIsInsertComma() ) {
			// Type 4 reserves two characters before counting commas; for field length 9 the whole
			// part is 7 digits, which adds 2 commas, giving 9.
			if( objInputAttrib.getFieldType() == 4 )
				m_nMaxRealNumber = m_nMaXLengsh - 2;
			m_nMaXLengsh += CalculateMaxincrease(m_nMaXLengsh);
			if( objInputAttrib.getFieldType() == 4 )
				m_nMaxRealNumber += CalculateMaxincrease(m_nMaxRealNumber);
			// A mask overrides commas: the comma flag is switched off on the shared attribute
			// itself, so later code sees it as off too.
			if( !StringLib.isEmpty(objInputAttrib.getStrDispType()) ) {
				objInputAttrib.setIsInsertComma(false);
				JudgeFormat(objInputAttrib.getStrDispType());
			}
		}
		// Set last so it uses the final maximum; it replaces any filters already on the view.
		setFilters(new InputFilter[] { new ByteLengthFilter(m_nMaXLengsh, "KSC5601", this,
				m_objAttrib.getPrimeNum(), m_objAttrib.getIsInputNum()) });
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private GestureDetector	gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
		@Override	
		public boolean onDoubleTap(MotionEvent e) {
			// In a scroll atom the double-click script gets the selected row; outside one, the
			// document action runs and its after action follows unless the action returned -1.
			Scrollable objScrollAtom = m_objAtom.getScrollAtom();
			if( objScrollAtom != null ) {
				int nSelect = objScrollAtom.getSelectedRow();
				m_objAtom.onDoubleClickScript( nSelect );
			} else {
				if (-1 != m_objAtom.getDocument().executeScriptAction( m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_DBL_CLICK, null, true)) {
					m_objAtom.getDocument().executeScriptAfterAction( m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_DBL_CLICK, null);
				}
			}
			// Popup opens for the selected row, or with -1 when the control is not in a scroll.
			if( m_objAtom.getIsPopup() ) {
				if( objScrollAtom != null ) {
					int nSelect = objScrollAtom.getSelectedRow();
					m_objAtom.onPopup( nSelect );
				} else {
					 m_objAtom.onPopup( -1 );
				}
			}
			return super.onDoubleTap(e);
		}
		@Override
		public boolean onDown(MotionEvent e) {
			// Selects this view's row before running click scripts so they see the right row;
			// ExtensionScrollAtom finds the row from the view itself, others use the stored row
			// index.
			if(m_objAtom.getScrollAtom() != null){
				Scrollable scroll = m_objAtom.getScrollAtom();
				if(scroll instanceof ExtensionScrollAtom){
					int nRow = ((ExtensionScrollAtom) scroll).getViewPosition(EditofAtom.this);
					scroll.setSelectedRow(nRow);
				}else{
					int nRow = getScrollRowPos();
					scroll.setHitTestRow(nRow);
					scroll.setSelectedRow(nRow);
				}
			}
			if (-1 != m_objAtom.getDocument().executeScriptAction( m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null, true)) {
				m_objAtom.getDocument().executeScriptAfterAction( m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null);
			}
			
			// Members of a group also fire the group's click script, passing "2" and this atom's
			// variable name as parameters.
			if( m_objAtom.groupAtomindex != -1 ) {
				String strActionID = "2"+"";
				String[] strParams = { strActionID, m_objAtom.getVarName() };
				m_objAtom.getDocument().executeScriptAction( m_objAtom.groupAtomindex, EVS_TYPE.EVS_A_CLICK, strParams, false );
			}
			return super.onDown(e);
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Only ExtensionScrollAtom rows get a row click script on single tap; other cases
			// report the tap as unhandled.
			if( m_objAtom.getScrollAtom() != null 
					&& m_objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
				ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)m_objAtom.getScrollAtom();
				scrollAtom.scrollClickScript(scrollAtom.getViewPosition(EditofAtom.this), m_objAtom.getVarName());
				return super.onSingleTapUp(e);
			}
			
			return false;
		}
		
	});
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Disabled controls skip the script gestures but still get normal EditText touch handling.
		if (m_objAttrib.isDisable() == false ) {
			gestureDetector.onTouchEvent(e);
		}
		
		return super.onTouchEvent(e);
	}
	 
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas, m_inputAtom );
		// Background or border first, then the standard EditText drawing, so the text is drawn
		// over them.
		if( m_bIsBorder == false) {
			if( LauncherDefine.isSmartLauncher() ) {
				drawBackground80(canvas);
			} else {
				this.drawBackground( canvas );
			}
		} else {
			drawBorder(canvas);
		}
		super.onDraw( canvas );
	}
	
	
	public void drawBackground( Canvas canvas ) {
		// m_objBoundsRect comes from the base view; nothing is drawn before it exists.
		if( m_objBoundsRect == null)
			return;
		Drawable drable = GraphicLib.getBackgroundDrawable( this, R.drawable.textfield_selected_small
				, R.drawable.textfield_default_small);
		drable.setBounds(m_objBoundsRect);

		// Border style 0 uses the flat background color with tight padding; other styles tint the
		// text field drawable by multiplying with the background color and use wider padding.
		if (getBorderStyle() == 0) {
			setBackgroundColor(m_nBackgroundColor);
			setPadding( 1, 0, 1, 0);
		} else {
			drable.setColorFilter(m_nBackgroundColor, PorterDuff.Mode.MULTIPLY);
			setPadding( 10, 5, 10, 5);
		}
		drable.draw(canvas);
	}
	
	public void drawBackground80(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		int nBrushKey = m_objAttrib.getBrushKey();
		GraphicLib.setBrushStyle(paint, m_objAttrib.getBrush(nBrushKey));
		paint.setColor(m_nBackgroundColor);
		// Radius is scaled to screen pixels, with 10 as the fallback when the attribute is 0;
		// radius 4 at scale 2.5 gives 10.
		int bdrRadius = (int) (m_objAttrib.getBorderRadius() * GraphicLib.s_fScale);
		if (bdrRadius > 0)
			canvas.drawRoundRect( m_objBoundsRectF, bdrRadius, bdrRadius, paint);
		else
			canvas.drawRoundRect( m_objBoundsRectF, 10, 10, paint);
		// Border style 1 strokes the same rounded rectangle with the pen, whose color is replaced
		// by the attribute border color when one is set.
		if (getBorderStyle() == 1) {
			int nPenKey = m_objAttrib.getPenKey();
			ObjectPen objPen = m_objAttrib.getPen(nPenKey);
			GraphicLib.setPenStyle(paint, objPen);
			if( m_objAttrib.getColorBorder() != null )  objPen.setColor( m_objAttrib.getColorBorder() );
			GraphicLib.setPenStyle(paint, objPen);
			if (bdrRadius > 0)
				canvas.drawRoundRect( m_objBoundsRectF, bdrRadius, bdrRadius, paint);
			else
				canvas.drawRoundRect( m_objBoundsRectF, 10, 10, paint);			
		}
	}
	
	public void setDisableFocusable() {
		setFocusableInTouchMode(false);
	}
	
	public void setEnableFocusable() {
		setFocusableInTouchMode(true);
		
	}
	
	/**
	 * Advances only for auto-tab fields that are not type 4 and have no mask.
	 */
	public void autoNextAction() {
		if (m_objAttrib.isAutoTab() && m_objAttrib.getFieldType() != 4 && StringLib.isEmpty(m_objAttrib.getStrDispType())) {
			m_inputAtom.editorNextAction(m_nRowIndex);
		}
	}

	public void onDestroyProc() {
		// Detaches the background drawable's callback so it stops holding a reference to this
		// view.
		Drawable drawable = getBackground();
		if (drawable != null) drawable.setCallback(null);
	}

	long startTime;
	long duration;
	static final int MAX_DURATION = 500;
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		m_bValueChange = true;
		
		// Re-arms auto-advance whenever the text drops below the maximum.
		if(text.toString().length() < m_nMaXLengsh) bgetNext = true;
		
		// Together with the block below, this fires autoNextAction on the first, fourth, seventh
		// and so on arrival at the maximum: each arrival bumps nNextCount, and reaching 3 resets
		// it to 0 at the next full-length event.
		if( nNextCount >= 3 ) {
			if( text.toString().length() == m_nMaXLengsh ) nNextCount = 0;
		}
		
		// The first edit after input is ready marks the program as changed.
		if( ProgramStatus.getProgramStatus() == PROGRAM_STATUS.PROGRAM_INPUT_READY) {
			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_CHAGNE);
		}
		
		//입력 제한으로 콤마 찍어서 바꾸기
		if( m_objAttrib != null && m_objAttrib.getIsInsertComma() ) {
			// The caret passed along is the end of the inserted text.
			insertCommaProc( text.toString(), start+lengthAfter );
		}
		
		//입력 마스크
		if( m_objAttrib != null && !(m_objAttrib.getStrDispType().equals("")) && unFormatcheck() ) {
			String strDispType = m_objAttrib.getStrDispType();
			String strText = text.toString();
			ArrayList<String> list = new ArrayList<String>();
			
			m_strDispSymbol = StringLib.replaceDateFormat(strDispType);
			if( m_strDispSymbol != null && m_strDispSymbol.equals("") == false ) {
				m_chDispSymbol = m_strDispSymbol.charAt(0);
			}
			// A single typed character is checked against the mask character at its position,
			// stepping past a symbol; with mask "###-####", typing "a" first fails the '#' test
			// and the text is cut back to what came before it.
			if ((m_chDispSymbol=='-' || m_chDispSymbol=='/' || m_chDispSymbol=='.' || m_chDispSymbol==':')
					&& lengthAfter == 1) {
				// Typing past the end of the mask is checked against the last mask position.
				int nStart = start;
				if(start >= strDispType.length()){
					nStart = strDispType.length()-1;
				}
				char cDisplay = strDispType.charAt(nStart);
				char cChange = strText.charAt(nStart);
				if( cDisplay == m_chDispSymbol ) {
					nStart++;
					cDisplay = strDispType.charAt(nStart);
					
				}
				if (!inputCheak(cDisplay, cChange)){
					strText = strText.substring(0, start);
				}else{
					//다음 입력 위치의 마스크 문자로 입력 타입 지정
					if( nStart < strDispType.length()-1){
						nStart++;
						cDisplay = strDispType.charAt(nStart);
						if( cDisplay == m_chDispSymbol ) {
							nStart++;
							cDisplay = strDispType.charAt(nStart);
						}
						inputCheak(cDisplay, ' ');
					}
				}
			}
			// adjusting again...
			if( m_chDispSymbol == '-' || m_chDispSymbol == '/' || m_chDispSymbol == '.' || m_chDispSymbol == ':'  ) {
				
				// Never keeps more characters than the mask has.
				if( strText.length() > strDispType.length() )
					strText = strText.substring(0, strDispType.length() );	
	 
				int i = 0;
				try {
					// Realigns symbols with the mask: a stray symbol is removed, and a missing one
					// is inserted; with mask "###-####" the text "1234" becomes "123-4" and index
					// 3 is recorded.
					for( i =0; i<strText.length(); i++ ) {
						char cDisplay = strDispType.charAt(i);
						char cChange =  strText.charAt(i);
						
						if( strText.length() > m_nMaXLengsh ) 
							break;
						
						if( cDisplay != m_chDispSymbol && cChange == m_chDispSymbol ) {
							strText = strText.substring(0, i) + strText.substring(i+1);
						}
						if( cDisplay == m_chDispSymbol && cChange != m_chDispSymbol ) {
							strText = strText.substring(0, i) + m_chDispSymbol + strText.substring(i);
							list.add(TypeX.toString(i));
						
							//	removing surplus symbols after the inserted one
							int nf = strText.indexOf(m_chDispSymbol, i+1);
							if( nf > -1) {
								strText = strText.substring(0, nf) + strText.substring(nf).replace(m_chDispSymbol+"", "");
							}
						}
					
						if( strText.length() > strDispType.length() ) {
							strText = strText.substring( 0, strDispType.length() );
							break;
						}
	
					}
				}catch (Exception e) {
					Log.e("EditofAtom", "Error on inserting Display data." );
				}
				

				// setText re-enters onTextChanged, but the second pass sees already-aligned text
				// and does not call setText again, which ends the recursion.
				if( strText.equals(text.toString()) == false ) {
					setText( strText );

					// The caret moves by the growth in length, less one if the first symbol was
					// not inserted at the edit start; typing "4" after "123" gives 3+1+1 = 5, just
					// after "123-4".
					int nStart = start+lengthAfter;
					if( nStart > 1 ) {
						int nLen = strText.length() - text.toString().length();
						if (nLen > 0 && list.size() > 0 && TypeX.toInt(list.get(0)) != start){
							nLen--;
						}
						nStart += nLen;
					}
					if(nStart < 0) nStart = 0;
					// When the text fills the whole mask, a caret not yet at the end moves one
					// step forward.
					if( strDispType.length() == strText.length() && nStart < strDispType.length() ) nStart += 1;
					
					if( (start+lengthAfter) == 1 && strText.length() != 0 ) {
						setSelection(1);
					} else {
						//	skipping the symbol positions
						for (i=0;i<list.size();i++){
							if (TypeX.toInt(list.get(i)) == nStart)
								nStart++;
						}
						if (nStart > strText.length()){
							nStart = strText.length(); 
						}
						// adjusting selection start when it reaches the max length
						if( m_nMaXLengsh <= nStart ) {
							if( m_objAttrib.getStrDispType() != "" ) {
								if( !m_objAttrib.getIsMaskSave() ) {
									nStart = strText.length();
								}
							} else {
								nStart = m_nMaXLengsh -1;
							}
						}

						setSelection( nStart );
					} 
					
					if (getText().toString().length() >= m_nMaXLengsh) autoNextAction();
				}
			}
		}	
		
		// 자동 다음 자동 포커스 이동
		if (getText().toString().length() > 0
				&& text.toString().length() >= m_nMaXLengsh
				&& getText().toString().equals(text.toString())) {

			if (m_inputAtom.getScrollAtom() != null) {

				if (nNextCount > 0) {
					bgetNext = false;
					nNextCount +=  1;
				}

				if (bgetNext == true) {
					bgetNext = false;
					nNextCount += 1;
					autoNextAction();
				}
			} else if (m_inputAtom.getScrollAtom() == null && !m_objAttrib.getIsInsertComma()) {

				if (nNextCount > 0) {
					bgetNext = false;
					nNextCount += 1;
				}

				if (bgetNext == true) {
					bgetNext = false;
					nNextCount += 1;
					autoNextAction();
				}
			}
		}
		
		// Marks for MessageDialog that the text changed; setValue clears this flag before it sets
		// text.
		if(MessageDialog.s_bTextChange == false)
			MessageDialog.s_bTextChange = true;
	}

	/**
	 * 입력제한
	 */
	private boolean inputCheak(char cDisplay,char cChange){
		boolean bFlag	=	true;
		switch(cDisplay){
		case '#':
			setInputType(InputType.TYPE_CLASS_NUMBER);
			if( (cChange >= 48 && cChange <= 57) || (cChange == ' ')) {
			} else {
				bFlag = false;
			}
			break;
		case 'A':
			setInputType(InputType.TYPE_CLASS_TEXT);
			if( (cChange >= 65 && cChange <= 90) || (cChange >= 97 && cChange <= 122) || (cChange == ' ')) {
			} else {
				bFlag = false;
			}
			break;
		case '?':
			setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
		return bFlag;
	}
	/**
	 *점을 찍고 ,을 찍을때 문자를 찍어버리는 경우와 
	 *-을 찍었을때 2를 음수로 변환시켜버리는 경우
	 */
	private boolean insertCommaProc( String strValue, int nPos ) {
		if( StringLib.isEmpty(strValue) ) return false;
		//.을 찍을경우.을 지워버림
		if (strValue.equals(".")) {
			setText( "" );
			return false;
		}
		// 음수로 입력시
		if( strValue.equals("-.") ) {
			setText( "-" );
			setSelection( 1 );
			return false;
		}
		//-부호 찍으면 리턴
		if(strValue.equals("-")) return false;
		String strOrgValue = strValue;
		//-를 찍은경우 음수 여부 체크
		boolean bFlag = false;
		// The sign and the digits after the first point are taken off before formatting and added
		// back afterwards.
		if( strValue.indexOf("-") == 0 ) {
			strValue = strValue.substring(1);
			bFlag = true;
		}
		
		boolean bFlagPosit = false;
		String strPositionNumber ="";
		//. 인식
		if( -1 < strValue.indexOf(".") ) {
			String strNum[];
			strNum = strValue.split("[.]");
			if( strNum != null ) strValue = strNum[0].toString();
			if( strNum != null && strNum.length > 1 ) strPositionNumber = strNum[1].toString();
			bFlagPosit = true;
		}
		
		BigDecimal dec = TypeX.toBigDecimal( StringLib.removeComma( strValue) );
		// A whole part of 0, as in "0.5", is left as typed.
		if( dec.intValue() != 0 ) {
			Locale locale;
			// Korean or US number format, but the grouping separator is forced to ',' in both.
			if( LocaleManager.getInstance().isKorean() ) {
				locale =  Locale.KOREA;
			} else {
				locale = Locale.US;
			}
	        DecimalFormat decFormat =  (DecimalFormat)NumberFormat.getNumberInstance(locale);
	        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
			symbols.setGroupingSeparator(',');
	        decFormat.setDecimalFormatSymbols( symbols );
	       
			try {
				String strCalc = decFormat.format(dec);
				// Text is set only when the grouping differs; the nested onTextChanged then finds
				// it equal, which stops the recursion.
				if( strCalc.equals( strValue) == false ) {
					if( bFlag) strCalc = "-"+strCalc;
					if( bFlagPosit ) strCalc = strCalc+"."+strPositionNumber;
					setText(strCalc);
					// The caret shifts by the number of characters added; "1234.5" with caret 6
					// becomes "1,234.5" with caret 7.
					int nSel = nPos + ( strCalc.length() - strOrgValue.length() );
					if( nSel <= -1 ) nSel = 0;
					if( m_nMaXLengsh <= nSel )  nSel = getText().length();
					// 한글 입력 조합 중 공백 문자 때문에 선택이 실패할 수 있음
					try {
						if( getText().length() >= nSel ) setSelection(nSel);
					} catch (Exception e) {
						Log.e("EditofAtom", "Error on Selecting String");
					}					
					// A full field outside a scroll advances once per distinct content.
					if (getText().toString().length() >= m_nMaXLengsh) {
						if (m_inputAtom.getScrollAtom() == null) {
							if (!strOldContent.equals(getText().toString())) {
								autoNextAction();
							}
							strOldContent = getText().toString();	
						} 	
					}
					
					return true;
				} else if (strCalc.equals(strValue)) {
					
					// Already grouped text at exactly the maximum also advances, unless it is in a
					// scroll or the input was clicked.
					if (strCalc.equals(strValue) && strCalc.length() == m_nMaXLengsh) {
						if (m_inputAtom.getScrollAtom() == null && !m_inputAtom.isInputClick()) {
							autoNextAction();
							strOldContent = getText().toString();
						}
					}
					
				}
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
	/**
	 * 입력마스크, 콤마 적용 판단
	 */
	public boolean unFormatcheck(){
		String sData 	= 	m_objAttrib.getStrDispType();
		// The defaults are replaced by localized resource strings for the first sixteen entries;
		// MessageDialog.s_objModelContext must be set before this runs.
		String input[] 	= 	{"사용자기호", "사용자성명", "부문코드", "부문명", "부서코드", "부서명", "처리과코드", "0채우기", "직위", "직무등급", "전화번호", "이메일주소", "현재위치", "WI-FI주소", "IMEI번호", "IMSI번호", "PushID", "AppID", "Device Type", "OS Version", "UUID"};
		input[0] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_1).toString();
		input[1] = MessageDialog.s_objModelContext.getText(R.string.msg_control_1).toString();
		input[2] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_3).toString();
		input[3] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_4).toString();
		input[4] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_5).toString();
		input[5] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_6).toString();
		input[6] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_7).toString();
		input[7] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_8).toString();
		input[8] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_9).toString();
		input[9] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_10).toString();
		input[10] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_11).toString();
		input[11] = MessageDialog.s_objModelContext.getText(R.string.msg_inputattrib_2).toString();

		input[12] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_13).toString();
		input[13] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_14).toString();
		input[14] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_15).toString();
		input[15] = MessageDialog.s_objModelContext.getText(R.string.msg_editofatom_16).toString();
		int nLength = 21;
		for(int i = 0; i < nLength; i++){
			if(sData.equals(input[i])){
				return false;
			}
		}
		if(sData.startsWith("\"")) return false;
		sData = m_objAttrib.getStrDispType();
		if(StringLib.isEmpty(sData) == false) {
			
			if( sData.matches("^\"(.*)\"$") )
				sData = sData.replaceAll("^\"(.*)\"$", "$1");
			if( CScriptApp.containsGlobalInfo(sData.toUpperCase())) {
				return false;
			}
			if( CScriptApp.containsGlobalInfo(sData)) {
				return false;
			}
		}
		
		
		return true;
	}
	
	/**
	 * 날짜 마스크 판단
	 */
	public boolean dateFormatcheck(String sData){
		int nLength = 8;
		String input[] = {"YYMMDD", "YY-MM-DD", "YY/MM/DD", "YY.MM.DD", "YYYYMMDD", "YYYY-MM-DD", "YYYY/MM/DD", "YYYY.MM.DD"};
		for (int i = 0; i < nLength; i++){
			if (sData.equals(input[i])){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void setValue(String value) {
		MessageDialog.s_bTextChange = false;
		
		int fieldType = m_objAttrib.getFieldType();
		// Turns a literal backslash-n into a real line break.
		if(value.contains("\\n"))
			value = value.replace("\\n", "\n");
		// Mask formatting is skipped while the owner atom is in setting mode.
		if ( (StringLib.isEmpty(m_objAttrib.getStrDispType()) == false) &&
				m_objAtom.isSetting() == false) {
			String strMask = m_objAttrib.getStrDispType();
			strMask = strMask.replace("Y", "y");

			// Date masks first show today's date; "YYYY-MM-DD" becomes the pattern "yyyy-MM-dd". A
			// non-empty value that is not itself a year pattern then replaces it.
			if (strMask.startsWith("yy")) {
				CharSequence cs = DateFormat.format(strMask.replace("D", "d"), new Date());
				setText(cs.toString());
				if (m_objAtom.getScrollAtom() != null) {
					if (!StringLib.isEmpty(value)) {
						if (value.startsWith("yy") == false && value.startsWith("YY") == false) {
							setText(value);
						}
					}
				} else {
					if (!StringLib.isEmpty(value)) {
						if (value.startsWith("yy") == false && value.startsWith("YY") == false) {
							setText(value);
						}
					}
				}
			} else {
				// A value equal to the mask text is treated as empty.
				if (value.equals(m_objAttrib.getStrDispType())) {
					setText("");
				} else {
					value = onCompleteContent(value);
					setText(value);
				}
			}
			
		} else {
			if (fieldType == 3 || fieldType == 4) {
				value = m_objAttrib.reCalcProcessPeriod(value);
				value = onCompleteContent(value);
				setText(value);
			} else if (fieldType == 1) {
				// Integer fields drop commas and are normalized; more than nine characters go
				// through BigDecimal because they may not fit an int. "12,345" becomes "12345",
				// with commas put back if the field inserts them.
				if (StringLib.isEmpty(value) == false) {
					value = value.replaceAll(",", "");
					if( value.length() > 9 ) {
						try {
							value = TypeX.toBigDecimal(value).toBigInteger().toString();
						} catch (Exception e) { }
					} else 
						value = TypeX.toString(TypeX.toInt(value));
					value = onCompleteContent(m_objAttrib.getIsInsertComma() ? StringLib.insertComma(value) : value);
					setText(value);
				} else {
					value = onCompleteContent(value);
					setText(value);
					return;
				}
			} else {
				if (StringLib.isEmpty(value) == false && isNumberFormat(value))
					value = m_objAttrib.reCalcProcessPeriod(value);
				value = onCompleteContent(value);
				setText(value);
			}
		}
		
		Resources r = ContextApplication.getInstance().getResources();
		// Character fields with the zero-fill mask are left-padded to the field length; with
		// length 5, "42" and "007" both become zeros followed by the number, while a non-number or
		// int overflow gives all zeros.
		if((m_objAttrib.getFieldTypeString()).equals("char")){
			if(m_objAttrib.getStrDispType().equals(r.getString(R.string.msg_editofatom_8)) && !value.isEmpty() && !value.equals(r.getString(R.string.msg_editofatom_8))){
				int length = m_objAttrib.getFieldLength() - value.length();
				StringBuffer sb = new StringBuffer();
				try{
					int nValue = Integer.parseInt(value);
					if(m_objAttrib.getFieldLength() - String.valueOf(nValue).length() != length)
						length = m_objAttrib.getFieldLength() - String.valueOf(nValue).length();
					
					for (int i = 0; i < length; i++) {
						sb.append("0");
					}
					setText(sb.append(nValue));
					
				}catch(Exception e){
					sb = new StringBuffer();
					for (int i = 0; i < m_objAttrib.getFieldLength(); i++) {
						sb.append("0");
					}
					setText(sb);
				}
			}
		}
		
		// Clears the owner's setting mode that suppressed mask formatting above.
		m_objAtom.setSetting( false );
	}
	
	public String onCompleteContent(String value) {
		// Uppercase beats lowercase, which beats not-zero; not-zero turns only the exact text "0"
		// into empty.
		if (m_objAttrib.getIsUpperCase() == true) {
			return value.toUpperCase();
		} else if (m_objAttrib.getIsLowerCase() == true) {
			return value.toLowerCase();
		} else if (m_objAttrib.getIsNotZero() == true && value.equals("0"))
			return "";
		else if (m_objAttrib.getIsInsertComma() == true) {
			return value;
		}

		return value;
	}

	/**
	 * 입력숫자 포맷체크
	 */
	public boolean isNumberFormat(String value) {
		// Double.parseDouble also accepts forms such as "1e3" and surrounding whitespace.
		try {
			Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}
	
	@Override
	public String getValue() {
		String value = getText().toString();

		// Without the second mask-save flag, the date-format symbols are removed and this result
		// is returned before any comma or mask handling.
		if (m_objAttrib != null && !m_objAttrib.getIsMaskSave2()) {
			return StringLib.removeDateFormat(value);
		}
		if (m_objAttrib != null && m_objAttrib.getIsInsertComma() == true) {
			value = StringLib.removeComma(value);
		} else if ( m_objAttrib != null && StringLib.isEmpty(m_objAttrib.getStrDispType()) == false) {

			// Values whose mask is saved, or whose mask is quoted, are returned exactly as shown.
			if (m_objAttrib.getIsMaskSave() || m_objAttrib.getStrDispType().startsWith("\"")) {
				return value;
			}
			if (dateFormatcheck(m_objAttrib.getStrDispType())) {
				value = StringLib.removeDateFormat(value);
			} else if( m_objAttrib.getStrDispType().startsWith("##") ){
				//	removing mask symbol
				String strDispType = StringLib.replaceDateFormat(m_objAttrib.getStrDispType());
				char aChar = 0;
				if( strDispType != null && strDispType.equals("") == false ) aChar = strDispType.charAt(0);
				if( aChar =='-' ||aChar == '/' ||aChar == '.' ||aChar == ':' ){
					value = value.replace(""+aChar, "");
				}
			}
		}

		return value;
	}

	/**
	 * Displayed text with commas and mask symbols kept.
	 */
	public String getAlterValue() {

		return getText().toString();
	}

	public boolean isValueChanged() {
		return m_bValueChange;
	}

	public void setValueChange(boolean bValueChanged) {
		m_bValueChange = bValueChanged;
	}

	@Override
	public void setScrollPosition(int row, int col) {
		m_nRowIndex = row;
		m_nColIndex = col;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}

	/**
	 * Mode 0 hints a Korean keyboard, 1 an English one with a visible-password type and no
	 * suggestions, 2 a signed decimal keyboard, and 3 and 4 hide or show the characters; other
	 * values do nothing.
	 */
	public void setInputmode(int nInputmode) {
		switch (nInputmode) {
		case 0:
			setInputType(InputType.TYPE_CLASS_TEXT);
			setPrivateImeOptions("defaultInputmode=korea;");
			break;
		case 1:
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			setPrivateImeOptions("defaultInputmode=english;");
			break;
		case 2:
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			break;
		case 3:
			setTransformationMethod(new PasswordTransformationMethod());
			break;
		case 4:
			setTransformationMethod(null);
			break;
		}
	}

	public void setMultiline() {

		if (m_objAttrib.getIsMultiline()) {
			GraphicLib.setMultiLineTextAlign( this, m_objAttrib.getHorzAlign() );			
			setVerticalFadingEdgeEnabled(true);
			setVerticalScrollBarEnabled(true);
			setSingleLine(false);
		} else {
			GraphicLib.setTextAlign(this, m_objAttrib.getHorzAlign() );
			setHorizontalFadingEdgeEnabled(true);
			setHorizontallyScrolling(true);
			setSingleLine(true);
		}
	}
	
	public void setAlign(int nAlign) {
		if (m_objAttrib.getIsMultiline()) {
			GraphicLib.setMultiLineTextAlign( this, nAlign );
		} else {
			GraphicLib.setTextAlign(this, nAlign );
		}
	}

	@Override
	public void onDrawReport(Paint p, Canvas c, Rect rc) {

		int nFontKey = m_objAttrib.getFontKey();
		ObjectFont objFont = m_objAttrib.getFont(nFontKey);
		GraphicLib.setFontStyle(p, objFont);

		int hAlign = m_objAttrib.getAlign();
		// Only the horizontal alignment is used; 1 and 2 are swapped before drawing and other
		// values pass unchanged.
		hAlign = m_objAttrib.getHorzAlign();
		switch (hAlign) {
		case 1:
			hAlign = 2;
			break;
		case 2:
			hAlign = 1;
			break;
		}

		GraphicLib.drawMultiLineText(p, c, getText().toString(), rc, hAlign, 1);
	}

	@Override
	public void setScrollRect(Rect rect) {
	}	

	@Override
	public void resetBackgroundResource(Rect rect) {
	}

	/**
	 * Must be called before gestures, setValue or autoResize run, since they all use m_objAtom.
	 */
	public void setOwnerAtom( Input objAtom ) {
		m_objAtom = objAtom;
	}
	@Override
	public void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) MessageDialog.s_objModelContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		// Focus is kept on API level 12 and cleared everywhere else after the keyboard hides.
		if(Build.VERSION.SDK.equals("12")){
			
		}
		else{
			super.clearFocus();
		}
		
	}
	
	public Input getobjAtom() {
		return m_objAtom;
	}
	
	public int getMaXLengsh() {
		return m_nMaXLengsh;
	}
	
	public int getMaxRealNumber() {
		return m_nMaxRealNumber;
	}
	
	/**
	 * Counts the commas needed for a number of digits: 3 gives 0, 4 to 6 give 1, 7 gives 2 and 10
	 * gives 3.
	 */
	private  int CalculateMaxincrease( int nMaaXLengsh ) {
		int nmaxinc = 0;
		// ,포함 길이 재계산 (나머지가 생길경우 ,을 찍는숫자가 증가함
		if( nMaaXLengsh == 4 ) {
			nmaxinc = 1;
		}
		if( nMaaXLengsh > 4 ) {
			if( (nMaaXLengsh-4) % 3 == 0 ) {
				nmaxinc = 1;
			} else if( ( (nMaaXLengsh-1)%3==1 ) ) {
				nmaxinc = 1;
			} else if( ( (nMaaXLengsh-2)%3==1 ) ) {
				nmaxinc = 1;
			}
			int n = 4;
			while( n <= nMaaXLengsh ) {
				if( n > 4 ) {
					if( ( (n-4) % 3 ) == 0 ) {
						nmaxinc ++;
					}
				}
				n = n +3;
			}
		}
		return nmaxinc;
	}
	
	/**
	 * Adds one character per mask symbol when the field holds all mask characters except symbols;
	 * "###-####" with field length 7 adds 1. The local symbol hides the field of the same name,
	 * which stays unchanged.
	 */
	private void CalculateFormatincrease( String strDispType ) {
		
		String strSymbol = StringLib.replaceDateFormat(strDispType);
		char m_chDispSymbol = 0;
		if( strSymbol != null && strSymbol.equals("") == false ) m_chDispSymbol = strSymbol.charAt(0);
		if( m_chDispSymbol == '-'||m_chDispSymbol == '/'||m_chDispSymbol =='.'||m_chDispSymbol ==':' || dateFormatcheck(strDispType)){
			String[] arParts = strDispType.split(Pattern.quote("" + m_chDispSymbol));
			int nSymbol = arParts.length - 1;
			if(m_objAttrib.getFieldLength() >= m_objAttrib.getStrDispType().length() - nSymbol)
				m_nMaXLengsh += nSymbol;
		}
	}
	
	/**
	 * Like CalculateFormatincrease but sets the maximum to the full mask length instead of adding
	 * to it.
	 */
	public void JudgeFormat( String strDispType ) {
		
		String strSymbol = StringLib.replaceDateFormat(strDispType);
		char m_chDispSymbol = 0;
		if( strSymbol != null && strSymbol.equals("") == false ) m_chDispSymbol = strSymbol.charAt(0);
		if( m_chDispSymbol == '-'||m_chDispSymbol == '/'||m_chDispSymbol =='.'||m_chDispSymbol ==':' || dateFormatcheck(strDispType)){
			String[] arParts = strDispType.split(Pattern.quote("" + m_chDispSymbol));
			int nSymbol = arParts.length - 1;
			if(m_objAttrib.getFieldLength() >= m_objAttrib.getStrDispType().length() - nSymbol)
				m_nMaXLengsh = m_objAttrib.getStrDispType().length();
		}
	}
	
	public void setBorder( boolean bIsBorder ) {
		m_bIsBorder = bIsBorder;
		// Only turning the border on forces a redraw.
		if( m_bIsBorder == true ) invalidate();
	}
	
	private void drawBorder( Canvas canvas ) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor( Color.WHITE ); 
		if( m_objAttrib != null && m_objAttrib.getColorBorder() != null)
			gradientDrawable.setStroke( 1, m_objAttrib.getColorBorder().getRGB() );
		else 
			gradientDrawable.setStroke( 1, Color.BLACK );
		// The corner radius is used unscaled, unlike drawBackground80.
		if( m_objAttrib.getBorderRadius() > 0 ) {
			int nRadius = m_objAttrib.getBorderRadius();
			gradientDrawable.setCornerRadii( new float[] {nRadius, nRadius, nRadius, nRadius,
					nRadius, nRadius, nRadius, nRadius });
		}
		setBackground( gradientDrawable );
	}


	public boolean isDBInput() {
		return m_bIsDBInput;
	}
	
	public void setIsDBInput(boolean bIsDBInput) {
		m_bIsDBInput = bIsDBInput;
	}
	
	public boolean isReqSelAll() {
		return m_bIsreqSelAll;
	}
	
	public void requsetSelectAll( boolean bIsreqSelAll ) {
		m_bIsreqSelAll = bIsreqSelAll;
	}
	
	public String getOfAtomHelp() {
		return m_strHelp;
	}
	
	public void setOfAtomHelp( String strHelp ) {
		m_strHelp = strHelp;
		setHint( strHelp );
	}
	
	/**
	 * Returns 0 when the text fits, -1 when an empty control that is too tall collapses and hides,
	 * and 1 when it grows.
	 */
	public int autoResize( boolean isScroll, boolean isChangeModelView, int nRowIndex, View scrollRowView ) {
		int nRetValue = 0;
		Rectangle originRect = m_objAtom.getOriginRect().clone();
		// Measures at the scaled original width with height left free, so wrapped text determines
		// the height.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (originRect.getWidth() *  GraphicLib.s_fScale), MeasureSpec.AT_MOST);
	    measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	    int nMeasure_height = (int) (getMeasuredHeight() / GraphicLib.s_fScaleY);
	    // The measured height is converted back to unscaled units before it is compared with
	    // originRect.
	    if( nMeasure_height > originRect.getHeight()) {
	    	// Original height 30, measured 90 at vertical scale 2 gives 45, so the rectangle grows
	    	// by 15.
	    	int nIncrease = nMeasure_height - originRect.getHeight();
	    	nRetValue = -1;
	    	if( StringLib.isEmpty(getValue())){
	    		originRect.setHeight(0);;
	    		setVisibility(View.GONE);
	    	} else {
	    		if( nIncrease >= 0 )
	    			nRetValue = 1;
		    	originRect.setHeight( originRect.getHeight() + nIncrease );	
	    		setVisibility(View.VISIBLE);
	    	}
	    	
	    	m_objAtom.setRect( originRect );
	    	Rect rect = GraphicLib.getScaleRect( originRect );
	    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rect.width(), rect.height()));
	    	// Inside a scroll the margins are relative to the scroll atom's scaled rectangle.
	    	if( isScroll ) {
	    		Scrollable scroll = getobjAtom().getScrollAtom();
	    		Rectangle originRect2 = scroll.getOriginRect();
	    		Rect rect2 = GraphicLib.getScaleRect( originRect2 );
	    		rp.setMargins(rect.left -rect2.left , rect.top-rect2.top, 0, 0); 
	    	} else {
		    	rp.setMargins(rect.left, rect.top, 0, 0);
	    	}
	    	setLayoutParams( rp );
	    	invalidate();
	    	
	    	//화면 같이 재구성
	    	if( nIncrease <= 0 ) nIncrease = -m_objAtom.getOriginRect().getHeight();
	    	animateTheAtoms(nIncrease, nRowIndex, scrollRowView );
	    	
	    	//폼 높이 간접반영
	    	if( isChangeModelView ) {
	    		LightJDoc doc = m_objAtom.getDocument();
				if(doc.getActivityCtx() instanceof MapModelActivity && isScroll == false) {
					int nFormHeight = doc.getFrameAttrib().getFormHeight();
					nFormHeight += Math.round(nIncrease);
					doc.getFirstView().getViewAttrib().setFormSize(doc.getFirstView().getViewAttrib().getFormWidth(), nFormHeight);
					doc.getFirstView().getViewAttrib().setDynamicFormChange(true);
					((MapModelActivity)doc.getActivityCtx()).getModelView().setInitLayout(doc.getActivityCtx()); 

					((MapModelActivity)doc.getActivityCtx()).changeScrollMode(0.0f);
					((MapModelActivity)doc.getActivityCtx()).getModelView().requestLayout();
				}
			}
	    	
	    	
	    }
		return nRetValue;
	}
	
	/**
	 * Each entry in the bounds status names an atom: status 0 grows its height by nIncrease and
	 * status 1 moves it down by that much.
	 */
	public void animateTheAtoms( int nIncrease, int nRowIndex, View scrollRowView ) {
		LightJDoc doc = m_objAtom.getDocument();
		for (Object obj : m_objAttrib.getBoundsStatus()) {
			if( obj instanceof BoundsStatus ) {
				BoundsStatus boundStatus = (BoundsStatus) obj;
				Atom atom = doc.getAtomByVarName( boundStatus.getProperVar() != null ? boundStatus.getProperVar() : "" );
				// For scroll rows the rectangle is made relative to the scroll origin; the scroll
				// atom is taken to be an ExtensionScrollAtom.
				if( atom != null && atom.getScrollAtom() != null && nRowIndex >= 0) {
					ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)atom.getScrollAtom();
					if(atom != null && boundStatus.getBoundStatus() == 0 ) {
						Rectangle rect = atom.getOriginRect().clone();
						rect.setX(rect.getX() - scrollAtom.getOriginRect().getX());
						rect.setY(rect.getY()  - scrollAtom.getOriginRect().getY());
						rect.setHeight( rect.getHeight() + nIncrease );
						Rect rect2 = GraphicLib.getScaleRect( rect );
						
						// A given row view is searched by variable-name tag; otherwise the scroll
						// atom supplies the view and records the change for that row.
						if( scrollRowView != null ) {
							View view = scrollRowView.findViewWithTag(atom.getVarName());
							if( view != null ) {
						    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rect2.width(), rect2.height()));
					    		rp.setMargins(rect2.left , rect2.top, 0, 0); 
								view.setLayoutParams( rp );
								view.invalidate();
								scrollRowView.invalidate();
							}
						} else {
							View view = atom.getScrollAtom().getAtomView( atom, nRowIndex );
							if( view != null ) {
								RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rect2.width(), rect2.height()));
					    		rp.setMargins(rect2.left , rect2.top, 0, 0);
					    		view.setLayoutParams( rp );
					    		if( view instanceof ShapeControl )
									((ShapeControl)view).setScrollRect( GraphicLib.getRect( rect ));
								view.invalidate();
							}
							scrollAtom.addChangedPropertyView(nRowIndex, atom.getVarName(), view);
						}
					} else if (atom != null && boundStatus.getBoundStatus() == 1) {
						Rectangle rect = atom.getOriginRect().clone();
						rect.setX(rect.getX() - scrollAtom.getOriginRect().getX());
						rect.setY(rect.getY()  - scrollAtom.getOriginRect().getY() + nIncrease);
												
						Rect rect2 = GraphicLib.getScaleRect( rect );
							
						if( scrollRowView != null ) {
							View view = scrollRowView.findViewWithTag(atom.getVarName());
							if( view != null ) {
						    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rect2.width(), rect2.height()));
					    		rp.setMargins(rect2.left , rect2.top, 0, 0); 
								view.setLayoutParams( rp );
								view.invalidate();
								scrollRowView.invalidate();
							}
						} else {							
							View view = scrollAtom.getAtomView( atom, nRowIndex, false );          
							if( view != null ) {
								RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rect2.width(), rect2.height()));
					    		rp.setMargins(rect2.left , rect2.top, 0, 0); 
					    		if( view instanceof ShapeControl )
					    			((ShapeControl) view).setScrollRect( GraphicLib.getRect(rect) );
								view.setLayoutParams( rp );
								view.invalidate();
							}
							scrollAtom.addChangedPropertyView(nRowIndex, atom.getVarName(), view);
						}
						
					}
				} else {
			    	//화면 같이 재구성
					if( atom != null && boundStatus.getBoundStatus() == 0 ) {
						Rectangle rect = atom.getOriginRect();
						Rectangle rect3 = rect.clone();
						rect3.setHeight( rect.getHeight() + nIncrease );
						atom.setRect( rect3 );
				    	//화면 같이 반영
						if( atom.getAtomView() != null )
							atom.moveControl( atom.getAtomView() ,rect3);
					} else if( atom != null && boundStatus.getBoundStatus() == 1 ) {
						Rectangle rect = atom.getOriginRect();
						Rectangle rect2 = rect.clone();
						rect2.setY( rect.getY() + nIncrease );
						atom.setRect( rect2 );
						if( atom.getAtomView() != null )
							atom.moveControl( atom.getAtomView() ,rect2);
					}
				}
			}	
		}
	}
	
}
