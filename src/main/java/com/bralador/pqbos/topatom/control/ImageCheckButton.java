/*
 * Check box whose check mark is drawn from on and off images that are loaded into static fields
 * and shared by all instances. resetBackgroundResource fills that cache, and repaintCheckState
 * then builds a state list from it, so the reset must run first or the state list gets null
 * images. Setting the public reinit flag makes the next reset reload the images.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

public class ImageCheckButton extends CheckBox {

	/**
	 * While this is true, each resetBackgroundResource call reloads both images.
	 */
	public static boolean s_bBackDrawableReInit = true;
	
	private static Drawable s_objBackDrawableOn; 
	private static Drawable s_objBackDrawableOff; 

	/**
	 * Index set by the caller; it stays -1 until setCurrentIndex is called.
	 */
	private int currentIndex = -1;
	public ImageCheckButton(Context context) {
		super(context);
	}
	
	public static void setBackDrwableReInit(boolean bReInit) {
		s_bBackDrawableReInit = bReInit;
	}
	


	public void resetBackgroundResource(Rect rcView) {
		setBackgroundDrawable(null);
		
		rcView.height();
		
		// Both images are reloaded whenever either one is missing, so the cached pair always comes
		// from a single load.
		if (s_objBackDrawableOn == null || s_objBackDrawableOff == null || s_bBackDrawableReInit){
			Drawable objDrawableOn = getResources().getDrawable(R.drawable.button_check_on);
			Drawable objDrawableOff = getResources().getDrawable(R.drawable.button_check_off);
			
			float fHeight = 1;
			objDrawableOn = GraphicLib.getResizeDrawable(objDrawableOn, fHeight);
			objDrawableOff = GraphicLib.getResizeDrawable(objDrawableOff, fHeight);
			s_objBackDrawableOn = objDrawableOn; 
			s_objBackDrawableOff = objDrawableOff; 
			s_bBackDrawableReInit = true;
		}
		
		this.setPadding(0, 0, 0, 0);

	}
	
	
	
	public void setButtonStateDrawable(Drawable drawableOn, Drawable drawableOff)
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
		// A StateListDrawable uses the first entry whose states all match, so the combined states
		// come before the plain checked and unchecked fallbacks.
		stateListDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused} , drawableOn);
		stateListDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed} , drawableOn);

		stateListDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_focused} , drawableOff);
		// An unchecked box that is pressed shows the on image.
		stateListDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed} , drawableOn);

		stateListDrawable.addState(new int[] {android.R.attr.state_checked} , drawableOn);
		stateListDrawable.addState(new int[] {-android.R.attr.state_checked} , drawableOff);


		this.setButtonDrawable(stateListDrawable);
	}
	
	public void repaintCheckState()
	{
		setButtonStateDrawable(s_objBackDrawableOn, s_objBackDrawableOff);
	}
	
	public int getImageCheckButtonWidth()
	{
		Drawable objDrawableOn = getResources().getDrawable(R.drawable.button_check_on);
		objDrawableOn = GraphicLib.getResizeDrawable(objDrawableOn, GraphicLib.s_fScaleY);
		return 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
