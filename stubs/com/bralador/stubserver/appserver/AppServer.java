/*
 * Stand-in for the app server (<server.uri>/ups/): Login, GlobalInfoService, MobileService, DataService,
 * Download and UploadSimple, answered from its own H2 database.
 */
package com.bralador.stubserver.appserver;

import com.bralador.stubserver.StubServer;

public class AppServer {
	/** Opens its database and adds its handlers under /ups/. */
	public static void register(StubServer server) throws Exception {
	}
}
