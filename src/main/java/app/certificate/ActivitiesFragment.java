/*
 * Lists the activity components declared by one installed package in a scrolling list, or shows a
 * message when there are none. onCreate reads the package name and display name from the fragment
 * arguments, asks the package manager for that package's activities, and keeps one ComponentInfo
 * per activity in items. When the fragment is recreated, the list is restored from saved state
 * instead of being queried again. onCreateView inflates the card layout, and onViewCreated, which
 * runs after it, fills either the list or the empty message.
 */
package app.certificate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.activities.SplashActivity;

import java.util.ArrayList;

import adapters.ComponentAdapter;

import databinding.AppDetailsCardBinding;

import model.ComponentInfo;

import app.deviceinfo.DeviceReport;

public final class ActivitiesFragment extends Fragment {
    /**
     * Set in onCreateView and read in onViewCreated, so it is null until the view has been
     * inflated.
     */
    public AppDetailsCardBinding fragmentAppDetailsSingleCardBinding;
    public String appName;
    public String appPackageName;

    /**
     * Filled in onCreate and handed to the adapter; onSaveInstanceState saves it under
     * "activitiesList".
     */
    public ArrayList<ComponentInfo> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "" rather than null, so the empty message then ends right after
            // "in ".
            String appNameS = bundle.getString("appName", "");
            this.appName = appNameS;
            String appPackageNameS = bundle.getString("appPackageName", "");
            this.appPackageName = appPackageNameS;
            String appIconPathS = bundle.getString("iconPath", "");
            String appSignAlgorithmS = bundle.getString("signAlgorithm", "");
        }

        // The list saved under the same key in onSaveInstanceState replaces the initial empty
        // list, and the package query is skipped.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("activitiesList");
        } else {
            // A missing context or package manager leaves ai null, so items stays empty and the
            // empty message appears.
            android.content.pm.PackageManager pm = null;
            if (getContext() != null) {
                pm = getContext().getPackageManager();
            }
            android.content.pm.PackageInfo ai = null;
            if (pm != null) {
                try {
                    // Without the GET_ACTIVITIES flag the returned PackageInfo leaves its
                    // activities array null.
                    ai = pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    // a missing package is not handled here, it is passed on unchecked
                    throw ActivitiesFragment.<RuntimeException>throwUnchecked(e);
                }
            }
            if (ai != null) {
                ActivityInfo[] activities = ai.activities;
                // A null or empty array adds nothing. For example, a package with three activities
                // gives three items, each holding the class name and a single space in the other
                // three fields.
                if (!(activities == null || activities.length == 0)) {
                    for (ActivityInfo activityInfo : activities) {
                        items.add(new ComponentInfo(activityInfo.name, " ", " ", " "));
                    }
                }
            }
        }

        // Restart from the splash screen when the report is not available
        try {
            // The return value is ignored; the call only tests whether getInstance throws. This
            // check runs after the list is built, on both the fresh and the restored path.
            DeviceReport.getInstance();
        } catch (NullPointerException ex) {
            Intent iRestart = new Intent(getActivity(), SplashActivity.class);
            startActivity(iRestart);
            // After starting the splash screen, this finishes the current activity and those below
            // it in the task that share its affinity.
            requireActivity().finishAffinity();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The view is inflated without the container; the framework attaches the returned root
        // itself.
        fragmentAppDetailsSingleCardBinding = AppDetailsCardBinding.inflate(getLayoutInflater());

        return fragmentAppDetailsSingleCardBinding.root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("activitiesList", items);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each branch sets all three views, so their visibility never depends on layout defaults.
        // For example, with no items and appName "Foo", the text reads "No activities present in
        // Foo".
        if (items.isEmpty()) {
            fragmentAppDetailsSingleCardBinding.recyclerView.setVisibility(View.GONE);
            fragmentAppDetailsSingleCardBinding.emptyText.setText("No activities present in " + this.appName);
            fragmentAppDetailsSingleCardBinding.emptyText.setVisibility(View.VISIBLE);
            fragmentAppDetailsSingleCardBinding.placeholder.setVisibility(View.VISIBLE);
        } else {
            ComponentAdapter adapter = new ComponentAdapter(items);

            RecyclerView recyclerView = fragmentAppDetailsSingleCardBinding.recyclerView;
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            fragmentAppDetailsSingleCardBinding.emptyText.setVisibility(View.GONE);
            fragmentAppDetailsSingleCardBinding.placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * The cast to T is erased at run time, so the checked exception is rethrown unwrapped. Because
     * the caller sets T to RuntimeException, the compiler needs no throws clause. The return type
     * only lets callers write "throw", so the branch ends for the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
