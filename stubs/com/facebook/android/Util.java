// Stand-in for the Facebook SDK's Util class, kept under the short name the app uses; only the
// JSON parsing the app calls. This is a stand-in, not the SDK; it parses for real with org.json.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class o {

	private o() {
	}

	/**
	 * Parses a Graph answer. "false" is a failed request, "true" becomes {"value":true}, and an
	 * answer that carries an error (an "error" object, or error_code / error_msg / error_reason)
	 * throws {@link i}.
	 */
	public static JSONObject b(String response) throws JSONException, i {
		if (response.equals("false")) {
			throw new i("request failed");
		}
		if (response.equals("true")) {
			response = "{\"value\":true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new i(error.optString("message", "request failed"));
		}
		if (json.has("error_msg")) {
			throw new i(json.getString("error_msg"));
		}
		if (json.has("error_code")) {
			throw new i("request failed: error_code " + json.getString("error_code"));
		}
		if (json.has("error_reason")) {
			throw new i(json.getString("error_reason"));
		}
		return json;
	}
}
