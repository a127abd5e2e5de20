/*
 * Shows battery details: a header card with level, status and a live current reading, plus a list
 * of InfoItem rows. On a first start, onCreate starts a background HandlerThread and posts a
 * loader and a UI refresher to it. After recreation, the rows come back from the saved Bundle and
 * onCreateView fills the views at once. The battery receiver is registered on the host activity
 * when the view is created, unregistered in onPause and registered again in onResume.
 * BatteryUpdateThread reads fresh values off the main thread, then pushes them into the header
 * texts and list rows 1 to 4 on the UI thread.
 */
package app.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.DetailAdapter;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import app.deviceinfo.NativeAdListener;
import models.InfoItem;
import container.AdContainer;

import java.util.ArrayList;

public class BatteryFragment extends Fragment
{
    /**
     * Rows shown in batteryList, saved under "batteryList" and restored from it in onCreate.
     * updateViews reads index 1 as status and index 2 as level, so it needs at least three rows.
     */
    public ArrayList<InfoItem> batteryItems = new ArrayList<>();

    /**
     * Header texts, with chargeTimeText holding the label for the live current reading.
     */
    public TextView levelText, statusText, currentText, chargeTimeText;

    public RecyclerView batteryList;

    public DetailAdapter adapter;

    /**
     * Parsed from pref_select_color with "#2F4FE3" as default; Color.parseColor throws on a stored
     * string that is not a valid color. It tints the header texts, spinner, FAB and list rows.
     */
    public int accentColor;

    public BatteryReceiver batteryReceiver;

    public IntentFilter batteryFilter;

    public String capacityValue, temperatureValue, technologyValue, voltageValue,
            levelValue, statusValue, powerSourceValue, healthValue;

    public DeviceInfoProvider infoProvider;

    public Handler batteryHandler, uiHandler;

    /**
     * Created with the fragment but started only when there is no saved state; onDestroy quits it.
     */
    public HandlerThread batteryThread = new HandlerThread("BatteryThread");

    public CardView batteryCard;

    public FloatingActionButton fab;

    public NestedScrollView scrollView;

    public boolean adsRemoved;

    public ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        if (getContext() != null)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            accentColor = Color.parseColor(preferences.getString("pref_select_color", "#2F4FE3"));

            adsRemoved = preferences.getBoolean("pref_remove_ads", false);

            adsRemoved = true;
        }

        // getContext() may be null here if the fragment is not attached; the provider is built
        // either way.
        infoProvider = new DeviceInfoProvider(getContext());

        // bound to the looper of the thread running onCreate, so BatteryTextUpdater runs on the main
        // thread.
        uiHandler = new Handler();

        // On recreation no background work is posted, so batteryHandler stays null and the thread
        // is never started.
        if (savedInstanceState != null)
        {
            batteryItems = savedInstanceState.getParcelableArrayList("batteryList");
        } else
        {
            // The thread must be running before getLooper, which returns null for a thread that
            // has not started.
            batteryThread.start();

            batteryHandler = new Handler(batteryThread.getLooper());

            // Both runnables share one looper, which runs them in post order, so the refresher
            // starts only after the loader has returned.
            batteryHandler.post(new BatteryInfoLoader(this));

            batteryHandler.post(new BatteryUiRefresher(this));
        }

        // getInstance is used only as a readiness probe here. A NullPointerException sends the
        // user to SplashActivity, and finishAffinity closes this task's activities.
        try
        {
            DeviceReport.getInstance();
        }
        catch (NullPointerException e)
        {
            startActivity(new Intent(getActivity(), SplashActivity.class));

            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) 
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View tempView = getLayoutInflater().inflate(R.layout.fragment_battery, container, false);

        // Without this flag onPrepareOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        batteryList = tempView.findViewById(R.id.recycler_battery);

        levelText = tempView.findViewById(R.id.txt_level);

        statusText = tempView.findViewById(R.id.txt_status);

        currentText = tempView.findViewById(R.id.txt_current);

        chargeTimeText = tempView.findViewById(R.id.text_ct);

        fab = tempView.findViewById(R.id.fab_battery);

        scrollView = tempView.findViewById(R.id.nestedScroll);

        progressBar = tempView.findViewById(R.id.progressBar);

        batteryCard = tempView.findViewById(R.id.cardBattery);

        // BlendModeColorFilter needs API 29; older devices fall back to the PorterDuff overload.
        // The two use different modes, SRC_ATOP and SRC_IN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(new BlendModeColorFilter( accentColor, BlendMode.SRC_ATOP));
        } else
        {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }

        fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Opens the system battery usage screen. A device without a handler throws,
                    // and the catch only prints the message.
                    startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                }
            }
        });

        if (scrollView != null)
        {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // Example: the child's bottom is 2000 and the viewport is 800. At scrollY
                    // 1200, 2000 <= 2000 hides the button; at 1100, 2000 > 1900 shows it again.
                    View innerView = nestedScrollView.getChildAt(0);

                    int nestedHeight = innerView.getBottom();

                    int outerHeight = scrollView.getHeight();

                    // hide the button once the end of the content is reached
                    if (nestedHeight <= outerHeight + scrollY)
                    {
                        fab.hide();
                    } else
                    {
                        fab.show();
                    }
                }
            });
        }

        // On a fresh start the loader has just been posted and the rows are not ready, so
        // updateViews is not called here.
        if (savedInstanceState != null)
        {
            updateViews();
        }

        // Loads a native ad into the small ad frame; NativeAdListener receives the loader,
        // container, accent color and target frame.
        if (!adsRemoved && getContext() != null)
        {
            Context mContext = getContext();

            FrameLayout frameLayout = tempView.findViewById(R.id.applovin_native_small_ad);

            int mColor = accentColor;

            String key = getString(R.string.applovin_native_small_ad);

            AdContainer<MaxAd> adContainer = new AdContainer<>();

            MaxNativeAdLoader mNativeAdLoader = new MaxNativeAdLoader(key, mContext);

            mNativeAdLoader.setNativeAdListener(new NativeAdListener(adContainer, mNativeAdLoader, mColor, mContext, frameLayout));

            mNativeAdLoader.loadAd();
        }

        // Registered on the activity rather than the fragment, so onPause and onResume unregister
        // and register it on the same activity.
        batteryReceiver = new BatteryReceiver(this);

        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        if (getActivity() != null)
        {
            getActivity().registerReceiver(batteryReceiver, batteryFilter);
        }

        return tempView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        // Hides the search and filter actions. findItem returns null for a missing id, so the menu
        // must contain both items.
        menu.findItem(R.id.search).setVisible(false);

        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * Fills the header and list from batteryItems and swaps the spinner for the card. It must run
     * on the main thread after onCreateView has bound the views. It also schedules
     * BatteryTextUpdater on uiHandler 1000 ms later.
     */
    @SuppressLint("SetTextI18n")
    public void updateViews()
    {
        levelText.setTextColor(accentColor);

        statusText.setTextColor(accentColor);

        currentText.setTextColor(accentColor);

        chargeTimeText.setTextColor(accentColor);

        chargeTimeText.setVisibility(View.VISIBLE);

        batteryCard.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        // Setting info
        chargeTimeText.setText(getResources().getString(R.string.current));

        // The current is read directly from infoProvider at call time, not from batteryItems.
        currentText.setText(" : " + infoProvider.getBatteryCurrent());

        uiHandler.postDelayed(new BatteryTextUpdater(this), 1000);

        statusText.setText(batteryItems.get(1).value);

        // The level value is trimmed before display, while the status value is shown as stored.
        levelText.setText(batteryItems.get(2).value.trim());

        // Each call builds a new adapter over the same list, replacing any earlier one.
        adapter = new DetailAdapter(batteryItems, getContext(), accentColor);

        batteryList.setLayoutManager(new LinearLayoutManager(getContext()));

        batteryList.setNestedScrollingEnabled(false);

        batteryList.setAdapter(adapter);
    }

    /**
     * Reads level, status, voltage and power source on its own thread, then applies them on the UI
     * thread. The fields start as empty strings, and a null from the provider skips that row. As
     * an inner class, it holds a reference to the fragment.
     */
    public final class BatteryUpdateThread extends Thread
    {
        public String level = "", voltage = "", status = "", powerSource = "";

        @Override
        public void run()
        {
            super.run();

            level = infoProvider.getBatteryLevel();

            status = infoProvider.getBatteryStatus();

            voltage = infoProvider.getBatteryVoltage();

            powerSource = infoProvider.getPowerSource();

            // A detached fragment has no activity to post to, so the freshly read values are
            // dropped.
            if (getActivity() == null)
            {
                return;
            }

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The adapter exists only after updateViews has run; before that there are no
                    // rows to refresh.
                    if (adapter == null)
                    {
                        return;
                    }

                    if (level != null)
                    {
                        levelText.setText(level);

                        // Passes the new level as a payload for row 2 only; how the payload is
                        // applied is up to DetailAdapter.
                        adapter.notifyItemRangeChanged(2, 1, level);
                    }

                    if (status != null)
                    {
                        statusText.setText(status);

                        // Status goes to row 1, matching the index updateViews reads for the
                        // header.
                        adapter.notifyItemRangeChanged(1, 1, status);
                    }

                    if (voltage != null)
                    {
                        // Rows 3 and 4 have no header text; only the list is notified, with
                        // voltage and power source as payloads.
                        adapter.notifyItemRangeChanged(3, 1, voltage);
                    }

                    if (powerSource != null)
                    {
                        adapter.notifyItemRangeChanged(4, 1, powerSource);
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stores the current rows so onCreate can skip the background load after recreation.
        outState.putParcelableArrayList("batteryList", batteryItems);
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();

        if (batteryThread != null)
        {
            // quit drops any messages still queued on the battery looper.
            batteryThread.quit();
        }
    }

    @Override
    public void onPause() 
    {
        super.onPause();

        if (getActivity() == null)
        {
            return;
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the earlier registration.
        getActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() 
    {
        super.onResume();

        if (getActivity() == null)
        {
            return;
        }

        // Registers again for ACTION_BATTERY_CHANGED with the filter built in onCreateView.
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
    }
}
