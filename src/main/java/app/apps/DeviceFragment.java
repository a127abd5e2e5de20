/*
 * Shows the device rows from the DeviceReport singleton in a list, with the brand logo above it
 * when the report has one. onCreate copies the rows and logo fields out of the report.
 * onCreateView hands those rows to a FeatureListAdapter and passes this fragment as its click
 * listener. When the phone-state permission is granted, the rows are rebuilt with
 * DeviceListBuilder and replace the list in both the report and the adapter.
 */
package app.apps;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.FeatureListAdapter;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import deviceinfo.DeviceListBuilder;
import models.FeatureItem;

import java.util.ArrayList;
import java.util.List;

/*
Screen to display the device details, with the brand logo when one is known
 */
public class DeviceFragment extends Fragment implements FeatureListAdapter.FeatureClickListener {
    /**
     * Replaced in onCreate by DeviceReport's deviceList, the device rows.
     */
    public List<FeatureItem> features = new ArrayList<>();
    /**
     * Filled by FeatureListAdapter when the feature-count row is tapped.
     */
    public FeatureInfo[] featureInfos;
    public ArrayList<String> featureNames = new ArrayList<>();
    public RecyclerView recycler;
    public FeatureListAdapter adapter;
    public ImageView logoView;
    public int accentColor;
    /**
     * Drawable id of the brand logo, and whether the brand has one.
     */
    public int logoResId;
    public boolean hasLogo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            // Accent colour for the adapter, taken from the pref_select_color preference;
            // parseColor throws if the stored string is not a colour.
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        // Without a report the app starts over from SplashActivity.
        try {
            DeviceReport report = DeviceReport.getInstance();
            // This assigns the report's own list object, not a copy, so the adapter and the report
            // hold the same list until a permission result replaces it.
            features = report.deviceList;
            logoResId = report.brandLogo;
            hasLogo = report.hasLogo;
        } catch (NullPointerException e) {
            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device, container, false);

        setHasOptionsMenu(true);

        logoView = rootView.findViewById(R.id.imageViewLogo);
        recycler = rootView.findViewById(R.id.recyclerDevice);

        // Both checks must pass because 0 is never a valid resource id. Otherwise the view is set
        // to GONE, so it takes no space in the layout.
        if (hasLogo && logoResId != 0) {
            logoView.setImageResource(logoResId);
        } else {
            logoView.setVisibility(View.GONE);
        }

        // The adapter holds its own reference to features, so a later replacement must also be
        // assigned to adapter.features.
        adapter = new FeatureListAdapter(getContext(), features, accentColor, this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * The operator rows need READ_PHONE_STATE (request 1, asked by the operator row): once it is
     * granted the device rows are built again and replace the report's rows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is rebuilt for another request code, an empty result, a denial or a detached
        // fragment; the rebuild below needs a context.
        if (requestCode != 1 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || getContext() == null) {
            return;
        }
        // The night-mode bits of uiMode tell DeviceListBuilder whether the dark theme is active.
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        ArrayList<FeatureItem> rows = new DeviceListBuilder(getContext(), new DeviceInfoProvider(getContext()), isDark).getDeviceList();
        // The rebuilt list is written back to the report, so a fragment created later reads the
        // rows with operator data.
        DeviceReport.getInstance().deviceList = rows;
        features = rows;
        adapter.features = rows;
        // The whole list is redrawn because the new list may differ from the old one in length as
        // well as content.
        adapter.notifyDataSetChanged();
    }
}
