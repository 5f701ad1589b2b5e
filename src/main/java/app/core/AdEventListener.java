/*
 * onResponse may throw JSONException. AdRequestManager catches that exception and passes its text
 * to the same handler's onRequestFailed, so a parse error takes the failure path instead of
 * escaping to the caller.
 */
package app.core;

import org.json.JSONException;

/**
 * Events of the ad server. AdRequestManager hands a handler the answer (onResponse) or the reason a
 * request failed (onRequestFailed); onRegistered and onRegistrationFailed report an install's
 * registration. Each implementer overrides the pair it takes; the others do nothing.
 */
public interface AdEventListener {

	public default void onResponse(String result) throws JSONException {
	}

	public default void onRequestFailed(String content) {
	}

	public default void onRegistered(String appId) {
	}

	public default void onRegistrationFailed(String appId) {
	}
}
