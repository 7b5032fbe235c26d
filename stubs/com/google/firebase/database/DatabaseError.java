/*
 * Stand-in for the Firebase Realtime Database's DatabaseError (not served by any registry). The
 * in-memory database has no server to refuse a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError
{
	private DatabaseError()
	{
	}
}
