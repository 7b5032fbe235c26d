package com.bralador.pqcore.define.service;

/**
 * Names of the app server services a parameter asks for.
 */
public class SERVICE_DEFINE {

	/**
	 * This text names a service on the app server, so it must be spelled exactly as the server
	 * expects.
	 */
	public static final String GLOBALINFO = "GlobalInfo";

}
