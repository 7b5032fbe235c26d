/*
 * Shows a horizontal, determinate ProgressBar styled from a ProgressAttrib, with the title and
 * percentage drawn centered over it and an outline around the frame. The constructors create the
 * bar, but only setLandStyle adds it to the frame. setLandStyle must run before drawing, because
 * dispatchDraw and getSolidColor read the attribute it stores. setPercent supplies the percentage
 * text and requests a redraw.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Progress;
import com.bralador.pqbos.topatom.ProgressAttrib;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

public class ProgressofAtom extends FrameLayout {
    private ProgressAttrib m_objProgressAttr;
    private Progress objAtom;
    private ProgressBar objProgress;
    private Context context;
    private String m_strPercent;
    private int m_nRowIndex = 0;
    private int m_nColIndex = -1;

    public ProgressofAtom(Context objContext)
    {
        super(objContext);

        this.setId(0);
        this.context = objContext;

        objProgress = new ProgressBar(objContext, null, android.R.attr.progressBarStyleHorizontal);
        objProgress.setIndeterminate(false);
    }

    public ProgressofAtom(Context objContext, Progress objAtom)
    {
        super(objContext);
        this.objAtom = objAtom;

        this.setId(0);
        this.context = objContext;

        objProgress = new ProgressBar(objContext, null, android.R.attr.progressBarStyleHorizontal);
        objProgress.setIndeterminate(false);
    }

    public void setLandStyle(Attrib objAttrib)
    {
        m_objProgressAttr = (ProgressAttrib) objAttrib;

        // The frame's background is the brush color, while the bar's progress tint comes from the
        // attribute's back color.
        this.setBackgroundColor(objAttrib.getBrush(objAttrib.getBrushKey()).getColor().getRGB());

        int progressColor = m_objProgressAttr.getBackColor().getRGB();
        // Measuring with 0, 0 (unspecified in both directions) gives the bar's natural height,
        // used as the divisor below.
        objProgress.measure(0, 0);
        objProgress.setProgressTintList(ColorStateList.valueOf(progressColor) );
        objProgress.setMax(m_objProgressAttr.getMaxValue());
        objProgress.setProgress(m_objProgressAttr.getValueDiff());

        // The atom height scaled by s_fScale is divided by the natural bar height, then multiplied
        // by 5 for scaleY. Height 20 at scale 1.5 with a 16 pixel bar gives 1.875, then 9.375.
        float scale = (objAtom.getRect().getHeight() * GraphicLib.s_fScale) / objProgress.getMeasuredHeight();
        objProgress.setScaleY(scale * 5.0f);

        objProgress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The bar is added on each call, and Android throws IllegalStateException when a view that
        // already has a parent is added again, so this runs once per control.
        addView(objProgress);
    }

    /**
     * dp times densityDpi over 160, truncated: 10 dp at 480 dpi gives 30 pixels.
     */
    public static int convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    @Override
    public int getSolidColor()
    {
        return m_objProgressAttr.getBrush(m_objProgressAttr.getBrushKey()).getColor().getRGB();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first, so the text and outline appear on top of the bar.
        super.dispatchDraw(canvas);
        Paint obGDI = new Paint();
        int nFontKey = m_objProgressAttr.getFontKey();
        ObjectFont objFont = m_objProgressAttr.getFont(nFontKey);

        GraphicLib.setFontStyle(obGDI, objFont);

        String text = m_objProgressAttr.getTitle() + " " + m_strPercent + "%";
        Rect textBounds = new Rect();

        obGDI.getTextBounds(text, 0, text.length(), textBounds);

        int measuredWidth = this.getWidth() / 2;
        int measuredHeight = this.getHeight() / 2;

        //Calculate the positions
        int posX = measuredWidth - textBounds.width() / 2;
        // The baseline sits half the text height below the center. A 200 wide frame with 60 wide
        // text starts the text at x 70.
        int posY = measuredHeight + textBounds.height() / 2;

        obGDI.setStyle( Paint.Style.FILL );
        obGDI.setAntiAlias(true);
        canvas.drawText(text, 0, text.length(), posX, posY, obGDI);

        // The outline is drawn with the same font-styled paint, now in stroke style.
        obGDI.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), obGDI);
    }

    public void setPercent(String strPercent)
    {
        m_strPercent = strPercent;
        invalidate();
    }

    public void setScrollPosition(int row, int col)
    {
        m_nRowIndex = row;
        m_nColIndex = col;
    }

    public Progress getProgressAtom()
    {
        return objAtom;
    }

    public ProgressBar getProgressView()
    {
        return objProgress;
    }
}
