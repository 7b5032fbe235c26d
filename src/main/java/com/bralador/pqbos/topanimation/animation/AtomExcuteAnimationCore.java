/*
 * Runs the atoms named in the attribute one after another, waiting for each to report completion
 * before starting the next. It then restarts the whole sequence until the configured play count is
 * reached. toPlay resolves the names through the target atom's document and resets the shared
 * cursor fields. It then posts a Runnable that re-posts itself while it steps through the list.
 * When the last atom finishes, repeatCheck either calls toPlay again or resets the pass counter.
 */
package com.bralador.pqbos.topanimation.animation;

import android.os.Handler;
import android.util.Log;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

public class AtomExcuteAnimationCore extends AnimationBaseCore {
	
	
	// Member Variable
	
	private AtomExcuteAnimationAttrib m_animationAttrib = null;
	
	/**
	 * These fields are the cursor state shared by toPlay and its Runnable: the position in
	 * excuteAtomList, whether the current atom has finished, and whether its next call is the
	 * first one.
	 */
	int index = 0;
	boolean excuteResult = false;
	boolean firstRun = true;
	Atom excuteAtom;
	ArrayList<Atom>  excuteAtomList;
	
	
	
	// Constructor
	public AtomExcuteAnimationCore() 
	{
		m_animationAttrib = new AtomExcuteAnimationAttrib();
		
		AtomExcuteAnimationCore(m_animationAttrib); 
	}
	
	
	public void AtomExcuteAnimationCore(AtomExcuteAnimationAttrib animationAttrib) 
	{
		setAnimationAttrib(animationAttrib);
	}
	
	
	// Override
	public void ToRunMode()
	{
		super.ToRunMode();
	}
	

	public void toPlay() {
		Atom targetAtom = m_animationAttrib.getTargetAtom();
		
		// Spaces are stripped and the list is split on commas, so "a, b" yields the names a and b.
		String strAtomNameList = m_animationAttrib.getStrAtomPropervar();
		strAtomNameList = strAtomNameList.replace(" ", "");
		String[] strAtomNameString = strAtomNameList.split(",");	

		LightJDoc lgDoc = targetAtom.getDocument();
		
		excuteAtomList = new ArrayList<>();
		excuteAtom = null;
		firstRun = true;
		index = 0;
		
		for(int i = 0; i < strAtomNameString.length; i++){
			// Each name is looked up in the target atom's document, and the list keeps the name
			// order as the run order.
			excuteAtomList.add(lgDoc.getAtomByVarName(strAtomNameString[i]));
		}
		
		if(excuteAtomList == null || excuteAtomList.size()== 0)
			return;
		
		excuteAtom = excuteAtomList.get(0);
		excuteResult = false;
		
		// A Handler built without a Looper argument binds to the calling thread's Looper, so
		// toPlay must run on a thread that has one. The first step waits for the begin time,
		// multiplied by 1000 for postDelayed's millisecond delay.
		final Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
		
					try {
					
						// This is a polling loop: while the current atom returns false, the
						// Runnable re-posts itself. It passes true only on the first call for that
						// atom.
						if(excuteResult == false)
						{
							if(firstRun == true)
							{
								excuteResult = excuteAtom.actionAtomExcute(firstRun);
								firstRun = false;
							}else{
								excuteResult = excuteAtom.actionAtomExcute(firstRun);
							}
							handler.post(this);
							
						}else{
							if(excuteResult == true)
							{
								// When the last atom finishes, the pass is counted. Otherwise the
								// cursor advances and firstRun is set again for the next atom.
								if(index == excuteAtomList.size() -1){
									
									playCount = playCount +1;
									repeatCheck();
									
									
									return; // last atom in the list
								}else{
									index++;
									excuteResult = false;
									excuteAtom = excuteAtomList.get(index);
									firstRun =true;
									handler.post(this);
								}
							}
						}
					} catch (Exception e) {
						// An exception ends the sequence, because nothing posts the Runnable again
						// after the error is logged.
						Log.e("AtomExecution", "Error on AtomValue : "+ m_animationAttrib.getStrAtomPropervar() + "\nis not Existting in Android Pom");
					}
			}
		}, m_animationAttrib.getBeginTime() * 1000);
	
		
		
	}
	
	private int playCount = 0;
	/**
	 * Example with a play count of 2: after the first pass playCount is 1, so toPlay restarts the
	 * sequence. After the second pass it is 2, which matches, so it is reset to 0. A configured
	 * count of 0 never matches the counter after its first increment, so the sequence keeps
	 * restarting.
	 */
	public void repeatCheck(){
		int playCountCheck = m_animationAttrib.getPlayCount();
		
		if(playCount != playCountCheck)
		{
			toPlay();
		}else{
			playCount = 0;
		}
	}

}
