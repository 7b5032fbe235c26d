package com.bralador.pqbos.topanimation.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.List;

/**
 * Animates the target atom's view scale to getScalePercent()/100. For group atoms it animates each
 * member instead. When the scale is kept, the atom's rect is rewritten so that layout matches the
 * scaled size.
 */
public class SizeAnimationCore extends AnimationBaseCore {
	
	private List<Atom> m_lstGroupAtomList;
	private SizeAnimationAttrib m_animationAttrib;
	private int nSizeDirection;
	private ObjectAnimator ChangeScaleX;
	private ObjectAnimator ChangeScaleY;
	private ObjectAnimator ChangeScaleAfterX;
	private ObjectAnimator ChangeScaleAfterY;
	/**
	 * Shared by every group member and reused across toPlay calls. Each reverse pass adds more
	 * plays to it, and all listeners start it again.
	 */
	AnimatorSet ChangeAfterScale = new AnimatorSet();

    public SizeAnimationCore()
    {
    	m_animationAttrib = new SizeAnimationAttrib();
    	// This calls the void method named SizeAnimationCore, not a constructor. It registers
    	// m_animationAttrib with the base class.
    	SizeAnimationCore(m_animationAttrib);
    	
    }

    public void SizeAnimationCore(SizeAnimationAttrib animationAttrib)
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
		Atom targetAtom = m_animationAttrib.getTargetAtom();
		if (targetAtom == null)
			return;
		
		if (targetAtom.getAtomView() != null && targetAtom.getAttrib().isHidden()) 
			targetAtom.getAtomView().setVisibility(View.VISIBLE);

		// An exact class match, so subclasses of these two types fall through to the single-atom
		// path. m_lstGroupAtomList keeps its value from an earlier call when neither type matches.
		if(targetAtom.getClass() == EBookAnimationGroupAtom.class)
		{
			this.m_lstGroupAtomList = ((EBookAnimationGroupAtom)targetAtom).getlstGroupAtomList();
		}
		else if(targetAtom.getClass() == QuickLink.class)
		{
			this.m_lstGroupAtomList = ((QuickLink)targetAtom).getGroupAtomList();
		}
		if(this.m_lstGroupAtomList != null && m_lstGroupAtomList.size() > 0)
		{
			// Example: a percent of 150 gives 1.5. The view's scale is animated from its current
			// value to 1.5.
			double fScale = m_animationAttrib.getScalePercent()/100.0;
			nSizeDirection = m_animationAttrib.getApplyDirection();
			int nAniSpeed = m_animationAttrib.getAnimationSpeed();
			// Declared outside the loop, so a member whose direction matches no case reuses the
			// previous member's animators in the repeat setup.
			ObjectAnimator ScaleX = null;
			ObjectAnimator ScaleY = null;

			for(int i=0; i<m_lstGroupAtomList.size(); i++ )
			{
				final Atom lst_targetAtom = m_lstGroupAtomList.get(i);
				final boolean bFirstMember = (i == 0);
				// A null member stops the whole loop. Members before it have already started, and
				// later ones never play.
				if (lst_targetAtom == null)
					return;
				
				if (lst_targetAtom.getAttrib().isHidden()) 
					lst_targetAtom.getAtomView().setVisibility(View.VISIBLE);

				// These values are read from the group atom itself, not from the member, and
				// nothing uses them.
				float fOriginScaleX = targetAtom.getAniScaleX();
				float fOriginScaleY = targetAtom.getAniScaleY();

				AnimatorSet ChangeScale = new AnimatorSet();

				switch(nSizeDirection)
				{
					case 0: //값이 0이면 가로길이에 적용
						ScaleX = ObjectAnimator.ofFloat(lst_targetAtom.getAtomView(), "scaleX", (float) fScale);
						ScaleX.setDuration(nAniSpeed); //속도조절
						ChangeScale.play(ScaleX);
						break;
					case 1: //값이 1이면 세로길이에 적용
						ScaleY = ObjectAnimator.ofFloat(lst_targetAtom.getAtomView(), "scaleY", (float) fScale);
						ScaleY.setDuration(nAniSpeed); //속도조절
						ChangeScale.play(ScaleY);
						break;
					case 2:  //값이2면 가로 세로 같은비율로 확대 축소
						ScaleX = ObjectAnimator.ofFloat(lst_targetAtom.getAtomView(), "scaleX", (float) fScale);
						ScaleY = ObjectAnimator.ofFloat(lst_targetAtom.getAtomView(), "scaleY", (float) fScale);
						ScaleX.setDuration(nAniSpeed); //속도조절
						ScaleY.setDuration(nAniSpeed); //속도조절
						if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면 재생 후 돌아온다
						{
							// The "after" animators target the group atom's view, not the
							// member's. Each loop pass overwrites these fields.
							ChangeScaleAfterX = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleX", (float) 1.0);
							ChangeScaleAfterY = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleY", (float) 1.0);
							ChangeScaleAfterX.setDuration(nAniSpeed); //속도조절
							ChangeScaleAfterY.setDuration(nAniSpeed); //속도조절
							ChangeScale.play(ScaleX).with(ScaleY);
							ChangeAfterScale.play(ChangeScaleAfterX).with(ChangeScaleAfterY);
						}
						else
						{
							ChangeScale.play(ScaleX).with(ScaleY);
						}
						break;
				}

				if(ScaleX != null)
				{
					if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면
					{
						ScaleX.setRepeatMode(ValueAnimator.REVERSE); //애니메이션이 다시 원위치_를 했다가 반복시킨다
						// In reverse mode every play is a forward pass plus a backward pass. A
						// count of 3 gives 2*3-1 = 5 repeats, that is 6 passes, so the view ends
						// at its starting scale.
						if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
							ScaleX.setRepeatCount(2*m_animationAttrib.getPlayCount()-1); //횟수를 2배로 하고 후처리 처리
					}
					else
					{
						ScaleX.setRepeatMode(ValueAnimator.RESTART); //처빛점부터 다시 재생
						if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
							ScaleX.setRepeatCount(m_animationAttrib.getPlayCount()-1); //애니메이션은 한번 재생후 반복이므로
					}
					// -1 means endless playback. With it the set never ends, so the end listener
					// never runs.
					if(m_animationAttrib.getPlayCount() == -1) //횟수에서 무한이 적용되었다면
						ScaleX.setRepeatCount(ValueAnimator.INFINITE); //무한 반복 설정
				}

				if(ScaleY != null)
				{
					if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면
					{
						ScaleY.setRepeatMode(ValueAnimator.REVERSE); //애니메이션이 다시 원위치_를 했다가 반복시킨다
						if(m_animationAttrib.getPlayCount() != -1)//횟수가 무한이 아니라면 횟수를 세팅해준다
							ScaleY.setRepeatCount(2*m_animationAttrib.getPlayCount()-1); //횟수를 2배로 하고 후처리 처리
					}
					else
					{
						ScaleY.setRepeatMode(ValueAnimator.RESTART); //처빛점부터 다시 재생
						if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
							ScaleY.setRepeatCount(m_animationAttrib.getPlayCount()-1); //애니메이션은 한번 재생후 반복이므로
					}
					if(m_animationAttrib.getPlayCount() == -1) //횟수에서 무한이 적용되었다면
						ScaleY.setRepeatCount(ValueAnimator.INFINITE); //무한 반복 설정
				}

				// The listener is added after start(). With a zero duration the end event could
				// come before the listener is attached.
				ChangeScale.start(); //애니메이션 시작
				ChangeScale.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// In reverse mode the rect is left unchanged, because the view has already
						// scaled back. Only forward playback keeps the new size.
						if(m_animationAttrib.getReverse()) {
							ChangeAfterScale.start();
							if(bFirstMember)
								AnimationEnd();
						}
						else {
							GroupSizeAnimationEnd(lst_targetAtom);
							// Every member keeps its new size; only the first member reports the
							// animation end, once for the group.
							if(bFirstMember)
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
			}
		}
		else //그룹이 하나도 없는 아톰일때
		{
			//아톰 크기 비율 계산
			double fScale = m_animationAttrib.getScalePercent()/100.0;
			// Read but never used.
			float fOriginScaleX = targetAtom.getAniScaleX();
			float fOriginScaleY = targetAtom.getAniScaleY();
			nSizeDirection = m_animationAttrib.getApplyDirection();
			int nAniSpeed = m_animationAttrib.getAnimationSpeed();
			AnimatorSet ChangeScale = new AnimatorSet();

			switch(nSizeDirection)
			{
				case 0: //값이 0이면 가로길이에 적용
					ChangeScaleX = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleX", (float) fScale);
					ChangeScaleX.setDuration(nAniSpeed); //속도조절
					ChangeScale.play(ChangeScaleX);
					break;
				case 1: //값이 1이면 세로길이에 적용
					ChangeScaleY = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleY", (float) fScale);
					ChangeScaleY.setDuration(nAniSpeed); //속도조절
					ChangeScale.play(ChangeScaleY);
					break;
				case 2:  //값이2면 가로 세로 같은비율로 확대 축소
					ChangeScaleX = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleX", (float) fScale);
					ChangeScaleY = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleY", (float) fScale);
					ChangeScaleX.setDuration(nAniSpeed); //속도조절
					ChangeScaleY.setDuration(nAniSpeed); //속도조절
					if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면 재생 후 돌아온다
					{
						ChangeScaleAfterX = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleX", (float) 1.0);
						ChangeScaleAfterY = ObjectAnimator.ofFloat(targetAtom.getAtomView(), "scaleY", (float) 1.0);
						ChangeScaleAfterX.setDuration(nAniSpeed); //속도조절
						ChangeScaleAfterY.setDuration(nAniSpeed); //속도조절
						ChangeScale.play(ChangeScaleX).with(ChangeScaleY);
						ChangeAfterScale.play(ChangeScaleAfterX).with(ChangeScaleAfterY);
					}
					else
					{
						ChangeScale.play(ChangeScaleX).with(ChangeScaleY);
					}
					break;
			}

			// These are fields, so a value left from an earlier call with another direction is
			// still non-null here and gets reconfigured.
			if(ChangeScaleX != null)
			{
				if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면
				{
					ChangeScaleX.setRepeatMode(ValueAnimator.REVERSE); //애니메이션이 다시 원위치_를 했다가 반복시킨다
					if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
						ChangeScaleX.setRepeatCount(2*m_animationAttrib.getPlayCount()-1); //횟수를 2배로 하고 후처리 처리
				}
				else
				{
					ChangeScaleX.setRepeatMode(ValueAnimator.RESTART); //처빛점부터 다시 재생
					if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
						ChangeScaleX.setRepeatCount(m_animationAttrib.getPlayCount()-1); //애니메이션은 한번 재생후 반복이므로
				}
				if(m_animationAttrib.getPlayCount() == -1) //횟수에서 무한이 적용되었다면
					ChangeScaleX.setRepeatCount(ValueAnimator.INFINITE); //무한 반복 설정
			}

			if(ChangeScaleY != null)
			{
				if(m_animationAttrib.getReverse()) //애니메이션 되돌리기가 적용되었다면
				{
					ChangeScaleY.setRepeatMode(ValueAnimator.REVERSE); //애니메이션이 다시 원위치했다가 반복시킨다
					if(m_animationAttrib.getPlayCount() != -1)//횟수가 무한이 아니라면 횟수를 세팅해준다
						ChangeScaleY.setRepeatCount(2*m_animationAttrib.getPlayCount()-1); //횟수를 2배로 하고 후처리 처리
				}
				else
				{
					ChangeScaleY.setRepeatMode(ValueAnimator.RESTART); //처빛점부터 다시 재생
					if(m_animationAttrib.getPlayCount() != -1) //횟수가 무한이 아니라면 횟수를 세팅해준다
						ChangeScaleY.setRepeatCount(m_animationAttrib.getPlayCount()-1); //애니메이션은 한번 재생후 반복이므로
				}
				if(m_animationAttrib.getPlayCount() == -1) //횟수에서 무한이 적용되었다면
					ChangeScaleY.setRepeatCount(ValueAnimator.INFINITE); //무한 반복 설정
			}

			ChangeScale.start(); //애니메이션 시작
			ChangeScale.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if(m_animationAttrib.getReverse()) {
						ChangeAfterScale.start();
						AnimationEnd();
					}
					else {
						SizeAnimationEnd();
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

		}
	}

	/**
	 * Bakes the final scale into the single atom. It resets the view scale to 1, records the
	 * destination scale, and grows the rect around its centre.
	 */
	public void SizeAnimationEnd()
	{
		Atom targetAtom = m_animationAttrib.getTargetAtom();
		if (targetAtom == null)
			return;
		// The scale is cleared first, so the view is not scaled twice once moveControl resizes it
		// to the new rect.
		targetAtom.getAtomView().setScaleX(1);
		targetAtom.getAtomView().setScaleY(1);
		//애니메이션이 끝났을때 rect의 y 값과 높이값을 바꿔주는 작업
		float fDestScale = (float) (m_animationAttrib.getScalePercent()/100.0);
		switch (nSizeDirection) {
			case 0: //가로방향일때
				targetAtom.setAniScaleX(fDestScale);
				break;
			case 1: //세로방향일때
				targetAtom.setAniScaleY(fDestScale);
				break;
			case 2: //가로세로일때
				targetAtom.setAniScaleX(fDestScale);
				targetAtom.setAniScaleY(fDestScale);
				break;
		}
		Rectangle rect = targetAtom.getRect();

		int nZoomInterval_x = 0;
		int nZoomInterval_y = 0;


		switch (nSizeDirection) {
			case 0: //가로방향일때
				// Half the width gain. Example: width 100 at 1.5 gives 75 - 50 = 25. x moves left
				// 25 and width becomes 150, which keeps the centre in place.
				nZoomInterval_x = (int)(((targetAtom.getRect().getWidth() * fDestScale / 2) -(targetAtom.getRect().getWidth()/2))) ;
				rect.setX(targetAtom.getRect().getX() - nZoomInterval_x);
				rect.setWidth((int)(targetAtom.getRect().getWidth() * fDestScale));
				targetAtom.setRect(rect);
				targetAtom.moveControl(targetAtom.getAtomView(), targetAtom.getRect());
				break;
			case 1: //세로방향일때
				nZoomInterval_y = (int)(((targetAtom.getRect().getHeight() * fDestScale / 2) -(targetAtom.getRect().getHeight()/2))) ;
				rect.setY(targetAtom.getRect().getY() - nZoomInterval_y);
				rect.setHeight((int)(targetAtom.getRect().getHeight() * fDestScale));
				targetAtom.setRect(rect);
				targetAtom.moveControl(targetAtom.getAtomView(), targetAtom.getRect());
				break;
			// For both directions only the scale values are stored. The rect keeps its size and is
			// only re-applied.
			case 2: //가로세로일때
				targetAtom.moveControl(targetAtom.getAtomView(), targetAtom.getRect());
				break;
		}
	}
	
	/**
	 * Same baking step as SizeAnimationEnd for one group member. The difference is that direction
	 * 2 also resizes the rect on both axes, and the member's scale values are not stored.
	 */
	public void GroupSizeAnimationEnd(Atom lst_targetAtom) {
		lst_targetAtom.getAtomView().setScaleX(1);
		lst_targetAtom.getAtomView().setScaleY(1);
		// getRect may hand back the atom's own object. The width and height below are read again
		// after the setters run, so the order of the setters matters.
		Rectangle rect = lst_targetAtom.getRect();
		//애니메이션이 끝났을때 rect의 y 값과 높이값을 바꿔주는 작업
		float fDestScale = (float) (m_animationAttrib.getScalePercent()/100.0);
		int nZoomInterval_x = 0;
		int nZoomInterval_y = 0;
		
		switch (nSizeDirection) {
		case 0: //가로방향일때
			nZoomInterval_x =(int)(((lst_targetAtom.getRect().getWidth() * fDestScale / 2) -(lst_targetAtom.getRect().getWidth()/2)));
			rect.setX(lst_targetAtom.getRect().getX() - nZoomInterval_x);
			rect.setWidth((int)(lst_targetAtom.getRect().getWidth() * fDestScale));
			lst_targetAtom.setRect(rect);
			lst_targetAtom.moveControl(lst_targetAtom.getAtomView(), lst_targetAtom.getRect());
			break;
		case 1: //세로방향일때
			nZoomInterval_y =(int)(((lst_targetAtom.getRect().getHeight() * fDestScale / 2) -(lst_targetAtom.getRect().getHeight()/2)));
			rect.setY(lst_targetAtom.getRect().getY() - nZoomInterval_y);
			rect.setHeight((int)(lst_targetAtom.getRect().getHeight() * fDestScale));
			lst_targetAtom.setRect(rect);
			lst_targetAtom.moveControl(lst_targetAtom.getAtomView(), lst_targetAtom.getRect());
			break;
		case 2: //가로세로일때
			nZoomInterval_x =(int)(((lst_targetAtom.getRect().getWidth() * fDestScale / 2) -(lst_targetAtom.getRect().getWidth()/2)));
			nZoomInterval_y =(int)(((lst_targetAtom.getRect().getHeight() * fDestScale / 2) -(lst_targetAtom.getRect().getHeight()/2)));
			rect.setX(lst_targetAtom.getRect().getX() - nZoomInterval_x);
			rect.setY(lst_targetAtom.getRect().getY() - nZoomInterval_y);
			// The height is set first, so the width read from getRect() is still the old one. It
			// is then scaled once.
			rect.setHeight((int)(lst_targetAtom.getRect().getHeight() * fDestScale));
			rect.setWidth((int)(lst_targetAtom.getRect().getWidth() * fDestScale));

			lst_targetAtom.setRect(rect);
			lst_targetAtom.moveControl(lst_targetAtom.getAtomView(), lst_targetAtom.getRect());
			break;
		}
	}


}
