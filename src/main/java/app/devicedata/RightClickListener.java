package app.devicedata;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tornerel.deviceinfo.activities.MainActivity;

/**
 * The "Yes !" button of the rate dialog: opens the app's store page, as the rate menu item does,
 * and closes the dialog.
 */
public final class RightClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public RightClickListener(MainActivity mainActivity, BottomSheetDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tornerel.deviceinfo"));
        MainActivity.startActivitySafely(this.activity, intent);
        this.dialog.dismiss();
    }
}
