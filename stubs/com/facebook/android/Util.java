// Stand-in for the Facebook SDK's Util class; only the JSON parsing the app calls. This is a
// stand-in, not the SDK; it parses for real with org.json.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	private Util() {
	}

	/**
	 * Parses a Graph answer. "false" is a failed request, "true" becomes {"value":true}, and an
	 * answer that carries an error (an "error" object, or error_code / error_msg / error_reason)
	 * throws {@link FacebookError}.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		if (response.equals("false")) {
			throw new FacebookError("request failed");
		}
		if (response.equals("true")) {
			response = "{\"value\":true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message", "request failed"));
		}
		if (json.has("error_msg")) {
			throw new FacebookError(json.getString("error_msg"));
		}
		if (json.has("error_code")) {
			throw new FacebookError("request failed: error_code " + json.getString("error_code"));
		}
		if (json.has("error_reason")) {
			throw new FacebookError(json.getString("error_reason"));
		}
		return json;
	}
}
