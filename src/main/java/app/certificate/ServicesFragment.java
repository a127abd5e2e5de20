/*
 * Lists the class names of the services an installed package declares, or an empty-state message
 * naming the app when it declares none. onCreate builds serviceList from a GET_SERVICES query or
 * restores it from the "servicesList" key that onSaveInstanceState writes. onViewCreated then
 * picks the recycler or the empty text and icon. A package that cannot be found is rethrown
 * unchecked from onCreate.
 */
package app.certificate;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Objects;

import adapters.ComponentAdapter;

import app.deviceinfo.DeviceReport;

import databinding.AppDetailsCardBinding;

import model.ComponentInfo;

public final class ServicesFragment extends Fragment {
    public AppDetailsCardBinding binding;
    public String appName;
    public String appPackageName;
    /**
     * Created in the constructor so the isEmpty check in onViewCreated works when no services were
     * added.
     */
    public ArrayList<ComponentInfo> serviceList;

    public ServicesFragment() {
        serviceList = new ArrayList<>();
    }

    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            appName = args.getString("appName","");
            appPackageName = args.getString("appPackageName","");
            String iconPath = args.getString("iconPath","");
            String signAlgorithm = args.getString("signAlgorithm","");
        }
        if (savedInstanceState != null){
            // Restores the saved rows and skips the package query; requireNonNull fails if the key
            // is absent.
            serviceList = savedInstanceState.getParcelableArrayList("servicesList");
            Objects.requireNonNull(serviceList);
        } else {
            PackageInfo packageInfo = null;
            if (this.getContext() != null) {
                PackageManager packageManager = this.getContext().getPackageManager();
                if(packageManager!=null) {
                    try {
                        // GET_SERVICES is the flag that fills packageInfo.services; it would stay
                        // null without it.
                        packageInfo = packageManager.getPackageInfo(appPackageName, PackageManager.GET_SERVICES);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                }
            }
            if(packageInfo != null) {
                // A null array and an empty array both leave the list empty.
                if (!(packageInfo.services == null || packageInfo.services.length == 0)) {
                    ServiceInfo[] services = packageInfo.services;
                    for (ServiceInfo servicesInfo : services){
                        // Only the service class name is stored; the other three fields are single
                        // spaces.
                        serviceList.add(new ComponentInfo(servicesInfo.name," "," "," "));
                    }
                }
            }
        }
        // Without a device report the app state is gone, so restart from the splash screen
        try {
            DeviceReport.getInstance();
        } catch (NullPointerException e) {
            // Starts the splash activity, then closes this activity and those below it sharing its
            // affinity.
            startActivitySafely(this, new Intent(this.getActivity(), SplashActivity.class));
            requireActivity().finishAffinity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AppDetailsCardBinding.inflate(getLayoutInflater());
        return binding.rootView;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key read in onCreate, so the rows survive recreation.
        outState.putParcelableArrayList("servicesList", serviceList);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty list, whether queried or restored, shows the message naming appName.
        if (serviceList.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyText.setText("No services present in "+appName);
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.emptyIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set all three visibilities, so the recycler and the empty views never
            // appear together.
            ComponentAdapter arrayAdapter = new ComponentAdapter(serviceList);
            RecyclerView recyclerView = binding.recyclerView;
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(arrayAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            binding.emptyText.setVisibility(View.GONE);
            binding.emptyIcon.setVisibility(View.GONE);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original checked exception unchanged, with no wrapping.
        throw (T) thrown;
    }
}
