/*
 * Gathers hardware, identity, SIM, network, USB, advertising and time zone facts about the running
 * Android device, all inside the constructor, and turns them into an ordered list of FeatureItem
 * rows. Each row pairs a string resource label with a value taken from Build constants, system
 * services, Settings.Secure or the DeviceInfoProvider. The list is therefore a snapshot taken at
 * construction, and getDeviceList hands back that same list without rebuilding it. Only the
 * permission prompt row and the closing feature count row pass true as the third FeatureItem
 * argument.
 */
package deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tornerel.deviceinfo.R;

import app.deviceinfo.DeviceInfoProvider;
import models.FeatureItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the device info rows as label/value FeatureItem entries, in the order the add calls run;
 * that order is the order of the list. isDarkMode picks the dark brand logos, and hasLogo stays
 * true unless the brand has no logo.
 */
public final class DeviceListBuilder
{
	public Context context;
	public DeviceInfoProvider source;
	public WifiManager wifiManager;
	public TelephonyManager telephonyManager;
	public ArrayList<FeatureItem> items = new ArrayList<>();
	public boolean isDarkMode;
	public boolean hasLogo = true;
	public boolean active = true;
	public SubscriptionManager subscriptionManager;
	/**
	 * Replaced by the active subscription list when READ_PHONE_STATE is granted, and may then
	 * become null.
	 */
	public List<SubscriptionInfo> subscriptions = new ArrayList<>();
	/**
	 * Kept index-aligned with subscriptions: entry i is the carrier name of subscription i.
	 */
	public ArrayList carrierNames = new ArrayList<>();

	public String timeZone;
	public String deviceType;
	public String macAddress;
	public String androidId;
	public String usbHost;
	public String buildFingerprint;
	public String advertisingId;
	public String model;
	public String manufacturer;
	public String brand;
	public String device;
	public String board;
	public String hardware;
	public String networkOperator;

    public DeviceListBuilder(Context context, DeviceInfoProvider source, boolean isDarkMode)
    {
        this.context = context;
        this.source = source;
	    this.isDarkMode = isDarkMode;
	    if (this.items != null) this.items.clear();

	    // Starts as supported and switches to not supported only when the package manager lacks
	    // FEATURE_USB_HOST.
	    this.usbHost = this.context.getResources().getString(R.string.supported);
	    if (this.context != null && !this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST))
	        this.usbHost = this.context.getResources().getString(R.string.not_supported);

	    if (this.context != null)
		{
			this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		}

		this.model = android.os.Build.MODEL;
		this.manufacturer = android.os.Build.MANUFACTURER;
		this.brand = Build.BRAND;
		this.device = Build.DEVICE;
		this.board = Build.BOARD;
		this.hardware = Build.HARDWARE;
	    this.deviceType = this.source.getPhoneType();

	    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
	    int result = googleAPI.isGooglePlayServicesAvailable(this.context);
	    if(result == ConnectionResult.SUCCESS)
	        this.advertisingId = this.source.getAdvertisingId();
	    else
	        this.advertisingId = "error";

	    // Pattern "z" gives the short zone name for the current moment, while getDisplayName gives
	    // the long standard-time name, so during daylight saving time the result can read like
	    // "Central European Standard Time (CEST)".
	    SimpleDateFormat simpleDate = new SimpleDateFormat("z", Locale.getDefault());
		String tz = simpleDate.format(new Date(System.currentTimeMillis()));
        TimeZone currentTimeZone = TimeZone.getDefault();
        this.timeZone = currentTimeZone.getDisplayName() + " (" + tz + ")";

        // The first eight rows always come in this order: model, manufacturer, brand, device,
        // board, hardware, Android ID, device type; model sits at index 0.
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.model), this.model, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.manufacturer), this.manufacturer, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.brand), this.brand, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.device_lavender), this.device, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.board), this.board, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.hardware), this.hardware, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.device_id), this.androidId, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.device_type), this.deviceType, false));

        /* Support multiple SIM cards in Android 6+ */
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            // This branch runs on API 23 and above, because the check is strictly greater than
            // LOLLIPOP_MR1.
            subscriptionManager = (SubscriptionManager) this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                // A null result adds a single no-SIM row, while an empty list adds no operator row
                // at all.
                subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptions != null)
                {
                    // Names are collected first and rows are added afterwards, giving one row per
                    // SIM under the same label; two active SIMs yield two network operator rows.
                    for (int i = 0; i < subscriptions.size(); i++)
                    {
                        SubscriptionInfo info = subscriptions.get(i);
                        carrierNames.add((String) info.getCarrierName());
                    }

                    for (int i = 0; i < subscriptions.size(); i++)
                        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.network_operator), (String)carrierNames.get(i), false));
                }
                else
                    this.items.add(new FeatureItem(this.context.getResources().getString(R.string.network_operator), this.context.getResources().getString(R.string.no_sim_detected), false));
            }
            else
            {
                // Without the permission, a single row carries the grant-permissions text and is
                // flagged true.
                this.networkOperator = this.context.getResources().getString(R.string.grant_permissions);
                this.items.add(new FeatureItem(this.context.getResources().getString(R.string.network_operator), this.networkOperator, true));
            }
        }
        else
        {
            // Below API 23 there is no per-SIM list, so the operator name comes from
            // TelephonyManager as a single row.
            this.networkOperator = this.telephonyManager.getNetworkOperatorName();
            this.items.add(new FeatureItem(this.context.getResources().getString(R.string.network_operator), this.networkOperator, false));
        }

	    // The provider is asked for the MAC address only while Wi-Fi is enabled; otherwise the
	    // no-Wi-Fi text is shown.
	    this.macAddress = this.wifiManager.isWifiEnabled()?this.source.getMacAddress():this.context.getResources().getString(R.string.no_wifi);
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.mac_address), this.macAddress, false));
        this.buildFingerprint = Build.FINGERPRINT;
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.build_print), this.buildFingerprint, false));
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.usb_host), this.usbHost, false));
        // The comparison ignores case, so any value equal to "error", including one returned by
        // the provider, hides the advertising ID row.
        if(!this.advertisingId.equalsIgnoreCase("error"))
		{
			this.items.add(new FeatureItem(this.context.getResources().getString(R.string.advertising_id), this.advertisingId, false));
		}
        this.items.add(new FeatureItem(this.context.getResources().getString(R.string.timezone), this.timeZone, false));

	    /* List of Available Features */
	    this.items.add(
			    new FeatureItem(
					    this.context.getResources().getString(R.string.total_device_features),
					    (
					            context.getPackageManager().getSystemAvailableFeatures().length +
							    " (" +
							    this.context.getResources().getString(R.string.tap_here_for_more_info) +
							    ")"
					    ),
					    true)
	    );
    }

    /** The rows in list order; row 1 is the manufacturer. */
    public ArrayList<FeatureItem> getDeviceList()
    {
        // This returns the builder's own list, so changes made by a caller also change items.
        return items;
    }
}
