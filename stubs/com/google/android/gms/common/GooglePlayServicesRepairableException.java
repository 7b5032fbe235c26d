/*
 * Stand-in for Google Play services (not served by any registry): thrown where Play services need repair.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
	public GooglePlayServicesRepairableException(int errorCode, String message)
	{
		super(message + ": " + errorCode);
	}
}
