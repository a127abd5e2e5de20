/*
 * Takes each new app list from the observed source and, once it is complete, stores it on the
 * owning fragment, sorts it and shows it filtered through the fragment's adapter.
 */
package app.apps;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import adapters.AppListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class AppListObserver implements Observer {
    public final AppsFragment owner;

    public AppListObserver(AppsFragment appsFragment) {
        this.owner = appsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AppsFragment fragment = this.owner;
        List apps = (List) obj;
        Context context = fragment.getContext();
        if (!(context == null || apps == null || apps.isEmpty())) {
            int packagesSize = context.getPackageManager().getInstalledApplications(
                    PackageManager.GET_META_DATA).size();
            // Only a list as long as the installed-application count is used; for example, 80
            // entries against 120 installed apps change nothing.
            if (apps.size() == packagesSize) {
                // This is assigned before sorting, so allApps holds the same list and ends up
                // sorted too.
                fragment.allApps = apps;
                if (apps.size() > 1) {
                    Collections.sort(apps, new CaseInsensitiveComparator());
                }

                AppListAdapter appListAdapter = fragment.appListAdapter;
                if (appListAdapter == null) {
                    // appListAdapter must be set before the first accepted list arrives, or this
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("appListAdapter");
                    throw null;
                }

                appListAdapter.setApps(fragment.filterApps(fragment.allApps, fragment.filterMode));
            }
        }
    }
}
