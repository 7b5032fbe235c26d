/*
 * Stand-in for the Firebase Realtime Database's GenericTypeIndicator (not served by any registry):
 * callers subclass it anonymously so that DataSnapshot.getValue can read the generic type it names.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T>
{
}
