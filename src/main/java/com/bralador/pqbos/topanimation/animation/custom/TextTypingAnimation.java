/*
 * Reveals an atom's text a piece at a time as the animation time advances. The constructor picks
 * the source: the initial title of a square-type attrib as a plain string, the rich text view's
 * SpannableStringBuilder for EBookText or EBookFigure, or an empty string otherwise. On each
 * frame, applyTransformation() cuts that source to the elapsed fraction of its length and hands it
 * to the atom or its text view. onAnimationEnd() restores the full text for each atom type.
 * playAnimation() and Rect() draw a string on a canvas, broken into lines that fit a rectangle and
 * aligned by code.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.control.EBookTextofAtom;
import com.bralador.pqbos.topview.RichTextAtomView;


public class TextTypingAnimation extends SmartBookAnimation {


    /**
     * Registers itself as the atom's animation and makes a hidden atom's view visible, so the
     * revealed text can be seen while it types out.
     */
    public TextTypingAnimation(Atom atom, int duration) {
        super(atom, atom.getAttrib());

        this.mTargetAtom = atom;

        if (this.mTargetAtom.getAttrib() instanceof SquareAttrib) {
            mText = ((SquareAttrib) this.mTargetAtom.getAttrib()).getInitTitleValue();
        } else if(this.mTargetAtom instanceof EBookText){
            RichTextAtomView textAtomView = (RichTextAtomView)((EBookText)this.mTargetAtom).getTextAtom().getView();
            mSpannable = textAtomView.getStringBuilder();
        } else if(this.mTargetAtom instanceof EBookFigure){
            RichTextAtomView textAtomView = (RichTextAtomView)((EBookFigure)this.mTargetAtom).getFigureAtom().getRTFView();
            mSpannable = textAtomView.getStringBuilder();
        } else {
            mText = "";
        }

        this.mTargetAtom.setAnimation(this);

        if (this.mTargetAtom.getAttrib().isHidden())
            this.mTargetAtom.getAtomView().setVisibility(View.VISIBLE);
        setDuration(duration);
    }

    /**
     * The constructor sets exactly one source: mText for square attribs and the fallback case, or
     * mSpannable for rich text atoms.
     */
    String mText = null;
    SpannableStringBuilder mSpannable;

    /**
     * Shows the first length × interpolatedTime characters, truncated: for 20 characters at 0.37,
     * 7 are shown. At time 0 nothing is set, so the atom keeps its current content.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(mText != null){
            int nLength = (int)(mText.length()*interpolatedTime);

            if(interpolatedTime > 0){
                String s = mText.substring(0, nLength);
                mTargetAtom.setValue(s);
            }
        } else if(mSpannable != null){
            int nLength = (int)(mSpannable.length()*interpolatedTime);

            if(interpolatedTime > 0){
                if(this.mTargetAtom instanceof EBookText){
                    // subSequence keeps the spans of the revealed part, so partial text keeps its
                    // styling.
                    CharSequence spanningLength = mSpannable.subSequence(0,nLength);
                    EBookText ebookTextAtom = (EBookText) this.mTargetAtom;
                    ebookTextAtom.getTextAtom().getEbooktextView().setText(spanningLength);
                } else if(this.mTargetAtom instanceof EBookFigure){
                    CharSequence spanningLength = mSpannable.subSequence(0,nLength);
                    EBookFigure ebookTextAtom = (EBookFigure) this.mTargetAtom;
                    ebookTextAtom.getFigureAtom().getFiguretextView().setText(spanningLength);
                }
            }
        }
    }

    /**
     * Tells the animation core first, then detaches the animation and puts the complete text back
     * according to the atom type.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        if (getAnimationBaseCore() != null)
            getAnimationBaseCore().AnimationEnd();

        mTargetAtom.clearAnimation();

        if (this.mTargetAtom.getAttrib() instanceof SquareAttrib) {
            SquareAttrib sqAttrib = (SquareAttrib) this.mTargetAtom.getAttrib();
            mTargetAtom.setValue(sqAttrib.getInitTitleValue());
            if (mTargetAtom instanceof RoundSquare) {
                ((RoundSquareofAtom) mTargetAtom.getAtomView()).reset(sqAttrib.getInitTitleValue());
            } else if (this.mTargetAtom instanceof Square) {
                ((SquareofAtom) mTargetAtom.getAtomView()).reset(sqAttrib.getInitTitleValue());
            } else if (this.mTargetAtom instanceof Oval) {
                ((OvalofAtom) mTargetAtom.getAtomView()).reset(sqAttrib.getInitTitleValue());
            }
        } else if (this.mTargetAtom instanceof EBookText) {
            EBookText ebookTextAtom = (EBookText) this.mTargetAtom;
            EBookTextofAtom textAtom = (EBookTextofAtom)ebookTextAtom.getAtomView();
            // Re-applies the value the text view already holds in place of the truncated text.
            textAtom.setValue(textAtom.get_strValue());
        } else if (this.mTargetAtom instanceof EBookFigure) {
            EBookFigure ebookFigureAtom = (EBookFigure) this.mTargetAtom;
            ebookFigureAtom.getFigureAtom().getFiguretextView().setText(mSpannable);
        } else {
            mTargetAtom.setValue("");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * Draws the text line by line inside rc, which is moved and resized in place. Lines come from
     * GraphicLib wrapped to rc's width; if reading the first line throws
     * ArrayIndexOutOfBoundsException, the text is split on CRLF instead.
     */
    public void playAnimation(Paint p, android.graphics.Canvas canvas, String text, Rect rc, int nAlign, int nLineAlign) {

        String arStr[] = null;
        int nStrlen = rc.width();
        try{
            arStr = GraphicLib.setMultiLineString(text, nStrlen, p);
            String strTmp = arStr[0];
        }
        catch (ArrayIndexOutOfBoundsException ex){
            arStr = text.split("\r\n");
        }

        Rect rect = new Rect();
        // Line height comes from the bounds of one Hangul glyph, grown by 10% at both top and
        // bottom: a 30 px glyph gives nLineSpace 3 and a 36 px line.
        p.getTextBounds("날", 0, "날".length(), rect);
        int nLineSpace = (int) (rect.height() * 0.1); // 10% 행간을 넣어준다.
        rect.inset(0, -nLineSpace);

        // A vertical alignment of 1 centers the block, and 2 aligns it to the bottom: with a 200
        // px rc and three 36 px lines, the offset is (200 - 108) / 2 = 46 for centering, or 92 for
        // bottom.
        if (nLineAlign == 1) {
            rc.offset(0, (rc.height() - (rect.height() * arStr.length)) / 2);
        } else if (nLineAlign == 2) {
            rc.offset(0, rc.height() - (rect.height() * arStr.length));
        }

        // rc shrinks to a single line's height and then steps down one line per iteration.
        rc.bottom = rc.top + rect.height();

        for (int i = 0; i < arStr.length; i++) {
            Rect(p, canvas, arStr[i], rc, nAlign, nLineAlign);
            rc.offset(0, rect.height());
        }
    }

    /**
     * Draws one line. Horizontal placement is based on the width of mText's first nMax characters,
     * where nMax is the length of mText's longest CRLF-separated line, rather than the width of
     * the line passed in.
     */
    private void Rect(Paint p, android.graphics.Canvas canvas, String text, Rect rc, int nAlign, int nLineAlign){
        int offset_x = 0;
        int offset_y = 0;
        Rect rect = new Rect();

        String arStr[] = mText.split("\r\n");
        int nMax = 0;
        for (int i = 0; i < arStr.length; i++) {
            if (nMax < arStr[i].length()) {
                nMax = arStr[i].length();
            }
        }

        p.getTextBounds(mText, 0, nMax, rect);

        // Alignment codes: 0 is left, 1 is center, and 2 is right, which keeps a 5% width margin.
        if (nAlign == 0) { //left
            offset_x = 0;
        }
        else if (nAlign == 1) { //center
            offset_x = (rc.width() - rect.width()) / 2;
        }
        else if (nAlign == 2) { //right
            offset_x = rc.width() - (int) (rect.width() * 1.05);
        }
        if (nLineAlign == 0) { //top
            offset_y = 0;
        }else if (nLineAlign == 1) { //middle
            offset_y = (rc.height() - rect.height()) / 2;
        }else if (nLineAlign == 2) { //bottom
            offset_y = rc.height() - rect.height();
        }

        // A negative bounds top is the ascent above the baseline, so adding it moves the baseline
        // down and keeps the glyph tops inside rc.
        if (rect.top < 0)
            offset_y += -rect.top;

        p.setAntiAlias(true);
        //Draw the text on the canvas
        canvas.drawText(text, rc.left + offset_x, rc.top + offset_y, p);
        p.setAntiAlias(false);

        // Invalidates the drawing view of round square, square or oval atoms so the new text is
        // painted; other atom types are not invalidated here.
        if (mTargetAtom instanceof RoundSquare) {
            ((RoundSquareofAtom) mTargetAtom.getAtomView()).getObjView().invalidate();
        } else if (this.mTargetAtom instanceof Square){
            ((SquareofAtom) mTargetAtom.getAtomView()).getWndView().invalidate();
        } else if (this.mTargetAtom instanceof Oval) {
            ((OvalofAtom) mTargetAtom.getAtomView()).getWndView().invalidate();
        }
    } // Rect

}
