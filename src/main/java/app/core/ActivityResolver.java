/*
 * Reports whether the manifest declares an activity for the given class by asking the package
 * manager to resolve an explicit intent to it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class ActivityResolver {

    public static boolean isActivityDeclared(Activity context, Class<?> cls) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent intent = new Intent(context, cls);
            // An empty result means the activity is not declared, and any exception thrown along
            // the way also yields false.
            List<ResolveInfo> resList = pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return !resList.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

}
