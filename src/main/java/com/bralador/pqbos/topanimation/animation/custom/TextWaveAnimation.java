/*
 * Animates an atom's text as a wave by splitting it into one view per character and, as the
 * animation's interpolated time advances, lifting the character whose index matches that time.
 * Plain-text atoms take the Paint-based playAnimation, which splits lines and positions each
 * character into singleTextViews. EBookText and EBookFigure atoms take the SpannableStringBuilder
 * overloads, which wrap characters into nested LinearLayout rows and collect them in rtfTextViews.
 * The constructor must run first: it sets the duration and creates singleTextViews, but only for
 * non-EBook atoms. When the animation ends, square-family atoms get their initial title back.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.lib.animation.wave.SingleTextView;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.TextWaveAnimationAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.OvalAttrib;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.RoundSquareAttrib;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;

/**
 * Wave animation that lifts the characters of an atom's text one after another.
 */

public class TextWaveAnimation extends SmartBookAnimation {

    /**
     * Distance each character is lifted; it is passed to SingleTextView.startAnimation or used as
     * the upward TranslateAnimation offset.
     */
    private int mWaveHeight = 0;

    int figureType = 0;
    private EBookFigure m_FigureAtom;
    private EBookFigureAttrib m_FigureAttrib;
    private Rectangle m_Rect;

    private EBookTextAttrib m_TextAttrib;
    private EBookText m_TextAtom;

    /**
     * Filled by the Paint-based path, in character order; applyTransformation uses it whenever it
     * is non-empty.
     */
    ArrayList<SingleTextView> singleTextViews = null;
    /**
     * Filled by drawRTF, in character order; used only when singleTextViews is null or empty.
     */
    ArrayList<TextView> rtfTextViews = null;

    private boolean reverse=false;
    private TextWaveAnimationAttrib m_animationAttrib;
    private SpannableStringBuilder spannableStringBuilder;

    float viewWidth;


    float paddingLeft;

    /**
     * The duration is the text length multiplied by the given per-character duration.
     */

    public TextWaveAnimation(Atom targetAtom, int waveHeight, int animationYLength, TextWaveAnimationAttrib animationAttrib) {
        // The total duration scales with character count, so each character gets the same share of
        // time; for example, 5 characters with animationYLength 200 give 1000.
        super(targetAtom, targetAtom.getAttrib());
        reset();

        mWaveHeight = waveHeight;
        mTargetAtom.setAnimation(this);
        m_animationAttrib=animationAttrib;

        rtfTextViews=new ArrayList<>();

        if(!(mTargetAtom instanceof EBookText)&&!(mTargetAtom instanceof EBookFigure)){
            try {
                setDuration(mTargetAtom.getValue().length() * animationYLength);
            }
            catch(Exception E){
                // When getValue fails, the length is taken from the title of RoundSquareAttrib or
                // OvalAttrib; for any other attribute type this branch sets no duration.
                try {
                    if (mTargetAttrib instanceof RoundSquareAttrib) {
                        setDuration(((RoundSquareAttrib) mTargetAttrib).getTitle().length() * animationYLength);
                    } else if (mTargetAttrib instanceof OvalAttrib) {
                        setDuration(((OvalAttrib) mTargetAttrib).getTitle().length() * animationYLength);
                    }
                } catch (Exception Ef) {
                    Log.e("TextWaveAnim", "Cannot Get Value from targetAtom : " + mTargetAtom.getAttrib().getProperVar());

                    setDuration(0);
                }
            }
            singleTextViews=new ArrayList<SingleTextView>();
        }
        else{
            if(mTargetAtom instanceof EBookText)
                setDuration(((RichTextAtomView)((EBookText)mTargetAtom).getTextAtom().getView())
                        .getStringBuilder().length()*animationYLength);
            else
                setDuration(((RichTextAtomView)((EBookFigure)mTargetAtom).getFigureAtom().getRTFView())
                        .getStringBuilder().length()*animationYLength);
        }
        mTargetAtom.invalidate();
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Characters are laid out only when a playAnimation overload runs, so frames before that
        // find both lists empty and do nothing.
        if(singleTextViews==null||singleTextViews.size()==0) {
            if(rtfTextViews==null||rtfTextViews.size()==0)
                return;

            mInterpolatedTime=interpolatedTime;

            // The index grows linearly with time and truncates; with 5 views, time 0.6 gives 2.4,
            // so index 2. The last index is reached only at time 1.0. Consecutive frames that map
            // to the same index start that character's animation again.
            int index=(int)(interpolatedTime * (rtfTextViews.size() - 1));

            startRTFAnimation(mWaveHeight,index);

            return;

        }
        mInterpolatedTime=interpolatedTime;

        int index=(int)(interpolatedTime * (singleTextViews.size() - 1));
        singleTextViews.get(index).startAnimation(mWaveHeight);
        singleTextViews.get(index).invalidate();
        return;

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Only SquareAttrib targets are restored; the concrete atom type decides which view class
        // resets the title.
        if (mTargetAtom.getAttrib() instanceof SquareAttrib) {
            SquareAttrib attrib = (SquareAttrib) mTargetAtom.getAttrib();
            mTargetAtom.setValue(attrib.getInitTitleValue());

            if (mTargetAtom instanceof RoundSquare) {
                ((RoundSquareofAtom) mTargetAtom.getAtomView()).reset(attrib.getInitTitleValue());
            } else if (mTargetAtom instanceof Square) {
                ((SquareofAtom) mTargetAtom.getAtomView()).reset(attrib.getInitTitleValue());
            }else if (mTargetAtom instanceof Oval) {
                ((OvalofAtom) mTargetAtom.getAtomView()).reset(attrib.getInitTitleValue());
            }
        }

    }

    /**
     * Records the figure's rect, RTF view right edge, figure type and left padding in fields, then
     * lays out the rich text through drawRTF.
     */
    public void playAnimation(Canvas canvas, SpannableStringBuilder saLines, Rectangle rect, EBookFigureAttrib m_objAttrib, EBookFigure mFigureAtom) {

        playingAnimation=true;
        m_FigureAttrib = m_objAttrib;
        m_FigureAtom = mFigureAtom;

        m_Rect=m_FigureAtom.getRect();
        viewWidth=mFigureAtom.getFigureAtom().getRTFView().getRight();
        figureType=m_objAttrib.FigureType();
        paddingLeft=mFigureAtom.getAtomView().getPaddingLeft();
        spannableStringBuilder=saLines;
        drawRTF(canvas, saLines, rect);
        return;

    }

    /**
     * Text-atom counterpart of the figure overload; it records the same kind of layout state,
     * without a figure type, before calling drawRTF.
     */
    public void playAnimation(Canvas canvas, SpannableStringBuilder saLines, Rectangle rect, EBookTextAttrib m_objAttrib, EBookText mTextAtom) {
        playingAnimation=true;
        m_TextAttrib = m_objAttrib;
        m_TextAtom = mTextAtom;

        m_Rect=m_TextAtom.getRect();
        viewWidth=mTextAtom.getTextAtom().getView().getRight();
        paddingLeft=mTextAtom.getAtomView().getPaddingLeft();
        drawRTF(canvas, saLines, rect);

    }

    private void drawRTF(Canvas canvas, SpannableStringBuilder saLines, Rectangle rect) {


        Context targetContext=mTargetAtom.getActivityContext();
        // The available row width is the rectangle width multiplied by the global scale from
        // GraphicLib.
        double rtfWidth= rect.getWidth()*GraphicLib.s_fScale;

        LinearLayout topLayout=new LinearLayout(targetContext);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout lineLayout=new LinearLayout(targetContext);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);

        double lineWidth=0;

        for(int i=0;i<saLines.length();i++)
        {
            String str=saLines.toString();



            String strText=str.substring(i,i+1);
            CharSequence seq=saLines.subSequence(i,i+1);


           // A new row starts on a newline, or on a width overflow left by the retry below. The
           // newline itself is still added as a view at the start of the new row.
           if(strText.equals("\n")||rtfWidth<lineWidth) {

                topLayout.addView(lineLayout);
                lineLayout = new LinearLayout(targetContext);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineWidth=0;
            }

            try {
                TextView viewSeq = new TextView(targetContext);

                LinearLayout.LayoutParams linearLayout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lineLayout.setLayoutParams(linearLayout);
                viewSeq.setText(seq);
                lineLayout.addView(viewSeq);
                // measure(0,0) uses unspecified specs, so the measured width is the text's natural
                // width.
                viewSeq.measure(0,0);
                lineWidth+=viewSeq.getMeasuredWidth();
                // a character that overflows the line is retried on a new line
                if(rtfWidth<lineWidth&&lineLayout.getChildCount()>1){
                    lineLayout.removeView(viewSeq);
                    i--;

                }
                else{
                    rtfTextViews.add(viewSeq);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure stops the layout, leaving the characters added so far in
                // rtfTextViews.
                break;
            }
        }
        // The last row has no newline or overflow to flush it, so it is attached here before the
        // whole block goes to the target's text or figure view.
        topLayout.addView(lineLayout);
        if(mTargetAtom instanceof EBookText)
            ((EBookText)mTargetAtom).getTextAtom().addView(topLayout);

        else if(mTargetAtom instanceof EBookFigure){
            ((EBookFigure)mTargetAtom).getFigureAtom().addView(topLayout);
        }
    }

    public void playAnimation(Paint fntDrawer, Canvas canvas, String strText, Rect rc, int nAlign, int nLineAlign){
        String[] arrStrLine;
        int iLineMax = rc.width();
        try {
            // Accessing element 0 throws when the split returns an empty array; the fallback then
            // splits on CRLF only.
            arrStrLine = GraphicLib.setMultiLineString(strText, iLineMax, fntDrawer);
            // throws on an empty result so that the plain line split is used instead
            String firstLine = arrStrLine[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            arrStrLine = strText.split("\r\n");
        }

        Rect rcSize = new Rect();
        // One sample glyph sets the line height. The negative inset grows the box by 10% at the
        // top and 10% at the bottom; for example, height 40 becomes 48.
        fntDrawer.getTextBounds("날", 0, 1, rcSize);
        rcSize.inset(0, -(int) (rcSize.height() * 0.1));

        switch (nLineAlign) {
            case 0:
                break;
            case 1: // 상하 가운데
                // Centers the whole block vertically; for a height of 200 and three 48-high lines,
                // the block moves down (200-144)/2 = 28.
                rc.offset(0, (rc.height() - rcSize.height() * arrStrLine.length) / 2);
                break;
            case 2:
                rc.offset(0, rc.height() - rcSize.height() * arrStrLine.length);
                break;
        }

        // rc is mutated in place: it shrinks to one line high and then moves down one line per
        // iteration, so the caller's Rect ends up changed.
        rc.bottom = rc.top + rcSize.height();
        for (int i = 0; i < arrStrLine.length; i++) {

            generateSingleTextViews(fntDrawer, canvas, arrStrLine[i], rc, nAlign, nLineAlign);
            rc.offset(0, rcSize.height());
        }
    }

    private void generateSingleTextViews(Paint fntDrawer, Canvas canvas, String strText, Rect rc, int nAlign, int nLineAlign){
        Rect rcSize = new Rect();
        fntDrawer.getTextBounds(strText, 0, strText.length(), rcSize);

        int ns, nsTop = 0, nsLeft = 0;

        switch (nAlign) {
            case 0:
                break;
            case 1: // 가로 가운데 정렬
                ns = rc.width();
                nsLeft = (ns - rcSize.width()) / 2;
                break;
            case 2: // 가로 오른쪽 정렬
                ns = rc.width();
                // Right alignment reserves 5% extra; for width 300 and text width 200, the line
                // starts at 300-210 = 90.
                nsLeft = ns - (int)(rcSize.width()*1.05);
                break;
        }

        switch (nLineAlign) {
            case 0:
                break;
            case 1: // 상하 가운데
                nsTop = (rc.height() - rcSize.height()) / 2;
                break;
            case 2:
                nsTop = rc.height() - rcSize.height();
                break;
        }

        // Text bounds are relative to the baseline, so a negative top (the ascent) is added to
        // push the glyphs fully inside the rectangle.
        if (rcSize.top < 0)
            nsTop += -rcSize.top;


        fntDrawer.setAntiAlias(true);
        createSingleTextView(fntDrawer,strText,new Rect(rc.left+nsLeft,rc.top+nsTop,rc.right,rc.bottom));

    }

    /**
     * Each character's left edge advances by the measured widths of the characters before it.
     * Every view is added to the target atom and to singleTextViews in string order, which is the
     * order applyTransformation indexes. singleTextViews must already exist, as the constructor
     * ensures for non-EBook atoms.
     */
    private void createSingleTextView(Paint fntDrawer,String strText,Rect refRect) {
        float drawjulgi=0;
        Context targetContext=mTargetAtom.getActivityContext();
        for(int i=0;i<strText.length();i++){
            Rect rect=new Rect(refRect.left+(int)drawjulgi,refRect.top,refRect.right,refRect.bottom);
            String str=Character.toString(strText.charAt(i));

            SingleTextView singleTextView=new SingleTextView(targetContext,str,fntDrawer);
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            singleTextView.setLayoutParams(params);

            singleTextView.setRect(rect);

            drawjulgi+=fntDrawer.measureText(str);

            mTargetAtom.addView(singleTextView);
            singleTextViews.add(singleTextView);
        }

    }

    public void setReverse(boolean set) {
        this.reverse=set;
    }

    public ArrayList<SingleTextView> getSingleTextViews() {
        return singleTextViews;
    }

    /**
     * Replacing or emptying this list changes which path applyTransformation takes.
     */
    public void setSingleTextViews(ArrayList<SingleTextView> singleTextViews) {
        this.singleTextViews = singleTextViews;
    }

    public int getWaveHeight() {
        return mWaveHeight;
    }

    public void setWaveHeight(int mWaveHeight) {
        this.mWaveHeight = mWaveHeight;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void startRTFAnimation(int height,int index){
        // Each rich-text character rises by height and, through one reversed repeat, comes back
        // down: two 300-unit passes. fillAfter keeps the final transform.
        Animation animElement=new TranslateAnimation( 0, 0, 0, -height);
        animElement.setFillAfter(true);
        animElement.setRepeatCount(1);
        animElement.setRepeatMode(Animation.REVERSE);
        animElement.setInterpolator(new LinearInterpolator());

        animElement.setDuration(300);

        rtfTextViews.get(index).startAnimation(animElement);
        rtfTextViews.get(index).invalidate();
        // Only the last character's animation gets a listener, so the end of the whole wave is
        // reported once. It clears the target's animation and notifies the animation core if one
        // is set.
        if(index==rtfTextViews.size()-1) {
            animElement.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTargetAtom.clearAnimation();
                    if(getAnimationBaseCore()!=null)
                        getAnimationBaseCore().AnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return;
    }
}
