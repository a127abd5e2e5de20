/*
 * Lists the content provider components declared by one installed package, or shows a message when
 * the package has none. onCreate takes the package name and display name from the fragment
 * arguments, queries the package manager with GET_PROVIDERS, and stores one ComponentInfo per
 * provider in items. On recreation, items comes from the saved state and no query is made.
 * onCreateView inflates the card layout, then onViewCreated shows either the filled list or the
 * empty text.
 */
package app.certificate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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

public final class ProvidersFragment extends Fragment {
    /**
     * Assigned in onCreateView; onViewCreated depends on it already being set.
     */
    public AppDetailsCardBinding fragmentAppDetailsSingleCardBinding;
    public String appName;
    public String appPackageName;

    /**
     * Built in onCreate, shown through ComponentAdapter, and written out by onSaveInstanceState
     * under "contentProvidersList".
     */
    public ArrayList<ComponentInfo> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give "", so without arguments the empty message has nothing after "in
            // ".
            String appNameS = bundle.getString("appName", "");
            this.appName = appNameS;
            String appPackageNameS = bundle.getString("appPackageName", "");
            this.appPackageName = appPackageNameS;
            String appIconPathS = bundle.getString("iconPath", "");
            String appSignAlgorithmS = bundle.getString("signAlgorithm", "");
        }

        if (savedInstanceState != null) {
            // The key must match the one used in onSaveInstanceState, or the saved list is not
            // found.
            items = savedInstanceState.getParcelableArrayList("contentProvidersList");
        } else {
            // If the fragment has no context, pm stays null, ai stays null, and items remains
            // empty.
            android.content.pm.PackageManager pm = null;
            if (getContext() != null) {
                pm = getContext().getPackageManager();
            }
            android.content.pm.PackageInfo ai = null;
            if (pm != null) {
                try {
                    // The providers array of PackageInfo is filled only when GET_PROVIDERS is
                    // requested.
                    ai = pm.getPackageInfo(appPackageName, PackageManager.GET_PROVIDERS);
                } catch (PackageManager.NameNotFoundException e) {
                    // a missing package is not handled here, it is passed on unchecked
                    throw ProvidersFragment.<RuntimeException>throwUnchecked(e);
                }
            }
            if (ai != null) {
                ProviderInfo[] providers = ai.providers;
                // For example, two declared providers give two items with their class names and a
                // single space in the other three fields; a null array gives none.
                if (providers != null && providers.length != 0) {
                    for (ProviderInfo providerInfo : providers) {
                        items.add(new ComponentInfo(providerInfo.name, " ", " ", " "));
                    }
                }
            }
        }

        // Restart from the splash screen when the report is not available
        try {
            // Only the exception matters here; the returned instance is not kept.
            DeviceReport.getInstance();
        } catch (NullPointerException ex) {
            Intent iRestart = new Intent(getActivity(), SplashActivity.class);
            startActivity(iRestart);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so the splash screen starts fresh.
            requireActivity().finishAffinity();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The view is inflated without the container, and the root is returned for the framework
        // to attach.
        fragmentAppDetailsSingleCardBinding = AppDetailsCardBinding.inflate(getLayoutInflater());

        return fragmentAppDetailsSingleCardBinding.root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("contentProvidersList", items);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no items and appName "Foo", the text reads "No content providers present in Foo",
        // the list is hidden and the placeholder shown. The other branch reverses all three.
        if (items.isEmpty()) {
            fragmentAppDetailsSingleCardBinding.recyclerView.setVisibility(View.GONE);
            fragmentAppDetailsSingleCardBinding.emptyText.setText("No content providers present in " + this.appName);
            fragmentAppDetailsSingleCardBinding.emptyText.setVisibility(View.VISIBLE);
            fragmentAppDetailsSingleCardBinding.placeholder.setVisibility(View.VISIBLE);
        } else {
            ComponentAdapter adapter = new ComponentAdapter(items);

            RecyclerView recyclerView = fragmentAppDetailsSingleCardBinding.recyclerView;
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            // LinearLayoutManager defaults to a vertical list, one row per provider.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            fragmentAppDetailsSingleCardBinding.emptyText.setVisibility(View.GONE);
            fragmentAppDetailsSingleCardBinding.placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * The unchecked cast to T is erased, so NameNotFoundException leaves onCreate as it is, with
     * no wrapper. Choosing T as RuntimeException removes the throws clause at the call site, and
     * the return type lets the caller write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
