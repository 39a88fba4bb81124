// Stand-in for the Facebook SDK 3 Request: a post keeps its "message" in the session instead of sending it.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

import java.util.Collections;

public class Request {

	private final Session session;
	private final Bundle params;
	final Callback callback;

	/**
	 * Ignores graphPath and httpMethod, which the SDK uses to address and send the request.
	 */
	public Request(Session session, String graphPath, Bundle params, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.params = params;
		this.callback = callback;
	}

	Response executeAndWait() {
		if (session == null || !session.isOpened() || !session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError("No open session with publish_actions"));
		}
		String id = session.post(params.getString("message"));
		return new Response(new GraphObject(new JSONObject(Collections.singletonMap("id", id))), null);
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
