/*
 * Stand-in for the outside view com.example.gifview.GifView (not served by any registry):
 * an ImageView that shows GIF bytes through Android's own decoder (ImageDecoder), played
 * endlessly, or as many times as setCount gives when the play type is not 0.
 */
package com.example.gifview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifView extends ImageView
{
	private int m_nType = 0;
	private int m_nCount = 0;

	public GifView(Context context)
	{
		super(context);
	}

	public void setType(int nType)
	{
		m_nType = nType;
	}

	public void setCount(int nCount)
	{
		m_nCount = nCount;
	}

	public void setBytes(byte[] bytes)
	{
		Drawable objDrawable;
		try {
			objDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
		} catch (IOException e) {
			setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			return;
		}
		if (objDrawable instanceof AnimatedImageDrawable) {
			((AnimatedImageDrawable) objDrawable).setRepeatCount(m_nType != 0 && m_nCount > 0 ? m_nCount - 1 : AnimatedImageDrawable.REPEAT_INFINITE);
		}
		setImageDrawable(objDrawable);
	}

	public void startAnimation()
	{
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	public void stopAnimation()
	{
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}

	public void clearStart()
	{
		stopAnimation();
		setImageDrawable(null);
	}
}
