package com.ixnerex.server;

/** The stand-in's endpoints for one area of the app (see README). */
class NewsHandler {

	static void register(StandInServer server) throws Exception {
	}
}
