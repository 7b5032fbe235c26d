/*
 * Stand-in for Firebase Authentication (not served by any registry). Sign-in services are not rebuilt:
 * nobody is signed in, and a sign-in fails through its task.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth
{
	private static FirebaseAuth s_objInstance;

	public static synchronized FirebaseAuth getInstance()
	{
		if (s_objInstance == null)
			s_objInstance = new FirebaseAuth();
		return s_objInstance;
	}

	public FirebaseUser getCurrentUser()
	{
		return null;
	}

	public Task<AuthResult> signInWithCustomToken(String strToken)
	{
		return Task.forException(new UnsupportedOperationException("No sign-in service in this build"));
	}
}
