/*
 * Shows the device's codec list in a scrolling list tinted with the user's chosen accent color.
 * onCreate runs before onCreateView, reading the accent color from default preferences and taking
 * the codec list from the shared DeviceReport instance. If that lookup throws, it relaunches the
 * splash screen and closes the task instead. onCreateView then binds that same list to a
 * CodecAdapter in a vertical list and tints the progress bar, while onPrepareOptionsMenu hides the
 * host menu's search and filter items.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;
import adapters.CodecAdapter;
import app.deviceinfo.DeviceReport;
import models.Codec;

import java.util.ArrayList;

public class CodecsFragment extends Fragment {

    /**
     * Packed ARGB color parsed in onCreate; stays 0 (fully transparent) if no context was attached
     * at that point.
     */
    public int accentColor;
    public RecyclerView recyclerView;
    public CodecAdapter adapter;
    /**
     * Starts empty, so if the report lookup throws, the adapter still gets a non-null empty list.
     */
    public ArrayList<Codec> codecs = new ArrayList<>();

    /**
     * Ignores a null intent, otherwise logs the call and forwards it to the fragment's
     * startActivity.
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
        if (getContext() != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The default "#2F4FE3" applies only when the key is absent; parseColor throws
            // IllegalArgumentException on a stored string it cannot parse.
            accentColor = Color.parseColor(sharedPrefs.getString("pref_select_color", "#2F4FE3"));
        }
        Context context = getContext();
        new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String temperatureUnitPref = prefs.getString("list_pref_temperature", "cel");
        boolean useCelsiusTemperatureUnit = temperatureUnitPref.equals("cel");

        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            // Shares the report's own list reference, which the adapter later receives unchanged.
            codecs = DeviceReport.getInstance().codecList;
        } catch (NullPointerException e) {
            // Device data is not available; restart from the splash screen
            startActivitySafely(this, new Intent(getActivity(), SplashActivity.class));
            // Finishes this activity and those below it with the same affinity, so Back does not
            // return to a screen without data.
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_codecs, container, false);

        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recycler_codecs);
        TextView txtNocodec = view.findViewById(R.id.txt_nocodec);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // BlendModeColorFilter exists only from API 29, hence the check for greater than P; older
        // releases use a PorterDuff mode instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }

        adapter = new CodecAdapter(codecs, getContext(), 2);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The host menu must contain both ids, since findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem item = menu.findItem(R.id.search);
        item.setVisible(false);

        MenuItem item2 = menu.findItem(R.id.menuFilter);
        item2.setVisible(false);
    }
}
