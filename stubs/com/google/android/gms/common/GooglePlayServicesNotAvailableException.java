/*
 * Stand-in for Google Play services (not served by any registry): thrown where Play services are missing.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
	public GooglePlayServicesNotAvailableException(int errorCode)
	{
		super("Google Play services not available: " + errorCode);
	}
}
