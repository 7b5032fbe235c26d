/*
 * Spins a target atom's view a full 360 degrees about the X axis (flip type 1) or the Y axis (any
 * other type) using property animators. toPlay recurses through group atoms and sets the inherited
 * isGroup flag, so each child held in mTargetAtom is played instead of the attrib's target being
 * reloaded. The duration is twice the speed, and play count 0 repeats endlessly. Each started
 * animator is kept so that AnimationEnd can end them all.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

public class FlipAnimationCore extends AnimationBaseCore {

    private final String ANI_STYLE_FLIPX = "rotationX";
    private final String ANI_STYLE_FLIPY = "rotationY";
    private final int ANI_ANGLE_ZERO = 0;
    private final int ANI_ANGLE_ONE = 360;

    private FlipAnimationAttrib m_animationAttrib;
    /**
     * The atom currently being played. During group recursion it holds the child, and after the
     * recursion it is left at the last child played.
     */
    private Atom mTargetAtom;
    private ObjectAnimator m_Animator;
    /**
     * Every animator started since the last AnimationEnd; AnimationEnd clears the list.
     */
    private final List<ObjectAnimator> m_Animators = new ArrayList<>();

    public FlipAnimationCore() {
        m_animationAttrib = new FlipAnimationAttrib();
        setAnimationAttrib(m_animationAttrib);
    }

    public void ToRunMode() {
        super.ToRunMode();
    }

    public void toPlay() {
        super.toPlay();

        // 서브 그룹인 경우 재귀호출 한다.
        if(!isGroup) mTargetAtom = m_animationAttrib.getTargetAtom();

        if (mTargetAtom instanceof EBookAnimationGroupAtom) {
            // wasGroup is restored after the loop, so only the outermost call ends with isGroup
            // false, while nested groups keep it true.
            boolean wasGroup = isGroup;
            isGroup = true;
            for(Atom child : ((EBookAnimationGroupAtom) mTargetAtom).getlstGroupAtomList())
            {
                mTargetAtom = child;
                // The recursion also plays nested groups, because mTargetAtom is not reloaded
                // while isGroup is true.
                toPlay();
            }
            isGroup = wasGroup;
            return;
        } else if (mTargetAtom instanceof QuickLink) {
            boolean wasGroup = isGroup;
            isGroup = true;
            for(Atom child : ((QuickLink) mTargetAtom).getGroupAtomList())
            {
                mTargetAtom = child;
                toPlay();
            }
            isGroup = wasGroup;
            return;
        }

        // A null child falls back to the attrib's target.
        if (mTargetAtom == null) {
            mTargetAtom = m_animationAttrib.getTargetAtom();
        }

        if (mTargetAtom == null) {
            return;
        }

        if (mTargetAtom.getAttrib().isHidden()) {
            mTargetAtom.getAtomView().setVisibility(View.VISIBLE);
        }

        mTargetAtom.getAtomView().setVisibility(View.VISIBLE);

        int nRepeatPlay = m_animationAttrib.getPlayCount();
        // The speed is doubled, so a speed of 500 gives a 1000 ms spin.
        long duration = m_animationAttrib.getAnimationSpeed() * 2;
        ObjectAnimator flipAnimation;

        if (m_animationAttrib.getFlipType() == 1) {
            flipAnimation = ObjectAnimator.ofFloat(mTargetAtom.getAtomView(), ANI_STYLE_FLIPX, new float[]{ANI_ANGLE_ZERO, ANI_ANGLE_ONE});
        } else {
            // Y flips run from 360 down to 0; X flips run from 0 up to 360.
            flipAnimation = ObjectAnimator.ofFloat(mTargetAtom.getAtomView(), ANI_STYLE_FLIPY, new float[]{ANI_ANGLE_ONE, ANI_ANGLE_ZERO});
        }

        //[M] 애니메이션 반복 처리
        if (nRepeatPlay == 0) {
            flipAnimation.setRepeatCount(ValueAnimator.INFINITE);
            flipAnimation.setRepeatMode(ValueAnimator.RESTART);
        } else {
            // Play count N gives N-1 repeats, so 1 plays once.
            flipAnimation.setRepeatCount(nRepeatPlay - 1);
        }

        flipAnimation.setDuration(duration);
        flipAnimation.start();

        flipAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator anim) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.setDuration(0);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.setDuration(0);
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
            }
        });
        // Every started animator is kept; m_Animator is the last one, for a group the last child's.
        m_Animator = flipAnimation;
        m_Animators.add(flipAnimation);
    }

    /**
     * Ends the kept animators. If none was started, one is built on the target view only to call
     * end(), which sets the rotation to its end value.
     */
    @Override
    public void AnimationEnd() {
        super.AnimationEnd();

        if(m_Animator == null)
        {
            if (m_animationAttrib.getFlipType() == 1) {
                m_Animator = ObjectAnimator.ofFloat(getAnimationAttrib().getTargetAtom().getAtomView(), ANI_STYLE_FLIPX, new float[]{ANI_ANGLE_ZERO, ANI_ANGLE_ONE});
            } else {
                m_Animator = ObjectAnimator.ofFloat(getAnimationAttrib().getTargetAtom().getAtomView(), ANI_STYLE_FLIPY, new float[]{ANI_ANGLE_ONE, ANI_ANGLE_ZERO});
            }

            m_Animator.end();

        }else {
            for (ObjectAnimator animator : m_Animators) {
                animator.end();
            }
            // The list is cleared so the next AnimationEnd does not end these again. m_Animator is
            // kept, so later calls skip the build branch and end only it.
            m_Animators.clear();
            m_Animator.end();
        }
    }
}
