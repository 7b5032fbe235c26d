/*
 * Plays a back-and-forth rotation on the target atom, or on every member of its group when the
 * target is exactly an EBookAnimationGroupAtom or QuickLink with a non-empty member list. Start
 * angle, sweep, pivot and turning sense come from MetromoneAnimationAttrib. With reverse set, a
 * forward and a return RotateAnimation run back to back in one AnimationSet, replayed by a restart
 * posted 50 ms after each end until the play count is used up; otherwise a single RotateAnimation
 * relies on Android's repeat count. After the last pass the view may be hidden and AnimationEnd is
 * called, once per group through the first member.
 */
package com.bralador.pqbos.topanimation.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.event.AnimationEventListener;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class MetronomeAnimationCore extends AnimationBaseCore
{
    private MetromoneAnimationAttrib m_animationAttrib;
    /**
     * Filled by toPlay from a group target; a null or empty list sends toPlay down the
     * single-target path.
     */
    private List<Atom> m_lstGroupAtomList;
    protected AnimationEventListener m_eventAnimationListener;
    /**
     * In the group path each member overwrites this field, so after the loop it refers to the last
     * member's set. Member listeners restart their own captured set instead.
     */
    private AnimationSet animationSet;
    /**
     * Counts replays of the back-and-forth set on a single target; each group member keeps its own
     * counter.
     */
    int nCount = 0;
    /**
     * Pivot as a fraction of the view's own width and height, with (0,0) at the top-left corner;
     * toPlay sets both from the direction code.
     */
    float pivotX = 0;
    float pivotY = 0;
    /**
     * Creates a fresh attribute object and registers it with the base through the same-named
     * method below.
     */
    public MetronomeAnimationCore()
    {
        m_animationAttrib = new MetromoneAnimationAttrib();
        MetronomeAnimationCore(m_animationAttrib);
    }
    /**
     * A void method, not a constructor, despite sharing the class name; it is what hands the
     * attribute object to the base.
     */
    public void MetronomeAnimationCore(MetromoneAnimationAttrib animationAttrib)
    {
        setAnimationAttrib(animationAttrib);
    }
    @Override
    public void ToRunMode()
    {
        super.ToRunMode();
    }
    /**
     * Builds and starts the rotation for each target. The finish is reported through AnimationEnd
     * from the end callbacks, not through this method's return.
     */
    @Override
    public void toPlay()
    {
        final Atom TargetAtom = m_animationAttrib.getTargetAtom();
        // Without a target nothing starts and AnimationEnd is not called.
        if (null == TargetAtom) {
            return;
        }

        if ((null != TargetAtom.getAtomView()) &&
            (TargetAtom.getAttrib().isHidden())) {
            TargetAtom.getAtomView().setVisibility(View.VISIBLE);
        }

        // getClass equality matches these exact classes, so a subclass of either is played as a
        // single target.
        if (TargetAtom.getClass() == EBookAnimationGroupAtom.class) {
            m_lstGroupAtomList = ((EBookAnimationGroupAtom)TargetAtom).getlstGroupAtomList();
        } else if (TargetAtom.getClass() == QuickLink.class) {
            m_lstGroupAtomList = ((QuickLink)TargetAtom).getGroupAtomList();
        }

        if ((null != m_lstGroupAtomList) &&
            (0 < m_lstGroupAtomList.size())) {
            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {
                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                // Only index 0 calls AnimationEnd, so the group reports its end once.
                final boolean bFirstMember = (i == 0);
                // A null member stops the loop: members before it have already started, and those
                // after it never start.
                if (null == lst_targetAtom) {
                    return;
                }
                if (lst_targetAtom.getAttrib().isHidden()) {
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }
                int nStartAngle = m_animationAttrib.getStartAngle();
                // Example: start 10 and end 30 give a forward target of 40 and a return sweep of
                // -30.
                int nEndAngle = nStartAngle + m_animationAttrib.getEndAngle();
                int nEndAngle_Reverse = -m_animationAttrib.getEndAngle();
                // Begin time is in seconds and Android offsets are in milliseconds, so 2 becomes
                // 2000.
                int nBeginTime = m_animationAttrib.getBeginTime() * 1000;
                // Codes 0 to 8 walk the pivot grid row by row from top-left to bottom-right, with
                // 4 at the centre. Any other code keeps the pivot left over from an earlier play.
                switch (m_animationAttrib.getDirection()) {
                    case 0:
                        pivotX = 0;
                        pivotY = 0;
                        break;
                    case 1:
                        pivotX = (float) 0.5;
                        pivotY = 0;
                        break;
                    case 2:
                        pivotX = 1;
                        pivotY = 0;
                        break;

                    case 3:
                        pivotX = 0;
                        pivotY = (float) 0.5;
                        break;
                    case 4:
                        pivotX = (float) 0.5;
                        pivotY = (float) 0.5;
                        break;
                    case 5:
                        pivotX = 1;
                        pivotY = (float) 0.5;
                        break;
                    case 6:
                        pivotX = 0;
                        pivotY = 1;
                        break;
                    case 7:
                        pivotX = (float) 0.5;
                        pivotY = 1;
                        break;
                    case 8:
                        pivotX = 1;
                        pivotY = 1;
                        break;
                }
                // A nonzero clock direction turns the sweep the other way: with 10 and 30 the
                // forward target becomes -20 and the return sweep becomes 30.
                if (m_animationAttrib.getClockDirection() != 0) {
                    nEndAngle = nStartAngle + -m_animationAttrib.getEndAngle();
                    nEndAngle_Reverse = -nEndAngle_Reverse;
                }
                if (m_animationAttrib.getReverse()) {
                    final Animation animation_Right = new RotateAnimation(nStartAngle, nEndAngle, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                    // The return rotation starts at 0 because the set composes it with the forward
                    // one, which the set's fill-after holds at its end. So 40 plus -30 lands back
                    // on 10.
                    final Animation animation_Left = new RotateAnimation(0, nEndAngle_Reverse, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                    animation_Right.setStartOffset(nBeginTime);
                    animation_Right.setDuration(m_animationAttrib.getAnimationSpeed());
                    // Example: with begin 2 seconds and speed 500 ms, forward runs from 2000 to
                    // 2500 ms and return from 2500 to 3000 ms.
                    animation_Left.setStartOffset(nBeginTime + m_animationAttrib.getAnimationSpeed());
                    animation_Left.setDuration(m_animationAttrib.getAnimationSpeed());
                    // Captured as final so each member's listener restarts its own set even after
                    // the next member overwrites the field.
                    final AnimationSet memberSet = new AnimationSet(true);
                    animationSet = memberSet;
                    animationSet.addAnimation(animation_Right);
                    animationSet.addAnimation(animation_Left);
                    animationSet.setFillAfter(true);
                    nCount = 0;
                    animationSet.setAnimationListener(new AnimationListener() {
                        // Per-member pass counter; the shared nCount is not used on this path.
                        int nMemberCount = 0;

                        public void onAnimationStart(Animation arg0) {
                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationEnd(Animation arg0) {
                            // -1 means endless: each end posts a restart 50 ms later.
                            if (m_animationAttrib.getPlayCount() == -1) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // Replays restart on the member that started the set.
                                        lst_targetAtom.startAnimation(memberSet);
                                    }
                                }, 50);
                            } else if (nMemberCount < m_animationAttrib.getPlayCount() - 1) {
                                // With play count 3, the ends at counter 0 and 1 restart, so the
                                // set runs three times. A count of 0 or 1 stops after the first
                                // pass.
                                nMemberCount++;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        lst_targetAtom.startAnimation(memberSet);
                                    }
                                }, 50);
                            } else {
                                // After the final pass the field is replaced with an empty set.
                                animationSet = new AnimationSet(true);

                                if (m_animationAttrib.isEndHide())
                                    lst_targetAtom.getAtomView().setVisibility(View.GONE);

                                if (bFirstMember)
                                    AnimationEnd();
                            }

                        }

                    });

                    // All members start in the same loop with the same offset, so the group swings
                    // together.
                    lst_targetAtom.startAnimation(animationSet);
                } else {
                    final Animation animation = new RotateAnimation(nStartAngle, nEndAngle, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                    animation.setStartOffset(nBeginTime);
                    animation.setDuration(m_animationAttrib.getAnimationSpeed());
                    animation.setFillAfter(true);
                    // -1 maps to INFINITE, and any other count n gives n-1 repeats, so 3 plays
                    // three times. A count of 0 yields -1, which Android also reads as INFINITE.
                    if (m_animationAttrib.getPlayCount() == -1) {
                        animation.setRepeatCount(Animation.INFINITE);
                    } else {
                        animation.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
                    }

                    animation.setAnimationListener(new AnimationListener() {

                        public void onAnimationStart(Animation arg0) {
                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationEnd(Animation arg0) {
                            if (m_animationAttrib.isEndHide())
                                lst_targetAtom.getAtomView().setVisibility(View.GONE);

                            // Only the first member calls AnimationEnd, once for the group.
                            if (bFirstMember)
                                AnimationEnd();
                        }
                    });
                    // Each member runs its own RotateAnimation object with identical parameters.
                    lst_targetAtom.startAnimation(animation);
                }
            }
        } else {

            // Single-target path: the same angle, pivot and timing rules as the member loop,
            // applied to the target itself.
            if (TargetAtom.getAttrib().isHidden()) {
                TargetAtom.getAtomView().setVisibility(View.VISIBLE);
            }
            int nStartAngle = m_animationAttrib.getStartAngle();
            int nEndAngle = nStartAngle + m_animationAttrib.getEndAngle();
            int nEndAngle_Reverse = -m_animationAttrib.getEndAngle();
            int nBeginTime = m_animationAttrib.getBeginTime() * 1000;

            switch (m_animationAttrib.getDirection()) {
                case 0:
                    pivotX = 0;
                    pivotY = 0;
                    break;
                case 1:
                    pivotX = (float) 0.5;
                    pivotY = 0;
                    break;
                case 2:
                    pivotX = 1;
                    pivotY = 0;
                    break;

                case 3:
                    pivotX = 0;
                    pivotY = (float) 0.5;
                    break;
                case 4:
                    pivotX = (float) 0.5;
                    pivotY = (float) 0.5;
                    break;
                case 5:
                    pivotX = 1;
                    pivotY = (float) 0.5;
                    break;
                case 6:
                    pivotX = 0;
                    pivotY = 1;
                    break;
                case 7:
                    pivotX = (float) 0.5;
                    pivotY = 1;
                    break;
                case 8:
                    pivotX = 1;
                    pivotY = 1;
                    break;
            }
            if (m_animationAttrib.getClockDirection() != 0) {
                nEndAngle = nStartAngle + -m_animationAttrib.getEndAngle();
                nEndAngle_Reverse = -nEndAngle_Reverse;
            }
            if (m_animationAttrib.getReverse()) {
                final Animation animation_Right = new RotateAnimation(nStartAngle, nEndAngle, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                final Animation animation_Left = new RotateAnimation(0, nEndAngle_Reverse, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                animation_Right.setStartOffset(nBeginTime);
                animation_Right.setDuration(m_animationAttrib.getAnimationSpeed());
                animation_Left.setStartOffset(nBeginTime + m_animationAttrib.getAnimationSpeed());
                animation_Left.setDuration(m_animationAttrib.getAnimationSpeed());
                animationSet = new AnimationSet(true);
                animationSet.setFillAfter(true);
                animationSet.addAnimation(animation_Right);
                animationSet.addAnimation(animation_Left);
                // Reset on every play so the counting below starts again from the first pass.
                nCount = 0;
                animationSet.setAnimationListener(new AnimationListener() {

                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {

                        if (m_animationAttrib.getPlayCount() == -1) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Restarts whatever set the field holds when the posted
                                    // runnable runs.
                                    TargetAtom.startAnimation(animationSet);
                                }
                            }, 50);
                        } else if (nCount < m_animationAttrib.getPlayCount() - 1) {
                            // As on the member path, play count 3 yields three passes, and 0 or 1
                            // ends after one.
                            nCount++;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    TargetAtom.startAnimation(animationSet);
                                }
                            }, 50);
                        } else {
                            animationSet = new AnimationSet(true);
                            // Hides the attribute's current target rather than the captured
                            // TargetAtom.
                            if (m_animationAttrib.isEndHide())
                                m_animationAttrib.getTargetAtom().getAtomView().setVisibility(View.GONE);
                            AnimationEnd();
                        }

                    }


                });

                TargetAtom.startAnimation(animationSet);
            } else {
                final Animation animation = new RotateAnimation(nStartAngle, nEndAngle, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                animation.setStartOffset(nBeginTime);
                animation.setDuration(m_animationAttrib.getAnimationSpeed());
                animation.setFillAfter(true);
                if (m_animationAttrib.getPlayCount() == -1) {
                    animation.setRepeatCount(Animation.INFINITE);
                } else {
                    animation.setRepeatCount(m_animationAttrib.getPlayCount() - 1);
                }

                animation.setAnimationListener(new AnimationListener() {

                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        if (m_animationAttrib.isEndHide())
                            TargetAtom.getAtomView().setVisibility(View.GONE);

                        // Reached after the last repeat; unlike the member path, every end reports
                        // directly.
                        AnimationEnd();
                    }
                });
                TargetAtom.startAnimation(animation);
            }
        }
    }
}
