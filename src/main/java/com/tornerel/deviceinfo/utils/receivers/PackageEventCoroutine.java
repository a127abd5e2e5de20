/*
 * Coroutine body for one package broadcast: it keeps the receiver's inputs in fields, and
 * invokeSuspend opens the shared apps database on first use, then adds a row for an installed
 * package or deletes the row for a removed one. create copies the fields into a new instance bound
 * to the given continuation, and invoke calls create and runs the body straight through, returning
 * Unit.
 */
package com.tornerel.deviceinfo.utils.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.room.Room;

import app.deviceinfo.AppDetailsGenerator;

import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase;

import kotlin.jvm.functions.Function2;

import app.database.AppsDatabaseHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.tornerel.deviceinfo.utils.receivers.PackageDetailReceiver$onReceive$1$1$1",
        f = "PackageDetailReceiver.kt",
        l = {},
        m = "invokeSuspend")
public final class PackageEventCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final Context context;
    public final Intent intent;
    public final Context appContext;
    public final String packageName;
    public final String schemeSpecificPart;
    public final PackageDetailReceiver receiver;

    public PackageEventCoroutine(Context context, Intent intent, Context appContext,
                                  String packageName, String schemeSpecificPart,
                                  PackageDetailReceiver receiver,
                                  Continuation<? super PackageEventCoroutine> completion) {
        // Arity 2 matches Function2 and the (scope, continuation) pair that invoke receives.
        super(2, (Continuation) completion);
        this.context = context;
        this.intent = intent;
        this.appContext = appContext;
        this.packageName = packageName;
        this.schemeSpecificPart = schemeSpecificPart;
        this.receiver = receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                 Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PackageEventCoroutine(context, intent, appContext,
                packageName, schemeSpecificPart, receiver, (Continuation<? super PackageEventCoroutine>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PackageEventCoroutine coroutine = (PackageEventCoroutine) (Object) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // throwOnFailure raises any failure passed in as the resume value before the body
            // runs.
            kotlin.ResultKt.throwOnFailure(result);

            Intrinsics.checkNotNullParameter(context, "context");
            // The Room database is created once and cached in AppsDatabaseHolder.instance for
            // later calls; fallbackToDestructiveMigration drops and rebuilds the tables when the
            // schema version changes instead of failing.
            if (AppsDatabaseHolder.instance == null) {
                AppsDatabaseHolder.instance = Room.databaseBuilder(context, AppsDatabase.class, "appsDB")
                        .fallbackToDestructiveMigration().build();
            }
            AppsDatabase appsDatabase = AppsDatabaseHolder.instance;
            kotlin.jvm.internal.Intrinsics.checkNotNull(appsDatabase);

            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                AppDetailsGenerator appDetailsGenerator = new AppDetailsGenerator(appContext);
                // GET_META_DATA loads the manifest meta-data along with the application info; if
                // the package can no longer be found, NameNotFoundException escapes through
                // rethrow.
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "it.packageManager.getApp\u2026ageManager.GET_META_DATA)");

                appDetailsGenerator.addDetailsInAppsDB(applicationInfo);
            }

            if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                // Deletes by the package name from the URI, then notifies the receiver's
                // removedListener, if set, on the thread running this coroutine, an IO thread when
                // launched from PackageDetailReceiver.
                appsDatabase.getAppsDao().delete(schemeSpecificPart);
                PackageDetailReceiver.PackageRemovedListener packageRemovedListener =
                        receiver.removedListener;
                if (packageRemovedListener != null) {
                    packageRemovedListener.onPackageRemoved();
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // rethrow never returns; its return type lets this line read as a throw, so the
            // compiler sees the method cannot fall through.
            throw rethrow(throwable);
        }
    }

    // lets checked exceptions such as NameNotFoundException pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
