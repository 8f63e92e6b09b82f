package com.ixnerex.server;

import org.json.JSONObject;

/**
 * Stand-in for Google's Place Details web API (maps/api/place/details/json), which the app asks
 * for a picked place's map address. The Places stand-in's place ids are made from the typed
 * text, so the details are the place's id and its map address on this machine.
 */
class PlacesHandler {

	static void register(StandInServer server) throws Exception {
		server.onPage("maps", (request, rest) -> {
			String placeId = request.get("placeid");
			if (placeId.isEmpty()) {
				return new JSONObject().put("status", "INVALID_REQUEST").toString();
			}
			// Any non-empty placeid gets OK here, but Google also checks the API key and the id.
			return new JSONObject().put("status", "OK").put("result", new JSONObject()
					.put("place_id", placeId).put("url", server.url() + "maps/place/" + placeId)).toString();
		});
	}
}
