/*
 * Stand-in for Firebase Authentication's signed-in user (not served by any registry); never made, as
 * nobody signs in here.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser
{
}
