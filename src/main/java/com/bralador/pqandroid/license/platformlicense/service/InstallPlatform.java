/*
 * Only sets the inherited request method to INSTALL_PLATFORM; every other behaviour comes from
 * BasePlatform.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;

/**
 * Sends INSTALL_PLATFORM requests (platform customer registration).
 */
public class InstallPlatform extends BasePlatform {

	public InstallPlatform() {
		super.m_licenseMethod = LicenseMethod.INSTALL_PLATFORM;
	}
}
