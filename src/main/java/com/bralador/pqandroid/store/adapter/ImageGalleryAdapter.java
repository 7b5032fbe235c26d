/*
 * Supplies a Gallery with one ImageView per bitmap given through setBitmapArray, and getCount
 * stays 0 until that call. Items and item IDs are simply the position.
 */
package com.bralador.pqandroid.store.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralador.pqandroid.R;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
	private int mGalleryItemBackground;
	
	private Context mContext;
	private ArrayList<Bitmap> m_bitmapArray;	
	
	public ImageGalleryAdapter(Context c) {
		mContext = c; 
		// The first attribute of the Gallery1 styleable, or 0 if absent, becomes each item's
		// background resource. The TypedArray is recycled once read.
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1); 
		mGalleryItemBackground = a.getResourceId(0, 0); 
		a.recycle(); 
	}
	
	public void setBitmapArray(ArrayList<Bitmap> bitmapArray){
		m_bitmapArray = bitmapArray;
	}
	
	public Object getItem(int position) { 
		return position; 
	} 
	
	public long getItemId(int position) { 
		return position; 
	}
	
	public View getView(int position, View convertView, ViewGroup parent) { 
		// A new 440 by 670 ImageView is built on every call without reusing convertView. A
		// position at or past the list size gets a view with no bitmap.
		ImageView i = new ImageView(mContext);
		if(position < m_bitmapArray.size()){
			i.setImageBitmap(m_bitmapArray.get(position));
		}		
		i.setScaleType(ImageView.ScaleType.FIT_CENTER); 
		i.setLayoutParams(new Gallery.LayoutParams(440,670)); 
		i.setBackgroundResource(mGalleryItemBackground); 
		
		return i; 
	}
	
	public int getCount() {
		if(null == m_bitmapArray){
			return 0;
		}else{
			return m_bitmapArray.size();
		}
	}
}
