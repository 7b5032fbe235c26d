package com.bralador.pqbos.topatom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AppUtils 
{
	public static String EmulatorLocalhost = "10.0.2.2";
	
	public static ImageView createImageView(Context activity, int maxwidth, int maxHeight, int resId ){
		ImageView imgview = new ImageView(activity);
		imgview.setAdjustViewBounds(true);
		imgview.setScaleType(ImageView.ScaleType.FIT_CENTER); 
		// A value of -1 means "leave unset" for each of max height, max width and image resource.
		if(maxHeight != -1)
			imgview.setMaxHeight(maxHeight);
		if(maxwidth != -1)
			imgview.setMaxWidth(maxwidth);
		if(resId != -1)
			imgview.setImageResource(resId);
		return imgview;		
	}
	
	public static Drawable resizeImage(Context ctx, int resId, int img_width, int img_height) 
	{
		// Both axes are scaled independently, so the aspect ratio is not kept; for example a
		// 200x100 resource resized to 50x50 is squashed to scale factors 0.25 and 0.5.
		Bitmap uncroppedImage = BitmapFactory.decodeResource(ctx.getResources(), resId);
		// Get size of current Bitmap
		int width = uncroppedImage.getWidth();
		int height = uncroppedImage.getHeight();
		// Create a matrix for the manipulation
		  Matrix matrix = new Matrix();
		// Resize the bit map
	    matrix.postScale((float)img_width / width, (float)img_height / height);
		// Create a new bitmap scaled by the matrix
		  Bitmap resizedBitmap = Bitmap.createBitmap(uncroppedImage, 0, 0, width, height, matrix, true);
		// Wrap the new Bitmap in a drawable
		  return  new BitmapDrawable(resizedBitmap);
	}   

}
