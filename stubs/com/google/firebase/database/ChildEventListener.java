/*
 * Stand-in for the Firebase Realtime Database's ChildEventListener (not served by any registry). The
 * second argument of the add and change calls is the key of the child before this one, or null.
 */
package com.google.firebase.database;

public interface ChildEventListener
{
	void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

	void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

	void onChildRemoved(DataSnapshot dataSnapshot);

	void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

	void onCancelled(DatabaseError databaseError);
}
