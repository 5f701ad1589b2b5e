/*
 * One shared instance posts URL-encoded form parameters to serverUrl plus a path, running each
 * request on its own AsyncTask. doInBackground returns either the whole response body as a String
 * or the IOException that stopped it. onPostExecute tells the two apart by type to choose between
 * onResponse and onRequestFailed. Tracking calls pass no handler, so their answers and failures
 * are dropped.
 */
package app.core;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Posts ad requests and tracking calls to the ad server off the main thread; a request's handler
 * is called back on the main thread.
 */
public final class AdRequestManager {

	/**
	 * The ad server's address, "adserver.url" when that system property is set.
	 */
	public static String serverUrl = System.getProperty("adserver.url", "https://ads.example.com");

	private static final AdRequestManager instance = new AdRequestManager();

	public static AdRequestManager getInstance() {
		return instance;
	}

	/**
	 * Asks for a fullscreen ad. The handler's onResponse gets the answer; a failed request, or an
	 * answer it cannot parse, goes to its onRequestFailed.
	 */
	public final void request(final List<NameValuePair> params, final AdEventListener handler) {
		post("/fullscreen", params, handler);
	}

	/**
	 * Records an impression of the ad with this title.
	 */
	public final void track(final String title, final List<NameValuePair> params) {
		// The title is appended to the caller's own list, so passing the same list twice leaves
		// two title entries in it.
		params.add(new BasicNameValuePair("title", title));
		post("/track", params, null);
	}

	private void post(final String path, final List<NameValuePair> params, final AdEventListener handler) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... args) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
					out.close();
					// The \A delimiter makes the whole stream a single token; an empty body has no
					// token and yields "".
					Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					return answer.hasNext() ? answer.next() : "";
				} catch (IOException e) {
					// The exception is returned rather than thrown, so that onPostExecute can
					// route it to the handler on the main thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// With no handler, as for track, the result is discarded.
				if (handler == null) {
					return;
				}
				try {
					if (result instanceof String) {
						handler.onResponse((String) result);
					} else {
						// Only an IOException can reach this branch, and its toString becomes the
						// failure text.
						handler.onRequestFailed(result.toString());
					}
				} catch (JSONException e) {
					// This is thrown by the handler's own onResponse while parsing, and the same
					// handler then receives its text as a failure.
					handler.onRequestFailed(e.toString());
				}
			}
		}.execute();
	}
}
