/*
 * Thread that shows the shared EngineWaitDialog on its own Looper and blocks in that loop until
 * close quits it. run shows the dialog only when it is not already showing, the context is an
 * Activity, and the MessageDialog flags allow it; otherwise it clears m_Progress, so isProgress
 * reports false. close waits 100 ms, dismisses the dialog below API 19 and hides it from 19 on,
 * quits the loop, and resets the shared instance.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;

public class WaitDialog extends Thread {
	private EngineWaitDialog      m_Progress;
	private Context      m_Context;
	private Looper      m_Loop;
	
	public boolean isProgress()
	{
		return m_Progress != null ? true : false;
	}

	public WaitDialog(Context a_Context) {
	  m_Context = a_Context;
	  m_Progress = EngineWaitDialog.getInstance(a_Context);
  }

	public void run() 
	{
		if(m_Progress != null && !m_Progress.isShowing() && m_Context != null && m_Context instanceof Activity && !MessageDialog.s_SuperActivityDailogOn) {
			if(MessageDialog.s_SuperActivityOn && isProgress()) {
				try {
					// m_Loop holds this thread's looper, so close quits this thread's
					// loop.
					Looper.prepare();
					m_Loop = Looper.myLooper();

					m_Progress.show();
					Looper.loop();

				} catch(Exception e) {
					m_Progress = null;
				}
			} else
				m_Progress = null;
		} else
			m_Progress = null;
  }
	
	public void close() {
    closeWait();
    EngineWaitDialog.initWaitDialog();
  }
	
	private void closeWait() {
		try{
			try 
			{
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			if(m_Progress != null) {
				// Build.VERSION.SDK is a string, so it is parsed; a parse failure lands in the
				// catch, and m_Progress is still cleared.
				if(Integer.parseInt(android.os.Build.VERSION.SDK) < 19) {
					m_Progress.dismiss();
				} else {
					m_Progress.hide();
				}
			}

			// m_Loop is set only when run reached Looper.prepare, so no loop is quit otherwise.
			if(m_Loop != null) m_Loop.quit();
		}catch(Exception e)	{
			e.printStackTrace();
		}
		
		m_Progress = null;
	}
}
