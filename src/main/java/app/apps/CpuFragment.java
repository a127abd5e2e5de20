package app.apps;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.CpuTimeActivity;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.CpuFrequencyAdapter;
import adapters.TextListAdapter;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import models.CpuCoreItem;
import models.TextItem;

import java.util.ArrayList;
import java.util.List;

/*
Screen to display the CPU cores with their current frequency, the CPU and GPU details, and the way
to the CPU time in state
 */
public class CpuFragment extends Fragment {
    /**
     * Filled in onCreate from DeviceReport: cpuCores (one item per core), and the processor's
     * vendor, part and revision followed by cpuItems (the CPU and GPU rows).
     */
    public List<CpuCoreItem> cores = new ArrayList<>();
    public List<TextItem> cpuItems = new ArrayList<>();
    public RecyclerView coreRecycler;
    public RecyclerView cpuRecycler;
    public CpuFrequencyAdapter frequencyAdapter;
    public TextListAdapter cpuAdapter;
    public int accentColor;
    public DeviceInfoProvider infoProvider;
    public Handler handler;
    /**
     * Started in onCreate and quit in onDestroy. Polls run on it only while the tab is resumed.
     */
    public HandlerThread pollThread = new HandlerThread("CpuFrequencyThread");
    public volatile boolean polling;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        infoProvider = new DeviceInfoProvider(getContext());
        pollThread.start();
        handler = new Handler(pollThread.getLooper());

        // Without a report the app starts over from SplashActivity.
        try {
            DeviceReport report = DeviceReport.getInstance();
            cores = report.cpuCores;
            // The processor's vendor, part and revision come first, then the report's CPU and
            // GPU rows.
            cpuItems = new ArrayList<>();
            cpuItems.add(new TextItem(getString(R.string.cpu_vendor), report.cpuVendor, "cpu"));
            cpuItems.add(new TextItem(getString(R.string.cpu_part), report.cpuPart, "cpu"));
            cpuItems.add(new TextItem(getString(R.string.cpu_revision), report.cpuRevision, "cpu"));
            cpuItems.addAll(report.cpuItems);
        } catch (NullPointerException e) {
            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cpu, container, false);

        setHasOptionsMenu(true);

        coreRecycler = rootView.findViewById(R.id.recyclerCores);
        cpuRecycler = rootView.findViewById(R.id.recyclerCpu);
        Button cpuTimeButton = rootView.findViewById(R.id.buttonCpuTime);

        frequencyAdapter = new CpuFrequencyAdapter(cores, getContext(), accentColor);
        // Four cores per row.
        coreRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        coreRecycler.setAdapter(frequencyAdapter);

        cpuAdapter = new TextListAdapter(getContext(), cpuItems, accentColor);
        cpuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cpuRecycler.setAdapter(cpuAdapter);

        cpuTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), CpuTimeActivity.class),
                            ActivityOptions.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * The frequencies are polled only while the tab is the one shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        polling = true;
        handler.post(new CpuFrequencyPoller(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        polling = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollThread != null) {
            pollThread.quit();
        }
    }
}
