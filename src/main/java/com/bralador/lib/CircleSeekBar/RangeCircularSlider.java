/*
 * Draws a ring-shaped range slider with two draggable thumbs and an arc between them, and reports
 * their positions to a listener. The constructors read XML attributes in init. onSizeChanged fits
 * the ring into the view's largest centred square, and onDraw paints the ring, arc and thumbs from
 * the two stored angles. onTouchEvent picks the thumb under the finger and routes moves to one of
 * two update methods, which keep the mAngle thumb clockwise before the mBAngle thumb. Angles are
 * radians counterclockwise from the positive x axis, and refineValue turns their fractions of a
 * turn into clockwise values.
 */
package com.bralador.lib.CircleSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqandroid.R;

import java.util.Arrays;

public class RangeCircularSlider extends
		View {

	private Drawable mThumbImage;
	private OnSliderMovedListener mListener;
	private int mPadding;

	/**
	 * Screen centres of the two thumbs. They are recomputed in each onDraw and reused by
	 * onTouchEvent for hit testing, so they are zero until the first draw.
	 */
	private int mThumbstartX ;
	private int mThumbstartY ;
	private int mThumbendX ;
	private int mThumbendY ;
	/**
	 * Angle of the second thumb. Its position is measured from mBackStartAngle.
	 */
	private double mBAngle;
	private double mStartAngle;
	/**
	 * Angle of the first thumb, measured from mStartAngle. Touch updates store values from -π to
	 * π.
	 */
	private double mAngle;
	private double mBackStartAngle;
	private int mCircleCenterX;
	private int mCircleCenterY;

	/**
	 * Side length of the thumb image, but also the radius of the fallback thumb circle and the
	 * half-width of the touch box.
	 */
	private int mThumbSize;
	private int mCircleRadius;
	private int mBorderThickness;
	private int mThumbColor;
	private int mBorderColor;
	private int[] mBorderGradientColors;

	/**
	 * Which thumb the current gesture drags. They are set on ACTION_DOWN and cleared on ACTION_UP,
	 * so ACTION_MOVE updates at most one thumb.
	 */
	private boolean mIsThumbStartSelected = false;
	private boolean mIsThumbEndSelected = false;

	private final Paint mPaint = new Paint();
	private final Paint mPaintPath = new Paint();
	private SweepGradient mGradientShader;

	public RangeCircularSlider(Context context) {
		this(context, null);
	}

	public RangeCircularSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeCircularSlider(Context context, AttributeSet attrs,
                               int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public RangeCircularSlider(Context context, AttributeSet attrs,
                               int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircularSlider, defStyle, 0);

		// Attributes are read by their index within R.styleable.CircularSlider
		float startAngle = array.getFloat(R.styleable.CircularSlider_start_angle, (float) (Math.PI / 2));
		float angle = array.getFloat(R.styleable.CircularSlider_angle, (float) (Math.PI / 2));
		int thumbSize = array.getDimensionPixelSize(R.styleable.CircularSlider_thumb_size, 50);
		int thumbColor = array.getColor(R.styleable.CircularSlider_thumb_color, Color.GRAY);
		int borderThickness = array.getDimensionPixelSize(R.styleable.CircularSlider_border_thickness, 20);

		int borderColor = array.getColor(R.styleable.CircularSlider_border_color, Color.RED);
		String gradient = array.getString(R.styleable.CircularSlider_border_gradient_colors);
		Drawable image = array.getDrawable(R.styleable.CircularSlider_thumb_image);

		// Both start angles take the same attribute and both thumbs take the same angle, so the
		// thumbs begin together. With the defaults of π/2, each sits at position 0.
		setStartAngle(startAngle);
		setAngle(angle);
		setmBeginAngle(startAngle);
		setmBAngle(angle);

		setBorderThickness(borderThickness);
		setBorderColor(borderColor);
		if (gradient != null) {
			// The attribute holds ';'-separated color strings.
			setBorderGradientColors(gradient.split(";"));
		}

		setThumbSize(thumbSize);
		setThumbImage(image);
		setThumbColor(thumbColor);

		// Integer average of the six padding getters, giving the ring one uniform inset.
		int padding = (getPaddingLeft() + getPaddingRight()
				+ getPaddingBottom() + getPaddingTop() + getPaddingEnd() + getPaddingStart()) / 6;
		setPadding(padding);

		// The TypedArray must be recycled after all reads.
		array.recycle();
	}
	public void setStartAngle(double startAngle) {
		mStartAngle = startAngle;
	}

	public void setAngle(double angle) {
		mAngle = angle;
	}
	public void setmBeginAngle(double beginAngle) {
		mBackStartAngle = beginAngle;
	}

	public void setmBAngle(double backAngle) {
		mBAngle = backAngle;
	}
	public void setThumbSize(int thumbSize) {
		mThumbSize = thumbSize;
	}

	public void setBorderThickness(int circleBorderThickness) {
		mBorderThickness = circleBorderThickness;
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on an unrecognised string. No shader is
	 * built here; onSizeChanged builds it once the radius is known.
	 */
	public void setBorderGradientColors(String[] colors) {
		mBorderGradientColors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			mBorderGradientColors[i] = Color.parseColor(colors[i]);
		}
	}

	/**
	 * Copies the caller's array and builds the shader at once from the current radius. Passing
	 * null removes the gradient.
	 */
	public void setBorderGradientColors(int[] colors) {
		if (colors == null) {
			mBorderGradientColors = null;
			mGradientShader = null;
		} else {
			mBorderGradientColors = Arrays.copyOf(colors, colors.length);
			mGradientShader = new SweepGradient(mCircleRadius, mCircleRadius,
					mBorderGradientColors, null);
		}
	}

	public void setThumbImage(Drawable drawable) {
		mThumbImage = drawable;
	}

	public void setThumbColor(int color) {
		mThumbColor = color;
	}

	public void setPadding(int padding) {
		mPadding = padding;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {

		// Example: a 400x300 view with a 20 px border and no padding gives min 300, xpad 50, max
		// 350. The centre x is 175 + 25 = 200, the centre y is 150, and the radius is 150 - 10 - 0
		// = 140.
		final int min = Math.min(width, height);
		final int xpad = (width - min) / 2;
		final int ypad = (height - min) / 2;

		final int max = xpad + min;
		final int ymax = ypad + min;

		mCircleCenterX = max / 2 + (width - max) / 2;
		mCircleCenterY = ymax / 2 + (height - ymax) / 2;
		// Subtracting half the border keeps the stroke, which is centred on the radius, inside the
		// square.
		mCircleRadius = (min / 2) - (mBorderThickness / 2) - mPadding;

		// Rebuilt on every size change because the shader geometry depends on mCircleRadius.
		if (mBorderGradientColors != null) {
			mGradientShader = new SweepGradient(mCircleRadius, mCircleRadius,
					mBorderGradientColors, null);
		}
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	/**
	 * Manipulates the color to make it 50% transparent and multiply by the
	 * factor
	 * 
	 * @param color
	 *            Color to manipulate
	 * @param factor
	 *            The amount to multiply the color
	 * @return Color which has been modified
	 */
	public static int manipulateColor(int color, float factor) {
		// Example: opaque red at factor 1.0 becomes alpha 127 with red 255. Channels scaled above
		// 255 are clamped.
		int a = Color.alpha(color) / 2;
		int r = Math.round(Color.red(color) * factor);
		int g = Math.round(Color.green(color) * factor);
		int b = Math.round(Color.blue(color) * factor);
		return Color.argb(a, Math.min(r, 255), Math.min(g, 255),
				Math.min(b, 255));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// The full ring uses the border color at half alpha, so the full-alpha arc drawn over it
		// stands out. A gradient shader, when set, supplies the ring's colors instead.
		mPaint.setColor(manipulateColor(mBorderColor, 1.0f));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
		mPaint.setAntiAlias(true);

		if (mGradientShader != null) {
			mPaint.setShader(mGradientShader);
		}

		canvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius, mPaint);

		mPaintPath.setColor(mBorderColor);
		mPaintPath.setStyle(Paint.Style.STROKE);
		mPaintPath.setStrokeWidth(mBorderThickness);
		mPaintPath.setAntiAlias(true);

		// Arc start in Android's degrees, where 0 is at three o'clock and angles run clockwise.
		// The value is the second thumb's clockwise fraction times 360, minus 90 so that fraction
		// 0 lands at the top, then wrapped. Example: 0.25 gives 0, and 0.1 gives 36 - 90 + 360 =
		// 306.
		float pp = (float) (((getBPosition() * 360)-90) < 0 ? (getBPosition()*360)+270 : (getBPosition()*360)-90);
		// The sweep is the difference of the two positions in degrees, shifted by -360 when
		// positive so it never exceeds zero and is drawn counterclockwise. Example: positions 0.5
		// and 0.25 give 90, which is drawn as -270.
		float ff = (float) (((getPosition() - getBPosition())*360) > 0 ? ((getPosition() - getBPosition())*360) -360 : (getPosition() - getBPosition())*360);

		canvas.drawArc(mCircleCenterX - mCircleRadius, mCircleCenterY - mCircleRadius,
				mCircleCenterX + mCircleRadius, mCircleCenterY + mCircleRadius, pp, ff, false, mPaintPath);

		// y subtracts the sine because screen y grows downward, so angles increase
		// counterclockwise on screen.
		mThumbendX = (int) (mCircleCenterX + mCircleRadius * Math.cos(mAngle));

		mThumbendY = (int) (mCircleCenterY - mCircleRadius * Math.sin(mAngle));

		mThumbstartX = (int) (mCircleCenterX + mCircleRadius * Math.cos(mBAngle));

		mThumbstartY = (int) (mCircleCenterY - mCircleRadius * Math.sin(mBAngle));

		// One drawable serves both thumbs. Its bounds are reset before each draw, centring it on
		// each thumb.
		if (mThumbImage != null) {
			int mposThumbImg = (mThumbendX - mThumbSize / 2);
			mThumbImage.setBounds(mposThumbImg, mThumbendY - mThumbSize / 2,
					mThumbendX + mThumbSize / 2, mThumbendY + mThumbSize / 2);
			mThumbImage.draw(canvas);

			int mposThumbImg2 = (mThumbstartX - mThumbSize / 2);
			mThumbImage.setBounds(mposThumbImg2, mThumbstartY - mThumbSize / 2,
					mThumbstartX + mThumbSize / 2, mThumbstartY + mThumbSize / 2);

			mThumbImage.draw(canvas);
		} else {
			mPaint.setColor(mThumbColor);
			mPaint.setStyle(Paint.Style.FILL);

			canvas.drawCircle(mThumbendX, mThumbendY, mThumbSize, mPaint);
			canvas.drawCircle(mThumbstartX, mThumbstartY, mThumbSize, mPaint);
		}
	}

	/**
	 * acos of dx over the touch distance gives 0..π, and this is negated for touches below the
	 * centre. A touch exactly at the centre makes cosV NaN, so every comparison fails and the
	 * angle stays unchanged.
	 */
	private void updateSliderState(int touchX, int touchY) {
		int dx = touchX - mCircleCenterX;
		int dy = mCircleCenterY - touchY;

		double cosV = dx / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		double absAngle = Math.acos(cosV);

		double backFraction = (mBAngle - mBackStartAngle) / (Math.PI * 2);
		double fraction = ((dy < 0 ? -absAngle : absAngle) - mStartAngle) / (Math.PI * 2);
		fraction = refineValue(fraction);
		backFraction = refineValue(backFraction);

		// The new angle is kept only when its clockwise fraction is above 0 and below the second
		// thumb's. Example: with the second thumb at 0.5, a touch at 0.3 moves the thumb, while
		// one at 0.6 is ignored.
		if(fraction > 0 && backFraction > fraction) {
			mAngle = Math.acos(cosV);
			if (dy < 0) {
				mAngle = -mAngle;
			}
		}

		if (mListener != null) {
			// The listener is called even when the angle was rejected. It gets raw
			// counterclockwise fractions, not the refined values that getPosition returns.
			mListener.onSliderRangeMoved((mAngle - mStartAngle) / (Math.PI * 2), ((mBAngle - mBackStartAngle) / (Math.PI * 2)));
		}
	}

	/**
	 * Uses the same angle math as updateSliderState. The second thumb accepts any angle whose
	 * clockwise fraction exceeds the first thumb's, with no lower bound of 0.
	 */
	private void updateBackSliderState(int touchX, int touchY) {

		int dx = touchX - mCircleCenterX;
		int dy = mCircleCenterY - touchY;

		double cosV = dx / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		double absAngle = Math.acos(cosV);

		double fraction = (mAngle - mStartAngle) / (Math.PI * 2);
		double backFraction = ((dy < 0 ? -absAngle : absAngle) - mBackStartAngle) / (Math.PI * 2);
		backFraction = refineValue(backFraction);
		fraction = refineValue(fraction);

		Log.e("POS", "tmp : " + backFraction + ", check : " + fraction);

		if (fraction < backFraction) {
			mBAngle = Math.acos(cosV);
			if (dy < 0) {
				mBAngle = -mBAngle;
			}
		}

		if (mListener != null) {
			mListener.onSliderRangeMoved(
					(mAngle - mStartAngle) / (Math.PI * 2),
					((mBAngle - mBackStartAngle) / (Math.PI * 2)));
		}
	}

	/**
	 * Takes degrees clockwise from the top and returns a point relative to the top-left of the
	 * ring's bounding square, not the view centre. Example: 90 gives (2r, r). An input of 360
	 * becomes 359.99.
	 */
	protected Point getPointForAngle(double angle) {

		int xc = mCircleRadius;
		int yc = mCircleRadius;
		int r = mCircleRadius;
		if (angle == 360) {
			angle = 359.99;
		}
		double alpha = angle * Math.PI / 180f;
		int x = xc + (int) (Math.sin(alpha) * r);
		int y = yc + (int) (-Math.cos(alpha) * r);
		return new Point(x, y);
	}

	/**
	 * pos is a raw counterclockwise fraction. Values outside 0..1 leave the angle as it is but
	 * still redraw and notify. Example: setPosition(0.25) reads back as 0.75 from getPosition.
	 */
	public void setPosition(double pos) {
		if (pos >= 0 && pos <= 1) {
			mAngle = mStartAngle + pos * 2 * Math.PI;
		}
		invalidate();
		if (mListener != null) {
			mListener.onSliderRangeMoved(
					(mAngle - mStartAngle) / (Math.PI * 2),
					((mBAngle - mBackStartAngle) / (Math.PI * 2)));
		}
	}

	/**
	 * Same contract as setPosition, applied to the second thumb and mBackStartAngle.
	 */
	public void setBPosition(double posB) {
		if (posB >= 0 && posB <= 1) {
			mBAngle = mBackStartAngle + posB * 2 * Math.PI;
		}
		invalidate();
		if (mListener != null) {
			mListener.onSliderRangeMoved(
					(mAngle - mStartAngle) / (Math.PI * 2),
					((mBAngle - mBackStartAngle) / (Math.PI * 2)));
		}
	}

	public double getPosition() {
		return refineValue((mAngle - mStartAngle) / (Math.PI * 2));
	}

	public double getBPosition() {
		return refineValue((mBAngle - mBackStartAngle) / (Math.PI * 2));
	}

	/**
	 * f > 0 gives 1 - f; otherwise the result is -f. Examples: 0.25 gives 0.75, -0.25 gives 0.25,
	 * and 0 stays 0. Inputs from -1 to 1 map into 0..1.
	 */
	public double refineValue(double fraction) {
		fraction = fraction > 0 ? fraction - 1 : fraction;
		fraction = fraction * -1;
		return fraction;
	}


	public double getAngle() {
		return mAngle;
	}

	public void setOnSliderMovedListener(OnSliderMovedListener l) {
		mListener = l;
	}

	/**
	 * The shown code calls onSliderRangeMoved from both touch updates and both position setters,
	 * passing the first thumb's fraction and then the second's.
	 */
	public static interface OnSliderMovedListener {
		public void onSliderMoved(double position);
		public void onSliderRangeMoved(double startposition, double endposition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();


				// The hit box has half-width mThumbSize around the first thumb's last drawn
				// centre. It is tested first, so it wins when the thumbs overlap.
				if (x < (mThumbendX + mThumbSize) && x > (mThumbendX - mThumbSize)
						&& y < (mThumbendY + mThumbSize)
						&& y > (mThumbendY - mThumbSize)) {
					// Stops a scrolling parent from taking over the gesture while a thumb is
					// dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
					mIsThumbStartSelected = true;
					updateSliderState(x, y);
					invalidate();
					return true;
				}
				// A hit on the second thumb does not return early, so it falls through to the
				// shared invalidate and return.
				if (x < (mThumbstartX + mThumbSize) && x > (mThumbstartX - mThumbSize)
						&& y < (mThumbstartY + mThumbSize)
						&& y > (mThumbstartY - mThumbSize)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					mIsThumbEndSelected = true;
					updateBackSliderState(x, y);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (mIsThumbStartSelected) {
					updateSliderState((int) event.getX(), (int) event.getY());
				} else if (mIsThumbEndSelected) {
					updateBackSliderState((int) event.getX(), (int) event.getY());
				}

				break;
			}
			case MotionEvent.ACTION_UP:
				// Releases the parent and deselects both thumbs. Other actions only redraw.
				getParent().requestDisallowInterceptTouchEvent(false);
				 mIsThumbStartSelected = mIsThumbEndSelected = false;
				break;
		}
		invalidate();
		// Returning true even for a down that missed both thumbs keeps the rest of the gesture
		// coming to this view.
		return true;
	}
}
