/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener (not served by any registry).
 */
package com.google.firebase.database;

public interface ValueEventListener
{
	void onDataChange(DataSnapshot dataSnapshot);

	void onCancelled(DatabaseError databaseError);
}
