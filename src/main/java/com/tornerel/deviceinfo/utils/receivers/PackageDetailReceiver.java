/*
 * Receives package broadcasts, takes the package name from the intent's data URI and hands the
 * work to PackageEventCoroutine on the IO dispatcher, so the broadcast thread does no database
 * work.
 */
package com.tornerel.deviceinfo.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.database.AppsDatabaseHolder;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class PackageDetailReceiver extends BroadcastReceiver {
    /**
     * Notified by PackageEventCoroutine after a removed package's row is deleted; may stay null.
     */
    public PackageRemovedListener removedListener;

    public interface PackageRemovedListener {
        void onPackageRemoved();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // A package URI such as "package:com.example.app" has the package name as its
                // scheme-specific part.
                packageName = data.getSchemeSpecificPart();
            }
        }

        if (context != null && packageName != null) {
            String finalPackageName = packageName;
            CoroutineScope scope = AppsDatabaseHolder.createScope(Dispatchers.getIO());
            AppsDatabaseHolder.launch(scope, null,
                    new PackageEventCoroutine(context, intent, context, finalPackageName,
                            packageName, this, null),
                    3);
        }
    }
}
