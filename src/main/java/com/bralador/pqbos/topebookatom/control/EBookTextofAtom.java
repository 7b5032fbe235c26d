/*
 * Shows an e-book text atom as a frame holding a TextView. The TextView's spannable content comes
 * from a RichTextAtomView built from the attribute's RTF paths, and onDraw paints that rich view,
 * its text animations and its masking. The constructor builds the views, stores the plain text
 * back into the atom, and applies the brush background and pen outline from the attribute. In
 * auto-resize bound mode, the measured text height grows the atom's rectangle. The same growth is
 * pushed to a hosting model view and to atoms named in the attribute's bound list. setEditMode
 * swaps the TextView for an EditText and back.
 */
package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.SmartBookAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextTypingAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

public class EBookTextofAtom extends FrameLayout implements TouchControl, ShapeControl {
    public EBookText  m_EBookTextAtom;
    private EBookTextAttrib m_objAttrib;
    private String m_strValue = null;
    private boolean m_drawOutline = false;
    private ObjectPen m_objPen = null;
    private Context m_objContext;
    private TextView m_textView;
    private EditText m_EditView;
    private RichTextAtomView m_wndView;
    /**
     * Holds the last spannable that was shown. createImageView and the wave animation fall back to
     * it when the rich view's builder is null or empty.
     */
    private SpannableStringBuilder textDataforhold;
    /**
     * Extra height added in auto-resize mode, in atom units rather than screen pixels; it is 0
     * when the text already fits. calculateModelView and animateTheAtoms read it.
     */
    private int m_nHeight;


    public EBookTextofAtom(Context context, EBookText atom) {
        super(context);

        m_objContext = context;
        m_EBookTextAtom = atom;
        // The attribute must be set before createImageView, which reads the RTF paths and the
        // bound mode from it.
        m_objAttrib = (EBookTextAttrib) m_EBookTextAtom.getAttrib();
        createImageView(context);


        // Read only after createImageView, because the rich view is created there.
        m_strValue = m_wndView.getStringBuilder().toString();
        m_EBookTextAtom.setValue(m_strValue);

        int brushKey = m_objAttrib.getBrushKey();
        // The brush colour is applied first and then replaced by transparent when brush fill is
        // off.
        super.setBackgroundColor(m_objAttrib.getBrush(brushKey).getColor().getRGB());
        if (m_objAttrib.isBrushFill() == false)
            super.setBackgroundColor(Color.TRANSPARENT);

        m_drawOutline = m_objAttrib.isPenFill();
        if (m_drawOutline) {
            int penKey = m_objAttrib.getPenKey();
            m_objPen = m_objAttrib.getPen(penKey);
        }
        // Created here but added to the frame only by setEditMode(true).
        m_EditView = new EditText(context);
    }

    /**
     * The first call creates the rich view and a TextView. A later call keeps the rich view and
     * builds a new TextView, using textDataforhold when the builder is null. Each call adds its
     * TextView to the frame without removing an earlier one.
     */
    public void createImageView(Context context) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);

        if(m_wndView ==null){
            m_wndView = new RichTextAtomView(context, m_objAttrib.getRTFpath(), m_objAttrib.getRTFXMLpath(), m_EBookTextAtom.getFontPath(), getFontScale(), m_EBookTextAtom.getRTFRect(), m_EBookTextAtom);
            m_textView = new TextView(context);
            m_textView.setText(m_wndView.getStringBuilder());
            textDataforhold = m_wndView.getStringBuilder();
            m_textView.invalidate();
        }else{
            m_textView = new TextView(context);
            if( m_wndView.getStringBuilder()==null){
                m_textView.setText(textDataforhold);
            }else {
                m_textView.setText(m_wndView.getStringBuilder());
            }
            m_textView.invalidate();

        }

        // Bound mode 0 or 2 makes the text scrollable, and 1 auto-resizes it. Any other value does
        // neither.
        if (m_objAttrib != null && (m_objAttrib.getboundInfo() == 0 || m_objAttrib.getboundInfo() == 2)) {
            //bStart Scroll
            m_textView.setMovementMethod(new ScrollingMovementMethod());
        } else if (m_objAttrib != null && m_objAttrib.getboundInfo() == 1) {
            //bstart AutoResize
            m_textView.measure(View.MeasureSpec.makeMeasureSpec((int) ((m_EBookTextAtom.getRect().getWidth()) * GraphicLib.s_fScale), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The measure is capped at the atom width times s_fScale with unlimited height. The
            // measured height is then divided by s_fScaleY to get back to atom units.
            m_nHeight = (int) (m_textView.getMeasuredHeight() / GraphicLib.s_fScaleY);
            // Only the excess over the current height is kept. A measured height of 250 on a
            // 200-high atom gives 50, and the height becomes 250. A measured height of 180 gives
            // 0, so the height stays 200.
            if( m_nHeight > m_EBookTextAtom.getRect().getHeight())
                m_nHeight  -= m_EBookTextAtom.getRect().getHeight();
            else
                m_nHeight = 0;

            m_EBookTextAtom.getRect().setHeight(m_EBookTextAtom.getRect().getHeight() + m_nHeight);
            // This runs inside the constructor, before the TextView is added to the frame. It
            // moves this view to the grown rectangle and then propagates m_nHeight to the model
            // view and the linked atoms.
            m_EBookTextAtom.moveControl(this, m_EBookTextAtom.getRect());
            calculateModelView();
            animateTheAtoms();
            invalidate();
            m_EBookTextAtom.invalidate();

        }


        // Line spacing is applied only for an RTF source with a non-zero content spacing. The
        // multiplier is spacing/150 minus 1, floored to 0.5 when it is not positive. For example,
        // 300 gives 1.0, while 225 and 150 both give 0.5. The extra spacing is 1 pixel.
        if (!StringLib.isEmpty(m_objAttrib.getRTFpath())) {
            if (m_wndView.getContentLineSpace() != 0) {
                float fcontentSpacingAdd = 1.0f;
                float fcontentSpacingMulti = (((float) m_wndView.getContentLineSpace() / 150f)) - 1.0f;
                if (fcontentSpacingMulti <= 0) {
                    fcontentSpacingMulti = 0.5f;
                }
                m_textView.setLineSpacing(fcontentSpacingAdd, fcontentSpacingMulti);
            }
        }
        addView(m_textView,lp);
    }

    /**
     * Computes 70 times s_fScaleY, divided by 278 on FHD or by 72 otherwise. At a scale of 1.0
     * this is about 0.252 or 0.972. The result is handed to the rich view when it is built.
     */
    public float getFontScale() {
        float fYscale = 0;

        if (GraphicLib.isGalFHD()) {
            fYscale = 70 * GraphicLib.s_fScaleY * (float) (1 / 278.0);
        } else {
            fYscale = 70 * GraphicLib.s_fScaleY * (float) (1 / 72.0);
        }
        return fYscale;
    }

    /**
     * Returns an empty string, never null, when there is no rich view or builder.
     */
    public String getText() {
        return (m_wndView != null && m_wndView.getStringBuilder() != null) ? m_wndView.getStringBuilder().toString() : "";
    }

    public EBookTextAttrib getAttrib() {
        return m_objAttrib;
    }

    /**
     * Only swaps the attribute used by later visibility, drawing and edit calls. Views already
     * built keep their content.
     */
    public void setLandStyle(Attrib objAttrib) {
        m_objAttrib = (EBookTextAttrib) objAttrib;
        float fYscale = 0;
        if (GraphicLib.isGalFHD()) {
            fYscale = GraphicLib.s_fScaleY;
        } else {
            fYscale = GraphicLib.s_fScaleY;
        }
    }

    /**
     * Mirrors the state into the attribute's hidden flag, where anything but VISIBLE counts as
     * hidden, and passes it on to the TextView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            m_objAttrib.setHidden(false);
        } else {
            m_objAttrib.setHidden(true);
        }

        m_textView.setVisibility(visibility);
        m_textView.invalidate();

    }

    /**
     * Does nothing; text changes go through the two-argument overload.
     */
    @Override
    public void setValue(String strValue) {

    }
    /**
     * With RTF, the string is parsed by the rich view and its builder is shown. Otherwise the text
     * is shown plain, in black, at size 14. Both paths update textDataforhold so drawing can fall
     * back to it.
     */
    public void setValue(String strValue, boolean isRTF) {

        if (isRTF) {
            m_wndView.setRTF(strValue);
            m_textView.setText(m_wndView.getStringBuilder());
            textDataforhold = m_wndView.getStringBuilder();

        } else {
            SpannableStringBuilder str = new SpannableStringBuilder(strValue);

            m_textView.setText(str);
            m_textView.setTextColor(Color.BLACK);
            GraphicLib.setFontSize(m_textView, 14);
            textDataforhold = str;
        }
    }

    /**
     * The animation is applied to both the frame and the rich view.
     */
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        m_wndView.startAnimation(animation);
    }

    public View getView() {
        return m_wndView;
    }

    public String get_strValue() {
        return m_strValue;
    }

    public TextView getEbooktextView() {
        return m_textView;
    }

    /**
     * Also invalidates both child views, which must already exist when this is called.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        m_wndView.invalidate();
        m_textView.invalidate();
    }



    /**
     * The rich view is always drawn first. A typing animation sets the visible length to the full
     * atom value. A wave animation draws nothing more while it is playing. While it is unfinished,
     * it plays on the builder or on textDataforhold and returns, which skips masking. Masking is
     * drawn only when no wave branch returned.
     */
    @Override
    public void onDraw(Canvas canvas) {

        m_wndView.onDraw(canvas, m_EBookTextAtom);

        if(m_EBookTextAtom.doAnimation()){
            SmartBookAnimation animation = m_EBookTextAtom.getAnimation();
            if(animation instanceof TextTypingAnimation){
                int textLength = m_EBookTextAtom.getValue().length();
                m_wndView.setShowTextLength(textLength);
            }
            else if(animation instanceof TextWaveAnimation){
                if(animation.isPlayingAnimation()){
                    return;
                }
                if(!animation.isDone()){
                    // Uses the held text only when the builder is null or empty and held text
                    // exists; otherwise it plays on the builder.
                    if( m_wndView.getStringBuilder() == null  || m_wndView.getStringBuilder().toString().equals("")){
                        if(textDataforhold!=null){
                            ((TextWaveAnimation)animation).playAnimation(canvas, textDataforhold , m_wndView.getRect() , m_objAttrib ,m_EBookTextAtom );
                            return;
                        }
                    }

                    ((TextWaveAnimation)animation).playAnimation(canvas, m_wndView.getStringBuilder()
                            , m_wndView.getRect()
                           , m_objAttrib ,m_EBookTextAtom );
                    return;
                }
            }
        }
        if(m_EBookTextAtom.isMaskingAnimation()){
            m_wndView.drawMasking(canvas);
        }
    }

    /**
     * These scroll and report hooks are no-ops. Both scroll positions read as 0, and getValue
     * returns null even when text is shown; getText returns the real content.
     */
    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rcView) {

    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {

    }

    @Override
    public void setScrollRect(Rect rcView) {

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
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public String getValue() {
        return null;
    }

    public void clearInfo() {

    }

    /**
     * Entering edit mode copies the layout and text into the EditText, removes the TextView from
     * layout with GONE, adds the EditText and focuses it. Leaving copies the edited text back as
     * plain text at size 18, shows the TextView and removes the EditText. Calls must alternate,
     * because adding the same EditText twice is rejected by ViewGroup.
     */
    public void setEditMode(boolean bCheck) {

        if (bCheck == true) {
            m_EditView.setLayoutParams(m_textView.getLayoutParams());
            m_EditView.setGravity(Gravity.TOP);
            m_EditView.setText(m_textView.getText());
            m_EditView.setBackground(null);
            m_textView.setVisibility(View.GONE);
            addView(m_EditView);
            m_EditView.requestFocus();
        } else {
            m_textView.setText(m_EditView.getText());
            m_textView.setTextSize(18);
            m_textView.setVisibility(View.VISIBLE);
            removeView(m_EditView);
            requestFocus();
        }
    }

    @Override
    public void hideSoftInputWindow() {

    }

    /**
     * Empties both the TextView and the rich view; textDataforhold keeps its old content.
     */
    public void clear() {
        m_textView.setText("");
        m_wndView.clear();
    }
    public EditText getEditView(){
        return m_EditView;
    }

    /**
     * Does nothing; onDraw sets the typing length directly on the rich view.
     */
    public void setShowTextLength( int textLength ) {
    }

    /**
     * Acts only when the document's activity context is a MapModelActivity. The first view's form
     * height becomes the frame's form height plus m_nHeight, so 800 with 50 gives 850. The form is
     * then flagged as dynamically changed and relaid out. The document must not be null.
     */
    public void calculateModelView() {
        LightJDoc doc = m_EBookTextAtom.getDocument();

        Context act = doc.getActivityCtx();
        if( act instanceof MapModelActivity) {
            int orignalAtomHeight = doc.getFrameAttrib().getFormHeight();
            orignalAtomHeight += Math.round(m_nHeight);
            doc.getFirstView().getViewAttrib().setFormSize(doc.getFirstView().getViewAttrib().getFormWidth(), orignalAtomHeight);
            doc.getFirstView().getViewAttrib().setDynamicFormChange(true);
            ((MapModelActivity) act).getModelView().setInitLayout(act);
            ((MapModelActivity) act).getModelView().requestLayout();

        }
    }

    /**
     * Walks the attribute's bound list and ignores entries that are not BoundsStatus. A null
     * variable name is looked up as an empty string. Status values other than 0 and 1 are ignored,
     * and moveControl runs only for atoms that have a view. With m_nHeight at 50 and an atom at y
     * 300 with height 100, status 0 makes the height 150 and status 1 makes y 350.
     */
    public void animateTheAtoms(){
        LightJDoc doc = m_EBookTextAtom.getDocument();
        EBookTextAttrib ebookTextAttrib = m_objAttrib ;
        for(Object status : ebookTextAttrib.getBoundsStatus() ) {
            if( status instanceof BoundsStatus ) {
                String varname = "";
                if( ((BoundsStatus) status).getProperVar() != null )
                    varname = ((BoundsStatus) status).getProperVar();
                Atom atomSearch = doc.getAtomByVarName(varname);
                // 0: grow the bound atom's height, 1: move it down
                if( atomSearch != null && ((BoundsStatus) status).getBoundStatus() == 0) {

                    Rectangle rectSearch = atomSearch.getRect();
                    rectSearch.setHeight(rectSearch.getHeight() + m_nHeight);

                    atomSearch.setRect(rectSearch);
                    if( atomSearch.getAtomView() != null )
                        atomSearch.moveControl(atomSearch.getAtomView(), rectSearch);

                } else if( atomSearch != null && ((BoundsStatus) status).getBoundStatus() == 1) {

                    Rectangle rectSearch = atomSearch.getRect();
                    rectSearch.setY(rectSearch.getY() + m_nHeight);

                    atomSearch.setRect(rectSearch);
                    if( atomSearch.getAtomView() != null )
                        atomSearch.moveControl(atomSearch.getAtomView(), rectSearch);
                }
            }
        }
    }



}
