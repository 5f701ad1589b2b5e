/*
 * Builds a new parameter list on every call, holding the package name, device model, Android
 * release and default locale. Because each call returns a fresh ArrayList, a caller such as
 * AdRequestManager.track can append its own entries without affecting later requests.
 */
package app.core;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The app and device details sent with each ad request and tracking call.
 */
public final class DeviceInfo {

	private Activity activity;

	public DeviceInfo(final Activity activity) {
		this.activity = activity;
	}

	public final List<NameValuePair> toParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("package", activity.getPackageName()));
		params.add(new BasicNameValuePair("model", Build.MODEL));
		params.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
		return params;
	}
}
