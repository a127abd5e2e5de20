/*
 * Lists the broadcast receivers declared by one installed package, or shows a message when the
 * package has none. onCreate reads the package name and display name from the fragment arguments,
 * requests the package's receivers with GET_RECEIVERS, and adds one ComponentInfo per receiver to
 * items. When the fragment is recreated, items is restored from the saved state instead.
 * onCreateView inflates the card layout, and onViewCreated, which follows it, shows either the
 * list or the empty message.
 */
package app.certificate;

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

public final class ReceiversFragment extends Fragment {
    /**
     * Holds the inflated layout from onCreateView for use in onViewCreated; it is null before
     * inflation.
     */
    public AppDetailsCardBinding fragmentAppDetailsSingleCardBinding;
    public String appName;
    public String appPackageName;

    /**
     * Filled once in onCreate, saved under "broadcastReceiversList", and passed to the adapter.
     */
    public ArrayList<ComponentInfo> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no "appName" key the value is "", so the message then ends with "in ".
            String appNameS = bundle.getString("appName", "");
            this.appName = appNameS;
            String appPackageNameS = bundle.getString("appPackageName", "");
            this.appPackageName = appPackageNameS;
            String appIconPathS = bundle.getString("iconPath", "");
            String appSignAlgorithmS = bundle.getString("signAlgorithm", "");
        }

        if (savedInstanceState != null) {
            // A restored list replaces the initial empty one, and the package manager is not asked
            // again.
            items = savedInstanceState.getParcelableArrayList("broadcastReceiversList");
        } else {
            // No context means no package manager, so ai stays null and the empty message is
            // shown.
            android.content.pm.PackageManager pm = null;
            if (getContext() != null) {
                pm = getContext().getPackageManager();
            }
            android.content.pm.PackageInfo ai = null;
            if (pm != null) {
                try {
                    // Receivers are returned only with the GET_RECEIVERS flag; otherwise
                    // ai.receivers is null.
                    ai = pm.getPackageInfo(appPackageName, PackageManager.GET_RECEIVERS);
                } catch (PackageManager.NameNotFoundException e) {
                    // a missing package is not handled here, it is passed on unchecked
                    throw ReceiversFragment.<RuntimeException>throwUnchecked(e);
                }
            }
            if (ai != null) {
                // Receivers are described by ActivityInfo, the same type the framework uses for
                // activities.
                ActivityInfo[] receiversInfo = ai.receivers;
                // For example, four receivers give four items, each with the class name and a
                // single space in the other three fields; null or empty gives none.
                if (!(receiversInfo == null || receiversInfo.length == 0)) {
                    for (ActivityInfo receiverInfo : receiversInfo) {
                        items.add(new ComponentInfo(receiverInfo.name, " ", " ", " "));
                    }
                }
            }
        }

        // Restart from the splash screen when the report is not available
        try {
            // Only whether getInstance throws is used; its result is discarded. This runs on both
            // the fresh and the restored path.
            DeviceReport.getInstance();
        } catch (NullPointerException ex) {
            Intent iRestart = new Intent(getActivity(), SplashActivity.class);
            startActivity(iRestart);
            // Finishes this activity and those below it in the task sharing its affinity, after
            // the splash screen is started.
            requireActivity().finishAffinity();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The view is inflated without the container, and its root is returned for the framework
        // to attach.
        fragmentAppDetailsSingleCardBinding = AppDetailsCardBinding.inflate(getLayoutInflater());

        return fragmentAppDetailsSingleCardBinding.root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("broadcastReceiversList", items);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For example, with no items and appName "Foo", the text is "No broadcast receivers
        // present in Foo". Both branches set the list, the text and the placeholder.
        if (items.isEmpty()) {
            fragmentAppDetailsSingleCardBinding.recyclerView.setVisibility(View.GONE);
            fragmentAppDetailsSingleCardBinding.emptyText.setText("No broadcast receivers present in " + this.appName);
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
     * Since T is erased, the checked exception is thrown unwrapped. With T set to RuntimeException
     * at the call site, the caller needs no throws clause, and the return type lets it write
     * "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
