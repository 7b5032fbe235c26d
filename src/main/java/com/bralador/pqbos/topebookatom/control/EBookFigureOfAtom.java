/*
 * Shows one e-book figure atom as a frame holding two children: a FigureView, which paints the
 * figure shape and its RTF content, and a plain TextView carrying the same text so it can scroll
 * or shrink to fit. setLandStyle works out a font size from the global scale and calls
 * createImageView, which builds both children, picks layout and listener target by figure model,
 * and adds them. Clicks on the listening child run the figure's animation and script actions.
 * While drawing, FigureView computes padded bounds, sizes the TextView inside speech balloons,
 * drives text animations and applies the figure's stored scale to the canvas.
 */
package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.SmartBookAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextTypingAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqbos.topebookatom.components.Figure.ArrowHorzFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.ArrowVertFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.CrossFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.SpeechBalloonFigureModel;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.lightGdi.Rectangle;

public class EBookFigureOfAtom extends FrameLayout implements TouchControl, ShapeControl {
	/**
	 * Figure model shared with the click handlers and FigureView, which read script, animation and
	 * scale state from it and write scale state back.
	 */
	public EBookFigure m_FigureAtom;
	/**
	 * Created on the first createImageView call only and reused afterwards.
	 */
	private RichTextAtomView m_RtfView;
	private Context m_objContext;
	private EBookFigureAttrib m_objAttrib;
	/**
	 * Text captured from the RTF view on its first creation; later calls and the wave animation
	 * fall back to it when the view's current text is empty.
	 */
	private SpannableStringBuilder textDataforhold;
	/**
	 * Replaced by a new TextView on every createImageView call.
	 */
	private TextView textView;

	/**
	 * Adds no children; setVisibility and invalidate use both children directly, so they expect
	 * createImageView to have run.
	 */
	public EBookFigureOfAtom(Context context, EBookFigure figure) {
		super(context);
		m_objContext = context;
		m_FigureAtom = figure;
	}
	
	public void setLandStyle(Attrib objAttrib, String fontPath, float fFontScale) {
		m_objAttrib = (EBookFigureAttrib) objAttrib;

        // Example: s_fScale 2 gives 144, then 2 outside FHD and about 0.52 on FHD, so outside FHD
        // the size always equals s_fScale.
        float fFontSize = (72.f * GraphicLib.s_fScale) * (1.0f);

        if (GraphicLib.isGalFHD()) {
            fFontSize *= (1 / 278f);
        } else {
            fFontSize *= (1 / 72f);
        }

        createImageView(m_objContext, fontPath, fFontSize);
    }
	
	/**
	 * Font size and path go only to the FigureView constructor; the TextView keeps the builder's
	 * own spans and default size.
	 */
	public void createImageView(Context context, String fontPath, float fFontSize) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Arrow and cross figures get a content-sized TextView centred vertically; every other
        // model fills the frame.
        if(this.m_objAttrib.getFigureModelBase() instanceof  ArrowHorzFigureModel ||
            this.m_objAttrib.getFigureModelBase() instanceof ArrowVertFigureModel ||
            this.m_objAttrib.getFigureModelBase() instanceof CrossFigureModel
        ){
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }else{
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (m_RtfView == null) {
            m_RtfView = new FigureView(m_objContext, this.m_objAttrib.getRTFpath(), fontPath, fFontSize, m_FigureAtom.getRTFRect());
            textView = new TextView(m_objContext);
            textDataforhold =  m_RtfView.getStringBuilder() ;
            // Both children show the same builder object.
            textView.setText(m_RtfView.getStringBuilder());
        }else{
            textView = new TextView(m_objContext);
            // A null or empty builder on a later call reuses the text saved at first creation.
            if(m_RtfView.getStringBuilder() == null ||m_RtfView.getStringBuilder().toString().equals("")){
                textView.setText(textDataforhold);
            }else {
                textView.setText(m_RtfView.getStringBuilder());
            }
        }

        // Adds the RTF line height as extra spacing with multiplier 1, so the TextView lines
        // follow the RTF spacing.
        textView.setLineSpacing(m_RtfView.getRTFLineHeight(), 1f);
        // boundInfo 0: 스크롤, 그 외: 글자 크기 자동 조절
        if(m_objAttrib != null && m_objAttrib.getboundInfo() == 0) {
            textView.setMovementMethod(new ScrollingMovementMethod());
        }else{
            try {
                if(Build.VERSION.SDK_INT >= 28){
                    // Range is 8 to the current text size in dp, step 1, unit 1 (dip); example: 42
                    // px at density 3 gives a 14 dp maximum.
                    textView.setAutoSizeTextTypeUniformWithConfiguration(8, ((int) (textView.getTextSize() / getResources().getDisplayMetrics().density)), 1, 1);

                }else {

                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, ((int) (textView.getTextSize() / getResources().getDisplayMetrics().density)), 1, 1);
                }
            }catch(Exception es){
                // The platform rejects a configuration whose maximum is not above the minimum,
                // e.g. text of 8 dp or less, and the view then scrolls instead.
                textView.setMovementMethod(new ScrollingMovementMethod());
            }
        }



        // 텍스트가 빈 문자열이면 RTF 뷰에, 아니면 텍스트뷰에 이벤트 리스너를 단다
        if(m_RtfView.getStringBuilder() != null && m_RtfView.getStringBuilder().toString().equals("")){
        // A null builder does not count as empty here, so the TextView gets the listeners in that
        // case.
        setEventListener(m_RtfView);
        }
        else{setEventListener(textView);}

       if(this.m_objAttrib.getFigureModelBase() instanceof SpeechBalloonFigureModel){
            // Balloon text is centred; FigureView later sets this child's size, margins and
            // placement against the balloon's tail.
            textView.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
        }
        // The RTF view is added first so the TextView is drawn above it.
        this.addView(m_RtfView);
        this.addView(textView,layoutParams);
    }
	
	/**
	 * Both handlers run the atom's animation, then its script action for the event, and run the
	 * follow-up action only when that call does not return -1.
	 */
	public void setEventListener(View wndImage) {
        wndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("SilverTak", "ClickListener ");
                //애니매이션실행
                m_FigureAtom.PlayAnimation(100);
                //대본 항목을 실행하고, 실행되면 후속 액션도 실행한다.
                if(-1 != m_FigureAtom.getDocument().executeScriptAction(m_FigureAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null, true)) {
                    m_FigureAtom.getDocument().executeScriptAfterAction(m_FigureAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null);
                }
                // Speech playback runs on every click, whatever the script result.
                m_FigureAtom.playAudioTTS();
            }
        });
        wndImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                m_FigureAtom.PlayAnimation(101);
                if(-1 != m_FigureAtom.getDocument().executeScriptAction(m_FigureAtom.getScriptIndex(), EVS_TYPE.EVS_A_LONGCLICK, null, true)) {
                    m_FigureAtom.getDocument().executeScriptAfterAction(m_FigureAtom.getScriptIndex(), EVS_TYPE.EVS_A_LONGCLICK, null);
                }
                // Returning false leaves the long press unconsumed, so the platform may still
                // deliver the click on release.
                return false;
            }
        });
    }
	
	@Override
    public void setVisibility(int visibility){
		// Both INVISIBLE and GONE mark the attribute hidden.
		if(visibility == View.VISIBLE){
			m_objAttrib.setHidden(false);
		}else{
			m_objAttrib.setHidden(true);
		}
		// The frame's own visibility is left unchanged; only its two children are switched.
		m_RtfView.setVisibility(visibility);
		textView.setVisibility(visibility);
		textView.invalidate();
		m_RtfView.invalidate();

	}
    public View getRTFView(){
        return m_RtfView;
    }
    public TextView getFiguretextView(){
        return textView;
    }

    /**RTF의 텍스트를 리턴한다.*/
    public String getText(){
        // No fallback to the saved text here: without a view or builder the result is an empty
        // string.
        if(null != m_RtfView && null != m_RtfView.getStringBuilder()) {
            return m_RtfView.getStringBuilder().toString();
        }
        else{
            return "";
        }
    }
    @Override
    public void invalidate() {//리프레쉬때 호출됨.
        super.invalidate();
        m_RtfView.invalidate();
        textView.invalidate();
    }

	/**
	 * The interface members below are no-ops or return fixed defaults for this control.
	 */
	@Override public void setValue(String text) {}
	@Override public String getValue() { return null; }
	@Override public void setScrollRect(Rect rect) {}
	@Override public void resetBackgroundResource(Rect rect) {}
	@Override public void hideSoftInputWindow() {}
	@Override public int getScrollRowPos() { return 0; }
	@Override public int getScrollColPos() { return 0; }
	@Override public void setScrollPosition(int nRow, int nColumn) {}

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rtText) {

    }

    private class FigureView extends RichTextAtomView{
        public FigureView(Context context, String rtfFilePath, String fontPath, float fFontScale, Rectangle rectFormat){
            // The figure type is read from the attribute, so setLandStyle must have stored it
            // before this view is built.
            super(context, rtfFilePath, fontPath, fFontScale, rectFormat, m_objAttrib.FigureType());
        }

		@Override
        public void onDraw(Canvas canvas) {//Atom에 Texture(배경) 그리기
            // Passes the atom so the base view can draw its background before the figure is
            // painted on top.
            super.onDraw(canvas, m_FigureAtom);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            // 스크롤 Atom에 속하면 더 그리지 않는다
            if (m_FigureAtom.getScrollAtom() != null)
                return;

            Rectangle rectFigure = m_FigureAtom.getRect();
            Rect rectPadding = m_FigureAtom.getPaddingRect();
            Rect rectBound = new Rect();
            Rect rectPadBound = new Rect();
            // Padding left and top use the X scale while right and bottom use the Y scale.
            rectPadBound.set(  (int)(rectPadding.left * GraphicLib.s_fScale), (int)(rectPadding.top * GraphicLib.s_fScale),
                    (int)(rectPadding.right  * GraphicLib.s_fScaleY), (int)(rectPadding.bottom  * GraphicLib.s_fScaleY));
            int a = 2;
            int top = 2;
            int left = 2;
            // Default bounds start 2 pixels inside the view; example: width 100, scale 1.5 gives
            // right 148, and padding right 10 at Y scale 1.5 ends the bound at 133.
            int bottom = (int)(rectFigure.getBottom()  * GraphicLib.s_fScaleY) - 2;
            int right  = (int)(rectFigure.getRight()  * GraphicLib.s_fScale) - 2;
            switch( m_objAttrib.FigureType()) {
                //figuramodel 별로 사이즈 조절해서 표시
                case 19 :
                case 20 :
				case 4 :
                    // For types 19, 20 and 4 the bounds come from the figure's scaled absolute x,
                    // y, right and bottom, each pushed out or in by 2.
                    left = (int) (rectFigure.getX() * GraphicLib.s_fScale) - a;
                    top = (int) (rectFigure.getY() * GraphicLib.s_fScaleY) - a;
                    break;
                case 5 :
                    top = 2;
                    left = 2;
                    // Type 5 uses the unscaled width and height.
                    right = rectFigure.getWidth() - a;
                    bottom = rectFigure.getHeight() - a;
                    break;
                default :
                    right = (int) (rectFigure.getWidth() * GraphicLib.s_fScale) - a;
                    bottom = (int) (rectFigure.getHeight() * (GraphicLib.s_fScaleY )) - a;
                    break;
            }

            // Padding is taken inward from every side of the chosen bounds.
            rectBound.set(left + rectPadBound.left, top + rectPadBound.top, right - rectPadBound.right, bottom - rectPadBound.bottom);

            // draw figure

            m_objAttrib.getFigureModelBase().drawItem(paint, canvas, rectBound, m_objAttrib);
            if(m_objAttrib.getFigureModelBase() instanceof  SpeechBalloonFigureModel) {
                SpeechBalloonFigureModel speechBalloonFigureModel =(SpeechBalloonFigureModel) m_objAttrib.getFigureModelBase();
                // Width and height of the padded bounds, used to size the TextView and the
                // balloon.
                int width = right -rectPadBound.right- (left + rectPadBound.left);
                int height = bottom -rectPadBound.bottom-(top + rectPadBound.top);
                if(textView != null){
                   FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    if(m_objAttrib.getFigureModelBase() instanceof  SpeechBalloonFigureModel) {
                      SpeechBalloonFigureModel speebal = ((SpeechBalloonFigureModel)m_objAttrib.getFigureModelBase());
                      speebal.getTailPoint();
                        if(m_RtfView.isLeftAlignedText()){

                            // Left-aligned text gets 95 percent of the width; example: 200 becomes
                            // 190.
                            layoutParams.width = (int) ((width) * .95);
                            layoutParams.height = height;
                        }
                        else{

                            layoutParams.width = width;
                            layoutParams.height = height;
                        }
                    }
                    layoutParams.leftMargin =(int) (4 * GraphicLib.s_fScale);
                    layoutParams.rightMargin =(int) (4 * GraphicLib.s_fScale);

                    layoutParams.topMargin =(int) (4 * GraphicLib.s_fScale);
                    layoutParams.bottomMargin =(int) (4 * GraphicLib.s_fScale);

                    // Tail positions 0 and 1 both put the text bottom-right, 2 bottom, 3
                    // bottom-left, 4 and 5 right; any other value keeps the earlier gravity.
                    switch(((SpeechBalloonFigureModel) m_objAttrib.getFigureModelBase()).getTailPosition()){
                        case 0:
                            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                            break;
                        case 1:

                            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                            break;
                        case 2:


                            layoutParams.gravity = Gravity.BOTTOM;
                            break;
                        case 3:

                            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                            break;
                        case 4:
                            layoutParams.gravity = Gravity.END;
                            break;
                        case 5:
                            layoutParams.gravity = Gravity.END;
                            break;

                    }
                    // Asks for a new layout so the changed TextView parameters take effect.
                    requestLayout();
                }
                setSpeechBallonHeight(height);
                switch(speechBalloonFigureModel.getTailXType()){
                    case 0 :
                    	// X type 0 uses twice the RTF rectangle's x; type 1 uses the gap between
                    	// figure width and RTF width.
                    	setTempX((int)(m_FigureAtom.getRTFRect().getX() * 2 *GraphicLib.s_fScale));
                        break;
                    case 1:
                        setTempX((int)((m_FigureAtom.getRect().getWidth() - m_FigureAtom.getRTFRect().getWidth()) * GraphicLib.s_fScale));
                        break;
                }
                switch(speechBalloonFigureModel.getTailYType()){
                    case 0 :
                        if(speechBalloonFigureModel.getFigureType() == 12){
                            // Example: figure height 100 and RTF y 20 give 60 before the Y scale
                            // for type 12; other types use half the height.
                            setTempY((int)((m_FigureAtom.getRect().getHeight()/2 + m_FigureAtom.getRTFRect().getY()/2) * GraphicLib.s_fScaleY));
                        }
                        else {
                            setTempY((int) (m_FigureAtom.getRect().getHeight() / 2 * GraphicLib.s_fScaleY));
                        }
                        break;
                    case 1:
                        setTempY((int) (m_FigureAtom.getRTFRect().getY() *  GraphicLib.s_fScaleY));
                        break;
                }
            }
            // add text
            if (m_FigureAtom.doAnimation()) {
                SmartBookAnimation animation = m_FigureAtom.getAnimation();

                if (animation instanceof TextTypingAnimation) {
                    // Typing shows the whole current value length on this frame.
                    int nTextLength = m_FigureAtom.getValue().length();
                    m_RtfView.setShowTextLength(nTextLength);
                }
                else if (animation instanceof TextWaveAnimation) {
                    if (animation.isPlayingAnimation()) {
                        // 애니메이션 플레잉 중
                        return;
                    }
                    if (!animation.isDone() && !animation.isStarted()) {
                        // canvas에 직접 문자열출력하도록
                        animation.setStarted(true);
                        // The current builder is used unless it is empty and saved text exists;
                        // then the saved text plays.
                        if(!(m_RtfView.getStringBuilder().toString().equals("")) || textDataforhold == null || textDataforhold.toString().equals("")) {

                            ((TextWaveAnimation) animation).playAnimation(canvas, m_RtfView.getStringBuilder(), getRect(), m_objAttrib, m_FigureAtom);
                        }else{
                            ((TextWaveAnimation) animation).playAnimation(canvas, textDataforhold, getRect(), m_objAttrib, m_FigureAtom);
                        }
                        return;
                    }
                }
            }

			float scalex = m_FigureAtom.getAniScaleX();
			float scaley = m_FigureAtom.getAniScaleY();
			float m_exScaleX = m_FigureAtom.getM_exScaleX();
			float m_exScaleY = m_FigureAtom.getM_exScaleY();
			// The pending animation scale is reset once read, so each value is consumed by a
			// single draw.
			m_FigureAtom.initAniScaleX(1f);
			m_FigureAtom.initAniScaleY(1f);
			m_FigureAtom.setM_aniIndex(0);
			
			// Scales equal to 1 that differ from the previous ones record 1 as the new previous
			// value; every branch scales the canvas by the accumulated value before it is updated,
			// so a new scale reaches the canvas only on a later draw.
			if(scalex==1.0 && scaley==1.0 && ((scalex != m_exScaleX) || (scaley != m_exScaleY))){
				//식의 whole을 구하는것을 1로 보고, 값을 계산한다.
				canvas.scale(m_FigureAtom.getM_AccumulateScaleX(), m_FigureAtom.getM_AccumulateScaleY());
				m_FigureAtom.setM_exScaleX(scalex);
				m_FigureAtom.setM_exScaleY(scaley);
			}else if(scalex==1.0 && scaley==1.0){
				//식의 whole을 구하는것을 1로 보고, 값을 계산한다.
				canvas.scale(m_FigureAtom.getM_AccumulateScaleX(), m_FigureAtom.getM_AccumulateScaleY());
			}else if(scalex!=1.0 && scaley!=1.0){
				//식의 whole에 변경자를 곱한다.
				if(scalex!=1.0 || scalex!=1.0) {
					canvas.scale(m_FigureAtom.getM_AccumulateScaleX(), m_FigureAtom.getM_AccumulateScaleY());
					// Both scales set are stored as the new accumulated value and marked with "2".
					m_FigureAtom.setM_AccumulateScaleX(scalex);
					m_FigureAtom.setM_AccumulateScaleY(scaley);
					m_FigureAtom.setM_exAnimation("2");
					m_FigureAtom.setM_exScaleX(scalex);
					m_FigureAtom.setM_exScaleY(scaley);
				}
			}else{
				//변경자를 곱한다.
				canvas.scale(m_FigureAtom.getM_AccumulateScaleX(), m_FigureAtom.getM_AccumulateScaleY());
				// Reached when exactly one scale equals 1; stored the same way but marked "1".
				m_FigureAtom.setM_AccumulateScaleX(scalex);
				m_FigureAtom.setM_AccumulateScaleY(scaley);
				m_FigureAtom.setM_exAnimation("1");
				m_FigureAtom.setM_exScaleX(scalex);
				m_FigureAtom.setM_exScaleY(scaley);
			}
        }
    }
}
