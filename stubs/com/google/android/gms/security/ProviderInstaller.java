/*
 * Stand-in for Google Play services' ProviderInstaller (not served by any registry). There are no Play
 * services here to update the security provider from: the platform's own provider stays installed.
 */
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller
{
	public static void installIfNeeded(Context context) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException
	{
	}
}
