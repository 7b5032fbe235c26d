/*
 * Restyles the rows of an expandable menu list built by the base adapter: group rows use brush and
 * drawable entries 0 and 1, child rows entries 2 and 3. setMenuBrush must run before any row is
 * built, because both row methods index the color arrays without checking them. setBitmapDrawable
 * is optional except in horizontal view, where group rows read its first entry directly.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topwebatom.data.MenuBrush;

import java.util.List;
import java.util.Map;

/**
 * ExpandListView를 이용하여 슬라이드 메뉴 처리를 수행한다
 *
 */
public class SlideMenuAdapter extends SimpleExpandableListAdapter {
	// Font Color
	private int[] m_arFontColor;
	
	// Back Color
	private ColorDrawable[] m_arBackColor;
	
	// Back Drawable
	private BitmapDrawable[] m_arBackDrawable;
	
	// 생성자
	public SlideMenuAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
	}

	// Slide 배경 이미지를 설정한다.
	public void setBitmapDrawable(BitmapDrawable[] arDrawable){
		this.m_arBackDrawable = arDrawable;
	}
	
	// Slide MenuBrush를 설정한다.
	public void setMenuBrush(MenuBrush[] arBrush){
		// Slide에 대한 색상을 초기화 한다
		this.m_arFontColor = new int[4];
		for( int i = 0; i<4; i++ ){
			// arBrush needs at least four non-null entries, or this loop throws before the color
			// arrays are complete.
			this.m_arFontColor[i] = arBrush[i].getFontColor().getRGB();
		}
		
		// Slide에 대한 색상을 초기화 한다
		this.m_arBackColor = new ColorDrawable[4];
		for( int i = 0; i<4; i++ ){
			this.m_arBackColor[i] = new ColorDrawable(arBrush[i].getBackColor().getRGB());
		}
	}
	 
    @Override 
    public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) { 
    	View view = super.getGroupView( groupPosition, isExpanded, convertView, parent ); 
    	TextView entryText = (TextView)view; 
    	
    	// 색상 정보를 지정한다
    	int[][] states = new int[][] {
    	    new int[] { android.R.attr.state_selected}, // selected
    	    new int[] {}, // default
    	};
    	// ColorStateList takes the first state set that matches, so the selected color must come
    	// first; the empty set matches every state and serves as the default.
    	int[] colors = new int[] {this.m_arFontColor[0], this.m_arFontColor[1] };
    	ColorStateList myList = new ColorStateList(states, colors);
    	entryText.setTextColor(myList);
    
    	// 배경을 지정한다
    	if(MessageDialog.s_bHorizontalView){
    		// No null or length check here, so in horizontal view setBitmapDrawable must already
    		// have supplied a non-null array with at least one entry.
    		view.setBackgroundDrawable( this.m_arBackDrawable[0] );
    	}
    	else {
	    	BitmapDrawable[] arBrush = this.m_arBackDrawable;
	    	// Images need at least three entries with entry 0 set. For example, a two-entry array
	    	// fails this test, and the row uses color drawables 1 and 0.
	    	if( arBrush == null || 2 >= arBrush.length || arBrush[0] == null ) {
	    		// Drawable이 없는 경우 색상으로 처리
				GraphicLib.setBackgroundDrawable( view,
						this.m_arBackColor[1],
						this.m_arBackColor[0]);
	    	}
	    	else {
	    		GraphicLib.setBackgroundDrawable( view, arBrush[1], arBrush[0]);
	    	}
    	}
		// Padding is set on every call because the base adapter may hand back a recycled view.
		entryText.setPadding(60, 0, 0, 0);
    	
    	// 결정된 View를 반환한다
    	return view; 
    } 
     
    @Override 
    public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) { 
    	View view = super.getChildView( groupPosition, childPosition, isLastChild, convertView, parent  ); 
    	TextView entryText = (TextView)view; 
		
    	// Child 정보를 토대로 재설정 처리
    	// 색상 정보를 지정한다
    	int[][] states = new int[][] {
    	    new int[] { android.R.attr.state_selected}, // selected
    	    new int[] {}, // default
    	};
    	int[] colors = new int[] {this.m_arFontColor[2], this.m_arFontColor[3] };
    	ColorStateList myList = new ColorStateList( states, colors );
    	entryText.setTextColor( myList );

    	// 배경을 지정한다
    	BitmapDrawable[] arBrush = this.m_arBackDrawable;
    	// Child rows need exactly four entries with entry 2 set. A three-entry array that passes
    	// the group test still gives children color backgrounds.
    	if(arBrush == null || 4 != arBrush.length || arBrush[2] == null) {
    		// Drawable이 없는 경우 색상으로 처리
			GraphicLib.setBackgroundDrawable( view,
					this.m_arBackColor[3],
					this.m_arBackColor[2]);
    	}
    	else {
    		GraphicLib.setBackgroundDrawable( view, arBrush[3], arBrush[2]);
    	}
    	
		entryText.setPadding(60, 0, 0, 0);
                 
		// 결정된 View를 반환한다
        return view;     
    } 
     
    
    @Override  
    public int getChildrenCount(int groupPosition) 
    {
    	int nSize = 0;
    	try{
			// Any exception from the base count is printed, and the group reports zero children.
			nSize = super.getChildrenCount(groupPosition);
    	}
    	catch(Exception obEx){
    		obEx.printStackTrace();
    	}
		
        return nSize;  
    } 
  
}
