/*
 * Stand-in for the store server (<market.uri>/ups/mbizstore.do), answered from its own H2 database.
 */
package com.bralador.stubserver.store;

import com.bralador.stubserver.StubServer;

public class StoreServer {
	/** Opens its database and adds its handlers under /ups/. */
	public static void register(StubServer server) throws Exception {
	}
}
