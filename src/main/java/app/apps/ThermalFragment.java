/*
 * Shows thermal zone readings in a two-column grid built from DeviceReport's thermalList, or an
 * empty-state message and image when that list is empty. A HandlerThread started in onCreate owns
 * the handler on which ThermalPoller runs. The poller first runs 2 seconds after the view is
 * built, then every 2 seconds by reposting itself. It reads fresh temperatures through
 * sensorReader and pushes them into adapter rows on the UI thread. onDestroy quits the thread,
 * which ends the polling.
 */
package app.apps;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.CodecAdapter;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import models.Codec;

import java.util.ArrayList;

/*
Screen to display information about the Thermal sensors on the device
 */
public class ThermalFragment extends Fragment {
    /**
     * Replaced in onCreate by DeviceReport's thermalList.
     */
    public ArrayList<Codec> sensors = new ArrayList<>();
    public RecyclerView recycler;
    public CodecAdapter adapter;
    public TextView messageView;
    public ImageView imageView;
    public ProgressBar progressBar;
    public int accentColor;
    public Handler handler;

    public DeviceInfoProvider sensorReader;
    /**
     * The thread is created with the fragment but started only in onCreate. The handler has to be
     * built after start, because getLooper returns null before the thread is started.
     */
    public HandlerThread pollThread = new HandlerThread("GetRunThread");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        // ThermalPoller reads zone types and temperatures through this reader.
        sensorReader = new DeviceInfoProvider(getContext());
        pollThread.start();
        handler = new Handler(pollThread.getLooper());

        try {

            sensors = DeviceReport.getInstance().thermalList;

        } catch (NullPointerException e) {
            // A NullPointerException while reading the report sends the user back to
            // SplashActivity and closes the current activity stack.
            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @SuppressWarnings("NullableProblems") @Nullable Bundle savedInstanceState) {

        View rootView = getLayoutInflater().inflate(R.layout.fragment_thermal, container, false);

        setHasOptionsMenu(true);

        recycler = rootView.findViewById(R.id.recycler_thermal);
        messageView = rootView.findViewById(R.id.textViewMessage);
        imageView = rootView.findViewById(R.id.imageViewBox);
        progressBar = rootView.findViewById(R.id.progressBar);

        // On API 29 and up the spinner is tinted with a BlendModeColorFilter. Older levels use the
        // PorterDuff form of setColorFilter, which is deprecated from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    new BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    accentColor, PorterDuff.Mode.SRC_IN);
        }

        // With no sensors, only the message and image are visible, and no polling is scheduled.
        if (sensors.size() == 0) {
            messageView.setTextColor(accentColor);
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

        } else {
            messageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            adapter = new CodecAdapter(sensors, getContext(), 1);
            recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recycler.setAdapter(adapter);

            // Polling starts only when there are rows to update. The first poll runs 2 seconds
            // later on pollThread.
            handler.postDelayed(new ThermalPoller(this), 2000);
        }

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops pending ThermalPoller posts and makes later posts fail, so
        // polling stops with the fragment.
        super.onDestroy();
        if (pollThread != null) {
            pollThread.quit();
        }
    }
}
