/*
 * Stand-in for Google Play services' Task (not served by any registry): the result of work that is
 * already finished when the task is made (a result or an exception). Listeners added to it are
 * called once, on the main thread, after the caller's current work, as a finished task calls them.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult>
{
	private final TResult m_objResult;
	private final Exception m_objException;

	protected Task(TResult objResult, Exception objException)
	{
		m_objResult = objResult;
		m_objException = objException;
	}

	public static <TResult> Task<TResult> forResult(TResult objResult)
	{
		return new Task<TResult>(objResult, null);
	}

	public static <TResult> Task<TResult> forException(Exception objException)
	{
		return new Task<TResult>(null, objException);
	}

	public boolean isSuccessful()
	{
		return m_objException == null;
	}

	public TResult getResult()
	{
		// A failed task throws IllegalStateException here; Play services' Task throws
		// RuntimeExecutionException.
		if (m_objException != null)
			throw new IllegalStateException(m_objException);
		return m_objResult;
	}

	public Exception getException()
	{
		return m_objException;
	}

	public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.onComplete(Task.this); }
		});
		return this;
	}

	public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener)
	{
		if (isSuccessful()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() { listener.onSuccess(m_objResult); }
			});
		}
		return this;
	}
}
