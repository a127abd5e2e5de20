/*
 * Shows the device's sensors as a scrolling list with a total count, tinted with the accent color
 * the user chose. onCreate reads that color and copies the sensor list and count from the shared
 * DeviceReport instance. If reading the report throws a NullPointerException, it restarts from
 * SplashActivity instead. onCreateView then needs those fields: it inflates the layout, tints and
 * hides the progress bar, and binds the list to a SensorAdapter. onPrepareOptionsMenu hides the
 * host's search and filter items for this screen.
 */
package app.apps;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import adapters.SensorAdapter;
import app.deviceinfo.DeviceReport;
import models.SensorItem;

import java.util.ArrayList;

public class SensorsFragment extends Fragment {
    public RelativeLayout sensorsLayout;
    // Sensor info
    public ArrayList<SensorItem> sensors = new ArrayList<>();
    /**
     * Taken from the report as given, not computed from sensors.size(), and shown in the header
     * text.
     */
    public int sensorCount;
    /**
     * Stays 0, which is fully transparent, if there is no context in onCreate.
     */
    public int accentColor;
    public RecyclerView sensorList;
    // Adapter
    public SensorAdapter adapter;
    // View
    public TextView sensorCountView;
    //Progress bar
    public ProgressBar progressBar;

    // Logs the call and starts the activity, skipping a null intent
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
            // Falls back to "#2F4FE3" when the preference is unset; Color.parseColor throws
            // IllegalArgumentException if the stored string is malformed.
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_select_color", "#2F4FE3"));
        }
        try {
            sensors  = DeviceReport.getInstance().sensorList;
            sensorCount = DeviceReport.getInstance().sensorCount;
        } catch (NullPointerException e) {
            // With no report to show, the app goes back to the splash screen, and finishAffinity
            // closes this activity and those below it in the task.
            startActivitySafely(this, new Intent(getActivity(), SplashActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_sensors, container, false);
        // Without this, onPrepareOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        sensorList = view.findViewById(R.id.recycler_sensor);
        sensorCountView = view.findViewById(R.id.txt_sensorcount);
        sensorsLayout = view.findViewById(R.id.relSensors);
        progressBar = view.findViewById(R.id.progressBar);

        // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        // The data was already loaded in onCreate, so the spinner is hidden at once and the
        // content is shown.
        progressBar.setVisibility(View.GONE);
        sensorsLayout.setVisibility(View.VISIBLE);
        // For example, a count of 12 gives "12 " followed by the localized total-sensors label.
        sensorCountView.setText(String.format("%s %s", sensorCount, this.getResources().getString(R.string.total_sensors_available)));
        sensorCountView.setTextColor(accentColor);

        adapter = new SensorAdapter(getContext(), sensors);
        sensorList.setLayoutManager(new LinearLayoutManager(getContext()));
        sensorList.setNestedScrollingEnabled(false);
        sensorList.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Assumes the host's menu defines both items; findItem returns null otherwise and
        // setVisible would throw.
        MenuItem menuSearch = menu.findItem(R.id.search);
        menuSearch.setVisible(false);
        MenuItem menuFilter = menu.findItem(R.id.menuFilter);
        menuFilter.setVisible(false);
    }
}
