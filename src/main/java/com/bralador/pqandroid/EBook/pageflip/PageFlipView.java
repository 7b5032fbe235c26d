/*
 * Draws a page-turn effect between up to three page bitmaps (previous, current and next) and
 * drives it from touch input. A caller first passes the down position and direction to
 * setInitPosition, which picks the page drawn in full and the page revealed beneath it. Each
 * ACTION_MOVE turns finger travel into a corner offset, caps it, recomputes the fold points A to F
 * with generateDynamicFlipPoint, and redraws. On ACTION_UP, FlippingHandler re-posts
 * doFlipAnimation every mMoveDelay ms, stepping the offset with generateSimpleFlipPoint until it
 * leaves the view's width.
 */
package com.bralador.pqandroid.EBook.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PageFlipView extends View
{
	/**
	 * Milliseconds between animation steps posted through FlippingHandler, about 30 steps per
	 * second.
	 */
	private long mMoveDelay = 33;
	Context context;
	int width, height;
	private Bitmap mPreviousPage = null;
	private Bitmap mCurrentPage = null;
	private Bitmap mNextPage = null;

	String mPreviousPagePath = null;
	String mCurrentPagePath = null;
	String mNextPagePath = null;
	
	/**
	 * Destination rectangle for every page bitmap; its right edge is also the drag radius passed
	 * to capMovement.
	 */
	Rect mRect;	
	Paint mFlipPagePaint;
	
	boolean mbFlipping = false;
	/**
	 * Drawn in full by onDraw; it and mInvisiblePage hold the same bitmap references as the page
	 * slots chosen in initActionDown.
	 */
	Bitmap mVisiblePage = null;
	
	Bitmap mInvisiblePage = null;
	
	/**
	 * Centre of the circle that capMovement confines mMovement to.
	 */
	VectorPoint mOrigin;
	VectorPoint mFinger;
	/**
	 * How far the dragged corner sits in from the bottom-right corner: F is placed at (width - x,
	 * height - y). mOldMovement holds the previous finger position, not an offset.
	 */
	VectorPoint mMovement;
	VectorPoint mOldMovement;
	
	/**
	 * Fold geometry: A lies on the bottom edge, B and C are the right-hand corners set in init, D
	 * is where the fold meets the right or top edge, and E and F bound the turned flap.
	 */
	VectorPoint mA;
	VectorPoint mB;
	VectorPoint mC;
	VectorPoint mD;
	VectorPoint mE;
	VectorPoint mF;
	VectorPoint mOldF;
	
	boolean flip = false;
	boolean doFlip = false;
	
	boolean isFirstDirection = true;
	int mFirstDirection;
	int mCurrentDirection = mFirstDirection = FLIP_NEXT;

	private static int NON_FLIP = 0;
	private static int FLIP_NEXT = 1;
	private static int FLIP_PREVIOUS = 2;
	
	/**
	 * Initial corner offset for right-half touches; FLIP_SPEED is the pixels added or removed per
	 * animation step.
	 */
	private static int DEFAULT_FLIP_VALUE = 30;
	private static int FLIP_SPEED = 30;
	private static int DO_FLIP_WIDTH = 200;

	FlippingHandler flippingHandler;

	int loadedPages = 0;
	long timeToLoad = 0;

	float firstTouchX, firstTouchY;
	
	private boolean isActionDown = true;

	// Temporary block all event for page flip.
	boolean mbBlockFlipEvent = false;
	
	public PageFlipView (Context context, int width, int height) {
		super(context);
		this.context = context;
		
		// width and height must be set before init(), which builds the gradient and B and C from
		// them; setRect then supplies mRect, which touch handling and drawing read.
		this.width = width;
		this.height = height;
		
		init();
		
		setRect(width, height);
	}
	
	public PageFlipView(Context context) {
		super(context);
		this.context = context;
		
		init();
		
		// This help to handle the touch event  
		setFocusable(true);									
		setFocusableInTouchMode(true);						
	}
	
	public void init() {
		mbBlockFlipEvent = false;
		mInvisiblePage = null;
		flippingHandler = new FlippingHandler();
		
		mFlipPagePaint = new Paint();
		mFlipPagePaint.setColor(0xffffffff);
	
		// The shading runs from white at x = 0 to grey at x = width, so the flap darkens toward
		// the right edge.
		mFlipPagePaint.setShader( 
				new LinearGradient( 
						0, 0,									//(x0, y0) 
						width, 0,								//(x1, y1) 
						0xffffffff, 0xff888888,				// Color start, Color end 
						Shader.TileMode.CLAMP
				) 
	    );
		
		mFlipPagePaint.setShadowLayer(10, -5, 5, 0x99000000);
		
		mFinger 	  	= new VectorPoint(0, 0);
		mMovement 	  	= new VectorPoint(0, 0);
		mOldMovement  	= new VectorPoint(0, 0);
		
		mA 				= new VectorPoint(10, 0);
		mB 				= new VectorPoint(width, height);
		mC 				= new VectorPoint(width, 0);
		mD 				= new VectorPoint(0, 0);
		mE 				= new VectorPoint(0, 0);
		mF 				= new VectorPoint(0, 0);
		mOldF 			= new VectorPoint(0, 0);
		mOrigin			= new VectorPoint(getWidth(), 0);
		
		onMoving = false;
		mbFlipping = false;
		
		flip = false;
		doFlip = false;
		doSwapPage = false;
		
		isActionDown = true;
	}
	
	boolean onMoving = false;
	boolean doSwapPage = false;
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
	
		// Still returns true, so blocked gestures stay consumed by this view.
		if( mbBlockFlipEvent )
			return true;
		
		mFinger.x   =  event.getX();
		mFinger.y	=  event.getY();
		
        // There is no ACTION_DOWN branch; setInitPosition must run first, because mOldMovement
        // seeds the first move's delta.
        switch (event.getAction()) {
	        case MotionEvent.ACTION_MOVE:
	        	{
		        	onMoving = true;

		            // Moving left increases the offset. Example: with width 800, offset 30 and the
		            // finger going from 700 to 600, x becomes 130, putting F.x at 670.1.
		            mMovement.x -= (mFinger.x - mOldMovement.x);
		            mMovement.y -= (mFinger.y - mOldMovement.y);
	
		            boolean bMaintainMoveDir;
	            	bMaintainMoveDir = true;
		            
		            mMovement 		= capMovement(mMovement, mRect.right, bMaintainMoveDir); 
		            // Keeping y at 1 or more leaves F at least 0.9 px above the bottom. That keeps
		            // the fold angle's sine nonzero when D.y is divided by it.
		            if(mMovement.y <= 1.0f) {
		            	mMovement.y = 1.0f;
		            }
		            // Uses doFlip from the previous move, before setDoFlip recomputes it below.
		            if (!doFlip) {
		            	flip = false;
		            }
		            
		            setDoFlip(mFinger.x);
		            
		            mOldMovement.x = mFinger.x;
		            mOldMovement.y = mFinger.y;
		            
		            generateDynamicFlipPoint();
		            
		            invalidate();
	        	}
	        	break;
	        	
	        case MotionEvent.ACTION_UP:
	        	{
	        		isFirstDirection = true;
	        		mbFlipping = true;
	        		
	        		onMoving = false;
	        		
	        		doFlipAnimation();
        		}
        		break;
        }
        
        return true;
	}
	
	/**
	 * Returns p unchanged within flipRadius of mOrigin. Otherwise the first branch rescales p's
	 * offset from mOrigin to flipRadius. The second clamps x and sets y to the circle's height
	 * there: radius 800 and x offset 480 give y 640.
	 */
	private VectorPoint capMovement(VectorPoint p, int flipRadius,
			boolean bMaintainMoveDir) {
		// Cap: maximum drag
		float distance = p.distance(mOrigin);
		if (distance > flipRadius) {
			if (bMaintainMoveDir) {
				p = mOrigin.sum(p.sub(mOrigin).normalize().mult(flipRadius));
			} else {
				if (p.x > mOrigin.x + flipRadius ) {
					p.x = mOrigin.x + flipRadius;
				} else if ( p.x < (mOrigin.x - mRect.right)) {
					p.x = mOrigin.x - flipRadius;
				}
				p.y = (float) (Math.sin(Math.acos(Math.abs(p.x - mOrigin.x) / flipRadius)) * flipRadius);
			}
		}
		
		return p;
	}
	
	public void doFlipAnimation() {
		
		// Stops the handler loop unless a release has started the animation.
		if (!mbFlipping) {
			return;
		}
		
		// Steps the corner FLIP_SPEED px per pass until the movement leaves (0, width), waiting
		// mMoveDelay between passes; forward from 130 with width 800 it stops at 820 after 23
		// steps.
		if (mMovement.x > 0 && mMovement.x < width) {
        	
			continueFlipDirection(doFlip);
        	
			generateSimpleFlipPoint();
       	 
	        invalidate();
	        flippingHandler.sleep(mMoveDelay);
		}
    }    
	
	/**
	 * A passed threshold carries the page onward: NEXT grows the offset past width, and PREVIOUS
	 * shrinks it below 0. Otherwise both directions step back the other way, so the page falls
	 * back.
	 */
	private void continueFlipDirection(boolean aDoFlip) {
		
		if (aDoFlip) {
			if (mFirstDirection == FLIP_PREVIOUS) {
				mMovement.x -= FLIP_SPEED;
			} else {
				mMovement.x += FLIP_SPEED;
			}
		} else {
			if (mFirstDirection == FLIP_PREVIOUS) {
				mMovement.x += FLIP_SPEED;
			} else {
				mMovement.x -= FLIP_SPEED;
			}
		}
	}
     
	/**
	 * Needs more than 300 px of travel in the flip direction. Example: FLIP_NEXT from x 700 to 350
	 * is 350 px, so doFlip becomes true.
	 */
	private void setDoFlip(float touchMoveX) {
		
		if (mFirstDirection == FLIP_NEXT) {
			
			if ((firstTouchX - touchMoveX) > 300.0f) {
				doFlip = true;
			} else {
				doFlip = false;
			}
		} else {
			
			if ((touchMoveX - firstTouchX) > 300.0f) {
				doFlip = true;
			} else {
				doFlip = false;
			}
		}
	}
     
    @Override
    protected void onDraw(Canvas canvas) {
    	// Nothing is drawn until initActionDown has chosen both pages.
    	if(mInvisiblePage == null || mVisiblePage == null)
    		return;
    	
    	Paint paint = new Paint();
		
		// The order matters: the full page first, then the revealed page clipped over it, then the
		// flap on top.
		drawForeground(canvas, mRect, paint);
		
		drawBackground(canvas, mRect, paint);
		
		drawFlipEdge(canvas);
    }
        
	private void drawForeground(Canvas canvas, Rect rect, Paint paint) {
		
		canvas.drawBitmap(mVisiblePage, null, rect, paint);
	}
	
    private void drawBackground(Canvas canvas, Rect rect, Paint paint) {
    	
		Path pathBotton = createBackgroundPath();
		
		canvas.save();
		canvas.clipPath(pathBotton);
		canvas.drawBitmap(mInvisiblePage, null, rect, paint);
		canvas.restore();
	}
    
	/**
	 * Region between the fold and the right-hand corners, where the page underneath shows.
	 */
	private Path createBackgroundPath() {
		Path path = new Path();
		
		path.moveTo(mA.x, mA.y);
		path.lineTo(mB.x, mB.y);
		path.lineTo(mC.x, mC.y);
		path.lineTo(mD.x, mD.y);
		path.lineTo(mA.x, mA.y);
		
		return path;
	}
	
	private void drawFlipEdge(Canvas canvas) {

		Path pathTop = createFlippedPath();
		canvas.drawPath(pathTop, mFlipPagePaint);
	}
	
	/**
	 * Flap outline A-D-E-F, filled with the gradient and shadow paint.
	 */
	private Path createFlippedPath() {
		Path pathTop = new Path();

		pathTop.moveTo(mA.x, mA.y);
		pathTop.lineTo(mD.x, mD.y);
		pathTop.lineTo(mE.x, mE.y);
		pathTop.lineTo(mF.x, mF.y);
		pathTop.lineTo(mA.x, mA.y);
		
		return pathTop;
	}
	
	/**
	 * Animation geometry. A sits mMovement.x in from the right on the bottom edge, and D sits on
	 * the right edge while A is in the right half, or on the top edge at twice A.x.
	 */
	private void generateSimpleFlipPoint() {

		//Simple Implement
		mA.x = width - mMovement.x;
		mA.y = height;
		
		mD.x = 0;
		mD.y = 0;
		
		if(mA.x > width/2)
		{
			mD.x = width;
			// Example: width 800, height 1000, offset 130 gives A.x 670 and D.y 1000 -
			// 130*1000/670, about 806.
			mD.y = height - (width - mA.x)*height/mA.x;
		}
		else
		{
			mD.x = mA.x*2;
			mD.y = 0;
		}
		
		// Twice the fold's angle from the bottom edge; in the example, atan(1000/670) is about
		// 56.2 degrees, doubled to about 112.4.
		double lfAngleFlip = Math.atan((height - mD.y)/(mD.x + mMovement.x - width))*2; 
		
		double flipCos = Math.cos(lfAngleFlip);
		double flipSin = Math.sin(lfAngleFlip);

		// F is the bottom-right corner mirrored across the line A-D, at distance mMovement.x from
		// A. The example gives F at about (620.5, 879.8).
		mF.x = (float) (width - mMovement.x + mMovement.x * flipCos);
		mF.y = (float) (height- mMovement.x * flipSin);
		
		if(mA.x > width/2)
		{
			mE.x = mD.x;
			mE.y = mD.y;
		}
		else
		{
			// With D on the top edge, E is the top-right corner mirrored the same way, at distance
			// width - D.x from D.
			mE.x = (float) (mD.x + flipCos*(width - mD.x));
			mE.y = (float) -(flipSin*(width - mD.x));
		}
	}
	
	private void generateDynamicFlipPoint() {

		// Find F
		mF.x = width - mMovement.x + 0.1f;
		mF.y = height - mMovement.y + 0.1f;
		
		// Once the bottom corner has reached the left edge, keep F from moving back
		if (mA.x == 0)
		{
	        // mA.x still holds the previous call's value here, because A is only recomputed below.
	        mF.x = Math.min( mF.x, mOldF.x);
			mF.y = Math.max(mF.y, mOldF.y);
		}
		
		// Get new A and D
		
		float lfTotalWidth = width - mF.x;
		float lfTotalHeight = height - mF.y;
		// Half the distance from the bottom-right corner to F. The fold is that segment's
		// perpendicular bisector.
		float lfCF =  (float) (Math.sqrt(lfTotalWidth*lfTotalWidth + lfTotalHeight*lfTotalHeight )/2);
		
		double lfSlope = lfTotalHeight/lfTotalWidth;
		double lfAngleFlip = Math.atan(lfSlope); 
		double flipCos = Math.cos(lfAngleFlip);
		double flipSin = Math.sin(lfAngleFlip);

		// Where the bisector meets the bottom and right edges. Example: width 800, height 1000,
		// offset (300.1, 400.1) give CF 250, cos 0.6 and sin 0.8, so A.x is about 383.3 and D.y is
		// 687.5.
		mA.x = (float) (width - lfCF/flipCos);
		mA.y = height;
		
		mD.y = (float) (height - lfCF/flipSin);
		mD.x = width;
		
		// A cannot go past the left edge; once it reaches 0, F is stored so the next call can hold
		// it there.
		mA.x = Math.max( 0, mA.x);
		
		if (mA.x == 0) {
			mOldF.x = mF.x;
			mOldF.y = mF.y;
		}

		// While D is on the right edge the flap is the triangle A-D-F, so E coincides with D.
		mE.x = mD.x;
		mE.y = mD.y;
		
		// A negative D.y means the fold exits through the top. D slides along the fold line to y =
		// 0, and E is placed on the top edge by the doubled angle.
		if(mD.y < 0)
		{
			mD.x = (float) width + (float) (lfSlope*mD.y);
			
			mE.y = 0;
			
			mE.x = (float) width + (float) (Math.tan(lfAngleFlip*2)*mD.y);
			
			mD.y = 0;
		}
	}
	
	/**
	 * Rotates the three slots in the direction taken, nulling the slot left empty. Nothing moves
	 * when no page was revealed.
	 */
	private void swap2Page() {
		if(mInvisiblePage != null) {
			if(mFirstDirection == FLIP_NEXT) {
				mPreviousPage 	= mCurrentPage;
				mCurrentPage 	= mNextPage;
				mNextPage 		= null;
			} else {
				mNextPage 		= mCurrentPage;
				mCurrentPage 	= mPreviousPage;
				mPreviousPage 	= null;
			}
		}
	}
	
	/**
	 * touch is expected to be FLIP_NEXT or FLIP_PREVIOUS; the first touch position is later
	 * measured against by setDoFlip.
	 */
	public void setInitPosition(float x, float y, int touch)
	{
		firstTouchX = x;
		firstTouchY = y;
		mFirstDirection = touch;
		
		initActionDown();
		
	}
	
	private void initActionDown()
	{
		
			mOldMovement.x = firstTouchX;
			mOldMovement.y = firstTouchY;
			
			flip = true;
			
			// touched on the right half of the view
			if (firstTouchX > width >> 1)
			{
				mMovement.x = DEFAULT_FLIP_VALUE;
				mMovement.y = DEFAULT_FLIP_VALUE;
			}
			else {
				// Left-half touches read mCurrentPage's width, so the current page must be loaded;
				// the corner then starts fully pulled across.
				mMovement.x = mCurrentPage.getWidth();
				mMovement.y = DEFAULT_FLIP_VALUE;
			}
			
			// NEXT shows the current page over the next one; PREVIOUS shows the previous page over
			// the current one. Any other value leaves both pages as they were.
			if (mFirstDirection == FLIP_NEXT) {
				mVisiblePage = mCurrentPage;
				mInvisiblePage = mNextPage;
				
			} else if (mFirstDirection == FLIP_PREVIOUS) {
				mVisiblePage = mPreviousPage;
				mInvisiblePage = mCurrentPage;
			}
		
	}
	
	public boolean hasCurrentPage() {
		return mCurrentPage != null;
	}
	
	public boolean hasNextPage() {
		return mNextPage != null;
	}
	
	public boolean hasPreviousPage() {
		return mPreviousPage != null;
	}
	
	public void setRect(int cx,int cy) {		
		mRect = new Rect();
		mRect.left = 0;
		mRect.top = 0;
		mRect.bottom = cy;
		mRect.right = cx;
	}

	public Bitmap getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(String strPath) {
		// The path is given without its extension; ".png" is appended, matching the names
		// createPNGBitmap writes.
		mCurrentPage = BitmapFactory.decodeFile( strPath + ".png" );
	}
	
	public void setCurrentPage(Bitmap image, String strPath) {
	    // Scaled to the view's size so it fills mRect without stretching at draw time.
	    mCurrentPage = Bitmap.createScaledBitmap(image,width,height,true);
	}

	public String getPreviousPagePath() {
		return mPreviousPagePath;
	}

	public void setPreviousPagePath(String previousPagePath) {
		mPreviousPagePath = previousPagePath;
	}

	public String getCurrentPagePath() {
		return mCurrentPagePath;
	}

	public void setCurrentPagePath(String currentPagePath) {
		this.mCurrentPagePath = currentPagePath;
	}

	public void setNextPagePath(String nextPagePath) {
		this.mNextPagePath = nextPagePath;
	}
	
	public void setNextPage(Bitmap nextPage) {
		this.mNextPage = nextPage;
	}
	
	public Bitmap getNextPage() {
		return mNextPage;
	}

	public void setPreviousPage(String previousPage_path) {
		mPreviousPage = BitmapFactory.decodeFile(previousPage_path);
	}

	public Bitmap getPreviousPage() {
		return mPreviousPage;
	}
	
	public boolean doSwapPage() {
		return doSwapPage;
	}
	
	public boolean isFlipping() {
		return mbFlipping; 
	}

	public int getFlipDirection() {
		// NON_FLIP unless the last drag passed the 300 px threshold.
		return doFlip ? mFirstDirection : NON_FLIP;
	}
	
	public boolean doFlip() {
		return doFlip;
	}
	
	public boolean createPNGBitmap(Bitmap bitmap, String name) {

        FileOutputStream fileOutputStream;
        try {
        	// Returns false only when the file cannot be opened; a failed close is printed and
        	// still returns true.
        	fileOutputStream = new FileOutputStream(name + ".png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // PNG is lossless, so the quality value of 80 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);

        try {
        	fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
	
	/**
	 * Also nulls each field, so the has*Page checks report false and onDraw skips drawing.
	 */
	public void recycleAllPage() {

		if (mCurrentPage != null) {
			mCurrentPage.recycle();
			mCurrentPage = null;
		}
		if(mPreviousPage != null) {
			mPreviousPage.recycle();
			mPreviousPage = null;
		}
		if(mNextPage != null) {
			mNextPage.recycle();
			mNextPage = null;
		}
		if(mInvisiblePage != null) {
			mInvisiblePage.recycle();
			mInvisiblePage = null;
		}
		if(mVisiblePage != null) {
			mVisiblePage.recycle();
			mVisiblePage = null;
		}
	}
	
	class FlippingHandler extends Handler 
	{
		@Override
		public void handleMessage(Message m) 
		{
			doFlipAnimation();
		}
		public void sleep(long millis) 
		{
			// Clears any pending step first, so at most one animation message is queued.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), millis);
		}
	}
}
