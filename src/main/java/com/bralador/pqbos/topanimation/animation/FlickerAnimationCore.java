/*
 * Plays a flicker as an alpha rise from 0 to 1, on one target atom or on each member when the
 * target is an EBookAnimationGroupAtom or QuickLink with a non-empty member list. The begin time
 * (seconds, scaled to ms) becomes the start offset and the speed becomes the duration; the play
 * count sets the repeats, with 0 meaning endless. End listeners hide views when end-hide is set
 * and then call the overridden AnimationEnd. AnimationEnd uses m_bIsGroupAni to decide whether to
 * clear the member views or the target view that toPlay animated.
 */
package com.bralador.pqbos.topanimation.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class FlickerAnimationCore extends AnimationBaseCore {

    private FlickerAnimationAttrib m_animationAttrib;
    /**
     * Member list from the last group target, reused by AnimationEnd while m_bIsGroupAni is true.
     */
    private List<Atom> m_lstGroupAtomList;
    /**
     * Set by toPlay to tell AnimationEnd whether to clear the member views or the single target's
     * view.
     */
    private boolean m_bIsGroupAni;

    public FlickerAnimationCore() {
        m_animationAttrib = new FlickerAnimationAttrib();
        // Calls the same-named void method, which passes the attrib to setAnimationAttrib.
        FlickerAnimationCore(m_animationAttrib);
    }

    public void FlickerAnimationCore(FlickerAnimationAttrib animationAttrib) {
        setAnimationAttrib(animationAttrib);
    }

    @Override
    public void ToRunMode() {
        super.ToRunMode();
    }

    @Override
    public void toPlay() {

        Atom targetAtom = m_animationAttrib.getTargetAtom();

        if (targetAtom == null) {
            return;
        }

        // A stop request stored on the attrib prevents any new play.
        if (m_animationAttrib.isStopAnimation()) {
            return;
        }

        //[M] 보여야 할 객체가 설정을 통해 감춰져 있는 객체라면 VISIBLE 처리 호출한다.
        if (targetAtom.getAtomView() != null && targetAtom.getAttrib().isHidden()) {
            targetAtom.getAtomView().setVisibility(View.VISIBLE);
        }

        // Reset on each play so that a single target is not handled as the previous group in
        // AnimationEnd.
        m_bIsGroupAni = false;

        //[M] 객체가 그룹인지를 확인한다.
        if (targetAtom.getClass() == EBookAnimationGroupAtom.class) {
            m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        } else if (targetAtom.getClass() == QuickLink.class){
            m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }

        if (m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0) {

            m_bIsGroupAni = true;

            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {

                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                final boolean bFirstMember = (i == 0);
                if (lst_targetAtom == null) {
                    // A null member ends toPlay; the members before it keep animating.
                    return;
                }

                //[M] 보여야 할 객체가 설정을 통해 감춰져 있는 객체라면 VISIBLE 처리 호출한다.
                if (lst_targetAtom.getAttrib().isHidden()) {
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }
                Animation animation;
                animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setStartOffset(m_animationAttrib.getBeginTime() * 1000);
                animation.setDuration(m_animationAttrib.getAnimationSpeed());
                // Restart mode makes each repeat rise from 0 again, which produces the flicker.
                animation.setRepeatMode(Animation.RESTART);

                // Play count N gives N-1 repeats, so 3 plays once and then repeats twice. A count
                // of -1 keeps the default single run. A count of 0 gives -1, which equals
                // Animation.INFINITE.
                if (m_animationAttrib.getPlayCount() != -1) {
                    animation.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
                }

                animation.setFillAfter(true);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Each member hides itself; only the first member's end calls
                        // AnimationEnd, once for the group.
                        if (m_animationAttrib.isEndHide()) {
                            lst_targetAtom.getAtomView().setVisibility(View.GONE);
                        }

                        if (bFirstMember)
                            AnimationEnd();
                    }
                });

                lst_targetAtom.startAnimation(animation);
            }
        } else {
            Animation animation;
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setStartOffset(m_animationAttrib.getBeginTime() * 1000);
            animation.setDuration(m_animationAttrib.getAnimationSpeed());

            // A play count of 0 repeats forever, -1 keeps the default single run, and N gives N-1
            // repeats.
            if (m_animationAttrib.getPlayCount() == 0) {
                // Infinite
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);

            } else if (m_animationAttrib.getPlayCount() != -1) {
                animation.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
            }

            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (m_animationAttrib.isEndHide()) {
                        // The target is read from the attrib again rather than from the local
                        // variable.
                        m_animationAttrib.getTargetAtom().getAtomView().setVisibility(View.GONE);
                    }

                    AnimationEnd();
                }
            });

            // The alpha is wrapped in a fill-after set, which also receives the atom's rotation
            // angle through setRotateAngle.
            final AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(true);

            setRotateAngle(targetAtom.getRotateAngle(), animSet);

            animSet.addAnimation(animation);
            animSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // With play count 0, the set is started again on the target each time it ends.
                    if (m_animationAttrib.getPlayCount() == 0) {
                        m_animationAttrib.getTargetAtom().startAnimation(animSet);
                    }
                }
            });

            targetAtom.startAnimation(animSet);
        }
    }

    @Override
    public void AnimationEnd()
    {
        super.AnimationEnd();

        // Clears the animations on the member views or on the single target's view, depending on
        // the flag toPlay set.
        if(m_bIsGroupAni)
        {
            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {
                m_lstGroupAtomList.get(i).getAtomView().clearAnimation();
            }
        }else {
            m_animationAttrib.getTargetAtom().getAtomView().clearAnimation();
        }

        // For endless play, an empty set is started on the target after the clearing.
        if(m_animationAttrib.getPlayCount() == 0)
        {
            AnimationSet animSet = new AnimationSet(true);
            m_animationAttrib.getTargetAtom().startAnimation(animSet);
        }
    }
}
