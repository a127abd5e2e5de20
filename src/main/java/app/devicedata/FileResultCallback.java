package app.devicedata;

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

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 expects an AppDetailActivity and any other mode a WebViewActivity. If the activity does
 * not match, the cast throws ClassCastException.
 */
public final class FileResultCallback implements ActivityResultCallback {
    public final AppCompatActivity activity;
    public final int mode;

    public FileResultCallback(AppCompatActivity appCompatActivity, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.mode;
        Intent uri = null;
        if (i == 0) {
            AppDetailActivity appDetailActivity = (AppDetailActivity) this.activity;
            ActivityResult activityResult = (ActivityResult) obj;
            int noFlags = AppDetailActivity.NO_FLAGS;
            Intrinsics.checkNotNullParameter(appDetailActivity, "this$0");
            // -1 is RESULT_OK. A cancelled picker gets neither a save nor a toast.
            if (activityResult.getResultCode() == -1) {
                uri = activityResult.getData();
                if (uri != null) {
                    CoroutineDispatcher iO = Dispatchers.getIO();
                    // The whole result Intent goes to the coroutine, not only its URI.
                    AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new SaveIconCoroutine(appDetailActivity, uri, null), 3);
                }
                if (uri == null) {
                    Toast.makeText(appDetailActivity, "Wrong Directory. Unable to Export", 1).show();
                }
            }
        } else {
            WebViewActivity webViewActivity = (WebViewActivity) this.activity;
            ActivityResult activityResult2 = (ActivityResult) obj;
            int default_FLAG = WebViewActivity.DEFAULT_FLAG;
            Intrinsics.checkNotNullParameter(webViewActivity, "this$0");
            if (activityResult2.getResultCode() == -1) {
                Intent data = activityResult2.getData();
                Uri fileUri = null;
                if (data != null) {
                    fileUri = data.getData();
                }
                // This mode needs the URI itself, so an Intent without one also shows the toast.
                if (fileUri != null) {
                    CoroutineDispatcher iO2 = Dispatchers.getIO();
                    AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getMain()), null, new SaveManifestCoroutine(webViewActivity, fileUri, null), 3);
                } else {
                    Toast.makeText(webViewActivity, "Wrong Directory. Unable to Export", 1).show();
                }
            }
        }
    }
}
