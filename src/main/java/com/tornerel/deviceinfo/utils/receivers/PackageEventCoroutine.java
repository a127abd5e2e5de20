package com.tornerel.deviceinfo.utils.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.room.Room;

import app.deviceinfo.AppDetailsGenerator;

import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase;

import d6.p_2;

import database.AppsDatabaseHolder;

import l.b_2;

import u5.i_2;

import w5.d_2;

import y5.e_2;
import y5.h_2;

/**
 * Handles one package broadcast: an added package has its details written to the apps database, a
 * removed package has its row deleted and the receiver's listener is notified.
 */
@e_2(c = "com.tornerel.deviceinfo.utils.receivers.PackageDetailReceiver$onReceive$1$1$1",
        f = "PackageDetailReceiver.kt",
        l = {},
        m = "invokeSuspend")
public final class PackageEventCoroutine extends h_2
        implements p_2 {
    public final Context context;
    public final Intent intent;
    public final Context appContext;
    public final String packageName;
    public final String schemeSpecificPart;
    public final PackageDetailReceiver receiver;

    public PackageEventCoroutine(Context context, Intent intent, Context appContext,
                                  String packageName, String schemeSpecificPart,
                                  PackageDetailReceiver receiver,
                                  d_2<? super PackageEventCoroutine> completion) {
        super(2, (d_2) completion);
        this.context = context;
        this.intent = intent;
        this.appContext = appContext;
        this.packageName = packageName;
        this.schemeSpecificPart = schemeSpecificPart;
        this.receiver = receiver;
    }

    @Override
    public final d_2<i_2> create(Object value,
                                 d_2<?> completion) {
        // Builds a fresh instance with the same captured fields, bound to the given completion.
        return (d_2<i_2>) (d_2) new PackageEventCoroutine(context, intent, appContext,
                packageName, schemeSpecificPart, receiver, (d_2<? super PackageEventCoroutine>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PackageEventCoroutine coroutine = (PackageEventCoroutine) (Object) create(p1, (d_2) p2);
        i_2 unit = i_2.a;
        // The body runs to the end within this call; invoke always returns the unit value.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            b_2.b0(result);

            b_2.m(context, "context");
            if (AppsDatabaseHolder.appsDatabase == null) {
                // The database is built on the first event and kept in AppsDatabaseHolder for
                // reuse. With fallbackToDestructiveMigration, a schema version change drops and
                // recreates the tables, so stored rows are lost.
                AppsDatabaseHolder.appsDatabase = (AppsDatabase) Room.databaseBuilder(context, AppsDatabase.class, "appsDB")
                        .fallbackToDestructiveMigration().build();
            }
            AppsDatabase appsDatabase = AppsDatabaseHolder.appsDatabase;
            b_2.j(appsDatabase);

            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                AppDetailsGenerator appDetailsGenerator = new AppDetailsGenerator(appContext);
                // Throws NameNotFoundException if the package is already gone by the time this
                // runs; rethrow passes it on unchecked.
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                b_2.l(applicationInfo, "it.packageManager.getApp\u2026ageManager.GET_META_DATA)");

                appDetailsGenerator.addDetailsInAppsDB(applicationInfo);
            }

            if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                // Rows are keyed by package name. The listener is called only after the delete, so
                // it sees the updated table.
                appsDatabase.getAppsDao().delete(schemeSpecificPart);
                PackageDetailReceiver.PackageRemovedListener packageRemovedListener =
                        receiver.removedListener;
                if (packageRemovedListener != null) {
                    packageRemovedListener.onPackageRemoved();
                }
            }
            return i_2.a;
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    // lets checked exceptions such as NameNotFoundException pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unwrapped.
        throw (T) thrown;
    }
}
