/*
 * Shows the device's network addresses, SIM operators, network type and phone type as a text list.
 * onCreate reads the accent colour and creates a DeviceInfoProvider. onCreateView fills the list
 * once through buildItems and gives it to a TextListAdapter. The rows that depend on the
 * phone-state permission show a request for it instead of a value while it is missing.
 */
package app.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import adapters.TextListAdapter;
import app.deviceinfo.DeviceInfoProvider;
import models.TextItem;

import java.util.ArrayList;

/*
Screen to display the network addresses, the SIM operators and the network and phone type
 */
public class NetworkFragment extends Fragment {
    public ArrayList<TextItem> networkItems = new ArrayList<>();
    public RecyclerView recycler;
    public TextListAdapter adapter;
    public int accentColor;
    public DeviceInfoProvider infoProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        // The provider must exist before onCreateView, because buildItems reads every value
        // through it.
        infoProvider = new DeviceInfoProvider(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_network, container, false);

        setHasOptionsMenu(true);

        recycler = rootView.findViewById(R.id.recyclerNetwork);
        // The rows are built only when the view is created, so a permission granted later shows up
        // only after the view is made again.
        networkItems = buildItems();
        adapter = new TextListAdapter(getContext(), networkItems, accentColor);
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
     * The operators and the network type are read only with READ_PHONE_STATE (asked on the Device
     * tab); without it these rows ask for the permission.
     */
    public ArrayList<TextItem> buildItems() {
        ArrayList<TextItem> items = new ArrayList<>();
        // The permission is checked once here, and every phone row below uses this same result.
        boolean phoneState = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        String grant = getString(R.string.grant_permissions);

        // The third argument marks each row's group, "network" for the addresses and "phone" for
        // the telephony rows.
        items.add(new TextItem(getString(R.string.ipv4_address), infoProvider.getIpv4Address(), "network"));
        items.add(new TextItem(getString(R.string.ipv6_address), infoProvider.getIpv6Address(), "network"));
        items.add(new TextItem(getString(R.string.mac_address), infoProvider.getMacAddress(), "network"));
        // Without the permission, the grant text takes the place of the operator names; with it,
        // the operator text is trimmed of surrounding whitespace.
        items.add(new TextItem(getString(R.string.sim_operators), phoneState ? infoProvider.getNetworkOperators().trim() : grant, "phone"));
        String networkType = grant;
        if (phoneState) {
            TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkType returns an integer code, which the provider turns into a readable
            // name.
            networkType = infoProvider.getNetworkTypeName(telephonyManager.getNetworkType());
        }
        items.add(new TextItem(getString(R.string.network_type), networkType, "phone"));
        // The phone type is read without checking phoneState, so this row always shows a value.
        items.add(new TextItem(getString(R.string.phone_type), infoProvider.getPhoneType(), "phone"));
        return items;
    }
}
