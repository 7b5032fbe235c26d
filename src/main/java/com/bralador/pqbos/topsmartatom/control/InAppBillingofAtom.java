/*
 * Makes a button for an in-app-billing atom. setLandStyle applies the attrib's back colour, image,
 * font and title. When a custom image is used, onTouchEvent darkens it while pressed and restores
 * it afterwards. onDestroyProc drops the drawable references.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topsmartatom.InAppBillingAttrib;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

public class InAppBillingofAtom extends AppCompatButton implements ShapeControl {

    protected Drawable m_objBack = null;
    protected Drawable m_objOver = null;

    /**
     * Scroll position stored for callers; it is not used in this class.
     */
    private int m_nRowIndex = 0;
    private int m_nColIndex = -1;
    private boolean m_bSingleBackground = false;

    public InAppBillingofAtom(Context ctx) {
        super(ctx);
    }

    @SuppressWarnings("deprecation")
    public void setLandStyle(Attrib objAttrib) {
        InAppBillingAttrib objCastAttrib = (InAppBillingAttrib) objAttrib;

        int nBackColor = objCastAttrib.getBackColor().getRGB();
        // A fully transparent back colour hides the default background. Otherwise the state
        // drawables are tinted by multiplying with that colour.
        if (Color.alpha(nBackColor) == 0) {
            getBackground().setAlpha(0);
        } else {
            GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on,
                    R.drawable.button_small, R.drawable.button_small_enable);
            getBackground().setColorFilter(nBackColor, PorterDuff.Mode.MULTIPLY);
            setPadding(-5, 0, -5, 0);
        }

        ObjectImage objBackImage = objCastAttrib.getImage(objCastAttrib.getImageKey());

        if (null != objBackImage) {
            Bitmap objImage = objBackImage.getImage();

            // Paths containing ".9.png" after their first character become nine-patch drawables,
            // so they stretch along their marked edges.
            if (objBackImage.getImagePath().indexOf(".9.png") > 0) {
                m_objBack = GraphicLib.getNinePatchDrawable(objImage);
            } else {
                m_objBack = new BitmapDrawable(objImage);
            }

            setBackgroundDrawable(m_objBack);
            // Marks that a single custom drawable is in use, which turns on the pressed tint in
            // onTouchEvent.
            m_bSingleBackground = true;
            setPadding(-5, 0, -5, 0);
        }

        GraphicLib.setFontStyle(this, objCastAttrib.getFont(objCastAttrib.getFontKey()), objCastAttrib.isDisable());
        GraphicLib.setTextAlign(this, 2);

        String strBtnTitle = objCastAttrib.getTitle();

        setText(strBtnTitle);
    }

    public void onDestroyProc() {
        Drawable objDrawable = getBackground();
        if (null != objDrawable) {
            objDrawable.setCallback(null);
        }

        m_objOver = null;
        m_objBack = null;
    }

    @Override
    public void resetBackgroundResource(Rect rcView) {
        // Reapplies the custom background only when an image was set in setLandStyle.
        if (null != m_objBack) {
            GraphicLib.setBackgroundDrawable(this, m_objOver, m_objBack);
            setPadding(-5, 0, -5, 0);
        }
    }

    public void setScrollPosition(int nRowIndex, int nColIndex) {
        m_nRowIndex = nRowIndex;
        m_nColIndex = nColIndex;
    }

    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    public int getScrollColPos() {
        return m_nColIndex;
    }

    @Override
    public void setScrollRect(Rect rcScrollRegion) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent nEvent) {

        if (m_bSingleBackground) {
            int nAction = nEvent.getAction();

            if (nAction == MotionEvent.ACTION_DOWN) {
                // Multiplying by light grey darkens the image as pressed feedback.
                m_objBack.setColorFilter(Color.argb(0xFF, 0xD7, 0xD7, 0xD7),
                        PorterDuff.Mode.MULTIPLY);
                setBackgroundDrawable(m_objBack);
            } else if (MotionEvent.ACTION_UP == nAction
                    || MotionEvent.ACTION_CANCEL == nAction
                    || MotionEvent.ACTION_OUTSIDE == nAction) {
                // The tint is cleared on release, cancel or outside touch, so the button never
                // stays dark.
                m_objBack.clearColorFilter();
                setBackgroundDrawable(m_objBack);
            }
        }
        // Always passes the event on, so normal click handling still runs.
        return super.onTouchEvent(nEvent);
    }
}
