/*
 * Rotates an atom's view, or every member of a grouped atom, by the attribute's angle, using an
 * ObjectAnimator on the view's rotation property that toPlay builds on each call. The start angle
 * comes from rotatedAngle, which persists between plays, so each forward play continues from where
 * the previous one stopped. Reverse mode, play count, begin time and speed from
 * RotateAnimationAttrib set the repeat mode, repeat count, delay and duration. When an animator
 * ends, its listener may hide the view, then pins the final rotation, updates rotatedAngle and
 * calls the base AnimationEnd once per play.
 */
package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.event.AnimationEventListener;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

public class RotateAnimationCore extends AnimationBaseCore {
    protected AnimationEventListener    m_eventAnimationListener;

    /**
     * Read by toPlay and by both end listeners; the constructor passes this same instance to
     * setAnimationAttrib, so the angle, timing, count and reverse settings come from it.
     */
    private RotateAnimationAttrib	    m_animationAttrib = new RotateAnimationAttrib();

    /**
     * Angle in degrees where the next play starts. It begins at 0 and changes only in the end
     * listeners after a forward play: with a step of 90, successive plays go 0 to 90, then 90 to
     * 180.
     */
    private int                         rotatedAngle = 0;

    /**
     * Members of a grouped target, assigned only when the target is exactly one of the two group
     * classes. When the list is non-empty, each member is rotated instead of the target itself.
     */
    private List<Atom>	m_lstGroupAtomList;

    // ----------------------------------------------------------------------------
    //| Function : RotateAnimationCore()(Default Constructor)
    //| Description : Create Attrib Class
    // -----------------------------------------------------------------------------
    public RotateAnimationCore() {
        // Calls the instance method of the same name, not another constructor, which passes the
        // field's attrib instance to setAnimationAttrib.
        RotateAnimationCore(m_animationAttrib);
    }

    // ----------------------------------------------------------------------------
    //| Function : RotateAnimationCore()
    //| Description : Set Attrib Class
    // -----------------------------------------------------------------------------
    public void RotateAnimationCore(RotateAnimationAttrib animationAttrib) {
        setAnimationAttrib(animationAttrib);
    }


    public void ToRunMode() {
        super.ToRunMode();
    }
	
    /**
     * Starts the rotation and returns at once when the attrib has no target atom. Each call builds
     * new animators, and the start angle depends on what earlier plays left in rotatedAngle.
     */
    public void toPlay() {

        Atom         targetAtom = null;
        targetAtom = m_animationAttrib.getTargetAtom();

        if(targetAtom == null)
            return;

        if(targetAtom.getAtomView() != null) {
            // A hidden target is made visible before it turns; this step is skipped when the
            // target has no view.
            if(targetAtom.getAttrib().isHidden()) {
                targetAtom.getAtomView().setVisibility(View.VISIBLE);
            }
        }

        // 전자책의 경우 메모에니메이션도 가능하게 해주기 위해 그룹으로 묶여 있는 모든 오브젝트를 사용하도록 합니다.
        if(targetAtom.getClass() == EBookAnimationGroupAtom.class) {
            // The exact class is compared, so a subclass of either group type falls through to the
            // single-atom branch.
            m_lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
        } else if(targetAtom.getClass() == QuickLink.class) {
            m_lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();
        }
        // QuickLink와 같이 갖가지 아톰이 붙어 있는 미니북과 같은 그룹
        if(m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0) {
            for(int i=0; i<m_lstGroupAtomList.size(); i++) {
                final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
                // A null member makes toPlay return, so members after it are never animated; if
                // the null member is the first one, AnimationEnd is never reached.
                if(lst_targetAtom == null)
                    return;

                if(lst_targetAtom.getAttrib().isHidden()) {
                    lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);
                }

                final int nRotateAngle = m_animationAttrib.getRotateAngle();
                lst_targetAtom.setRotateAngle(nRotateAngle);
                // Captured for the listener: every member starts from the same rotatedAngle, and
                // only the member at index 0 writes it back later.
                final int nStartAngle = rotatedAngle;
                final boolean bFirstMember = (i == 0);
                // Animates the view's rotation property in degrees from the stored angle to one
                // step past it.
                ObjectAnimator anim = ObjectAnimator.ofFloat(lst_targetAtom.getAtomView(), "rotation", rotatedAngle, rotatedAngle + nRotateAngle);
                // setStartDelay takes milliseconds, so begin time is treated as seconds and
                // multiplied by 1000; speed is passed straight through as the duration in
                // milliseconds.
                anim.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
                anim.setDuration(m_animationAttrib.getAnimationSpeed());

                // In reverse mode, each play is a turn out and back, so the repeat count is twice
                // the play count minus one. A play count of 2 gives 3 repeats (0, 90, 0, 90, 0),
                // which ends at the start angle.
                if( true == m_animationAttrib.getReverse() ) {
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    // A play count of -1 means endless: no count is set here, and INFINITE is
                    // applied after both branches.
                    if(m_animationAttrib.getPlayCount() != -1) {
                        anim.setRepeatCount((m_animationAttrib.getPlayCount() * 2) - 1);
                    }
                } else {
                    anim.setRepeatMode(ValueAnimator.RESTART);
                    if(m_animationAttrib.getPlayCount() != -1) {
                        // Forward mode restarts from the start angle on each repeat; a play count
                        // of 3 gives 2 repeats, so the same turn runs three times.
                        anim.setRepeatCount((m_animationAttrib.getPlayCount()) - 1);
                    }
                }

                // 무한 반복
                if(m_animationAttrib.getPlayCount() == -1)
                    anim.setRepeatCount(ValueAnimator.INFINITE);

                anim.addListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This hides and rotates the member; only the first member stores the
                        // angle and fires the end event, once for the group.
                        if( true == m_animationAttrib.isEndHide() ){
                            // GONE also removes the member from layout, not just from sight.
                            lst_targetAtom.getAtomView().setVisibility(View.GONE);
                        }

                        // A reverse play ends at its start angle, a forward play one step on.
                        int nEndAngle = nStartAngle;
                        if( true != m_animationAttrib.getReverse() )
                            nEndAngle += nRotateAngle;
                        // Sets the rotation to the computed end angle so the view keeps it after
                        // the animator stops. With a start of 90 and a step of 90, a forward play
                        // leaves 180 and a reverse play leaves 90.
                        lst_targetAtom.getAtomView().setRotation(nEndAngle);

                        if(bFirstMember) {
                            rotatedAngle = nEndAngle;
                            AnimationEnd();
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                anim.start();
            }
        } else {
            // Single-atom path with the same timing and repeat rules as the group loop; its
            // listener updates rotatedAngle directly instead of using a captured start angle.
            final int nRotateAngle = m_animationAttrib.getRotateAngle();
            targetAtom.setRotateAngle(nRotateAngle);
            ObjectAnimator anim = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "rotation", rotatedAngle, rotatedAngle + nRotateAngle);
            anim.setStartDelay(m_animationAttrib.getBeginTime() * 1000);
            anim.setDuration(m_animationAttrib.getAnimationSpeed());

            if( true == m_animationAttrib.getReverse() ) {
                anim.setRepeatMode(ValueAnimator.REVERSE);
                if(m_animationAttrib.getPlayCount() != -1) {
                    anim.setRepeatCount((m_animationAttrib.getPlayCount() * 2) - 1);
                }
            } else {
                anim.setRepeatMode(ValueAnimator.RESTART);
                if(m_animationAttrib.getPlayCount() != -1) {
                    anim.setRepeatCount((m_animationAttrib.getPlayCount()) - 1);
                }
            }

            // 무한 반복
            if(m_animationAttrib.getPlayCount() == -1)
                anim.setRepeatCount(ValueAnimator.INFINITE);

            anim.addListener(new Animator.AnimatorListener(){
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    if( true == m_animationAttrib.isEndHide() ){
                        // The target is read again from the attrib when the animator ends, not
                        // taken from the local captured at start.
                        m_animationAttrib.getTargetAtom().getAtomView().setVisibility(View.GONE);
                    }

                    // Only forward plays advance the stored angle, because reverse plays end where
                    // they began. With a step of 45 and a stored angle of 45, a forward play
                    // leaves 90.
                    if( true != m_animationAttrib.getReverse() )
                        rotatedAngle += nRotateAngle;
                    m_animationAttrib.getTargetAtom().getAtomView().setRotation(rotatedAngle);

                    AnimationEnd();
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        }
    }
}
