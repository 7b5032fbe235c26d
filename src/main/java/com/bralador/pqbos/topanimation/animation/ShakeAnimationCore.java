/*
 * Shakes an atom's view, or every member of a grouped atom, by running an ObjectAnimator along a
 * short four-point zigzag around the atom's position. toPlay takes that position from the atom's
 * rect minus its margins, the shake width from the scale percent, and the timing and repeat count
 * from ShakeAnimationAttrib. When an animator ends, its listener may hide the view and then calls
 * AnimationEnd. AnimationEnd runs the base end handling and then clears animations on either the
 * group members or the target, chosen by the m_bIsGroupAni flag that toPlay sets.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bralador.pqbos.library.AnimatorPath;
import com.bralador.pqbos.library.PathEvaluator;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class ShakeAnimationCore extends AnimationBaseCore {

	/**
	 * Set by toPlay and read by AnimationEnd to choose between clearing the group members and
	 * clearing only the target. It is reset to false at the start of every play.
	 */
	private boolean     m_bIsGroupAni;
	/**
	 * Filled only when the target's class is exactly one of the two group types; a non-empty list
	 * switches toPlay to the group path.
	 */
	private List<Atom>	m_lstGroupAtomList;

    /**
     * Overwritten for each member, so after a group play these fields hold the animator and path
     * of the last member built.
     */
    private ObjectAnimator m_MoveAnim;
    private AnimatorPath m_objPath;
	
    private ShakeAnimationAttrib		m_animationAttrib = new ShakeAnimationAttrib();

    public ShakeAnimationCore() {
   		// Calls the instance method named after the attrib class, which passes the field's attrib
   		// instance to setAnimationAttrib.
   		ShakeAnimationAttrib(m_animationAttrib);
    }

    public void ShakeAnimationAttrib(ShakeAnimationAttrib animationAttrib) {
    	setAnimationAttrib(animationAttrib);
    }

    public void ToRunMode() {
        super.ToRunMode();
    }
	
    @Override
    public void toPlay() {
        Atom targetAtom = null;
        targetAtom = m_animationAttrib.getTargetAtom();

        if(targetAtom == null)
            return;

        if(targetAtom.getAtomView() != null) {
            if(targetAtom.getAttrib().isHidden()) {
                targetAtom.getAtomView().setVisibility(View.VISIBLE);
            }
        }

        m_bIsGroupAni = false;

        // 전자책의 경우 메모에니메이션도 가능하게 해주기 위해 그룹으로 묶여 있는 모든 오브젝트를 사용하도록 합니다.
        if(targetAtom.getClass() == EBookAnimationGroupAtom.class) {
            m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        } else if(targetAtom.getClass() == QuickLink.class) {
            m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }

        // QuickLink와 같이 갖가지 아톰이 붙어 있는 미니북과 같은 그룹
        if(m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0) {
            // AnimationEnd uses this flag to walk the whole group list.
            m_bIsGroupAni = true;

            for(int i=0; i<m_lstGroupAtomList.size(); i++) {
                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                final boolean bFirstMember = (i == 0);
                // Members after a null one are never shaken, and a null first member means
                // AnimationEnd is never reached.
                if(lst_targetAtom == null)
                    return;

                if(lst_targetAtom.getAttrib().isHidden()) {
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }

                //---------------------------------------------------
                // 기존 좌표값 저장
                float 		x = lst_targetAtom.getRect().getX() - lst_targetAtom.getRect().getMarginLeft();
                // Top-left position without margins; the path keeps returning to this point.
                float 		y = lst_targetAtom.getRect().getY() - lst_targetAtom.getRect().getMarginTop();

                // 흔들림 폭 계산
                //---------------------------------------------------
                int	nBox = m_animationAttrib.getScalePercent();
                // The shake width is 2% of the scale percent, truncated to an int. The default of
                // 150 gives 3 units each way; any percent below 50 gives 0, so the view does not
                // move.
                nBox = (int)(nBox * 0.02);
                int	nCnt = m_animationAttrib.getPlayCount();

                //---------------------------------------------------
                // 흔들리면서 갈수있도록 패쓰생성
                //---------------------------------------------------
                m_objPath = new AnimatorPath();
                // The path goes up-left by nBox, back to the origin, up-right by nBox and back
                // again, so each cycle ends where it started. With x=100, y=50 and nBox 3, the
                // points are (97,47), (100,50), (103,47), (100,50).
                m_objPath.moveTo( x - nBox	, y - nBox );		// 1
                m_objPath.lineTo( x 		, y );				// 2
                m_objPath.lineTo( x + nBox	, y - nBox );		// 3
                m_objPath.lineTo( x 		, y );				// 4
                //---------------------------------------------------

                m_MoveAnim = ObjectAnimator.ofObject( lst_targetAtom, "aniWithViewPosition", new PathEvaluator(), m_objPath.getPoints().toArray() );
                // The animator built above drives the atom's aniWithViewPosition property, so
                // ObjectAnimator calls a setAniWithViewPosition setter with each point
                // PathEvaluator yields. One cycle lasts a fifth of the animation speed: a speed of
                // 1000 gives 200 ms.
                m_MoveAnim.setDuration( (int) (m_animationAttrib.getAnimationSpeed() * 0.2) );
                m_MoveAnim.setStartDelay(m_animationAttrib.getBeginTime() * 1000);

                m_MoveAnim.setRepeatMode( ValueAnimator.RESTART );
                // With restart mode, a play count of 3 gives 2 repeats, which is three full
                // zigzags.
                m_MoveAnim.setRepeatCount( nCnt - 1 );

                m_MoveAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if(m_animationAttrib.isEndHide()) {
                            lst_targetAtom.getAtomView().setVisibility(View.GONE);
                        }

                        // Only the first member's end calls AnimationEnd, so the base end handling
                        // runs once for the group.
                        if(bFirstMember)
                            AnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                    }
                });

                // Each member's animator starts inside the loop with the same delay and duration,
                // so the members shake together.
                m_MoveAnim.start();
            }
        }else {
            //---------------------------------------------------
            // 기존 좌표값 저장
            float 		x = targetAtom.getRect().getX() - targetAtom.getRect().getMarginLeft();
            // Single-atom path: the same position, width and path as the group loop, applied to
            // the target itself.
            float 		y = targetAtom.getRect().getY() - targetAtom.getRect().getMarginTop();

            // 흔들림 폭 계산
            //---------------------------------------------------
            int	nBox = m_animationAttrib.getScalePercent();
            nBox = (int)(nBox * 0.02);
            int	nCnt = m_animationAttrib.getPlayCount();

            //---------------------------------------------------
            // 흔들리면서 갈수있도록 패쓰생성
            //---------------------------------------------------
            m_objPath = new AnimatorPath();
            m_objPath.moveTo( x - nBox	, y - nBox );		// 1
            m_objPath.lineTo( x 		, y );				// 2
            m_objPath.lineTo( x + nBox	, y - nBox );		// 3
            m_objPath.lineTo( x 		, y );				// 4
            //---------------------------------------------------

            m_MoveAnim = ObjectAnimator.ofObject( targetAtom, "aniWithViewPosition", new PathEvaluator(), m_objPath.getPoints().toArray() );
            // Same cycle length, delay and repeat rule as the group path, with one animator per
            // play.
            m_MoveAnim.setDuration( (int) (m_animationAttrib.getAnimationSpeed() * 0.2) );
            m_MoveAnim.setStartDelay(m_animationAttrib.getBeginTime() * 1000);

            m_MoveAnim.setRepeatMode( ValueAnimator.RESTART );
            m_MoveAnim.setRepeatCount( nCnt - 1 );

            m_MoveAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(m_animationAttrib.isEndHide()) {
                        // The target is read again from the attrib when the animator ends, not
                        // taken from the local captured at start.
                        m_animationAttrib.getTargetAtom().getAtomView().setVisibility(View.GONE);
                    }

                    // Outside a group, the end of this single animator calls AnimationEnd, which
                    // then clears only the target's view.
                    AnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                }
            });

            m_MoveAnim.start();
        }
    }
    
    // -----------------------------------------------------
    // Animation 이 종료 처리 해줍니다.
    // -----------------------------------------------------
    @Override
    public void AnimationEnd() {
    	// The base end handling runs before any view's animation is cleared.
    	super.AnimationEnd();
    	
        // Relies on the flag set in toPlay. Null members are skipped; the loop throws if a member has no view.
        if(m_bIsGroupAni) {
            // Walks the whole stored list, including any members after a null one that toPlay
            // never started.
            for(int i = 0; i<m_lstGroupAtomList.size(); i++) {
                if(m_lstGroupAtomList.get(i) != null)
                    m_lstGroupAtomList.get(i).getAtomView().clearAnimation();
            }
        } else {
            // For a non-group play, only the target's view is cleared, with the target read again
            // from the attrib.
            m_animationAttrib.getTargetAtom().getAtomView().clearAnimation();
        }
    }
}
