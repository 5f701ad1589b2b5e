/*
 * register must run before AdvertisingIdClient binds, since it adds the service binding and the
 * Play Store package to the application's Robolectric shadows.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

/**
 * Stand-in for Google Play services' advertising-id service: a binder answering transaction 1
 * with the id and 2 with the limit-tracking flag, bound through Robolectric for the intent
 * AdvertisingIdClient sends, with the Play Store package ("com.android.vending") installed.
 */
public final class AdIdServiceStub extends Binder {

	private final String id;

	private final boolean limitAdTracking;

	public AdIdServiceStub(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		reply.writeNoException();
		if (code == 1) {
			reply.writeString(id);
		} else {
			reply.writeInt(limitAdTracking ? 1 : 0);
		}
		return true;
	}

	public void register(Application application) {
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.google.android.gms", "AdvertisingIdService"), this);
		PackageInfo playStore = new PackageInfo();
		playStore.packageName = "com.android.vending";
		shadowOf(application.getPackageManager()).installPackage(playStore);
	}
}
