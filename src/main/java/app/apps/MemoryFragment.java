package app.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.MountInfoActivity;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.FileSizeKt;

import java.util.HashMap;

/**
 * Shows RAM, system, internal and external storage and swap as used/total cards. MemInfoLoader
 * reads the figures and MemoryUiRefresher shows them, one after the other on memoryThread; MemoryPoller
 * then refreshes RAM every 2 seconds. A button opens the mounts screen.
 */
public class MemoryFragment extends Fragment
{
    public HashMap<String, String> meminfoMap = new HashMap<>();

    public String rootPath, dataPath;

    public ActivityManager.MemoryInfo memoryInfo;

    public ActivityManager activityManager;

    /**
     * Bytes, except swapTotal and swapUsed, which are MB.
     */
    public long totalMemBytes, usedMemBytes, rootTotal, rootUsed, dataTotal, dataUsed,
            externalTotal, externalUsed, swapTotal, swapUsed;

    public boolean hasSwapInfo;

    public DeviceInfoProvider deviceInfo;

    public int accentColor;

    /**
     * MemoryPoller puts "update" = 1 here; every message refreshes the RAM card.
     */
    public Bundle bundle = new Bundle();

    public Handler messageHandler, pollHandler;

    /**
     * Runs the loader, the refresher and the polls; quitting it in onDestroy ends the polls.
     */
    public HandlerThread memoryThread = new HandlerThread("MemoryThread");

    public View ramCard, systemCard, dataCard, externalCard, swapCard, memoryLayout;

    public ProgressBar progressBar;

    public Button mountsButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getContext() != null)
        {
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_select_color", "#2F4FE3"));
        }

        deviceInfo = new DeviceInfoProvider(getContext());

        activityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);

        messageHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(@NonNull Message message)
            {
                if (isAdded() && ramCard != null)
                {
                    showRam();
                }
            }
        };

        memoryThread.start();

        pollHandler = new Handler(memoryThread.getLooper());

        // one looper, so the figures are loaded before updateViews shows them.
        pollHandler.post(new MemInfoLoader(this));

        pollHandler.post(new MemoryUiRefresher(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_memory, container, false);

        setHasOptionsMenu(true);

        progressBar = rootView.findViewById(R.id.progressMemory);

        memoryLayout = rootView.findViewById(R.id.layoutMemory);

        ramCard = rootView.findViewById(R.id.usageRam);

        systemCard = rootView.findViewById(R.id.usageSystem);

        dataCard = rootView.findViewById(R.id.usageData);

        externalCard = rootView.findViewById(R.id.usageExternal);

        swapCard = rootView.findViewById(R.id.usageSwap);

        mountsButton = rootView.findViewById(R.id.buttonMounts);

        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));

        mountsButton.setBackgroundTintList(ColorStateList.valueOf(accentColor));

        mountsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getActivity(), MountInfoActivity.class));
            }
        });

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        menu.findItem(R.id.search).setVisible(false);

        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * Shows every figure MemInfoLoader read, then starts the RAM polls. External storage shows only
     * when it was found, swap only when meminfo was read.
     */
    public void updateViews()
    {
        progressBar.setVisibility(View.GONE);

        memoryLayout.setVisibility(View.VISIBLE);

        showRam();

        showUsage(systemCard, getString(R.string.dash_storage_system), rootUsed, rootTotal, accentColor);

        showUsage(dataCard, getString(R.string.dash_storage_internal), dataUsed, dataTotal, accentColor);

        if (externalTotal > 0)
        {
            externalCard.setVisibility(View.VISIBLE);

            showUsage(externalCard, getString(R.string.dash_storage_external), externalUsed, externalTotal, accentColor);
        }

        if (hasSwapInfo)
        {
            showUsage(swapCard, getString(R.string.dash_swap), swapUsed * 1048576, swapTotal * 1048576, accentColor);
        } else
        {
            swapCard.setVisibility(View.GONE);
        }

        pollHandler.postDelayed(new MemoryPoller(this), 2000);
    }

    public void showRam()
    {
        showUsage(ramCard, getString(R.string.dash_ram), usedMemBytes, totalMemBytes, accentColor);
    }

    /**
     * Fills one item_memory_usage card: title, "used / total", and the used share as a bar and a
     * percentage in the accent color. Example: 1 GB of 4 GB gives 25%.
     */
    public static void showUsage(View card, String title, long used, long total, int color)
    {
        int percent = total > 0 ? (int) (used * 100 / total) : 0;

        Context context = card.getContext();

        ((TextView) card.findViewById(R.id.textUsageTitle)).setText(title);

        ((TextView) card.findViewById(R.id.textUsageValue)).setText(context.getString(R.string.dash_used_of_total,
                FileSizeKt.formatSize(used), FileSizeKt.formatSize(total)));

        TextView percentText = card.findViewById(R.id.textUsagePercent);

        percentText.setText(context.getString(R.string.dash_percent, percent));

        percentText.setTextColor(color);

        ProgressBar bar = card.findViewById(R.id.progressUsage);

        bar.setProgress(percent);

        bar.setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        memoryThread.quit();
    }
}
