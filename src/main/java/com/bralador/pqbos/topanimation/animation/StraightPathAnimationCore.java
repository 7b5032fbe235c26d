/*
 * Plays a straight-line move of an atom's view with Android property animators, timed from
 * StraightPathAnimationAttrib. The move can also fade opacity, scale by a perception factor,
 * rotate and play a reverse leg. toPlay resolves the target, recursing through group and
 * quick-link members, and undoes any offset or scaling left by an earlier play. It then builds and
 * starts one AnimatorSet and, for a finite play count, posts a delayed callback that runs
 * straightPathAnimationEnd and then AnimationEnd. TargetAtom, isGroup, m_bGroupEndPosted and check
 * carry state between calls.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.AnimatorPath;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.EBookSingleImage;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.library.lightGdi.Point;

public class StraightPathAnimationCore extends AnimationBaseCore {

	/**
	 * Created by the constructor and handed to the base class; every point, timing, opacity and
	 * play-count value that toPlay uses comes from it.
	 */
	private StraightPathAnimationAttrib m_animationAttrib;
	private ObjectAnimator m_MoveAnim;
	private AnimatorPath m_objPath;
	private View view;

	private int m_nLeft = 0;		// 위치 이동을 위한 왼쪽 좌표 증감분
	private int m_nTop = 0;			// 위치 이동을 위한 위쪽 좌표 증감분
	private int m_nStartOpacity = 100;	// 시작 opacity Default 100. 0~100
	private int m_nEndOpacity = 100;	// 종료 opacity Default 100. 0~100

	/**
	 * Atom being animated in the current call; while isGroup is true, the group loop assigns each
	 * member here before recursing, so it is not re-read from the attribute.
	 */
	Atom TargetAtom;
	public boolean m_bStartAnimation = true;

	/**
	 * Counts toPlay setups that reach the end; from the second play on, the view is first put back
	 * at its rect position.
	 */
	private int check = 0;
	/**
	 * Set by the first member of a group play so only one end callback is posted for the whole
	 * group; cleared when the outermost group play begins.
	 */
	private boolean m_bGroupEndPosted = false;

	public StraightPathAnimationCore()
	{
		super();
		
		m_animationAttrib = new StraightPathAnimationAttrib();
		
		StraightPathAnimationCore(m_animationAttrib);
	}
	
	/**
	 * An ordinary method despite its name, called from the no-argument constructor to register the
	 * attribute with the base.
	 */
	public void StraightPathAnimationCore(StraightPathAnimationAttrib rAnimationAttrib)
	{	
		// m_animationAttrib의 동일성을 유지한다.
		setAnimationAttrib(rAnimationAttrib);		
	}


	public void	ToRunMode()
	{
		super.ToRunMode();
	}



	public void toPlay()
	{
		// Outside a group the target is re-read on every call; inside one, the loop below has
		// already placed a member in TargetAtom.
		if(isGroup==false) {
			TargetAtom = m_animationAttrib.getTargetAtom();
		}

		// 그룹애니인경우
		if(TargetAtom instanceof EBookAnimationGroupAtom) {
			// Each group member is played in turn by recursion; isGroup is restored afterward so the
			// next call starts from the attribute's target again.
			boolean wasGroup = isGroup;
			isGroup = true;
			if(!wasGroup) m_bGroupEndPosted = false;
            for (Atom atom : ((EBookAnimationGroupAtom)TargetAtom).getlstGroupAtomList()){
                TargetAtom = atom;
                toPlay();
            }

            isGroup = wasGroup;
            return;

		}



		//QuickLink인 경우
		if(TargetAtom instanceof QuickLink) {
			// Quick links are played like groups: each atom of getGroupAtomList runs through
			// toPlay with isGroup set, and nested groups recurse further.
			boolean wasGroup = isGroup;
			isGroup = true;
			if(!wasGroup) m_bGroupEndPosted = false;
            for (Atom atom : ((QuickLink)TargetAtom).getGroupAtomList()){
                TargetAtom = atom;
                toPlay();
            }


            isGroup = wasGroup;
            return;
		}

		if(TargetAtom == null)
		{
			TargetAtom = m_animationAttrib.getTargetAtom();
		}

		// With no target, nothing is built or started and no end callback is posted.
		if(TargetAtom == null) return;

		if(TargetAtom.getAttrib().isHidden() == true)
		{
			TargetAtom.getAtomView().setVisibility(View.VISIBLE);
		}

		m_bStartAnimation = true;

		TargetAtom.setAfterMoveAni(true);

		//normal좌표로 초기화
        m_nLeft = 0;
        m_nTop= 0;

        // A base position that differs from the rect margins means an earlier play left the atom
        // moved; the base values are set from the margins when the attribute is loaded.
        if(TargetAtom.getAtomBaseLeft() != TargetAtom.getRect().getMarginLeft() ||
                TargetAtom.getAtomBaseTop() != TargetAtom.getRect().getMarginTop())
        {
            TargetAtom.setPerception(false);
            int AtomLeft = TargetAtom.getAtomBaseLeft();
            int AtomTop = TargetAtom.getAtomBaseTop();
            int objMarginLeft = TargetAtom.getRect().getMarginLeft();
            int objMarginTop = TargetAtom.getRect().getMarginTop();
            // Offset of that earlier move; for example, base left 120 and margin left 100 give
            // AtomX 20.
            int AtomX	=	AtomLeft-objMarginLeft;
            int AtomY	=	AtomTop-objMarginTop;

            // Undoes the earlier perception scaling on the rect: a height of 60 with factor 0.5
            // becomes 120.
            TargetAtom.getRect().setHeight((int)(TargetAtom.getRect().getHeight()/TargetAtom.getPerception()));
            TargetAtom.getRect().setWidth((int)(TargetAtom.getRect().getWidth()/TargetAtom.getPerception()));

            // Runs only for finite play counts with a non-zero offset; looping animations skip it.
            if(m_animationAttrib.getPlayCount() != 0 && (AtomX !=0 || AtomY != 0) )
            {
                // 맨 마지막 위치로 보여지지 않도록 한다.
                AnimationEndAtomMove(TargetAtom, AtomX, AtomY);
            }

        }

		m_animationAttrib.getMoveStartPoint();
		Point ptMoveEnd = m_animationAttrib.getMoveEndPoint();

		m_nStartOpacity = m_animationAttrib.getStartOpacity();
		m_nEndOpacity = m_animationAttrib.getEndOpacity();
		
		m_nLeft = (int) ((ptMoveEnd.getX()) * GraphicLib.s_fScale);
		m_nTop = (int)((ptMoveEnd.getY()) * GraphicLib.s_fScaleY);

		//퍼셉션 추가
		float perceptionSize = m_animationAttrib.getPerception();
		// The perception flag is only raised here, for any size other than 100; otherwise it keeps
		// its earlier value, which the moved-atom branch above clears.
		if(perceptionSize != 100)
		{
			TargetAtom.setPerception(true);

		}
		perceptionSize = perceptionSize/100;
		// The percentage becomes a factor before it is stored, e.g. 50 becomes 0.5.
		TargetAtom.setPerception(perceptionSize);

		ObjectAnimator objectAnimator = null;

		// Atoms with a positive rotation angle get a 10 ms animator that turns the view from 0 to
		// that angle; it joins the set further down.
		if(TargetAtom.getRotateAngle()>0) {
			objectAnimator = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "rotation", 0, TargetAtom.getRotateAngle());
			objectAnimator.setDuration(10);

		}

		AnimationSet set = new AnimationSet(true);

		ObjectAnimator moveX_o;
		ObjectAnimator moveY_o;
		ObjectAnimator moveX_r;
		ObjectAnimator moveY_r;
		// Start point in view pixels; every translation is end minus start. For example, start
		// (10, 0) and end (110, 40) at scale 1 give a forward move of (100, 40) and reverse
		// targets of (-100, -40).
		int prev_y = (int) (GraphicLib.s_fScaleY * m_animationAttrib.getMoveStartPoint().getY());
		int prev_x = (int) (GraphicLib.s_fScale * m_animationAttrib.getMoveStartPoint().getX());


		if(TargetAtom instanceof EBookImage || TargetAtom instanceof DecorImage ||
				TargetAtom instanceof Scan )
		{
			// Any exception while fetching the image view logs and returns, so nothing starts and
			// no end callback is posted.
			try {
				if(TargetAtom instanceof DecorImage) {

					moveX_o = ObjectAnimator.ofFloat(((DecorImage)TargetAtom).getControl().getbackImage(), "translationX", (int) (GraphicLib.s_fScale * ptMoveEnd.getX()) - prev_x);

					moveY_o = ObjectAnimator.ofFloat(((DecorImage)TargetAtom).getControl().getbackImage(), "translationY", (int) (GraphicLib.s_fScaleY * ptMoveEnd.getY()) - prev_y);

					moveX_r = ObjectAnimator.ofFloat(((DecorImage)TargetAtom).getControl().getbackImage(), "translationX", (int) -(GraphicLib.s_fScale * ptMoveEnd.getX() - prev_x));

					moveY_r = ObjectAnimator.ofFloat(((DecorImage)TargetAtom).getControl().getbackImage(), "translationY", (int) -(GraphicLib.s_fScaleY * ptMoveEnd.getY() - prev_y));

					// For a DecorImage in a MapModelActivity whose document is an ebook, child
					// clipping on the model view is turned off so the translated image is not cut
					// at its parent's bounds.
					Context instance = ContextApplication.getInstance().getActivityContext();
					if(instance instanceof MapModelActivity) {
						if(m_objDoc != null) {
							if (m_objDoc.getEnvironmentInfo().isEbook()) {
								((MapModelActivity) instance).getModelView().setClipChildren(false);
							}
						}
					}

				} else if(TargetAtom instanceof Scan) {

					moveX_o = ObjectAnimator.ofFloat(((Scan)TargetAtom).getControl(), "translationX", (int) (GraphicLib.s_fScale * ptMoveEnd.getX()) - prev_x);
					moveY_o = ObjectAnimator.ofFloat(((Scan)TargetAtom).getControl(), "translationY", (int) (GraphicLib.s_fScaleY * ptMoveEnd.getY()) - prev_y);

					// Reverse targets negate the whole difference, as in the other branches.
					moveX_r = ObjectAnimator.ofFloat(((Scan)TargetAtom).getControl(), "translationX", (int) -(GraphicLib.s_fScale * ptMoveEnd.getX() - prev_x));
					moveY_r = ObjectAnimator.ofFloat(((Scan)TargetAtom).getControl(), "translationY", (int) -(GraphicLib.s_fScaleY * ptMoveEnd.getY() - prev_y));


				} else if(TargetAtom instanceof EBookImage) {

					// Image인 경우는 BackImage를 Move시킨다
					moveX_o = ObjectAnimator.ofFloat(((EBookImage)TargetAtom).get_backImage(), "translationX", (int) (GraphicLib.s_fScale * ptMoveEnd.getX()) - prev_x);
					moveY_o = ObjectAnimator.ofFloat(((EBookImage)TargetAtom).get_backImage(), "translationY", (int) (GraphicLib.s_fScaleY * ptMoveEnd.getY()) - prev_y);

					moveX_r = ObjectAnimator.ofFloat(((EBookImage)TargetAtom).get_backImage(), "translationX", (int) -(GraphicLib.s_fScale * ptMoveEnd.getX() - prev_x));
					moveY_r = ObjectAnimator.ofFloat(((EBookImage)TargetAtom).get_backImage(), "translationY", (int) -(GraphicLib.s_fScaleY * ptMoveEnd.getY() - prev_y));

				}else {
					moveX_o = ObjectAnimator.ofFloat( ((EBookSingleImage)TargetAtom).get_backImage().getImageView(), "translationX", (int) (GraphicLib.s_fScale * ptMoveEnd.getX()) - prev_x);
					moveY_o = ObjectAnimator.ofFloat(((EBookSingleImage)TargetAtom).get_backImage().getImageView(), "translationY", (int) (GraphicLib.s_fScaleY * ptMoveEnd.getY()) - prev_y);

					moveX_r = ObjectAnimator.ofFloat(((EBookSingleImage)TargetAtom).get_backImage().getImageView(), "translationX", (int) -(GraphicLib.s_fScale * ptMoveEnd.getX() - prev_x));
					moveY_r = ObjectAnimator.ofFloat(((EBookSingleImage)TargetAtom).get_backImage().getImageView(), "translationY", (int) -(GraphicLib.s_fScaleY * ptMoveEnd.getY() - prev_y));


				}
			} catch (Exception e) {
				Log.e("StraightPathAnim",TargetAtom.getAttrib().getProperVar()+"의 Image가 입력되지 않은 상태입니다.");
				return;
			}
			moveX_o.setInterpolator(new LinearInterpolator());
			moveY_o.setInterpolator(new LinearInterpolator());
			moveX_r.setInterpolator(new LinearInterpolator());
			moveY_r.setInterpolator(new LinearInterpolator());


		} else {

			moveX_o = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "translationX",(int) (GraphicLib.s_fScale*ptMoveEnd.getX())-prev_x);
			moveY_o = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "translationY",(int) (GraphicLib.s_fScaleY*ptMoveEnd.getY())-prev_y);

			moveX_r = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "translationX",(int) -(GraphicLib.s_fScale*ptMoveEnd.getX()-prev_x));
			moveY_r = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "translationY",(int) -(GraphicLib.s_fScaleY*ptMoveEnd.getY()-prev_y));

			moveX_o.setInterpolator(new LinearInterpolator());
			moveY_o.setInterpolator(new LinearInterpolator());
			moveX_r.setInterpolator(new LinearInterpolator());
			moveY_r.setInterpolator(new LinearInterpolator());
		}

		// The forward move waits the begin time (seconds) like the scaling and the end below; the
		// reverse animators wait one full duration more so they start after the forward move ends.
		moveX_o.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
		moveY_o.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
		moveX_r.setStartDelay(m_animationAttrib.getBeginTime() * 1000 + m_animationAttrib.getAnimationSpeed());
		moveY_r.setStartDelay(m_animationAttrib.getBeginTime() * 1000 + m_animationAttrib.getAnimationSpeed());


		AnimatorSet animSet = new AnimatorSet();
		ObjectAnimator alpha = null;
		// Plain case with no perception and full opacity: only the move animators play, plus the
		// reverse pair when reverse is on.
		if(false == TargetAtom.isPerception() && 100 == m_nStartOpacity && 100 == m_nEndOpacity)
		{
			if(m_animationAttrib.getReverse() == true) {
				animSet.playTogether(moveX_o,moveY_o,moveX_r,moveY_r);
			}else {
				animSet.playTogether(moveX_o,moveY_o);

			}
		}

		animSet.setDuration(m_animationAttrib.getAnimationSpeed());


        ObjectAnimator scaleX = null;
        ObjectAnimator scaleY = null;

		// A play count of 0 means loop forever: the move animators restart without end, and
		// because the end callback below needs a non-zero count, none is posted.
		if(m_animationAttrib.getPlayCount() == 0) {
			moveX_o.setRepeatCount(ObjectAnimator.INFINITE);
			moveX_o.setRepeatMode(ObjectAnimator.RESTART);
			moveY_o.setRepeatCount(ObjectAnimator.INFINITE);
			moveY_o.setRepeatMode(ObjectAnimator.RESTART);
			moveX_r.setRepeatCount(ObjectAnimator.INFINITE);
			moveX_r.setRepeatMode(ObjectAnimator.RESTART);
			moveY_r.setRepeatCount(ObjectAnimator.INFINITE);
			moveY_r.setRepeatMode(ObjectAnimator.RESTART);
		}

		if(m_nStartOpacity != 100 || m_nEndOpacity != 100)
		{

			// Opacity percentages become alpha fractions, e.g. 20 and 100 animate alpha from 0.2
			// to 1.0.
			alpha= ObjectAnimator.ofFloat(TargetAtom.getAtomView(), View.ALPHA, m_nStartOpacity/100f, m_nEndOpacity/100f);

			alpha.setDuration(m_animationAttrib.getAnimationSpeed());
			alpha.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
			if(m_animationAttrib.getReverse() == true) {
				alpha.setRepeatMode(ObjectAnimator.REVERSE);
				// Reverse runs there and back on each play: a play count of 2 gives 3 repeats, 4
				// runs in all, ending at the start opacity. A count of 0 gives -1, which is
				// ValueAnimator.INFINITE.
				alpha.setRepeatCount(m_animationAttrib.getPlayCount()*2-1);
			} else {
				alpha.setRepeatMode(ObjectAnimator.RESTART);
				// Without reverse, a play count of 2 gives 1 repeat, 2 runs; 0 again gives -1 and
				// loops forever.
				alpha.setRepeatCount(m_animationAttrib.getPlayCount()-1);
			}

			if(false==TargetAtom.isPerception()) {
				animSet.playTogether(moveX_o,moveY_o,alpha);
			}

		}


		if(TargetAtom.isPerception()) {

			// Scales from the view's current scale to the factor, e.g. perception 50 ends at 0.5.
			scaleX = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "scaleX", perceptionSize);
			scaleY = ObjectAnimator.ofFloat(TargetAtom.getAtomView(), "scaleY", perceptionSize);
			scaleX.setDuration(m_animationAttrib.getAnimationSpeed());
			scaleY.setDuration(m_animationAttrib.getAnimationSpeed());


			scaleX.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
			scaleY.setStartDelay(m_animationAttrib.getBeginTime() * 1000);



			// && binds before ||, and alpha is null exactly when both opacities are 100, so both
			// halves test the same case.
			if(100 == m_nStartOpacity && 100 == m_nEndOpacity || alpha == null)
			{
				animSet.playTogether(moveX_o,moveY_o,scaleX,scaleY);

			} else {
				animSet.playTogether(moveX_o,moveY_o,scaleX,scaleY,alpha);
			}
		}

		if(m_animationAttrib.getReverse() == true && (TargetAtom.isPerception() || alpha != null)) {
			animSet.playTogether(moveX_r,moveY_r);
		}



		if(objectAnimator != null) {
			animSet.playTogether(moveX_o,moveY_o,objectAnimator);
		}

		// From the second play on, the view is placed at its rect position in pixels, e.g. rect X
		// 40 at scale 2 gives 80.
		if(check != 0) {

			if(TargetAtom.getAtomView() != null)
			{

				TargetAtom.getAtomView().setX(TargetAtom.getRect().getX() *GraphicLib.s_fScale);
				TargetAtom.getAtomView().setY(TargetAtom.getRect().getY() *GraphicLib.s_fScaleY);
			}
		}



		if(set.getAnimations().size() == 0) {
			animSet.start();
		} else {
			animSet.start();
			set.start();
		}



		// A group posts its end once, from the first member played.
		boolean postEnd = !isGroup || !m_bGroupEndPosted;
		m_bGroupEndPosted = true;
		// The end delay is begin time plus speed, doubled with reverse: begin 1 s and speed 500
		// give 1500 ms, or 3000 ms with reverse.
		if(m_animationAttrib.getPlayCount() != 0 && postEnd)
		{
			final Runnable run = new Runnable() {
                @Override
                public void run() {
                    straightPathAnimationEnd();
                    AnimationEnd();
                }
            };

			if(m_animationAttrib.getReverse()) {
				new Handler().postDelayed(run,(m_animationAttrib.getBeginTime()*1000+m_animationAttrib.getAnimationSpeed())*2);

			}else {
				new Handler().postDelayed(run,(m_animationAttrib.getBeginTime()*1000+m_animationAttrib.getAnimationSpeed()));

			}
		}

		check++;
	}



	/**
	 * Runs the base end handling, then resets and clears any view animation on the attribute's own
	 * target rather than the last group member. An atom without a view is left alone.
	 */
	@Override
	public void AnimationEnd() {
		super.AnimationEnd();

		Atom targetAtom = m_animationAttrib.getTargetAtom();

		if(targetAtom.getAtomView() == null) {
			return;
		}

		if(targetAtom.getAtomView().getAnimation() != null)
		{
			try
			{
				targetAtom.getAtomView().getAnimation().reset();
				targetAtom.getAtomView().clearAnimation();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Settles the target's final state after a play. Without reverse, the atom is hidden only when
	 * the end opacity is 0; with reverse, it stays visible only when the end opacity is 100. An
	 * end-hide setting then sets the view to GONE regardless.
	 */
	private void straightPathAnimationEnd() {

		Atom targetAtom = m_animationAttrib.getTargetAtom();
		Point objTargetMovePoint = null;

		m_bStartAnimation = false;

		if(m_animationAttrib.getTargetAtom().getAtomView() != null)
		{
			m_animationAttrib.getTargetAtom().getAtomView().clearAnimation();
		}

		if (targetAtom == null) return;

		if (m_animationAttrib.getReverse() == false)
		{

			objTargetMovePoint = m_animationAttrib.getMoveStartPoint();
			Point pptMovestartPoint = m_animationAttrib.getMoveEndPoint();
			if(objTargetMovePoint.getX()<=pptMovestartPoint.getX()) {

				if(objTargetMovePoint.getX()>=pptMovestartPoint.getX()) {

				}
			}



			if (m_nEndOpacity == 0)	{
				targetAtom.setVisibility(false);			// opacity가 0 이면 감추기.
			}
			else {
				targetAtom.setVisibility(true);
			}

		}
		else
		{
			// 종료 opacity가 100 이 아니면 감춘다.
			if( 100 == m_nEndOpacity ) {
				targetAtom.setVisibility(true);
			}
			else {
				targetAtom.setVisibility(false);
			}
		}

		if((m_animationAttrib.isEndHide())){
			targetAtom.getAtomView().setVisibility(View.GONE);
		}



	}






}
