/*
 * Shows a list dialog of report actions and sends the tapped position, with the stored column
 * index, to a ReportEventListener. When a WebBoard was given through the two-argument setter, only
 * the last of the four items is offered. A listener must be set before an item is tapped, since
 * the handler calls it without a null check.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.event.ReportEvent;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.topwebatom.WebBoard;

/**
 * 
 * 검색리포트 저장 or 출력을 DialogList로 보여주는 클래스
 *
 */

public class BrowseReportPopup {
	
	private Context m_objContext;
	private int m_nColumnIndex;
	
	WebBoard atom;

    protected ReportEventListener m_eventReport;

    public BrowseReportPopup(Context context){
        m_objContext = context;
    }

    public void setReportEventListener(ReportEventListener eventReport){
        m_eventReport = eventReport;
    }
    
    public void setReportEventListener(WebBoard atom, ReportEventListener eventReport){
    	this.atom = atom;
        m_eventReport = eventReport;
    }
    
    /**
     * Copied unchanged into every event; it is 0 until set.
     */
    public void setColumnIndex(int nColumnIndex)
    {
    	m_nColumnIndex = nColumnIndex;
    }
    
	public void showMenuPopup()
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);
		String strTitle = m_objContext.getText(R.string.msg_browsereportpopup_1).toString(); 
		String str0 = m_objContext.getText(R.string.msg_browsereportpopup_2).toString();
		String str1 = m_objContext.getText(R.string.msg_browsereportpopup_3).toString();
		String str2 = m_objContext.getText(R.string.msg_browsereportpopup_4).toString();
		String str3 = m_objContext.getText(R.string.msg_browsereportpopup_5).toString();
		String[] ss = new String[] {str0, str1, str2, str3};
		// With a WebBoard set, the lone item sits at position 0, so which is 0 even though that
		// action is fourth in the full list.
		if (atom != null)
		{
			ss = new String[] {str3};
		}
		
		builder.setTitle(strTitle);
		builder.setItems(ss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// The event's source is the anonymous click listener, not this popup.
            	ReportEvent reportEvent = new ReportEvent(this, which, m_nColumnIndex);
            	m_eventReport.reportEventOccured(reportEvent);
            }
        });
		
		builder.show();
	}
}
