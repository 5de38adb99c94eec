// Stand-in for the Facebook SDK's request listener (AsyncFacebookRunner.RequestListener), kept
// under the short name the app uses. This is a stand-in, not the SDK.
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** Receives the answer of a request run by {@link a_2}, on that request's background thread. */
public interface d {

	/** The raw answer text. */
	void a(String response);

	void a(IOException e);

	void a(FileNotFoundException e);

	void a(MalformedURLException e);

	void a(i e);
}
