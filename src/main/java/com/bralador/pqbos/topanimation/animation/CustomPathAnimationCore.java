/*
 * Moves an atom's view along the attribute's point path with an ObjectAnimator, optionally turning
 * it along the path and scaling it toward a perception factor. When playing ends, it commits the
 * final position to the atom's rect. toPlay converts each point into an offset from the atom's own
 * position and appends a return leg when reverse is set. It also hands rotation angles to the atom
 * and starts the animators. A delayed Runnable later calls customPathAnimationEnd, and for
 * multiple plays an animator listener updates the rect. Group atoms are unrolled recursively, with
 * isGroup and m_bGroupEndPosted limiting end handling to the first member.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;

import com.bralador.pqbos.library.AnimatorPath;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PathEvaluator;
import com.bralador.pqbos.library.PathPoint;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;

public class CustomPathAnimationCore extends AnimationBaseCore {
	
	
	// Member Variable
	private CustomPathAnimationAttrib m_animationAttrib = null;
	private int m_nStartOpacity = 100;
	private int m_nEndOpacity = 100;
	
	/**
	 * This is the atom currently being set up. It is reassigned to each member while a group is
	 * unrolled, and the rest of toPlay reads it.
	 */
	Atom mTargetAtom;
	
	private AnimatorPath m_objPath;
	private ObjectAnimator m_MoveAnim;
	private int m_nLeft;
	private int m_nTop;
	private ObjectAnimator ChangeScaleX;
	private ObjectAnimator ChangeScaleY;
	/**
	 * Set once the end handling has been attached. Later members of the same group then neither
	 * attach it again nor cancel the animator that carries it.
	 */
	private boolean m_bGroupEndPosted = false;

	
	// Constructor
	public CustomPathAnimationCore() {
		m_animationAttrib = new CustomPathAnimationAttrib();
		
		CustomPathAnimationAttrib(m_animationAttrib);
	}
	
	
	public void CustomPathAnimationAttrib(CustomPathAnimationAttrib animationAttrib) {
		setAnimationAttrib(animationAttrib);
	}
	
	
	
	@Override
	public void ToRunMode()
	{
		super.ToRunMode();
	}
	

	@Override
	public void toPlay() {
		Log.d("CustomPathAnimation","start");
		

		// In a group pass, mTargetAtom already holds the member chosen by the caller's loop, so
		// the attribute's target is read only at top level.
		if(!isGroup)
			mTargetAtom = m_animationAttrib.getTargetAtom();
			
		if(mTargetAtom instanceof EBookAnimationGroupAtom )
		{
			boolean wasGroup = isGroup;
			isGroup = true;
			// The flag is reset only when entering the outermost group, so nested groups share one
			// end handler.
			if(!wasGroup) m_bGroupEndPosted = false;
			// Each member of the group is played in turn through a recursive call, and isGroup is
			// restored afterwards so the next top-level call reads the attribute's target again.
			for(Atom objAtom :  ((EBookAnimationGroupAtom) mTargetAtom).getlstGroupAtomList()){
				mTargetAtom = objAtom;
				toPlay();
			}
			isGroup = wasGroup;
			return;
		}else if(mTargetAtom instanceof QuickLink){
			boolean wasGroup = isGroup;
			isGroup = true;
			if(!wasGroup) m_bGroupEndPosted = false;
			for(Atom objAtom : ((QuickLink) mTargetAtom).getGroupAtomList()){
				mTargetAtom = objAtom;
				toPlay();
			}
			isGroup = wasGroup;
			return;
		}
		
		if (mTargetAtom == null) {
			mTargetAtom = m_animationAttrib.getTargetAtom();
		}
		
		if(mTargetAtom == null){
			return;
		}
		
		
		if(mTargetAtom.getAttrib().isHidden()){
			mTargetAtom.getAtomView().setVisibility(android.view.View.VISIBLE);
		}
		
	
		mTargetAtom.getAtomView().setVisibility(android.view.View.VISIBLE);
		
		// Perception is cleared on each play and set again only for a percentage other than 100.
		// For example, 50 gives a scale target of 0.5.
		mTargetAtom.setPerception(false);
		mTargetAtom.setAfterMoveAni(true);		
		
		int perceptionValue = m_animationAttrib.getPerception();
		float perceptionScale = (perceptionValue / 100f);
		
		if(perceptionValue != 100){
			mTargetAtom.setPerception(true);
		}
		
		m_nStartOpacity = m_animationAttrib.getStartOpacity();
		m_nEndOpacity = m_animationAttrib.getEndOpacity();
		
		
		Point []pointCollection = m_animationAttrib.getPointCollection();
		int pointCollectionArrayCount = pointCollection.length;
		int playCount = m_animationAttrib.getPlayCount();
		// The duration in milliseconds is twice the attribute speed, so a speed of 500 plays each
		// pass in 1000 ms.
		long runTime = ((long) m_animationAttrib.getAnimationSpeed() * 2);
		
		if(m_objPath != null)
		{
			m_objPath = null;
		}
		
		// Listeners are removed before cancel because cancel also ends the animator, which would
		// otherwise run the old end listener. Inside a group after the first member, the earlier
		// member's animator keeps running and only the reference is replaced.
		if(m_MoveAnim != null && (!isGroup || !m_bGroupEndPosted)){
			m_MoveAnim.removeAllListeners();
			m_MoveAnim.cancel();
			m_MoveAnim = null;
		}
		
		m_objPath = new AnimatorPath();
		// Translation is zeroed so the path offsets are measured from the view's laid-out
		// position.
		mTargetAtom.getAtomView().setTranslationX(0);
		mTargetAtom.getAtomView().setTranslationY(0);

		
		float angle =0;
 		int increateValue = 0;
		
		mTargetAtom.isPerception();
		
		// path coordinates are relative to the atom's rect, centered on the atom
		m_objPath
		.moveTo((int) ((pointCollection[0].getX() *GraphicLib.s_fScale)- ((mTargetAtom.getRect().getWidth() *GraphicLib.s_fScale)/2)- (mTargetAtom.getRect().getX()*GraphicLib.s_fScale)+increateValue),
				(int) ((pointCollection[0].getY() *GraphicLib.s_fScaleY)- ((mTargetAtom.getRect().getHeight() *GraphicLib.s_fScaleY)/2) - (mTargetAtom.getRect().getY()*GraphicLib.s_fScaleY) + increateValue));
		
		// Worked example at scale 1: a point x of 300 on an atom with rect x 100 and width 200
		// gives 300 - 100 - 100 = 100. That puts the atom's centre on the point. An empty point
		// array throws at index 0 in the moveTo above.
		for (int i = 1; i < pointCollectionArrayCount; i++) {
			int x =(int) ((pointCollection[i].getX() * GraphicLib.s_fScale)- (((mTargetAtom.getRect().getWidth()*GraphicLib.s_fScale)/2))- (mTargetAtom.getRect().getX()*GraphicLib.s_fScale)+ increateValue);
			int y =(int) ((pointCollection[i].getY() * GraphicLib.s_fScaleY)- ((mTargetAtom.getRect().getHeight()*GraphicLib.s_fScaleY) / 2) - (mTargetAtom.getRect().getY()*GraphicLib.s_fScaleY) + increateValue);
			m_objPath.lineTo(x, y);		
			
			
		}

		if(m_animationAttrib.getReverse()){
			// The return leg walks the points from last to first, so A, B, C becomes A, B, C, C,
			// B, A and ends where it began.
			for(int i = pointCollectionArrayCount ;  i >= 1; i--){
				int x =(int) ((pointCollection[i-1].getX() * GraphicLib.s_fScale) - ((mTargetAtom.getRect().getWidth()*GraphicLib.s_fScale) / 2)- (mTargetAtom.getRect().getX()*GraphicLib.s_fScale)+ increateValue);
				int y =(int) ((pointCollection[i-1].getY() * GraphicLib.s_fScaleY)- ((mTargetAtom.getRect().getHeight()*GraphicLib.s_fScaleY) / 2) - (mTargetAtom.getRect().getY()*GraphicLib.s_fScaleY) + increateValue);
				m_objPath.lineTo(x, y);	
			}
		}
		
		
		// For each interior point, an angle is computed from the segment to the next point. It is
		// stored with the point's view offset and passed to the atom through setarDgree. The
		// starting rotation comes from the first segment, so at least two points are needed.
		// Segments with equal y values add no entry.
		if (m_animationAttrib.getRotate()) {

			ArrayList<CustomPathAniamtionRotate> ar = new ArrayList<CustomPathAniamtionRotate>();
			mTargetAtom.setCustomRotate(true);
			
			for (int i = 1; i < pointCollectionArrayCount-1; i++) {
				angle = getAngle(pointCollection[i+1].getX(), pointCollection[i+1].getY(),pointCollection[i].getX(), pointCollection[i].getY());
				
				int x =(int) ((pointCollection[i].getX() * GraphicLib.s_fScale) - ((mTargetAtom.getRect().getWidth()*GraphicLib.s_fScale) / 2) - (mTargetAtom.getRect().getX()*GraphicLib.s_fScale) + increateValue);
				int y =(int) ((pointCollection[i].getY() * GraphicLib.s_fScaleY)- ((mTargetAtom.getRect().getHeight()*GraphicLib.s_fScaleY) / 2) - (mTargetAtom.getRect().getY()*GraphicLib.s_fScaleY) + increateValue);
				if(pointCollection[i+1].getY() < pointCollection[i].getY()){
					if(angle < 0){
						angle += 90;
						angle *= -1;
						ar.add(new CustomPathAniamtionRotate(x,y,angle));
					}else{
						ar.add(new CustomPathAniamtionRotate(x, y, angle));
					}
				}else if(pointCollection[i+1].getY() > pointCollection[i].getY()){
					// Example: going from (0,0) to (0,10), getAngle gives atan2(0, -10), which is
					// 180 degrees. y grows and x does not, so 180 is stored unchanged.
					if(pointCollection[i+1].getX()>pointCollection[i].getX()){
						
						angle += 90;
						if(angle < 0){
							angle *= -1;
							ar.add(new CustomPathAniamtionRotate(x, y, angle));
						}else{
							ar.add(new CustomPathAniamtionRotate(x, y, angle));
						}
					}else{
						ar.add(new CustomPathAniamtionRotate(x, y, angle));
					}
				}
				
			}
			
			mTargetAtom.setarDgree(ar);

			angle = getAngle(pointCollection[1].getX(), pointCollection[1].getY(),pointCollection[0].getX(), pointCollection[0].getY());
			if(angle < 0){
				angle += 90;
				angle *= -1;
				mTargetAtom.getAtomView().setRotation(angle);
			}else{
				mTargetAtom.getAtomView().setRotation(angle);
			}
			
		}
		
		m_objPath.getPoints().toArray();
		
		// ObjectAnimator sets the Atom property aniWithViewPosition through its setter.
		// PathEvaluator produces each value between consecutive path points.
		m_MoveAnim = ObjectAnimator.ofObject(this.mTargetAtom, "aniWithViewPosition", new PathEvaluator(),m_objPath.getPoints().toArray());
		m_MoveAnim.setDuration(runTime);
		m_MoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
			}
		});
		
		m_MoveAnim.setStartDelay(m_animationAttrib.getBeginTime()*1000);
		
		
		
		// The repeat count is the play count minus one, so a play count of 3 repeats twice. A
		// count of 0 loops forever and never gets the end Runnable below.
		if (playCount == 0) {
			m_MoveAnim.setRepeatCount(ValueAnimator.INFINITE);
			m_MoveAnim.setRepeatMode(ValueAnimator.RESTART);
		} else {
			m_MoveAnim.setRepeatCount(playCount - 1);
		}
		
		// Given a single value, each scale animator starts from the view's current scale and ends
		// at perceptionScale. Both share the move's duration and delay, so all three run together
		// in the AnimatorSet.
		if(mTargetAtom.isPerception()){

			ChangeScaleX = ObjectAnimator.ofFloat(mTargetAtom.getAtomView(), "scaleX",
					new float[] { perceptionScale });
			ChangeScaleY = ObjectAnimator.ofFloat(mTargetAtom.getAtomView(), "scaleY",
					new float[] { perceptionScale });
			
			AnimatorSet s = new AnimatorSet();
			ChangeScaleX.setDuration(runTime);
			ChangeScaleY.setDuration(runTime);
			ChangeScaleX.setStartDelay(m_animationAttrib.getBeginTime()*1000);
			ChangeScaleY.setStartDelay(m_animationAttrib.getBeginTime()*1000);
			
			s.play(ChangeScaleX)
					.with(ChangeScaleY).with(m_MoveAnim);
			s.start();

		}else{
			m_MoveAnim.start();
		}
		
		
		// This fires after every play plus the begin delay; an endless play (count 0) never ends.
		long durationDown = runTime * playCount + (m_animationAttrib.getBeginTime()*1000);
		// Example: a runTime of 1000 ms, a play count of 2 and a begin time of 1 give 3000 ms.
		Handler endHide = new Handler();
		// Only a standalone play or the first member of a group attaches end handling. The flag is
		// set right after, so later members skip it.
		boolean postEnd = !isGroup || !m_bGroupEndPosted;
		m_bGroupEndPosted = true;
		if(postEnd && playCount != 0) endHide.postDelayed(new Runnable() {

			@Override
			public void run() {
				customPathAnimationEnd();
				// End-hide acts on the attribute's target, which in a group pass is the group atom
				// rather than a member.
				if(m_animationAttrib.isEndHide()){
					m_animationAttrib.getTargetAtom().getAtomView().setVisibility(android.view.View.GONE);
				}
				Log.d("CustomPathAnimation","end");
				AnimationEnd();
			}
		},durationDown);

		if(postEnd) m_MoveAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// For more than one play, the final position is committed here when the animator
				// ends. The single-play case is handled instead by customPathAnimationEnd from the
				// delayed Runnable.
				if(m_animationAttrib.getPlayCount()>1){
					
					
					try {
						int x = 0;
						int y = 0;
						
						Atom targetAtom = m_animationAttrib.getTargetAtom();
						if(targetAtom == null)
							return;
						
						ArrayList<PathPoint> arr = (ArrayList) m_objPath.getPoints();
						int arrSize = m_objPath.getPoints().size()-1;
						
						PathPoint pPoint = arr.get(arrSize);
						
						// The last path point is a scaled offset, and dividing by the scale turns
						// it back into rect units. For example, 100 at scale 2 moves the rect by
						// 50.
						x = (int) (pPoint.mX / GraphicLib.s_fScale);
						y = (int) ( pPoint.mY / GraphicLib.s_fScaleY);
						
						Rectangle rect = targetAtom.getRect();
						rect.offset(x,y);
						targetAtom.setRect(rect);
						// Translation is cleared because the offset now lives in the rect, so
						// moveControl alone places the view.
						targetAtom.getAtomView().animate().translationX(0).translationY(0).setDuration(0);
						targetAtom.moveControl(targetAtom.getAtomView(), targetAtom.getRect());
						
						
					} catch (Exception e) {
						Log.e("CustomPath","Error in onAnimationEnd");
					}
					
				}

				
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}
	
	
	/**
	 * Called by the delayed end Runnable. It offsets the target's rect by the last path point only
	 * for a single forward play, then always repositions the view from the rect.
	 */
	public void customPathAnimationEnd(){
		Atom targetAtom = m_animationAttrib.getTargetAtom();

		if(targetAtom == null)
			return;
		
		
		if(m_animationAttrib.getReverse() == false && m_animationAttrib.getPlayCount() == 1){
							

			try {
				int x = 0;
				int y = 0;
				
				ArrayList<PathPoint> arr = (ArrayList) m_objPath.getPoints();
				int arrSize = m_objPath.getPoints().size()-1;
				
				PathPoint pPoint = arr.get(arrSize);
				x = (int) (pPoint.mX / GraphicLib.s_fScale);
				y = (int) ( pPoint.mY / GraphicLib.s_fScaleY);
				
				
				
				
				Rectangle rect = targetAtom.getRect();
				rect.offset(x,y);
				targetAtom.setRect(rect);
				targetAtom.getAtomView().animate().translationX(0).translationY(0).setDuration(0);
			} catch (Exception e) {
				Log.e("CustomPath","Error in onAnimationEnd");
			}
			
			
			
			
		}
		
		targetAtom.moveControl(targetAtom.getAtomView(), targetAtom.getRect());
		
	}

	/**
	 * atan2 takes dx first, so 0 degrees points along +y. For example, dx 0 and dy 10 give 0,
	 * while dx 10 and dy 0 give 90.
	 */
	private float getAngle(int x1, int y1, int x2, int y2) {

		int dx = x2 - x1;
		int dy = y2 - y1;

		double rad = Math.atan2(dx, dy);
		float degree = (float) (((float) rad * 180) / Math.PI);
		return degree;
	}

	
	
	/**
	 * Returns the animator made by the latest toPlay call, which in a group is the last member's.
	 */
	public ObjectAnimator getMoveAnim() {
		return m_MoveAnim;
	}

	public void setMoveAnim(ObjectAnimator m_MoveAnim) {
		this.m_MoveAnim = m_MoveAnim;
	}


	public ObjectAnimator getChangeScaleX() {
		return ChangeScaleX;
	}


	public void setChangeScaleX(ObjectAnimator changeScaleX) {
		ChangeScaleX = changeScaleX;
	}


	public ObjectAnimator getChangeScaleY() {
		return ChangeScaleY;
	}


	public void setChangeScaleY(ObjectAnimator changeScaleY) {
		ChangeScaleY = changeScaleY;
	}

	public AnimatorPath getobjPath() {
		return m_objPath;
	}


	public void setobjPath(AnimatorPath m_objPath) {
		this.m_objPath = m_objPath;
	}


	
}
