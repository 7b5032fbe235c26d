/*
 * Extends the platform progress bar with a shared static instance and a square measured size.
 * getInstance keeps one instance per context and makes a new one when the caller passes a
 * different context. onMeasure reduces both sides to the smaller inner dimension, then adds the
 * padding back.
 */
package com.bralador.pqbos.model.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class EngineProgressBar extends ProgressBar
{
	/**
	 * Static state shared by all callers: the context of the last instance made and that instance.
	 */
	public static Context context = null; 
	public static EngineProgressBar engineProgressBar = null;
	/**
	 * Reads only the static instance, so it reports whether getInstance has made a bar, not the
	 * state of this object.
	 */
	public boolean isProgress()
	{		
		if( engineProgressBar == null )
		{			
			return false;
		}
		else
		{
			return true;
		}
	}
	
	private float mstartAngle;
	private float mIndeterminateSweep; // angle - sweep
	private Paint mPaint;
	private RectF mRect;
	private int mSize;

	public EngineProgressBar(Context context)
	{
		super(context);
	}

	public EngineProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public static synchronized EngineProgressBar getInstance(Context context)
	{
		// Contexts are compared by reference, so passing any other context object replaces the
		// shared bar.
		if( engineProgressBar == null || EngineProgressBar.context != context )
		{
			engineProgressBar = new EngineProgressBar(context);
			EngineProgressBar.context = context;
		}

		return engineProgressBar;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	private void init()
	{
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(32.0f);
		mPaint.setStrokeCap(Paint.Cap.BUTT);

		mRect = new RectF(200, 200, 400, 400);
		mIndeterminateSweep = 10.0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int measuredWidth = getMeasuredWidth() - paddingLeft - paddingRight;
		final int measuredHeight = getMeasuredHeight() - paddingTop - paddingBottom;
		// The inner size becomes the smaller side: measured 300x200 with 10 padding on every side
		// gives 280 and 180, so mSize is 180 and the bar measures 200x200.
		mSize = measuredWidth < measuredHeight ? measuredWidth : measuredHeight;
		setMeasuredDimension(mSize + paddingLeft + paddingRight, mSize + paddingBottom + paddingTop);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	private void animateArch()
	{
		ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
		animator.setDuration(5000);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mstartAngle = (Float) animation.getAnimatedValue();
				mIndeterminateSweep += 2f;
				if(mIndeterminateSweep > 360)
				{
					mIndeterminateSweep = 15f;
				}
				invalidate();
			}
		});
		animator.start();
		animator.addListener(new Animator.AnimatorListener()
		{
			@Override public void onAnimationStart(Animator animation)
			{}

			@Override public void onAnimationEnd(Animator animation)
			{
				animateArch();
			}

			@Override public void onAnimationCancel(Animator animation)
			{}

			@Override public void onAnimationRepeat(Animator animation)
			{}
		});
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
}
