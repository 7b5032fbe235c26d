/*
 * Runs one listener's work on a background thread behind a progress dialog, then calls the success
 * or exception callback through a Handler on the thread that called run(). A static busy flag,
 * shared by all instances, makes a second request return silently while one is active.
 */
package com.bralador.pqandroid.fragment.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class StoreDbThread
{
	public interface StoreDbThreadListener
	{
		void actionSearching() throws Exception;

		void actionSearchingSuccess();

		void actionCatchException();
	}

	private static final int SEARCHING_SUCCESS = 0;
	private static final int SEARCHING_EXCEPTION = 1;

	/**
	 * Set by the worker before the work starts and cleared in the handler after the callback.
	 */
	private static Boolean m_bSearching = false;

	private StoreDbThreadListener m_listener;
	private Context m_context;

	public StoreDbThread(Context context, StoreDbThreadListener listener)
	{
		m_listener = listener;
		m_context = context;
	}

	public static boolean isRunning()
	{
		return m_bSearching;
	}

	public void run()
	{
		final ProgressDialog progressdialog = ProgressDialog.show(m_context, "", "Please wait...", true);

		// The no-argument Handler binds to the calling thread's Looper, so run() must be called on
		// a thread that has one, such as the UI thread.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				try
				{
					if (msg.what == SEARCHING_SUCCESS)
					{
						m_listener.actionSearchingSuccess();
					}
					else if (msg.what == SEARCHING_EXCEPTION)
					{
						m_listener.actionCatchException();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					m_listener.actionCatchException();
				}
				finally
				{
					synchronized (m_bSearching)
					{
						m_bSearching = false;
					}

					progressdialog.dismiss();
				}
			}
		};

		Thread st = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					synchronized (m_bSearching)
					{
						// A busy request closes its progress dialog and ends without calling any
						// callback.
						if (m_bSearching)
						{
							progressdialog.dismiss();
							return;
						}

						m_bSearching = true;
					}

					m_listener.actionSearching();

					handler.sendEmptyMessage(SEARCHING_SUCCESS);
				}
				catch (Exception e)
				{
					// Any exception from actionSearching leads to actionCatchException on the
					// handler thread.
					handler.sendEmptyMessage(SEARCHING_EXCEPTION);
				}
			}
		};

		st.start();
	}
}
