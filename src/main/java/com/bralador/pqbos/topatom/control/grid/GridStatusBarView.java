/*
 * Builds a horizontally scrolling strip of grid control buttons from an inflated layout and turns
 * taps on its eight image buttons into GridEvent objects for one GridEventListener. The
 * constructor inflates the layout, adds it as the only child, stores the listener and then calls
 * setEventListener, which finds the buttons and attaches click handlers. Every event carries type
 * 4 and a code derived from the button's array index.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

public class GridStatusBarView extends HorizontalScrollView{

	/**
	 * Holds only the neutral text button, which gets no click handler here.
	 */
	Button btn[] = new Button[1];
	/**
	 * Filled in the order Positive3 through Delete; each slot's index becomes that button's tag
	 * and picks its event code.
	 */
	ImageButton btnImage[] = new ImageButton[8];

    protected GridEventListener m_eventGrid;

	
	public GridStatusBarView(Context context, GridEventListener eventGrid) {
		super(context);
		
		// inflation
		LayoutInflater mInflator = LayoutInflater.from(context);
		// Inflated without a parent and then added as this scroll view's single child.
		LinearLayout view = (LinearLayout)mInflator.inflate(R.layout.tablegridstatus_entry, null);
		view.setHorizontalScrollBarEnabled(false);
		view.setHorizontalFadingEdgeEnabled(false);
		addView(view);
		
        m_eventGrid = eventGrid;
		
		// Must follow addView, because findViewById searches this view's children; called earlier,
		// the lookups would return null and setTag would throw.
		setEventListener(eventGrid);
	}

	public void setEventListener(GridEventListener objEven)
	{

		btn[0] = (Button)findViewById(R.id.ButtonNeutral);
			
		btnImage[0] = (ImageButton)findViewById(R.id.ButtonPositive3);		
		btnImage[1] = (ImageButton)findViewById(R.id.ButtonPositive2);
		btnImage[2] = (ImageButton)findViewById(R.id.ButtonPositive);
		btnImage[3] = (ImageButton)findViewById(R.id.ButtonNegative);
		btnImage[4] = (ImageButton)findViewById(R.id.ButtonNegative2);
		btnImage[5] = (ImageButton)findViewById(R.id.ButtonNegative3);
		btnImage[6] = (ImageButton)findViewById(R.id.ButtonInsert);
		btnImage[7] = (ImageButton)findViewById(R.id.ButtonDelete);
		
		for(int i = 0; i < btnImage.length; i++)
		{
			btnImage[i].setTag(i);
			// The handlers read m_eventGrid when clicked, so events go to whatever that field
			// holds then, not to the objEven argument.
			btnImage[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// the button tag selects the scroll/edit action sent to the grid
					int nTag = (Integer)v.getTag();
					// Code 3 is skipped: tags 0 to 2 send codes 0 to 2, and tags 3 to 7 send 4 to
					// 8, so tag 5 (ButtonNegative3) sends code 6; any other tag sends nothing.
					switch(nTag){
					case 0:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 0, null));
						break;
					case 1:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 1, null));
						break;
					case 2:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 2, null));
						break;
					case 3:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 4, null));
						break;
					case 4:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 5, null));
						break;
					case 5:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 6, null));
						break;
					case 6:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 7, null));
						break;
					case 7:
						m_eventGrid.gridEventOccured(new GridEvent(v, 4, 8, null));
						break;
					}
				}
			});
		}
		
	}
}
