/*
 * Handles a click on one row of a TextListAdapter. It reads the row's category at click time and,
 * only for the "extensions" category, opens the feature list screen with a fade transition; other
 * categories do nothing.
 */
package adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.activities.ListFeaturesActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final TextListAdapter adapter;
    /**
     * The position is fixed when the row is bound, and a new listener is set on each bind.
     */
    public final int position;

    public static void startActivitySafely(Context context, Intent intent, Bundle bundle) {
        // The call is logged first, and a null intent returns without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent, bundle);
    }

    @Override
    public final void onClick(View view) {
        if (adapter.items.get(position).category.equals("extensions")) {
            Intent intent = new Intent(adapter.context, ListFeaturesActivity.class);
            // The value "ext" goes under the same "name" key that the feature rows set to
            // "feature".
            intent.putExtra("name", "ext");
            ActivityOptions options = ActivityOptions.makeCustomAnimation(adapter.context, android.R.anim.fade_in, android.R.anim.fade_out);
            startActivitySafely(adapter.context, intent, options.toBundle());
        }
    }

    public CategoryClickListener(TextListAdapter textListAdapter, int position) {
        adapter = textListAdapter;
        this.position = position;
    }
}
