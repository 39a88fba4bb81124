// Stand-in for the Facebook SDK 3 Session: signs in at once, grants what is asked and keeps the posts made through it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session activeSession;

	private SessionState state = SessionState.OPENED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<String> posts = new ArrayList<String>();
	private final StatusCallback callback;

	private Session(StatusCallback callback) {
		this.callback = callback;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Ignores the activity and allowLoginUI; the SDK may show a login screen before the session
	 * opens.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session(callback);
		activeSession.notifyCallback();
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/**
	 * No permission dialog is shown, unlike the SDK.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		state = SessionState.OPENED_TOKEN_UPDATED;
		notifyCallback();
	}

	// No sign-in screen is ever started, so there is no result to finish.
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public synchronized List<String> getPosts() {
		return new ArrayList<String>(posts);
	}

	synchronized String post(String message) {
		posts.add(message);
		return hashCode() + "_" + posts.size();
	}

	private void notifyCallback() {
		if (callback != null) {
			callback.call(this, state, null);
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
