/*
 * Lists each permission an installed package requests, with its grant state, base protection level
 * and description, or shows an empty-state message when there are none. onCreate fills
 * permissionList from the package manager or restores it from the "permissionsList" bundle key.
 * onSaveInstanceState writes the list back under that key. onViewCreated then chooses between the
 * recycler and the empty text and icon. A permission the system cannot look up still gets a row,
 * with blank fields.
 */
package app.certificate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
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

public final class PermissionsFragment extends Fragment {
    public AppDetailsCardBinding binding;
    public String appName;
    public String appPackageName;
    /**
     * Created in the constructor so onViewCreated can call isEmpty even when nothing was added.
     */
    public ArrayList<ComponentInfo> permissionList;

    public PermissionsFragment() {
        permissionList = new ArrayList<>();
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
            // Restores the rows and skips every package query; a missing key fails at
            // requireNonNull.
            permissionList = savedInstanceState.getParcelableArrayList("permissionsList");
            Objects.requireNonNull(permissionList);
        } else {
            PackageInfo packageInfo = null;
            if (this.getContext() != null) {
                PackageManager packageManager = this.getContext().getPackageManager();
                if(packageManager!=null) {
                    try {
                        // GET_PERMISSIONS fills requestedPermissions and the parallel
                        // requestedPermissionsFlags array read below.
                        packageInfo = packageManager.getPackageInfo(appPackageName, PackageManager.GET_PERMISSIONS);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                }
            }
            if(packageInfo != null) {
                Context context = this.getContext();
                if(context !=null) {
                    // A null array and an empty array both add no rows, which leads to the empty
                    // state.
                    if (!(packageInfo.requestedPermissions == null || packageInfo.requestedPermissions.length == 0)) {
                        for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                            String granted;
                            // Flags share index i with the permission name: an entry with the
                            // REQUESTED_PERMISSION_GRANTED bit set gives "Granted", and 0 gives
                            // "Not Granted".
                            if((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
                                granted = "Granted";
                            else
                                granted="Not Granted";
                            try {
                                // Each permission is looked up on its own; a name the system does
                                // not define throws and falls to the catch below.
                                PermissionInfo pInfo = context.getPackageManager().getPermissionInfo(packageInfo.requestedPermissions[i], PackageManager.GET_META_DATA);
                                String protectionLevelString;
                                // Matches the base level alone; extra flag bits such as privileged
                                // are masked off.
                                switch (pInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) {
                                    case PermissionInfo.PROTECTION_DANGEROUS: protectionLevelString = "Dangerous"; break;
                                    case PermissionInfo.PROTECTION_NORMAL: protectionLevelString = "Normal"; break;
                                    case PermissionInfo.PROTECTION_SIGNATURE: protectionLevelString = "Signature"; break;
                                    case PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM: protectionLevelString = "Signature or System"; break;
                                    case PermissionInfo.PROTECTION_INTERNAL: protectionLevelString = "Internal"; break;
                                    // Any other base level is shown as an empty string.
                                    default: protectionLevelString="";
                                }
                                // Fields are name, grant state, protection label and description;
                                // String.valueOf turns a null description into "null".
                                permissionList.add(new ComponentInfo(packageInfo.requestedPermissions[i],granted,protectionLevelString,String.valueOf(pInfo.loadDescription(context.getPackageManager()))));
                            } catch (PackageManager.NameNotFoundException e) {
                                // Unknown permissions keep only their name; the grant state
                                // computed above is not stored for them.
                                permissionList.add(new ComponentInfo(packageInfo.requestedPermissions[i],"","",""));
                            }
                        }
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
        // Uses the same key that onCreate reads, so a recreated fragment gets these rows back.
        outState.putParcelableArrayList("permissionsList", permissionList);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty list, whether freshly queried or restored, shows the message naming appName in
        // place of the recycler.
        if (permissionList.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyText.setText("No permissions asked by "+appName);
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.emptyIcon.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets visibility for the recycler and both empty views, so they are never
            // shown together.
            ComponentAdapter arrayAdapter = new ComponentAdapter(permissionList);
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
        // The unchecked, erased cast throws the original exception unchanged; the return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
