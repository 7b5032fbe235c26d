/*
 * Stand-in for Firebase Cloud Messaging (not served by any registry). There is no push service here:
 * the token is made on this machine, one random id for the life of the process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging
{
	private static FirebaseMessaging s_objInstance;

	private final String m_strToken = UUID.randomUUID().toString();

	public static synchronized FirebaseMessaging getInstance()
	{
		if (s_objInstance == null)
			s_objInstance = new FirebaseMessaging();
		return s_objInstance;
	}

	public Task<String> getToken()
	{
		return Task.forResult(m_strToken);
	}
}
