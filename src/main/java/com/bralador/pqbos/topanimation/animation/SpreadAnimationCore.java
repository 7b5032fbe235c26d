/*
 * Plays a spread animation that grows or shrinks an atom's on-screen size along one edge. toPlay
 * first makes the target visible. It then spreads either each member of a group atom or the single
 * target, choosing by atom type between a view AnimationSet, an avatar's own spread method, or the
 * two size-animating helpers. Each helper drives width and height with two ValueAnimators that
 * rewrite the view's RelativeLayout margins and size on every frame, restore the margins at the
 * end, and call AnimationEnd for directions 0 to 3. Major type 0 grows from zero, and type 2
 * shrinks to zero and then hides the atom.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.animation.custom.SpreadAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.control.EBookAvatarofAtom;
import com.bralador.pqbos.topebookatom.control.EBookFigureOfAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class SpreadAnimationCore extends AnimationBaseCore {

    /**
     * Same instance registered with the base class; its major type, spread direction, speed, begin
     * time and animation index select every branch below.
     */
    private SpreadAnimationAttrib m_animationAttrib;

    public SpreadAnimationCore() {
        m_animationAttrib = new SpreadAnimationAttrib();
        super.setAnimationAttrib(m_animationAttrib);
    }

    public SpreadAnimationCore(SpreadAnimationAttrib objAnimationAttrib) {
        m_animationAttrib = objAnimationAttrib;
        super.setAnimationAttrib(objAnimationAttrib);
    }

    @Override
    public void ToRunMode() { super.ToRunMode(); }

    /**
     * Member list of a group target; assigned in toPlay only when the target is exactly an
     * EBookAnimationGroupAtom or a QuickLink.
     */
    private List<Atom> m_lstGroupAtomList;

    @Override
    public void toPlay() {
        // The base class's play runs first, before any visibility or animation change made here.
        super.toPlay();

        Atom targetAtom = null;
        targetAtom = m_animationAttrib.getTargetAtom();
        // Begin time is multiplied by 1000 for the AnimationSet start offset, which is in
        // milliseconds: a begin time of 2 delays the set by 2000 ms. Only the AnimationSet paths
        // use this offset.
        int nStartOffsetTime = m_animationAttrib.getBeginTime() * 1000;
        // Passed to each new SpreadAnimation; the helpers read the same value again as their
        // ValueAnimator duration.
        int speed = m_animationAttrib.getAnimationSpeed();

        /** Atom의 최상위단계에서 VISIBILITY가 HIDDEN과 INVISIBLE로 설정되어 있을 때 보이게 설정하는 부분 */
        if ((null != targetAtom.getAtomView())) {
            // A hidden attribute or an INVISIBLE or GONE view is switched to VISIBLE first so the
            // spread can be seen; the attribute's hidden flag itself is not cleared here.
            if ((targetAtom.getAttrib().isHidden() == true)
                    || ((targetAtom.getAtomView().getVisibility() == View.INVISIBLE))
                    || ((targetAtom.getAtomView().getVisibility() == View.GONE))) {
                targetAtom.getAtomView().setVisibility(View.VISIBLE);
                // For an EBookFigure the visibility call is made again through the view's
                // EBookFigureOfAtom type.
                if (targetAtom instanceof EBookFigure) {
                    ((EBookFigureOfAtom)targetAtom.getAtomView()).setVisibility(View.VISIBLE);
                }
               }
        }

        // Exact class comparison, so subclasses of these two types are not treated as groups here.
        if (targetAtom.getClass() == EBookAnimationGroupAtom.class)
        {
            this.m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        }
        else if (targetAtom.getClass() == QuickLink.class)
        {
            this.m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }

        // A non-empty member list spreads each member; a null or empty list falls through to the
        // single-target path.
        if ((null != m_lstGroupAtomList) && (m_lstGroupAtomList.size() > 0))
        {
            for (int i = 0; i < m_lstGroupAtomList.size(); i++) {
                Atom tempAtom = m_lstGroupAtomList.get(i);
                // A null member returns from toPlay, so no member after it is animated.
                if (tempAtom == null) return;

                if(tempAtom.getAttrib().isHidden()){
                    tempAtom.getAtomView().setVisibility(View.VISIBLE);
                }

                // Each member gets its own set, kept in its final state after the end and delayed
                // by the begin-time offset.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setFillAfter(true);
                animationSet.setStartOffset(nStartOffsetTime);

                // If the member already carries an animation tagged with this step's index, it is
                // cleared and reused, so replaying the same step builds no second SpreadAnimation.
                // Otherwise a new one is built and started on the member at once.
                if (tempAtom.getAnimation() != null && tempAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex()) {
                    tempAtom.clearAnimation();
                    animationSet.addAnimation(tempAtom.getAnimation());
                } else {
                    int animationType = m_animationAttrib.getAnimationMajorType();
                    int spreadDirection = m_animationAttrib.getSpreadDirection();

                    SpreadAnimation animation = new SpreadAnimation(tempAtom, speed, spreadDirection, animationType);
                    animationSet.addAnimation(animation);
                    // The new animation is started on the member itself.
                    tempAtom.startAnimation(animation);
                }
                // Tagging the member with this index is what lets the reuse check above match on
                // the next play.
                tempAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());
                // The group target's rotation angle, not the member's, is applied to each member's
                // set.
                setRotateAngle(targetAtom.getRotateAngle(), animationSet);

                // Only avatar images and Input members use the AnimationSet; TabView and all other
                // members are resized by the ValueAnimator helpers, which ignore the set and its
                // offset.
                if (tempAtom instanceof EBookAvatarImage) {
                    ((EBookAvatarofAtom) tempAtom.getAtomView()).startSpreadAnimation(animationSet);
                }
                else if (tempAtom instanceof TabView) {
                    playTabViewSpread((TabView)tempAtom);
                }
                else if (tempAtom instanceof Input) {
                    tempAtom.startAnimation(animationSet);
                }
                else {
                    playAtomViewSpread(tempAtom);
                }
            }
        }
        else {
            // Single-target path: the same steps as for one member, except as noted below.
            if(targetAtom.getAttrib().isHidden()){
                targetAtom.getAtomView().setVisibility(View.VISIBLE);
             }
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.setStartOffset(nStartOffsetTime);

             if (targetAtom.getAnimation() != null && targetAtom.getAnimationIndex() == m_animationAttrib.getAnimationIndex()) {
                targetAtom.clearAnimation();
                animationSet.addAnimation(targetAtom.getAnimation());
            } else {
                int animationType = m_animationAttrib.getAnimationMajorType();
                int spreadDirection = m_animationAttrib.getSpreadDirection();

                SpreadAnimation animation = new SpreadAnimation(targetAtom, speed, spreadDirection, animationType);
                 // Only on this path is the new animation linked back to this core, and it is not
                 // started on the atom directly.
                 animation.setAnimationBaseCore(this);
                animationSet.addAnimation(animation);
            }
            targetAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());
            setRotateAngle(targetAtom.getRotateAngle(), animationSet);

            // Unlike the group path, DecorImage and Scan also take the AnimationSet here; the
            // remaining types fall to playAtomViewSpread.
            if (targetAtom instanceof EBookAvatarImage) {
                ((EBookAvatarofAtom) targetAtom.getAtomView()).startSpreadAnimation(animationSet);
             }
            else if (targetAtom instanceof TabView) {
                playTabViewSpread((TabView)targetAtom);
            }
            else if (targetAtom instanceof Input || targetAtom instanceof DecorImage || targetAtom instanceof Scan) {
                targetAtom.startAnimation(animationSet);
            }
            else{
                playAtomViewSpread(targetAtom);
             }
        }
    }

    /**
     * TabView Spread 처리
     */
    public void playTabViewSpread(final TabView targetAtom) {
        // Works on the control view's params, which must be RelativeLayout.LayoutParams or the
        // cast throws. The starting margins are captured once so every frame computes from them
        // and the end listeners can restore them.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)targetAtom.getControlView().getLayoutParams();
        final int xParams = params.leftMargin;
        final int yParams = params.topMargin;

        // Both animators default to 0 to 0. That default runs for any major type other than 0 or
        // 2, or any direction outside 0 to 3, and sets width and height to zero.
        ValueAnimator divAnimator2 = ValueAnimator.ofInt(0, 0);
        ValueAnimator divAnimator1 = ValueAnimator.ofInt(0, 0);
        // Full size in pixels is the atom's rect times the global scale factors, truncated: a 100
        // by 50 rect at scale 1.5 and scaleY 2 gives width 150 and height 100.
        final int height = (int)(targetAtom.getRect().getHeight()*GraphicLib.s_fScaleY);
        final int width = (int)(targetAtom.getRect().getWidth()*GraphicLib.s_fScale);

        // Type 0 grows from zero. The animator for the other dimension runs from full to full, so
        // that dimension is held at full size on every frame.
        if (m_animationAttrib.getAnimationMajorType() == 0) {
            int spreadDirection = m_animationAttrib.getSpreadDirection();
            switch (spreadDirection) {
                case 0:
                    divAnimator2 = ValueAnimator.ofInt(0, width);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 2:
                    // Right edge stays fixed: the margin starts shifted by the full width, and the
                    // width listener pulls it back as the view widens.
                    params.leftMargin = xParams + width;
                    divAnimator2 = ValueAnimator.ofInt(0, width);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 1:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(0, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 3:
                    // Same idea vertically: growth upward toward a fixed bottom edge.
                    params.topMargin = yParams + height;
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(0, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                default:
                    divAnimator2 = ValueAnimator.ofInt(0, 0);
                    divAnimator1 = ValueAnimator.ofInt(0, 0);
                    break;
            }
        }
        else if (m_animationAttrib.getAnimationMajorType() == 2) {
            // Type 2 shrinks to zero. Directions 0 and 1 pair with margin updates in the listeners
            // so the right or bottom edge stays put, while 2 and 3 keep the left or top edge.
            int spreadDirection = m_animationAttrib.getSpreadDirection();
            switch (spreadDirection) {
                case 0:
                    divAnimator2 = ValueAnimator.ofInt(width, 0);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 2:
                    divAnimator2 = ValueAnimator.ofInt(width, 0);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 1:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(height, 0);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 3:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(height, 0);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                default:
                    divAnimator2 = ValueAnimator.ofInt(0, 0);
                    divAnimator1 = ValueAnimator.ofInt(0, 0);
                    break;
            }
        }

        // Both animators run for the attribute's speed in milliseconds, so they finish together.
        divAnimator2.setDuration(m_animationAttrib.getAnimationSpeed());
        divAnimator1.setDuration(m_animationAttrib.getAnimationSpeed());

        divAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Left margin equals start minus current width plus full width, which holds the
                // right edge at start plus full width. With width 200, a frame at 50 puts the
                // margin at start plus 150.
                if (m_animationAttrib.getAnimationMajorType() == 0 && m_animationAttrib.getSpreadDirection() == 2 ||
                        m_animationAttrib.getAnimationMajorType() == 2 && m_animationAttrib.getSpreadDirection() == 0) {
                    params.leftMargin = xParams - (Integer) valueAnimator.getAnimatedValue() + width;
                }
                // The params changed above are this same layout params object, so the margin and
                // width apply in one requestLayout.
                targetAtom.getControlView().getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                targetAtom.getControlView().requestLayout();
            }
        });

        divAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Vertical counterpart: with height 100, a frame at 40 puts the top margin at
                // start plus 60, keeping the bottom edge fixed.
                if (m_animationAttrib.getAnimationMajorType() == 0 && m_animationAttrib.getSpreadDirection() == 3 ||
                        m_animationAttrib.getAnimationMajorType() == 2 && m_animationAttrib.getSpreadDirection() == 1) {
                    params.topMargin = yParams - (Integer) valueAnimator.getAnimatedValue() + height;
                }
                targetAtom.getControlView().getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                targetAtom.getControlView().requestLayout();
            }
        });

        // At the end the original left margin is restored and the listener removes itself, so it
        // fires once per call.
        divAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                params.leftMargin = xParams;
                animation.removeListener(this);
                animation.setDuration(0);

                // After shrinking, the atom is hidden and its attribute marked hidden. The width
                // is then set back to full, so the view keeps its real size while invisible.
                if (m_animationAttrib.getAnimationMajorType() == 2) {
                    targetAtom.setVisibility(View.INVISIBLE);
                    targetAtom.getAttrib().setHidden(true);

                    params.width = width;
                }
                // The width listener calls AnimationEnd only for horizontal directions and the
                // height listener only for 1 and 3. For 0 to 3 exactly one call is made; any other
                // direction makes none.
                if (m_animationAttrib.getSpreadDirection() == 0 || m_animationAttrib.getSpreadDirection() == 2) {
                    AnimationEnd();
                }
            }
        });

        divAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the top margin moved by directions 1 and 3; the height is reset only
                // after a type 2 shrink.
                params.topMargin = yParams;
                animation.removeListener(this);
                animation.setDuration(0);

                if (m_animationAttrib.getAnimationMajorType() == 2) {
                    targetAtom.setVisibility(View.INVISIBLE);
                    targetAtom.getAttrib().setHidden(true);

                    params.height = height;
                }
                if (m_animationAttrib.getSpreadDirection() == 1 || m_animationAttrib.getSpreadDirection() == 3) {
                    AnimationEnd();
                }
            }
        });

        // Both animators start together at once; the begin-time offset does not apply on this
        // path.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(divAnimator2,divAnimator1);
        animatorSet.start();
    }

    /**
     * AtomView Spread 처리
     */
    public void playAtomViewSpread(final Atom targetAtom) {
        // Same scheme as playTabViewSpread, but on the atom view and its layout params; the atom
        // view must sit in a RelativeLayout for the cast to hold.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)targetAtom.getAtomView().getLayoutParams();
        final int xParams = params.leftMargin;
        final int yParams = params.topMargin;

        ValueAnimator divAnimator2 = ValueAnimator.ofInt(0, 0);
        ValueAnimator divAnimator1 = ValueAnimator.ofInt(0, 0);
        // Example: a rect 80 wide at scale 2 gives width 160, so type 0 with direction 2 starts
        // the left margin at start plus 160.
        final int height = (int)(targetAtom.getRect().getHeight()*GraphicLib.s_fScaleY);
        final int width = (int)(targetAtom.getRect().getWidth()*GraphicLib.s_fScale);

        // For type 0: direction 0 grows rightward from the left edge, 1 downward from the top, 2
        // leftward toward a fixed right edge, 3 upward toward a fixed bottom edge.
        if (m_animationAttrib.getAnimationMajorType() == 0) {
            int spreadDirection = m_animationAttrib.getSpreadDirection();
            switch (spreadDirection) {
                case 0:
                    divAnimator2 = ValueAnimator.ofInt(0, width);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 2:
                    params.leftMargin = xParams + width;
                    divAnimator2 = ValueAnimator.ofInt(0, width);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 1:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(0, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 3:
                    params.topMargin = yParams + height;
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(0, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                default:
                    divAnimator2 = ValueAnimator.ofInt(0, 0);
                    divAnimator1 = ValueAnimator.ofInt(0, 0);
                    break;
            }
        }
        else if (m_animationAttrib.getAnimationMajorType() == 2) {
            // For type 2: direction 0 shrinks toward the right edge, 1 toward the bottom, 2 toward
            // the left, 3 toward the top.
            int spreadDirection = m_animationAttrib.getSpreadDirection();
            switch (spreadDirection) {
                case 0:
                    divAnimator2 = ValueAnimator.ofInt(width, 0);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 2:
                    divAnimator2 = ValueAnimator.ofInt(width, 0);
                    divAnimator1 = ValueAnimator.ofInt(height, height);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 1:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(height, 0);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                case 3:
                    divAnimator2 = ValueAnimator.ofInt(width, width);
                    divAnimator1 = ValueAnimator.ofInt(height, 0);
                    divAnimator2.setRepeatMode(ValueAnimator.RESTART);
                    break;
                default:
                    divAnimator2 = ValueAnimator.ofInt(0, 0);
                    divAnimator1 = ValueAnimator.ofInt(0, 0);
                    break;
            }
        }

        // Duration comes from the same speed value passed to SpreadAnimation in toPlay.
        divAnimator2.setDuration(m_animationAttrib.getAnimationSpeed());
        divAnimator1.setDuration(m_animationAttrib.getAnimationSpeed());

        divAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (m_animationAttrib.getAnimationMajorType() == 0 && m_animationAttrib.getSpreadDirection() == 2 ||
                        m_animationAttrib.getAnimationMajorType() == 2 && m_animationAttrib.getSpreadDirection() == 0) {
                    // With width 160, a value of 160 leaves the margin at its start and a value of
                    // 0 puts it at start plus 160, the right edge.
                    params.leftMargin = xParams - (Integer) valueAnimator.getAnimatedValue() + width;
                }
                targetAtom.getAtomView().getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                targetAtom.getAtomView().requestLayout();
            }
        });

        divAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (m_animationAttrib.getAnimationMajorType() == 0 && m_animationAttrib.getSpreadDirection() == 3 ||
                        m_animationAttrib.getAnimationMajorType() == 2 && m_animationAttrib.getSpreadDirection() == 1) {
                    params.topMargin = yParams - (Integer) valueAnimator.getAnimatedValue() + height;
                }
                // Height is written through getLayoutParams(), the same object as params, before
                // the layout request.
                targetAtom.getAtomView().getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                targetAtom.getAtomView().requestLayout();
            }
        });

        divAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring the margin matters for direction 2 under type 0, where it was shifted
                // before the animation started.
                params.leftMargin = xParams;
                animation.removeListener(this);
                animation.setDuration(0);

                if (m_animationAttrib.getAnimationMajorType() == 2) {
                    targetAtom.setVisibility(View.INVISIBLE);
                    targetAtom.getAttrib().setHidden(true);

                    // Full width restored on the now-invisible view, matching the height reset in
                    // the other listener.
                    params.width = width;
                }
                if (m_animationAttrib.getSpreadDirection() == 0 || m_animationAttrib.getSpreadDirection() == 2) {
                    AnimationEnd();
                }
            }
        });

        divAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                params.topMargin = yParams;
                animation.removeListener(this);
                animation.setDuration(0);

                // A type 2 shrink hides the atom from both end listeners; the second call repeats
                // the same state.
                if (m_animationAttrib.getAnimationMajorType() == 2) {
                    targetAtom.setVisibility(View.INVISIBLE);
                    targetAtom.getAttrib().setHidden(true);

                    params.height = height;
                }
                if (m_animationAttrib.getSpreadDirection() == 1 || m_animationAttrib.getSpreadDirection() == 3) {
                    AnimationEnd();
                }
            }
        });

        // Played together and started immediately, regardless of begin time.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(divAnimator2,divAnimator1);
        animatorSet.start();
    }
}
