/*
 * Plays an alpha fade on one target atom, or on each member when the target is an
 * EBookAnimationGroupAtom or QuickLink whose member list is not empty. toPlay reads the begin time
 * (in seconds, scaled to ms), the speed (ms), the fade direction and the major type from
 * m_animationAttrib. For each view it builds an AnimationSet with that start offset and duration,
 * then starts it. Handler timers fire after the begin delay plus the speed. They hide views when
 * end-hide is set or the major type is 2, and call AnimationEnd unless stopAnimation has already
 * set the inherited b_isStop flag. stopAnimation clears the running animations on the group
 * members or the target that toPlay used.
 */
package com.bralador.pqbos.topanimation.animation;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class FadeInOutAnimationCore extends AnimationBaseCore {

    /**
     * Holds the target, timing and fade settings that toPlay and stopAnimation read. The
     * constructor creates it and passes it to setAnimationAttrib.
     */
    private FadeInOutAnimationAttrib m_animationAttrib;
    /**
     * Member list taken from a group target in toPlay and reused by stopAnimation. toPlay assigns
     * it only when the target's class is exactly one of the two group classes.
     */
    private List<Atom> m_lstGroupAtomList;

    public FadeInOutAnimationCore() {
        m_animationAttrib = new FadeInOutAnimationAttrib();
        // Calls the same-named void method, not a constructor, which passes the new attrib to
        // setAnimationAttrib.
        FadeInOutAnimationCore(m_animationAttrib);
    }

    public void FadeInOutAnimationCore(FadeInOutAnimationAttrib animationAttrib) {
        setAnimationAttrib(animationAttrib);
    }

    @Override
    public void ToRunMode() {
        super.ToRunMode();
    }

    public void toPlay() {

        final Atom targetAtom = m_animationAttrib.getTargetAtom();

        if (targetAtom == null) {
            return;
        }

        // The begin time is stored in seconds and converted to milliseconds: 2 becomes 2000, which
        // is used as the start offset and added to every timer delay.
        final int beginTime = m_animationAttrib.getBeginTime() * 1000;
        final int animationSpeed = m_animationAttrib.getAnimationSpeed();

        //[M] 보여야 할 객체가 설정을 통해 감춰져 있는 객체라면 VISIBLE 처리 호출한다.
        if (animationSpeed > 0 || beginTime <= 0) {
            // The target is forced visible only when the speed is positive or there is no begin
            // delay. With speed 0 and a delay, its visibility is left as it is here.
            try {
                if (targetAtom.getAtomView() != null) {
                    if (targetAtom.getAttrib().isHidden() || targetAtom.getAtomView().getVisibility() == View.INVISIBLE  || targetAtom.getAtomView().getVisibility() == View.GONE) {
                        targetAtom.getAtomView().setVisibility(View.VISIBLE);
                    } else {
                        targetAtom.getAtomView().setVisibility(View.VISIBLE);
                    }
                }
            } catch (NullPointerException e) {
                // An exception from a null view or attrib is logged, and playback continues to the
                // group check.
                Log.e("FadeInOutAni", "TargetAtomView is Null");
            }
        }

        //[M] 객체가 그룹인지를 확인한다.
        if (targetAtom.getClass() == EBookAnimationGroupAtom.class) {
            m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        } else if (targetAtom.getClass() == QuickLink.class){
            m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }

        // A group with an empty list, or a target that never set the list, takes the single-atom
        // branch further down.
        if (m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0) {

            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {

                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                // Only the first member's timer calls AnimationEnd, so a group reports its end
                // once.
                final boolean bFirstMember = (i == 0);
                if (lst_targetAtom == null) {
                    // A null member returns from toPlay entirely: members before it have already
                    // started, while later members and the play-count timer are skipped.
                    return;
                }

                //[M] 보여야 할 객체가 설정을 통해 감춰져 있는 객체라면 VISIBLE 처리 호출한다.
                if (lst_targetAtom.getAttrib().isHidden()) {
                    // Members are forced visible only when their attrib marks them hidden, which
                    // is a narrower check than the one used for the target above.
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }

                AnimationSet animationSet = new AnimationSet(true);
                Animation animation;

                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // Fill-after keeps the final alpha once the fade ends, so a faded-out member stays
                // transparent until its timer hides it.
                animationSet.setFillAfter(true);
                animationSet.setStartOffset(beginTime);
                animationSet.setDuration(animationSpeed);

                // If the member still holds an animation from a play with the same animation
                // index, that animation is cleared from the view and reused in place of a new
                // fade.
                if (lst_targetAtom.getAnimation() != null && lst_targetAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex()) {
                    //[M] Same Animation
                    lst_targetAtom.clearAnimation();
                    if (0 == m_animationAttrib.getAnimationIndex()) {
                        animation = lst_targetAtom.getAnimation();

                    } else {
                        animation = lst_targetAtom.getAnimation();
                    }
                    animationSet.addAnimation(animation);

                } else {
                    float startAlpha = 1;
                    float endAlpha = 1;

                    // FadeInOut 1 fades in and 2 fades out. A value of 0 defers to the major type,
                    // where 0 means in and 2 means out. Any other combination, such as fadeInOut 0
                    // with major type 1, keeps alpha 1 to 1, so the view stays opaque.
                    if (m_animationAttrib.getFadeInOut() == 1 || ((m_animationAttrib.getAnimationMajorType() == 0) && (m_animationAttrib.getFadeInOut() == 0))) {

                        startAlpha = 0;
                        endAlpha = 1;

                    } else if (m_animationAttrib.getFadeInOut() == 2 || ((m_animationAttrib.getAnimationMajorType() == 2) && (m_animationAttrib.getFadeInOut() == 0))) {

                        startAlpha = 1;
                        endAlpha = 0;
                    }

                    animation = new AlphaAnimation(startAlpha, endAlpha);
                    animationSet.addAnimation(animation);
                }

                // The index is recorded so that a later play with the same index takes the reuse
                // branch above.
                lst_targetAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());

                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

                // The member's rotation angle is handed to setRotateAngle together with the set
                // before the set starts.
                setRotateAngle(lst_targetAtom.getRotateAngle(), animationSet);

                lst_targetAtom.startAnimation(animationSet);

                // This timer waits the begin delay plus animationSpeed ms. For example, begin 2
                // and speed 500 fire it at 2500 ms, when the fade ends.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (m_animationAttrib.isEndHide() || 2 == m_animationAttrib.getAnimationMajorType()) {
                            try {
                                // Hiding is followed by turning fill-after off on the view's
                                // animation. A null view or a null animation throws, and the
                                // exception is caught and logged.
                                lst_targetAtom.getAtomView().setVisibility(View.GONE);

                                lst_targetAtom.getAtomView().getAnimation().setFillAfter(false);
                            } catch (Exception e) {
                                Log.e("FadeInOutAnimation", "targetAtom is Null, on postDelayed");
                            }
                        }


                        // Unless stopAnimation has set b_isStop, the first member's timer runs
                        // AnimationEnd, once for the group. Once stopped, the flag stays true.
                        if (b_isStop == false) {

                            if (bFirstMember)
                                AnimationEnd();
                            b_isStop = false;
                        } else {
                            b_isStop = true;
                        }
                    }
                }, animationSpeed + beginTime);

            }

        } else {

            // The single-atom path uses the same set settings as the members, and can chain a
            // reverse fade after the first one.
            AnimationSet animationSet = new AnimationSet(true);
            Animation animation;

            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setFillAfter(true);
            animationSet.setStartOffset(beginTime);
            animationSet.setDuration(animationSpeed);


            if (targetAtom.getAnimation() != null && targetAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex()) {
                //[M] Same Animation
                targetAtom.clearAnimation();
                if (0 == m_animationAttrib.getAnimationIndex()) {
                    animation = targetAtom.getAnimation();

                } else {
                    animation = targetAtom.getAnimation();
                }
                animationSet.addAnimation(animation);
            } else {

                float startAlpha = 1;
                float endAlpha = 1;

                if (m_animationAttrib.getFadeInOut() == 1 || ((m_animationAttrib.getAnimationMajorType() == 0) && (m_animationAttrib.getFadeInOut() == 0))) {
                    animationSet.setDuration(m_animationAttrib.getAnimationSpeed());

                    startAlpha = 0;
                    endAlpha = 1;

                } else if (m_animationAttrib.getFadeInOut() == 2 || ((m_animationAttrib.getAnimationMajorType() == 2) && (m_animationAttrib.getFadeInOut() == 0))) {
                    animationSet.setDuration(m_animationAttrib.getAnimationSpeed());

                    startAlpha = 1;
                    endAlpha = 0;
                }


                animation = new AlphaAnimation(startAlpha, endAlpha);
                animationSet.addAnimation(animation);

                // With reverse set, a second alpha animation running the opposite way is added,
                // with its own start offset of the begin time plus the speed.
                if (m_animationAttrib.getReverse()) {

                    if (m_animationAttrib.getFadeInOut() == 1 || ((m_animationAttrib.getAnimationMajorType() == 0) && (m_animationAttrib.getFadeInOut() == 0))) {
                        animationSet.setDuration(m_animationAttrib.getAnimationSpeed());
                        startAlpha = 1;
                        endAlpha = 0;

                    } else if (m_animationAttrib.getFadeInOut() == 2 || ((m_animationAttrib.getAnimationMajorType() == 2) && (m_animationAttrib.getFadeInOut() == 0))) {
                        animationSet.setDuration(m_animationAttrib.getAnimationSpeed());
                        startAlpha = 0;
                        endAlpha = 1;
                    }

                    animation = new AlphaAnimation(startAlpha, endAlpha);
                    animation.setStartOffset(beginTime + m_animationAttrib.getAnimationSpeed());

                    animationSet.addAnimation(animation);
                }
            }

            targetAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());

            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });

            setRotateAngle(targetAtom.getRotateAngle(), animationSet);


            // A TabView is animated through its view directly; every other atom goes through
            // Atom.startAnimation.
            if (targetAtom instanceof TabView) {
                targetAtom.getAtomView().startAnimation(animationSet);
            } else {
                targetAtom.startAnimation(animationSet);
            }

        }

        // A play count of 0 posts no timer here. Any other count posts one at the begin delay plus
        // the speed, for group and single targets alike.
        if (m_animationAttrib.getPlayCount() != 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    if (m_animationAttrib.isEndHide() || 2 == m_animationAttrib.getAnimationMajorType()) {
                        // This hides the target atom itself, group or not, under the same rule as
                        // the member timers.
                        targetAtom.getAtomView().setVisibility(View.GONE);
                    }

                    try {
                        // Turning off fill-after fails quietly if the view or its animation is
                        // missing.
                        targetAtom.getAtomView().getAnimation().setFillAfter(false);
                    } catch (Exception e) {
                    }

                    if (b_isStop == false) {
                        AnimationEnd();
                        b_isStop = false;
                    } else {
                        b_isStop = true;
                    }
                }
            }, animationSpeed + (m_animationAttrib.getBeginTime() * 1000));
        }
    }


    @Override
    public void stopAnimation() {
        // The flag is set first so that timers still pending see the stop and skip AnimationEnd.
        b_isStop = true;

        // Clears whatever member list toPlay last assigned; otherwise it clears the attrib's
        // target, which must not be null here.
        if (m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0) {
            for (Atom atom : m_lstGroupAtomList) {
                atom.clearAnimation();
            }
        } else {
            m_animationAttrib.getTargetAtom().clearAnimation();
        }
    }
}
