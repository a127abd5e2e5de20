/*
 * Builds label/value rows describing one installed package and shows them in a recycler next to
 * that package's icon. onCreate reads the app and package names from the arguments. It then either
 * restores the rows saved under "generalList" by onSaveInstanceState or queries the package
 * manager to build them. onViewCreated hands that same list and the accent colour to the adapter.
 * The accent colour comes from the "pref_select_color" preference, defaulting to #2F4FE3. A
 * package that cannot be found is rethrown unchecked from both onCreate and onViewCreated, so it
 * must exist at creation and when the view is built.
 */
package app.certificate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.activities.SplashActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import adapters.DetailAdapter;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.FileSizeKt;
import app.dispatch.InstallerResolver;

import databinding.DualSideBinding;

import models.InfoItem;

public final class AppInfoFragment extends Fragment {
    public DualSideBinding binding;
    public String appName;
    public String appPackageName;
    /**
     * Stays red only when onCreate runs without a context; otherwise the preference value replaces
     * it.
     */
    public int accentColor = Color.RED;
    /**
     * Rows in display order; on recreation the whole list is replaced by the saved one.
     */
    public ArrayList<InfoItem> infoList = new ArrayList<>();

    /**
     * Logs a debug line on every call, then starts the activity from the given fragment; a null
     * intent is logged but not started.
     */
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
        // Without arguments, appName and appPackageName stay null.
        Bundle args = getArguments();
        if (args != null) {
            appName = args.getString("appName","");
            appPackageName = args.getString("appPackageName","");
            String iconPath = args.getString("iconPath","");
            String signAlgorithm = args.getString("signAlgorithm","");
        }

        if (this.getContext() != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            String color = preferences.getString("pref_select_color", "#2F4FE3");
            // Color.parseColor throws IllegalArgumentException if the stored string is not a
            // colour format it accepts, such as "#RRGGBB".
            accentColor = Color.parseColor(color);
        }
        if (savedInstanceState != null) {
            // On recreation the saved rows are reused as they are and the package is not queried
            // again; requireNonNull fails at once if the bundle lacks the key.
            infoList = savedInstanceState.getParcelableArrayList("generalList");
            Objects.requireNonNull(infoList);
        } else {
            PackageInfo packageInfo = null;
            if (this.getContext() != null){
                PackageManager packageManager = this.getContext().getPackageManager();
                if(packageManager!=null) {
                    try {
                        // An uninstalled package throws NameNotFoundException, which is rethrown
                        // unchecked so onCreate needs no throws clause.
                        packageInfo = packageManager.getPackageInfo(appPackageName, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            // The two name rows always come first; every other row needs package info, so with no
            // context the list holds only these two.
            infoList.add(new InfoItem("Application Name", appName));
            infoList.add(new InfoItem("Package Name", appPackageName));
            if(packageInfo!= null) {
                infoList.add(new InfoItem("Version Code", String.valueOf(PackageInfoCompat.getLongVersionCode(packageInfo))));
                infoList.add(new InfoItem("Version Name", packageInfo.versionName));
                // Tests only the system flag bit, so other flags set beside it do not change the
                // Yes/No answer.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    infoList.add(new InfoItem("System Application", "Yes"));
                else
                    infoList.add(new InfoItem("System Application", "No"));
                FileSizeKt.FileSizeFormatter formatter = FileSizeKt.formatter;
                // Size is the byte length of the public APK file, formatted with 2 as the second
                // argument; File.length gives 0 when the file cannot be read.
                infoList.add(new InfoItem("Apk Size", formatter.format(new File(packageInfo.applicationInfo.publicSourceDir).length(),  2)));
                infoList.add(new InfoItem("Target SDK", String.valueOf(packageInfo.applicationInfo.targetSdkVersion)));
                // ApplicationInfo.minSdkVersion exists only from API 24 (N), so older devices skip
                // this row.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    infoList.add(new InfoItem("Minimum SDK", String.valueOf(packageInfo.applicationInfo.minSdkVersion)));
                }
                infoList.add(new InfoItem("Process Name", packageInfo.applicationInfo.processName));
                // One formatter serves both timestamps, which are epoch milliseconds shown in the
                // default locale and time zone with 24-hour HH.
                DateFormat simple = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss", Locale.getDefault());
                infoList.add(new InfoItem("First Install (dd-mm-yyyy, hh:mm:ss)", simple.format(new Date(packageInfo.firstInstallTime))));
                infoList.add(new InfoItem("Last Updated (dd-mm-yyyy, hh:mm:ss)", simple.format(new Date(packageInfo.lastUpdateTime))));
                // Installer rows are added only when the reported installer is non-null and
                // non-empty; otherwise both rows are left out.
                boolean noInstaller = true;
                if (this.getContext() != null) {
                    PackageManager packageManager = this.getContext().getPackageManager();
                    if(packageManager!=null) {
                        String installer = packageManager.getInstallerPackageName(appPackageName);
                        if(installer != null && installer.length()!=0){
                            noInstaller = false;
                        }
                        if(!noInstaller) {
                            infoList.add(new InfoItem("Application Source", installer));
                            // The raw installer package fills one row and InstallerResolver's
                            // display name for it fills the next.
                            infoList.add(new InfoItem("Installer Name", InstallerResolver.getInstallerName(installer)));
                        }

                    }
                }
                infoList.add(new InfoItem("UID", String.valueOf(packageInfo.applicationInfo.uid)));
                infoList.add(new InfoItem("Apk Path", packageInfo.applicationInfo.sourceDir));
                infoList.add(new InfoItem("Data Path", packageInfo.applicationInfo.dataDir));

                // The default covers any installLocation value other than the three constants
                // tested, which then shows as internal storage.
                String installLocation = "Internal Storage";
                int loc = packageInfo.installLocation;
                if (loc == PackageInfo.INSTALL_LOCATION_AUTO) installLocation = "Auto";
                else if (loc == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) installLocation = "Internal Storage";
                else if (loc == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) installLocation = "External Storage";
                infoList.add(new InfoItem("Install Location", installLocation));
            }

        }

        // Without a device report the app state is gone, so restart from the splash screen
        try {
            DeviceReport.getInstance();
        } catch (NullPointerException e) {
            // The splash activity is started first; finishAffinity then closes this activity and
            // those below it in the task that share its affinity.
            startActivitySafely(this, new Intent(this.getActivity(), SplashActivity.class));
            requireActivity().finishAffinity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent; the returned root is attached by the fragment manager.
        binding = DualSideBinding.inflate(getLayoutInflater());
        return binding.rootView;
    }
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the built rows so onCreate can restore them without a package query;
        // putParcelableArrayList requires InfoItem to be Parcelable.
        outState.putParcelableArrayList("generalList", infoList);
    }
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on infoList and accentColor set in onCreate, which the fragment lifecycle runs
        // before this method.
        DetailAdapter arrayAdapter = new DetailAdapter(infoList, this.getContext(), accentColor);
        RecyclerView recycler = binding.recyclerView;
        recycler.setAdapter(arrayAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        if(this.getContext()!=null) {
            try {
                // The icon lookup queries the package again; if it is gone, NameNotFoundException
                // is rethrown unchecked.
                binding.appIcon.setImageDrawable(this.getContext().getPackageManager().getApplicationIcon(appPackageName));
            } catch (PackageManager.NameNotFoundException e) {
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
