/*
 * A focusable, editable grid cell that keeps its text in m_strValue and, once setValue has
 * recorded an origin, tells its GridTableRow whenever the text differs from that origin. After
 * setLinkMovement(true), the text is shown as an HTML anchor to itself, reformatted after edits
 * and on focus loss, and a long press then passes the text to the grid listener. Focus gain and
 * long press both report the row's index within the grid.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

public class GridEditCell extends EditText implements GridCell
{
	protected GridEventListener m_eventGrid;
	protected String m_strValue = "";
	/**
	 * Null until the first setValue; until then checkValue reports nothing.
	 */
	protected String m_strOrigin = null;
	protected boolean m_bLink;
	
	public GridEditCell(Context context, GridEventListener eventGrid)
	{
		super(context);

		GraphicLib.setBackgroundDrawable(this, R.drawable.alterview_pressed, R.drawable.control_border);
		setPadding(5, 0, 0, 0);
		setSingleLine(true);
		setFocusable(true);

		m_eventGrid = eventGrid;
		setEventListener(eventGrid);
	}
	
	public String getOrigin()
    {
        return m_strOrigin;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        super.onTextChanged(text, start, before, after);
        
        String strCurrent = this.getText().toString();
        // Link reformatting runs only in link mode, when both the old and new texts are non-empty
        // and differ; the null check keeps the comparison from running on a null value.
        if (null != m_strValue && 
            !m_strValue.equals("") && !strCurrent.equals("") && 
            !m_strValue.equals(strCurrent) &&
            m_bLink)
        {
              // Updating m_strValue first means the nested onTextChanged caused by setText inside
              // setHyperLinkFormat sees equal text for plain values and does not reformat again.
              m_strValue = strCurrent;
              
              // 1) editbox인지 확인한 후 string값을 비교한다. 
              // 2) cursor position을 유지하기 위해서 TextFontSize에 따라 달라지는 text의 길이를 이용해
              //    text 입력중 cursor위치를 setSelection()을 이용하여 이동하여준다..
              setHyperLinkFormat(strCurrent);
             
              // The cursor goes just after the inserted characters: typing one character at
              // position 3 puts it at 4.
              int nCursorpos = start + after;
              if (nCursorpos < 0 ) 
                 nCursorpos  = 0;
              
              setSelection(nCursorpos);
        }  
        
        
        m_strValue = getText().toString();
        checkValue();
    }

    private void checkValue()
    {
        // Each change is compared with the origin, so once the text matches the origin again no
        // further report is sent.
        if (m_strOrigin != null && !m_strOrigin.equals(m_strValue))
        {   
        	GridTableRow row = (GridTableRow)(this.getParent());
        	row.changedCell();
        }
    }
	
	public void setCellVisibility(int nView)
	{
		setVisibility(nView);
	}
	
	private void setEventListener(final GridEventListener objEvent)
	{	
		setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(true == hasFocus)
				{// Set EditText Focus true		
					// Focus gain is sent as event type 2 with the row index.
					focusGainProc(v);
				}
				else // foucs losed
				{
					if (m_bLink)
						setHyperLinkFormat(m_strValue);
				}
			}
		});
		setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				longClickProc(v);
				return true;
			}
 		});

	}
	
	protected void focusGainProc(View v)
	{
		GridTableRow row = (GridTableRow)(this.getParent());
		ViewGroup grid = (ViewGroup)(row.getParent());
		int tagPos = grid.indexOfChild(row);
		
		m_eventGrid.gridEventOccured(new GridEvent(v, 2, tagPos, null));		
	}
	
	private void longClickProc(View v)
	{
		GridTableRow row = (GridTableRow)(this.getParent());
		ViewGroup grid = (ViewGroup)row.getParent();
		int tagPos = grid.indexOfChild(row);
	
		// In link mode with text, the value is the only parameter of the type 3 event; otherwise
		// the parameter is null.
		if (null != m_strValue && m_bLink && !m_strValue.equals(""))
		{
            String[] arParam = {m_strValue};
            m_eventGrid.gridEventOccured(new GridEvent(v, 3, tagPos, arParam));
		}
		else
		{
			m_eventGrid.gridEventOccured(new GridEvent(v, 3, tagPos, null));
		}
	}
		
	public String getValue()
	{
		return m_strValue;
	}
	
	public void setValue(String strValue)
	{
		m_strValue = strValue;
		if (m_bLink)
			setHyperLinkFormat(strValue);
		else
			setText(strValue);
	    if (m_strOrigin == null)
            m_strOrigin = strValue;
	}
	
    public void setHyperLinkFormat(String strValue)
    {
        if (strValue != null)
        {
            // Text equal to the origin is not replaced, so in link mode a setValue back to the
            // original value leaves the displayed text unchanged.
            if (!strValue.equals(m_strOrigin))
            {
                // The anchor's visible text is the value itself, so for plain values getText still
                // reads back as the value.
                String strContext = "<a href=\"" + strValue + "\">" + strValue + "</a>";
                setText(Html.fromHtml(strContext));
            }
        }
    }
    
    public void setLinkMovement(boolean bLink)
    {
	    m_bLink = bLink;
    }
    
    public void setOptionList(String[] arMemoryData, String strKey) {
        // do nothing;
        
    }



    public void resetLayout(Rect rcView)
    {
        
    }
}
