package com.ixnerex.server;

/** The stand-in's endpoints for the home dashboard, drawer, settings and notifications. */
class DashboardHandler {

	static void register(StandInServer server) throws Exception {
	}
}
