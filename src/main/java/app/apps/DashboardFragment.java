package app.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import app.deviceinfo.FileSizeKt;
import chart.LineChartView;
import chart.LineData;
import chart.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * First tab: a live chart of used RAM (MemoryUpdater, every 750 ms while the tab is shown), storage,
 * battery (StatsUpdater), core count and installed apps. Each card opens its tab through the
 * activity's PageNavigator.
 */
public class DashboardFragment extends Fragment
{
    /**
     * Implemented by the activity that holds the tabs.
     */
    public interface PageNavigator
    {
        void goToPage(int position);
    }

    /**
     * Pager positions of the tabs the cards open, as DashboardPagerAdapter orders them.
     */
    public static final int PAGE_CPU = 3, PAGE_BATTERY = 4, PAGE_MEMORY = 6, PAGE_APPS = 13;

    public ActivityManager.MemoryInfo memoryInfo;

    public ActivityManager activityManager;

    /**
     * Whole MB: totalMb from the report, availMb and usedMb sampled by MemoryUpdater.
     */
    public long availMb, usedMb, totalMb;

    public LineDataSet chartData;

    public LineData lineData;

    public LineChartView chartView;

    public int updateCount;

    /**
     * Shared by both updaters, so a queued message may read the other's "update" code; every
     * message refreshes RAM and battery alike.
     */
    public Bundle bundle = new Bundle();

    /**
     * messageHandler receives the updaters' messages; handler repeats MemoryUpdater. Both run on
     * the main thread, where the chart is drawn.
     */
    public Handler messageHandler, handler;

    public DeviceInfoProvider provider;

    public String batteryLevel, batteryVoltage, batteryTemperature, batteryStatus;

    /**
     * Runs StatsUpdater once; quit in onDestroy.
     */
    public HandlerThread statsThread = new HandlerThread("StatsThread");

    public DeviceReport report;

    public int accentColor;

    public TextView ramUsedText, ramAvailableText, ramTotalText, levelText, statusText,
            temperatureText, voltageText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getContext() != null)
        {
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_select_color", "#2F4FE3"));
        }

        provider = new DeviceInfoProvider(getContext());

        activityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);

        messageHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(@NonNull Message message)
            {
                if (isAdded() && ramUsedText != null)
                {
                    showRam();

                    showBattery();
                }
            }
        };

        handler = new Handler(Looper.getMainLooper());

        try
        {
            report = DeviceReport.getInstance();

            // RAM in MB; the battery values are display texts.
            totalMb = report.totalRam;

            usedMb = report.usedRam;

            availMb = report.availableRam;

            batteryStatus = report.batteryStatus;

            batteryTemperature = report.batteryTemperature;

            batteryLevel = report.batteryLevel;

            batteryVoltage = report.batteryVoltage;
        }
        catch (NullPointerException e)
        {
            startActivity(new Intent(getActivity(), SplashActivity.class));

            getActivity().finishAffinity();
        }

        statsThread.start();

        new Handler(statsThread.getLooper()).post(new StatsUpdater(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        setHasOptionsMenu(true);

        chartView = rootView.findViewById(R.id.chartRam);

        ramUsedText = rootView.findViewById(R.id.textRamUsed);

        ramAvailableText = rootView.findViewById(R.id.textRamAvailable);

        ramTotalText = rootView.findViewById(R.id.textRamTotal);

        levelText = rootView.findViewById(R.id.textBatteryLevel);

        statusText = rootView.findViewById(R.id.textBatteryStatus);

        temperatureText = rootView.findViewById(R.id.textBatteryTemperature);

        voltageText = rootView.findViewById(R.id.textBatteryVoltage);

        View systemCard = rootView.findViewById(R.id.usageSystem);

        View dataCard = rootView.findViewById(R.id.usageData);

        View externalCard = rootView.findViewById(R.id.usageExternal);

        openOnClick(rootView.findViewById(R.id.cardRam), PAGE_MEMORY);

        openOnClick(systemCard, PAGE_MEMORY);

        openOnClick(dataCard, PAGE_MEMORY);

        openOnClick(externalCard, PAGE_MEMORY);

        openOnClick(rootView.findViewById(R.id.cardBatteryStats), PAGE_BATTERY);

        openOnClick(rootView.findViewById(R.id.cardCores), PAGE_CPU);

        openOnClick(rootView.findViewById(R.id.cardApps), PAGE_APPS);

        // One line of used MB, filled under the line, no value labels; the top label shows the
        // highest value on the chart.
        chartData = new LineDataSet(new ArrayList<>(), getString(R.string.dash_ram_used_mb));

        chartData.setColor(accentColor);

        chartData.hideValues();

        chartData.drawFilled = true;

        chartData.lineMode = 3;

        lineData = new LineData(Collections.singletonList(chartData));

        chartView.setTouchEnabled(false);

        chartView.setNoDataText("");

        chartView.getXAxis().drawLabels = false;

        chartView.getAxisRight().enabled = false;

        chartView.getLegend().enabled = false;

        chartView.getDescription().textColor = accentColor;

        chartView.setData(lineData);

        if (report != null)
        {
            // Storage in bytes; the external volume's only when it is present.
            MemoryFragment.showUsage(systemCard, getString(R.string.dash_storage_system),
                    report.usedSystemStorage, report.totalSystemStorage, accentColor);

            MemoryFragment.showUsage(dataCard, getString(R.string.dash_storage_internal),
                    report.usedDataStorage, report.totalDataStorage, accentColor);

            if (report.hasExternalStorage)
            {
                externalCard.setVisibility(View.VISIBLE);

                MemoryFragment.showUsage(externalCard, getString(R.string.dash_storage_external),
                        report.usedExternalStorage, report.totalExternalStorage, accentColor);
            }

            TextView coreText = rootView.findViewById(R.id.textCoreCount);

            coreText.setText(String.valueOf(report.coreCount));

            coreText.setTextColor(accentColor);

            TextView appText = rootView.findViewById(R.id.textAppCount);

            appText.setText(String.valueOf(report.appCount));

            appText.setTextColor(accentColor);
        }

        showRam();

        showBattery();

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        menu.findItem(R.id.search).setVisible(false);

        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * A click on the card shows the tab at that pager position.
     */
    public void openOnClick(View card, final int position)
    {
        card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (getActivity() instanceof PageNavigator)
                {
                    ((PageNavigator) getActivity()).goToPage(position);
                }
            }
        });
    }

    public void showRam()
    {
        ramUsedText.setText(getString(R.string.dash_label_value, getString(R.string.dash_used),
                FileSizeKt.formatSize(usedMb * 1048576)));

        ramAvailableText.setText(getString(R.string.dash_label_value, getString(R.string.dash_available),
                FileSizeKt.formatSize(availMb * 1048576)));

        ramTotalText.setText(getString(R.string.dash_label_value, getString(R.string.dash_total),
                FileSizeKt.formatSize(totalMb * 1048576)));
    }

    /**
     * A status the provider does not know is null and shows as unknown.
     */
    public void showBattery()
    {
        levelText.setText(getString(R.string.dash_label_value, getString(R.string.level), batteryLevel));

        statusText.setText(getString(R.string.dash_label_value, getString(R.string.status),
                batteryStatus != null ? batteryStatus : getString(R.string.unknown)));

        temperatureText.setText(getString(R.string.dash_label_value, getString(R.string.temperature), batteryTemperature));

        voltageText.setText(getString(R.string.dash_label_value, getString(R.string.voltage), batteryVoltage));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        handler.post(new MemoryUpdater(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Each MemoryUpdater posts a new instance, so only clearing the handler stops the chain.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        statsThread.quit();
    }
}
