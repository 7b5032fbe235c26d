/*
 * Stand-in for Firebase Authentication's sign-in result (not served by any registry); never made, as
 * nobody signs in here.
 */
package com.google.firebase.auth;

public interface AuthResult
{
}
