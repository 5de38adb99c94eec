package garmeZo.OfficeWork;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom request listener implementation used by the Facebook activity.
 */
final class FacebookRequestListener implements com.a.a.d {

	FacebookRequestListener(FacebookActivity activity) {

		this.activity = activity;
	}

	@Override
	public void a(String response) {
		try {
			JSONObject json = com.a.a.o.b(response);
			// Only checks that the response parses and has a message field. If it does not, or
			// com.a.a.i is thrown, the error is only logged.
			json.getString("message");			
			// Nothing additional to do
		} catch (JSONException e) {
			Log.w("Facebook-Example", "JSON Error in response");
		} catch (com.a.a.i e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		}
	}

	/**
	 * Request failures here show nothing to the user and leave the activity unchanged.
	 */
	@Override
	public void a(IOException e) {
		System.out.println();
	}

	@Override
	public void a(FileNotFoundException e) {
		System.out.println();

	}

	@Override
	public void a(MalformedURLException e) {
		System.out.println();

	}

	@Override
	public void a(com.a.a.i e) {
		System.out.println();

	}

	/** Activity that issued the request */
	final FacebookActivity activity;
}
