/*
 * Stand-in for Cloud Storage for Firebase's UploadTask (not served by any registry): an upload to the
 * local store, finished when it is made; it succeeds, or fails with the error that stopped the write.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot>
{
	/** The state of a finished upload; callers read nothing from it. */
	public static class TaskSnapshot
	{
	}

	UploadTask(Exception objException)
	{
		super(objException == null ? new TaskSnapshot() : null, objException);
	}
}
