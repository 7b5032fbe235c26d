/*
 * A custom View that draws one string with a caller-supplied Paint at the point given by its
 * Rect's left and top, and can bob itself vertically. The owner must set the text, paint and
 * position before a draw; startAnimation(int) then lifts the view by waveHeight pixels and brings
 * it back.
 */
package com.bralador.lib.animation.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class SingleTextView extends View {
	Paint textPaint = null;     															  // 文字单字画笔
	String mText = null;    																  // 文字字符串
	Rect mRect = null;     																	  // 设置每个文字的位置(指定文字显示的地方)
	
	public SingleTextView()
	{
		super(null);
		
	}
	
	public SingleTextView(Context context, String text, Paint paint)
	{
		super(context);

		setText(text);
		textPaint = paint;
		// Starts as an empty Rect, so until setRect is called the text is drawn with its baseline
		// at the view's origin.
		mRect = new Rect();
	}

	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Canvas.drawText takes y as the baseline, so mRect.top is used as the baseline and the
		// glyphs rise above it by the font's ascent; right and bottom are not used.
		canvas.drawText(mText, mRect.left, mRect.top, textPaint);			// onDraw() 绘制文字
	}
	
	public String getText() {
		return mText;
	}
	public void setText(String text) {
		this.mText = text;
	}
	public Paint getTextPaint() {
		return textPaint;
	}
	public void setTextPaint(Paint textPaint) {
		this.textPaint = textPaint;
	}
	public void setRect(Rect mRect) {
		this.mRect = mRect;
	}
	public Rect getRect() {
		return mRect;
	}
	/** 
     * 获取绘制字符串一行的高度值 
     * @param paint 绘制该字符串的画笔对象 
     * @return 字符串一行的高度值 
     */  
    public float getLineHeight(Paint paint)  
    {  
        FontMetrics metrics = paint.getFontMetrics();   
        // Ascent is negative above the baseline, so its absolute value plus descent gives the line
        // height; for example, ascent -28 and descent 7 give 35. Leading is not included.
        return Math.abs(metrics.ascent) + metrics.descent;  
    } 
    
    public void startAnimation(int waveHeight) {
		// A negative y delta moves the view up; one repeat in REVERSE mode plays up for 300 ms and
		// back down for 300 ms, so fillAfter holds the view at its start position.
		TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 0,
				-waveHeight);
		mAnimation.setFillAfter(true);
		mAnimation.setRepeatCount(1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(300);
		startAnimation(mAnimation);
	}    
}
