/*
 * Only sets the inherited request method to SELECT_PLATFORM; all other behaviour is inherited from
 * BasePlatform.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;

/**
 * Sends SELECT_PLATFORM requests (platform customer lookup).
 */
public class SelectPlatform extends BasePlatform {

	public SelectPlatform() {
		super.m_licenseMethod = LicenseMethod.SELECT_PLATFORM;
	}
}
