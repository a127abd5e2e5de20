/*
 * Handles the picker result for saving a file from the app detail screen (mode 0) or from the web
 * view screen (any other mode). On an OK result it starts SaveIconCoroutine with the returned
 * intent, or SaveManifestCoroutine with the returned URI, on a main-dispatcher scope. An OK result
 * without that data shows a toast, and a cancelled one does nothing.
 */
package app.devicedata;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.database.AppsDatabaseHolder;
import kotlinx.coroutines.Dispatchers;

import com.tornerel.deviceinfo.activities.AppDetailActivity;
import com.tornerel.deviceinfo.activities.WebViewActivity;


import kotlin.jvm.internal.Intrinsics;

public final class FileResultCallback implements ActivityResultCallback {
    public final AppCompatActivity activity;
    public final int mode;

    public FileResultCallback(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Declared outside the branches but used only in mode 0; null means no intent came back.
        Intent data = null;
        if (this.mode == 0) {
            AppDetailActivity appDetailActivity = (AppDetailActivity) this.activity;
            ActivityResult activityResult = (ActivityResult) obj;
            Intrinsics.checkNotNullParameter(appDetailActivity, "this$0");
            // A cancelled picker gets neither a save nor a toast.
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                data = activityResult.getData();
                if (data != null) {
                    // Only the intent is checked here; a URI missing inside it is not caught and
                    // goes on to SaveIconCoroutine along with the intent.
                    AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new SaveIconCoroutine(appDetailActivity, data, null), 3);
                }
                if (data == null) {
                    Toast.makeText(appDetailActivity, "Wrong Directory. Unable to Export", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            WebViewActivity webViewActivity = (WebViewActivity) this.activity;
            ActivityResult activityResult = (ActivityResult) obj;
            Intrinsics.checkNotNullParameter(webViewActivity, "this$0");
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Intent resultData = activityResult.getData();
                // Null covers both a missing intent and an intent without a URI, so either case
                // ends in the toast below.
                Uri fileUri = null;
                if (resultData != null) {
                    fileUri = resultData.getData();
                }
                if (fileUri != null) {
                    AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new SaveManifestCoroutine(webViewActivity, fileUri, null), 3);
                } else {
                    Toast.makeText(webViewActivity, "Wrong Directory. Unable to Export", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
