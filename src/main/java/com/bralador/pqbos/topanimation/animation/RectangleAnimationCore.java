/*
 * Plays a ClippingMaskAnimation on the target atom, or on each member of its group when the target
 * is exactly an EBookAnimationGroupAtom or QuickLink with a non-empty member list. Each target
 * gets its own AnimationSet with accelerate-decelerate timing, the begin delay as its start offset
 * and the speed as its duration. The animation inside is the atom's stored one when its animation
 * index matches this attribute's; otherwise a new ClippingMaskAnimation is built for the
 * attribute's major type. When a set ends the view may be hidden and AnimationEnd is called once.
 * A zero or negative speed with a positive delay skips animating entirely.
 */
package com.bralador.pqbos.topanimation.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.animation.custom.ClippingMaskAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class RectangleAnimationCore extends AnimationBaseCore
{
    /**
     * Created in the constructor and handed to the base; toPlay reads all timing and type values
     * from it.
     */
    private RectangleAnimationAttrib m_animationAttrib;
    private List<Atom> m_lstGroupAtomList;
    public RectangleAnimationCore()
    {
        m_animationAttrib = new RectangleAnimationAttrib();
        RectangleAnimationCore(m_animationAttrib);
    }
    public void RectangleAnimationCore(RectangleAnimationAttrib animationAttrib)
    {
        setAnimationAttrib(animationAttrib);
    }
    @Override
    public void ToRunMode()
    {
        super.ToRunMode();
    }
    @Override
    public void toPlay()
    {
        final Atom targetAtom = m_animationAttrib.getTargetAtom();
        if (null == targetAtom) {
            return;
        }

        // Begin time is given in seconds; multiplying by 1000 gives the milliseconds that Android
        // offsets use.
        int nBeginTime = m_animationAttrib.getBeginTime() * 1000;
        int nAnimationSpeed = m_animationAttrib.getAnimationSpeed();

        // Example: speed 0 and begin 3 show a hidden target after 3000 ms and report the end
        // without animating. Speed 0 with begin 0 falls through to the normal path.
        if ((nAnimationSpeed <= 0) &&
            (nBeginTime > 0)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (targetAtom.getAttrib().isHidden()) {
                        targetAtom.getAtomView().setVisibility(View.VISIBLE);
                    }
                    AnimationEnd();
                }
            }, nBeginTime);

            return;
        }

        if ((null != targetAtom.getAtomView()) &&
            targetAtom.getAttrib().isHidden()) {
            targetAtom.getAtomView().setVisibility(View.VISIBLE);
        }

        // Exact class match: subclasses of these group types play as one target.
        if (targetAtom.getClass() == EBookAnimationGroupAtom.class) {
            m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        } else if (targetAtom.getClass() == QuickLink.class) {
            m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }

        if ((null != m_lstGroupAtomList) &&
            (0 < m_lstGroupAtomList.size())) {
            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {
                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                final boolean bFirstMember = (i == 0);
                // A null member stops the loop; earlier members are already running and later ones
                // never start.
                if (null == lst_targetAtom) {
                    return;
                }

                if (lst_targetAtom.getAttrib().isHidden()) {
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }

                AnimationSet animationSet = new AnimationSet(true);
                AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
                animationSet.setInterpolator(accelerateInterpolator);
                // Without fill-after the view returns to its untransformed state once the set
                // ends.
                animationSet.setFillAfter(false);
                animationSet.setStartOffset(nBeginTime);
                animationSet.setDuration(nAnimationSpeed);

                // An atom already tagged with this attribute's index gets its stored animation
                // added again after clearAnimation, instead of a new mask animation.
                if ((null != lst_targetAtom.getAnimation()) &&
                    (lst_targetAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex())) {
                    lst_targetAtom.clearAnimation();
                    m_animationAttrib.getAnimationIndex();
                    animationSet.addAnimation(lst_targetAtom.getAnimation());
                } else {
                    int nMajorType = m_animationAttrib.getAnimationMajorType();
                    Animation clippingMaskAnimation = new ClippingMaskAnimation(lst_targetAtom, nAnimationSpeed, nMajorType);
                    ((ClippingMaskAnimation) clippingMaskAnimation).setAnimationBaseCore(this);
                    animationSet.addAnimation(clippingMaskAnimation);
                }

                // Tagging the atom with this index makes the next play of the same attribute take
                // the reuse branch above.
                lst_targetAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());

                animationSet.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        // Major type 2 hides the view at the end even when end-hide is off.
                        if ((m_animationAttrib.isEndHide()) ||
                            (2 == m_animationAttrib.getAnimationMajorType())) {
                            lst_targetAtom.getAtomView().setVisibility(View.GONE);
                        }

                        // Only the first member reports the end, once for the group.
                        if (bFirstMember)
                            AnimationEnd();
                    }
                });

                setRotateAngle(lst_targetAtom.getRotateAngle(), animationSet);
                // Group members are started on their views directly.
                lst_targetAtom.getAtomView().startAnimation(animationSet);
            }
        } else {

            // Single-target path with the same set configuration as each group member.
            AnimationSet animationSet = new AnimationSet(true);
            AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
            animationSet.setInterpolator(accelerateInterpolator);
            animationSet.setFillAfter(false);
            animationSet.setStartOffset(nBeginTime);
            animationSet.setDuration(nAnimationSpeed);

            if ((null != targetAtom.getAnimation()) &&
                (targetAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex())) {
                targetAtom.clearAnimation();
                m_animationAttrib.getAnimationIndex();
                animationSet.addAnimation(targetAtom.getAnimation());
            } else {
                int nMajorType = m_animationAttrib.getAnimationMajorType();
                Animation clippingMaskAnimation = new ClippingMaskAnimation(targetAtom, nAnimationSpeed, nMajorType);
                ((ClippingMaskAnimation) clippingMaskAnimation).setAnimationBaseCore(this);
                animationSet.addAnimation(clippingMaskAnimation);
            }

            targetAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());

            animationSet.setAnimationListener(new AnimationListener() {

                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    if ((m_animationAttrib.isEndHide()) ||
                        (2 == m_animationAttrib.getAnimationMajorType())) {
                        targetAtom.getAtomView().setVisibility(View.GONE);
                    }

                    // A single target reports its end on every finish.
                    AnimationEnd();
                }
            });

            setRotateAngle(targetAtom.getRotateAngle(), animationSet);

            // EBookFigure targets start the set on their view; others go through the atom's own
            // startAnimation.
            if (targetAtom instanceof EBookFigure) {
                targetAtom.getAtomView().startAnimation(animationSet);
            } else {
                targetAtom.startAnimation(animationSet);
            }
        }
    }
}
