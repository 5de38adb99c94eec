// Stand-in for the Facebook SDK's request runner (AsyncFacebookRunner), with only the members the
// app calls. This is a stand-in, not the SDK, and it answers Graph requests itself: "me" gives the
// stand-in user's name (system property standin.facebook.name, default "fbuser"), "me/feed" POST
// keeps the post and answers its id, logout clears the session and answers "true". Every answer comes on a new background thread.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {

	/** Posts made through "me/feed", oldest first: {id, user name, message, title}. */
	private static final List<String[]> POSTS = new ArrayList<String[]>();

	private final Facebook session;

	public AsyncFacebookRunner(Facebook session) {
		this.session = session;
	}

	/** Clears the session, then answers "true". */
	public void logout(Context context, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				session.setAccessToken(null);
				session.setAccessExpires(0L);
				listener.onComplete("true");
			}
		}, "facebook-stand-in-logout").start();
	}

	/** A GET request. */
	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener);
	}

	/** A request with parameters and an HTTP method. */
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					// The answer is built locally with no network call, so onIOException,
					// onFileNotFoundException and onMalformedURLException are never called here,
					// while the SDK's runner reports network failures through them.
					response = answer(graphPath, parameters, httpMethod);
				} catch (JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage()));
					return;
				}
				listener.onComplete(response);
			}
		}, "facebook-stand-in-request").start();
	}

	/** The messages posted through "me/feed", oldest first (for tests). */
	public static List<String> feedPosts() {
		List<String> messages = new ArrayList<String>();
		synchronized (POSTS) {
			for (String[] post : POSTS) {
				messages.add(post[2]);
			}
		}
		return messages;
	}

	/** The stand-in user's name: system property standin.facebook.name, default "fbuser". */
	static String userName() {
		return System.getProperty("standin.facebook.name", "fbuser");
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod)
			throws JSONException {
		if (!session.isSessionValid()) {
			return error("OAuthException",
					"An active access token must be used to query information about the current user.");
		}
		String name = userName();
		String userId = String.valueOf(100000000L + (name.hashCode() & 0x7fffffff));
		String method = httpMethod == null ? "GET" : httpMethod.toUpperCase();
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;

		if (path.equals("me") && method.equals("GET")) {
			return new JSONObject().put("id", userId).put("name", name).toString();
		}
		if (path.equals("me/feed") && method.equals("POST")) {
			String message = parameters == null ? null : parameters.getString("message");
			if (message == null || message.length() == 0) {
				return error("FacebookApiException", "(#100) A message is required to post.");
			}
			String title = parameters.getString("title");
			String postId;
			synchronized (POSTS) {
				postId = userId + "_" + (POSTS.size() + 1);
				POSTS.add(new String[] { postId, name, message, title });
			}
			return new JSONObject().put("id", postId).toString();
		}
		if (path.equals("me/feed") && method.equals("GET")) {
			JSONArray data = new JSONArray();
			synchronized (POSTS) {
				for (String[] post : POSTS) {
					if (post[1].equals(name)) {
						data.put(new JSONObject().put("id", post[0]).put("message", post[2]));
					}
				}
			}
			return new JSONObject().put("data", data).toString();
		}
		// Paths other than those above get an error answer here, where the SDK's runner would send
		// the request to the server.
		return error("GraphMethodException", "Unsupported " + method.toLowerCase() + " request.");
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error",
				new JSONObject().put("type", type).put("message", message)).toString();
	}

	/** Receives the answer of a request, on that request's background thread. */
	public interface RequestListener {

		/** The raw answer text. */
		void onComplete(String response);

		void onIOException(IOException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);

		void onFacebookError(FacebookError e);
	}
}
