/*
 * Called by LicenseDialog with a LICENSE_OK event when the app may run.
 */
package com.bralador.pqandroid.license;

import java.util.EventListener;

public interface LicenseEventListener extends EventListener {
	void licenseEventOccured(LicenseEvent licenseEvent);
}
