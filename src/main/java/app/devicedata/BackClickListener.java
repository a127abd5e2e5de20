/*
 * Forwards a click on any view to MainActivity's back handling, so the view behaves like the
 * system back button.
 */
package app.devicedata;

import android.view.View;

import com.tornerel.deviceinfo.activities.MainActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
