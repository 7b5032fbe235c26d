/*
 * Plays a fly-in or fly-out move for an atom's view using Android view animations, with every
 * setting taken from a FlyAnimationAttrib: direction, distance mode, view size, play count,
 * reverse, fade, timing and end-hide. toPlay reads the attribute's target atom. When that atom is
 * exactly an EBookAnimationGroupAtom or QuickLink with a non-empty member list, it animates each
 * member; otherwise it animates the target itself. For each atom it calls AnimationEndAtomMove
 * with the gap between base position and current margins, derives an offset point from direction
 * and mode, scales it by GraphicLib.s_fScale, and runs a TranslateAnimation, plus an optional
 * AlphaAnimation, between that point and the atom's place. The end listener hides the view where
 * required and calls the base AnimationEnd, which a group runs only through its first member.
 */
package com.bralador.pqbos.topanimation.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.library.lightGdi.Point;

import java.util.List;

public class FlyAnimationCore extends AnimationBaseCore{
	/**
	 * Registered with the base class through setAnimationAttrib in both constructors. toPlay,
	 * FlyAnimationEnd and stopAnimation read the target atom and every setting from this object,
	 * so it must be non-null before any of them runs.
	 */
	private FlyAnimationAttrib m_animationAttrib = null;
	
	/**
	 * Unscaled offset of the flown point. It is assigned only for a fly-out without reverse or a
	 * fly-in with reverse, and reset to zero at the start of toPlay and for each group member, so
	 * after a group play it holds the last member's value.
	 */
	private int m_nLeft = 0;
	private int m_nTop = 0;
	
	/**
	 * Filled only when the target's class is exactly EBookAnimationGroupAtom or QuickLink; the
	 * getClass comparison does not match subclasses. It is set to null at every toPlay so a
	 * previous group never carries into a single-atom play.
	 */
	private List<Atom> m_lstGroupAtomList;
	/**
	 * Start point of the last TranslateAnimation built. In the member loop each member overwrites
	 * it, so it ends as the last member's value; FlyAnimationEnd uses its own parameter of the
	 * same name, not this field.
	 */
	private Point ptMoveFrom;
	/**
	 * Creates a fresh attribute object and registers it with the base class, so the field and the
	 * base refer to the same instance.
	 */
	public FlyAnimationCore() {
		this.m_animationAttrib = new FlyAnimationAttrib();

		this.setAnimationAttrib(m_animationAttrib);
	}
	
	/**
	 * Keeps the caller's attribute object itself, so changes the caller makes to it later are seen
	 * by toPlay.
	 */
	public FlyAnimationCore(FlyAnimationAttrib animatedAttrib) {
		super();
		this.m_animationAttrib = animatedAttrib;
		this.setAnimationAttrib(animatedAttrib);
	}

	public void ToRunMode() {
		super.ToRunMode();
	}
	
	/**
	 * Does nothing when the attribute has no target. All settings are read at call time, so the
	 * attribute must be filled in before calling.
	 */
	public void toPlay() {
		// Cleared first so a play that records no offset, such as a fly-in without reverse, leaves
		// zero.
		m_nLeft = 0;
		m_nTop = 0;

		Atom objTargetAtom = m_animationAttrib.getTargetAtom();
		
		if (objTargetAtom == null)
			return;

		//뷰가 숨겨져 있엇다면 나타나게 한다.
		if(objTargetAtom.getAttrib().isHidden())
			if(objTargetAtom.getAtomView() != null)
				(objTargetAtom.getAtomView()).setVisibility(View.VISIBLE);
		
		m_lstGroupAtomList = null;
		if(objTargetAtom.getClass() == EBookAnimationGroupAtom.class){
			m_lstGroupAtomList = ((EBookAnimationGroupAtom)objTargetAtom).getlstGroupAtomList();
		}

		else if(objTargetAtom.getClass() == QuickLink.class){
			m_lstGroupAtomList = ((QuickLink)objTargetAtom).getGroupAtomList();
		}

		
		// A non-empty member list animates every member, each with its own listener. Only the
		// first member's listener runs AnimationEnd, once for the group.
		if(m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0){
			
			// Every member gets its own AnimationSet and listener built from the same settings and
			// start offset, so the members start together.
			for(int i = 0; i < m_lstGroupAtomList.size(); i++){
				
				m_nLeft = 0;
				m_nTop = 0;
				final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
				// Kept final so the anonymous listener can capture it; only index 0 qualifies.
				final boolean bFirstMember = (i == 0);


				// A null member ends toPlay at once: later members are not animated, and if it is
				// the first member, AnimationEnd never runs.
				if (lst_targetAtom == null)
					return;
				//뷰가 숨겨져 있엇다면 나타나게 한다.
				if(lst_targetAtom.getAttrib().isHidden())
					(lst_targetAtom.getAtomView()).setVisibility(View.VISIBLE);
			 	
			 	// 기본 위치와 현재 위치가 다르면 그 차이만큼 이동한다
			 	if(lst_targetAtom.getAtomBaseLeft() != lst_targetAtom.getRect().getMarginLeft() || lst_targetAtom.getAtomBaseTop() != lst_targetAtom.getRect().getMarginTop()){

					int nAfterLeft = lst_targetAtom.getAtomBaseLeft();
					int nAfterTop = lst_targetAtom.getAtomBaseTop();

					int nMarginLeft = lst_targetAtom.getRect().getMarginLeft();
					int nMarginTop = lst_targetAtom.getRect().getMarginTop();

					// Example: base left 120 and margin left 100 give nLeft 20; with equal tops
					// nTop is 0, and the move still runs because nLeft is non-zero.
					int nLeft = nAfterLeft - nMarginLeft;
					int nTop = nAfterTop - nMarginTop;

					if (nLeft != 0 || nTop != 0) {
						AnimationEndAtomMove(lst_targetAtom, nLeft, nTop);
					}
				}

			 	lst_targetAtom.setVisibility(true);
				int nFlyDirection = m_animationAttrib.getFlyDirection();
				int nFlyPosition = m_animationAttrib.getFlyPosition();
				int nViewSizeHeight = m_animationAttrib.getViewSizeHeight();
				int nViewSizeWidth = m_animationAttrib.getViewSizeWidth();
				// The fly position doubles as a mode. -3 and -2 select computed distances; any
				// other value is used directly as an unscaled distance, so 80 flies 80 along each
				// active axis of the direction.
				int nPosition = -1;
				switch (nFlyPosition) {
				case -3:
					nPosition = -3;
					break;
				case -2:
					nPosition = -2;
					break;
				default:
					nPosition = -1;
					break;
				}
			
				// A direction outside 0 to 7 matches no case below, leaving ptMoveTo at (0,0) so
				// the translation has zero length.
				ptMoveFrom = new Point(0, 0);
				Point ptMoveTo = new Point(0, 0);

				// Axes per direction, with +x right and +y down as in Android view coordinates: 0
				// is +y, 1 is -x, 2 is +x, 3 is -y, 4 is -x/+y, 5 is +x/+y, 6 is -x/-y, 7 is
				// +x/-y. Halving uses Java integer division, which truncates toward zero, so -301
				// / 2 is -150.
				switch (nFlyDirection) {
				case 0:
					// Mode -2 gives the view height minus the top margin plus the atom height, and
					// -3 gives half of that: view height 800, top margin 300 and height 100 give
					// 600 and 300.
					switch (nPosition) {
					case -3:
						ptMoveTo.setX(0);
						ptMoveTo.setY((nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight()) / 2);

						break;
					case -2:
						ptMoveTo.setX(0);
						ptMoveTo.setY(nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight());
						break;
					case -1:
						ptMoveTo.setX(0);
						ptMoveTo.setY(nFlyPosition);
						break;
					}
					break;
				case 1:
					// Leftward: -2 is minus the left margin minus one width, and -3 halves minus
					// the margin minus two widths. Margin 200 and width 100 give -300 and -200.
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth() * 2) / 2);
						ptMoveTo.setY(0);
						break;
					case -2:
						ptMoveTo.setX(-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth());
						ptMoveTo.setY(0);
						break;
					case -1:
						ptMoveTo.setX(-nFlyPosition);
						ptMoveTo.setY(0);
						break;
					}
					break;
				case 2:
					// Rightward: view width 1000, left margin 200 and width 100 give 1000 - 200 +
					// 100 = 900 for -2 and 450 for -3.
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth()) / 2);
						ptMoveTo.setY(0);
						break;
					case -2:
						ptMoveTo.setX(nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth());
						ptMoveTo.setY(0);
						break;
					case -1:
						ptMoveTo.setX(nFlyPosition);
						ptMoveTo.setY(0);
						break;
					}
					break;
				case 3:
					// Upward: both modes subtract two heights from minus the top margin, so margin
					// 300 and height 100 give -500 for -2 and -250 for -3.
					switch (nPosition) {
					case -3:
						ptMoveTo.setX(0);
						ptMoveTo.setY((-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2) / 2);
						break;
					case -2:
						ptMoveTo.setX(0);
						ptMoveTo.setY(-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2);
						break;
					case -1:
						ptMoveTo.setX(0);
						ptMoveTo.setY(-nFlyPosition);
						break;
					}
					break;
				case 4:
					// Diagonals set both axes from the same margin, size and view-size terms. In
					// mode -1 the fly position goes to both axes with the direction's signs, so 80
					// gives (-80, 80) here.
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth() * 2) / 2);
						ptMoveTo.setY((nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight()) / 2);
						break;
					case -2:
						ptMoveTo.setX(-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth() * 2);
						ptMoveTo.setY(nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight());
						break;
					case -1:
						ptMoveTo.setX(-nFlyPosition);
						ptMoveTo.setY(nFlyPosition);
						break;
					}
					break;
				case 5:
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth()) / 2);
						ptMoveTo.setY((nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight()) / 2);
						break;
					case -2:
						ptMoveTo.setX(nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth());
						ptMoveTo.setY(nViewSizeHeight - lst_targetAtom.getRect().getMarginTop() + lst_targetAtom.getRect().getHeight());
						break;
					case -1:
						ptMoveTo.setX(nFlyPosition);
						ptMoveTo.setY(nFlyPosition);
						break;
					}
					break;
				case 6:
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth() * 2) / 2);
						ptMoveTo.setY((-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2) / 2);
						break;
					case -2:
						ptMoveTo.setX(-lst_targetAtom.getRect().getMarginLeft() - lst_targetAtom.getRect().getWidth() * 2);
						ptMoveTo.setY(-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2);
						break;
					case -1:
						ptMoveTo.setX(-nFlyPosition);
						ptMoveTo.setY(-nFlyPosition);
						break;
					}
					break;
				case 7:
					switch (nPosition) {
					case -3:
						ptMoveTo.setX((nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth()) / 2);
						ptMoveTo.setY((-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2) / 2);
						break;
					case -2:
						ptMoveTo.setX(nViewSizeWidth - lst_targetAtom.getRect().getMarginLeft() + lst_targetAtom.getRect().getWidth());
						ptMoveTo.setY(-lst_targetAtom.getRect().getMarginTop() - lst_targetAtom.getRect().getHeight() * 2);
						break;
					case -1:
						ptMoveTo.setX(nFlyPosition);
						ptMoveTo.setY(-nFlyPosition);
						break;
					}
					break;
				}
			
				// The unscaled offsets feed m_nLeft/m_nTop, while the animation uses the scaled
				// point. The int cast truncates, so with s_fScale 1.5, 900 becomes 1350 and 75
				// becomes 112.
				int nMoveLeft = ptMoveTo.getX();
				int nMoveTop = ptMoveTo.getY();

				Point realMoveTo = new Point((int)(ptMoveTo.getX() * GraphicLib.s_fScale), (int) (ptMoveTo.getY() * GraphicLib.s_fScale));
				// Type 2 flies from the layout place out to the offset, and type 0 flies in from
				// the offset to the layout place. Any other type keeps From at (0,0) and To at the
				// unscaled offset, because realMoveTo is used only in these two branches.
				if (2 == m_animationAttrib.getAnimationMajorType()) { // fly out
					ptMoveFrom = new Point(0, 0);
					ptMoveTo = realMoveTo;
					if (!m_animationAttrib.getReverse()) {
						m_nLeft = nMoveLeft;
						m_nTop = nMoveTop;
					}
				} else if (0 == m_animationAttrib.getAnimationMajorType()) {
					ptMoveFrom = realMoveTo;
					ptMoveTo = new Point(0, 0);
					if (m_animationAttrib.getReverse()) {
						m_nLeft = nMoveLeft;
						m_nTop = nMoveTop;
					}
				}
			
				// AnimationSet(true) makes the children share the set's
				// AccelerateDecelerateInterpolator. The angle passed is the outer target's, not
				// the member's, so every member gets the group's angle.
				AnimationSet animation = new AnimationSet(true);
				this.setRotateAngle(objTargetAtom.getRotateAngle(), animation);

				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				// With fill-after off, the view is drawn back at its layout place when the set
				// ends. The end listener hides it wherever it must stay away.
				animation.setFillAfter(false);
			
				// The arguments are pixel deltas from the view's own position, in the order fromX,
				// toX, fromY, toY.
				TranslateAnimation flyAni = new TranslateAnimation(ptMoveFrom.getX(), ptMoveTo.getX(), ptMoveFrom.getY(), ptMoveTo.getY());
			
				// With reverse, each play is a trip out and back: playCount 2 gives repeat count
				// 3, which is four passes. Without reverse, playCount 3 gives repeat count 2,
				// which is three passes. A playCount of -1 skips both and becomes INFINITE below.
				if (m_animationAttrib.getReverse() == true) {
					flyAni.setRepeatMode(Animation.REVERSE);
					if(m_animationAttrib.getPlayCount() != -1){
						flyAni.setRepeatCount(m_animationAttrib.getPlayCount()*2 - 1);
					}
				} else {
					flyAni.setRepeatMode(Animation.RESTART);
					if(m_animationAttrib.getPlayCount() != -1){
						flyAni.setRepeatCount(m_animationAttrib.getPlayCount() -1);
					}
				}
			
				if (m_animationAttrib.getPlayCount() == -1)
					flyAni.setRepeatCount(Animation.INFINITE);
				animation.addAnimation(flyAni);

				// The fade runs 1 to 0 for a fly-out and 0 to 1 otherwise. It uses the same repeat
				// formula without the -1 test; with playCount -1 the count is negative, which
				// Animation.setRepeatCount turns into INFINITE.
				if (m_animationAttrib.getFadeInOut()) {
					Animation fade = null;
					if (2 == m_animationAttrib.getAnimationMajorType()) {
						fade = new AlphaAnimation(1.0f, 0.0f);
					} else {
						fade = new AlphaAnimation(0.0f, 1.0f);
					}
					
					fade.setDuration(m_animationAttrib.getAnimationSpeed());
				
					if (m_animationAttrib.getReverse() == true) {
						fade.setRepeatMode(Animation.REVERSE);
						fade.setRepeatCount(m_animationAttrib.getPlayCount()*2 - 1);
					} else {
						fade.setRepeatMode(Animation.RESTART);
						fade.setRepeatCount(m_animationAttrib.getPlayCount() - 1);

					}
					animation.addAnimation(fade);
				}

				animation.setAnimationListener(new Animation.AnimationListener() {
	
					@Override
					public void onAnimationEnd(Animation arg0) {
						// Each member's view goes GONE when end-hide is set or the play is a
						// fly-out, so it does not reappear at its layout place once fill-after
						// drops the transform.
						if (m_animationAttrib.isEndHide() || m_animationAttrib.getAnimationMajorType() == 2) {
							(lst_targetAtom.getAtomView()).setVisibility(View.GONE);
						}
						if (bFirstMember)
							AnimationEnd();
					}
	
					@Override
					public void onAnimationRepeat(Animation arg0) {
	
					}
	
					@Override
					public void onAnimationStart(Animation arg0) {
	
					}
				});
				// Begin time is multiplied by 1000 into the milliseconds Animation expects, so 2
				// gives a 2000 ms delay. The speed value is passed through unchanged as the
				// duration in milliseconds.
				animation.setStartOffset(m_animationAttrib.getBeginTime() * 1000);
				animation.setDuration(m_animationAttrib.getAnimationSpeed());
	
				lst_targetAtom.getAtomView().startAnimation(animation);
				}
		}else{
			
			// Single-atom path. The base-position correction is skipped while the atom's
			// after-move flag is set, and this path's end listener clears that flag.
			if (! objTargetAtom.isAfterMoveAni()){
				if(objTargetAtom.getAtomBaseLeft() != objTargetAtom.getRect().getMarginLeft()|| objTargetAtom.getAtomBaseTop() != objTargetAtom.getRect().getMarginTop() ){

					int nAfterLeft = objTargetAtom.getAtomBaseLeft();
					int nAfterTop = objTargetAtom.getAtomBaseTop();

					int nMarginLeft = objTargetAtom.getRect().getMarginLeft();
					int nMarginTop = objTargetAtom.getRect().getMarginTop();

					int nLeft = nAfterLeft - nMarginLeft;
					int nTop = nAfterTop - nMarginTop;

					if (nLeft != 0 || nTop != 0) {
						AnimationEndAtomMove(objTargetAtom, nLeft, nTop);
					}
				}
			}
		 	objTargetAtom.setVisibility(true);
			int nFlyDirection = m_animationAttrib.getFlyDirection();
			int nFlyPosition = m_animationAttrib.getFlyPosition();
			int nViewSizeHeight = m_animationAttrib.getViewSizeHeight();
			int nViewSizeWidth = m_animationAttrib.getViewSizeWidth();
			int nPosition = -1;
			switch (nFlyPosition) {
			case -3:
				nPosition = -3;
				break;
			case -2:
				nPosition = -2;
				break;
			default:
				nPosition = -1;
				break;
			}
		
			ptMoveFrom = new Point(0, 0);
			Point ptMoveTo = new Point(0, 0);

			// Same direction table as the member loop, measured against the target atom's own
			// margins and size.
			switch (nFlyDirection) {
			case 0:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX(0);
					ptMoveTo.setY((nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight()) / 2);

					break;
				case -2:
					ptMoveTo.setX(0);
					ptMoveTo.setY(nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight());
					break;
				case -1:
					ptMoveTo.setX(0);
					ptMoveTo.setY(nFlyPosition);
					break;
				}
				break;
			case 1:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth() * 2) / 2);
					ptMoveTo.setY(0);
					break;
				case -2:
					ptMoveTo.setX(-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth());
					ptMoveTo.setY(0);
					break;
				case -1:
					ptMoveTo.setX(-nFlyPosition);
					ptMoveTo.setY(0);
					break;
				}
				break;
			case 2:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth()) / 2);
					ptMoveTo.setY(0);
					break;
				case -2:
					ptMoveTo.setX(nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth());
					ptMoveTo.setY(0);
					break;
				case -1:
					ptMoveTo.setX(nFlyPosition);
					ptMoveTo.setY(0);
					break;
				}
				break;
			case 3:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX(0);
					ptMoveTo.setY((-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2) / 2);
					break;
				case -2:
					ptMoveTo.setX(0);
					ptMoveTo.setY(-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2);
					break;
				case -1:
					ptMoveTo.setX(0);
					ptMoveTo.setY(-nFlyPosition);
					break;
				}
				break;
			case 4:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth() * 2) / 2);
					ptMoveTo.setY((nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight()) / 2);
					break;
				case -2:
					ptMoveTo.setX(-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth() * 2);
					ptMoveTo.setY(nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight());
					break;
				case -1:
					ptMoveTo.setX(-nFlyPosition);
					ptMoveTo.setY(nFlyPosition);
					break;
				}
				break;
			case 5:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth()) / 2);
					ptMoveTo.setY((nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight()) / 2);
					break;
				case -2:
					ptMoveTo.setX(nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth());
					ptMoveTo.setY(nViewSizeHeight - objTargetAtom.getRect().getMarginTop() + objTargetAtom.getRect().getHeight());
					break;
				case -1:
					ptMoveTo.setX(nFlyPosition);
					ptMoveTo.setY(nFlyPosition);
					break;
				}
				break;
			case 6:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth() * 2) / 2);
					ptMoveTo.setY((-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2) / 2);
					break;
				case -2:
					ptMoveTo.setX(-objTargetAtom.getRect().getMarginLeft() - objTargetAtom.getRect().getWidth() * 2);
					ptMoveTo.setY(-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2);
					break;
				case -1:
					ptMoveTo.setX(-nFlyPosition);
					ptMoveTo.setY(-nFlyPosition);
					break;
				}
				break;
			case 7:
				switch (nPosition) {
				case -3:
					ptMoveTo.setX((nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth()) / 2);
					ptMoveTo.setY((-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2) / 2);
					break;
				case -2:
					ptMoveTo.setX(nViewSizeWidth - objTargetAtom.getRect().getMarginLeft() + objTargetAtom.getRect().getWidth());
					ptMoveTo.setY(-objTargetAtom.getRect().getMarginTop() - objTargetAtom.getRect().getHeight() * 2);
					break;
				case -1:
					ptMoveTo.setX(nFlyPosition);
					ptMoveTo.setY(-nFlyPosition);
					break;
				}
				break;
			}
		
			int nMoveLeft = ptMoveTo.getX();
			int nMoveTop = ptMoveTo.getY();

			Point realMoveTo = new Point((int)(ptMoveTo.getX() * GraphicLib.s_fScale), (int) (ptMoveTo.getY() * GraphicLib.s_fScale));
			// Same fly-in and fly-out choice as the member loop; an unmatched type again keeps the
			// unscaled point.
			if (2 == m_animationAttrib.getAnimationMajorType()) { // fly out
				ptMoveFrom = new Point(0, 0);
				ptMoveTo = realMoveTo;
				if (!m_animationAttrib.getReverse()) {
					m_nLeft = nMoveLeft;
					m_nTop = nMoveTop;
				}
			} else if (0 == m_animationAttrib.getAnimationMajorType()) {
				ptMoveFrom = realMoveTo;
				ptMoveTo = new Point(0, 0);
				if (m_animationAttrib.getReverse()) {
					m_nLeft = nMoveLeft;
					m_nTop = nMoveTop;
				}
			}
		

			final AnimationSet animation = new AnimationSet(true);
			this.setRotateAngle(objTargetAtom.getRotateAngle(), animation);

			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setFillAfter(false);
		
			TranslateAnimation flyAni = new TranslateAnimation(ptMoveFrom.getX(), ptMoveTo.getX(), ptMoveFrom.getY(), ptMoveTo.getY());
		
			if (m_animationAttrib.getReverse() == true) {
				flyAni.setRepeatMode(Animation.REVERSE);
				if(m_animationAttrib.getPlayCount() != -1){
					flyAni.setRepeatCount(m_animationAttrib.getPlayCount()*2  - 1);
				}
			} else {
				flyAni.setRepeatMode(Animation.RESTART);
				if(m_animationAttrib.getPlayCount() != -1){
					flyAni.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
				}
			}
		
			if (m_animationAttrib.getPlayCount() == -1)
				flyAni.setRepeatCount(Animation.INFINITE);
			animation.addAnimation(flyAni);

			if (m_animationAttrib.getFadeInOut()) {
				Animation fade;
				
				if (2 == m_animationAttrib.getAnimationMajorType()) {
					fade = new AlphaAnimation(1.0f, 0.0f);
				} else {
					fade = new AlphaAnimation(0.0f, 1.0f);
				}
				
				fade.setDuration(m_animationAttrib.getAnimationSpeed());
			
				if (m_animationAttrib.getReverse() == true) {
					fade.setRepeatMode(Animation.REVERSE);
					fade.setRepeatCount(m_animationAttrib.getPlayCount()*2 - 1);
				} else {
					fade.setRepeatMode(Animation.RESTART);
					fade.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
				}
				
				animation.addAnimation(fade);
				
			}
			
			animation.setAnimationListener(new Animation.AnimationListener() {
	
				@Override
				public void onAnimationEnd(Animation arg0) {

					// This listener reaches the atom through the attribute when the animation
					// ends, so it acts on whatever target the attribute holds then. Taken
					// together, the two branches hide the view when end-hide is set or the type is
					// a fly-out.
					if (m_animationAttrib.isEndHide()) {
						(m_animationAttrib.getTargetAtom().getAtomView()).setVisibility(View.GONE);
					}
					else if (!m_animationAttrib.isEndHide() && 2 == m_animationAttrib.getAnimationMajorType()) {
						(m_animationAttrib.getTargetAtom().getAtomView()).setVisibility(View.GONE);
					}

					// Clearing the flag lets the next toPlay apply the base-position correction
					// again; AnimationEnd then runs once for this play.
					m_animationAttrib.getTargetAtom().setAfterMoveAni(false);
					AnimationEnd();
				}
	
				@Override
				public void onAnimationRepeat(Animation arg0) {

	
				}
	
				@Override
				public void onAnimationStart(Animation arg0) {

	
				}
			});
			// Same timing rule as the member loop: begin time in seconds times 1000, then speed as
			// the duration.
			animation.setStartOffset(m_animationAttrib.getBeginTime() * 1000);
			animation.setDuration(m_animationAttrib.getAnimationSpeed());
	
			objTargetAtom.getAtomView().startAnimation(animation);
		}
	}

	/**
	 * Stops the atom's running animation and moves the atom by an offset. With reverse set, it
	 * moves by ptMoveFrom's x and y as given; otherwise it moves by base minus current margins, so
	 * base left 120 and margin 100 move it 20. A null atom returns at once, and ptMoveFrom is read
	 * only on the reverse path, so it must be non-null then.
	 */
	public void FlyAnimationEnd(Atom objAtom, Point ptMoveFrom) {
		if (objAtom == null)
			return;
		objAtom.getAtomView().clearAnimation();

		if (m_animationAttrib.getReverse()) {
			AnimationEndAtomMove(objAtom, ptMoveFrom.getX(), ptMoveFrom.getY());
		} else {
			AnimationEndAtomMove(objAtom, objAtom.getAtomBaseLeft() - objAtom.getRect().getMarginLeft(), objAtom.getAtomBaseTop() - objAtom.getRect().getMarginTop());
		}

	}
	
	/**
	 * Clears the animation on the attribute's target view only; it does not walk
	 * m_lstGroupAtomList. A target atom must be set, since its view is used without a null check.
	 */
	public void stopAnimation() {
		m_animationAttrib.getTargetAtom().getAtomView().clearAnimation();
	}
}
