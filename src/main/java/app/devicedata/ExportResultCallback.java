/*
 * Receives the result of a picker opened from either the app detail screen or the export screen,
 * and turns a chosen destination into a background export. The int mode picks the branch: 0 treats
 * the activity as AppDetailActivity and copies that app's installed package file, while any other
 * value treats it as ExportActivity and builds an ExportRequest from its accent color, format flag
 * and selection flags. Both branches ignore a cancelled result, start their coroutine on a
 * main-dispatcher scope on success, and show a toast when the result carries no usable data.
 */
package app.devicedata;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.database.AppsDatabaseHolder;
import app.deviceinfo.ExportRequest;
import app.deviceinfo.ExportStateCoroutine;
import app.deviceinfo.ExtractRoutineRunner;
import app.deviceinfo.FileExportTarget;
import kotlinx.coroutines.Dispatchers;

import com.tornerel.deviceinfo.activities.AppDetailActivity;
import com.tornerel.deviceinfo.activities.ExportActivity;

import java.io.File;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class ExportResultCallback implements ActivityResultCallback {
    public final AppCompatActivity activity;
    /**
     * Must match the activity's real type: 0 needs an AppDetailActivity and anything else needs an
     * ExportActivity, or the cast below throws ClassCastException.
     */
    public final int mode;

    public ExportResultCallback(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        try {
            // Stays null unless a coroutine was started, so it also acts as the flag that decides
            // whether the failure toast appears.
            Object unit = null;
            if (this.mode == 0) {
                AppDetailActivity appDetailActivity = (AppDetailActivity) this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(appDetailActivity, "this$0");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        String appPackageName = appDetailActivity.appPackageName;
                        if (appPackageName == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                            throw null;
                        }
                        // Resolves the source APK path of the installed package; if the package is
                        // gone, getPackageInfo throws NameNotFoundException, which escapes through
                        // rethrow.
                        File file = new File(appDetailActivity.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_META_DATA).applicationInfo.sourceDir);
                        int color = appDetailActivity.themeColor;
                        Uri uri = data.getData();
                        // A result without a URI throws NullPointerException here instead of
                        // reaching the toast.
                        Intrinsics.checkNotNull(uri);
                        View contentView = appDetailActivity.findViewById(android.R.id.content);
                        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(android.R.id.content)");
                        FileExportTarget extraction = new FileExportTarget(file, appDetailActivity, color, uri, contentView);
                        // This only starts ExtractRoutineRunner, so the toast check below knows
                        // whether the export was started, not how it ends.
                        AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new ExtractRoutineRunner(extraction, null), 3);
                        unit = data;
                    }
                    if (unit == null) {
                        Toast.makeText(appDetailActivity, "Wrong Directory. Unable to Export", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                ExportActivity exportActivity = (ExportActivity) this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(exportActivity, "this$0");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        // Unlike the branch above, a missing URI falls through to the toast
                        // instead of throwing.
                        if (uri != null) {
                            View contentView = exportActivity.findViewById(android.R.id.content);
                            Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(android.R.id.content)");
                            int accentColor = exportActivity.accentColor;
                            // showAds is true while PDF is chosen, so its negation is the request's
                            // asText. ToggleDrawableClickListener clears it for text.
                            boolean asText = !exportActivity.showAds;
                            boolean[] selectionStates = exportActivity.selectionStates;
                            // Reading the flags before they are set throws
                            // UninitializedPropertyAccessException; the throw null after it is
                            // never reached.
                            if (selectionStates == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectionStates");
                                throw null;
                            }
                            ExportRequest request = new ExportRequest(exportActivity, contentView, accentColor, uri, asText, selectionStates);
                            AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new ExportStateCoroutine(request, null), 3);
                            unit = Unit.INSTANCE;
                        }
                    }
                    if (unit == null) {
                        Toast.makeText(exportActivity, "Wrong Directory. Unable to Export", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Throwable throwable) {
            // rethrow always throws by itself, so the outer throw is never reached and only marks
            // the catch block as ending; nothing is wrapped.
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions such as NameNotFoundException pass through unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and unchecked, so it never fails, and the caught Throwable is thrown
        // as it is, whatever its type.
        throw (T) thrown;
    }
}
