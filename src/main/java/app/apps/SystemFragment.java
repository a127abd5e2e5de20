/*
 * Shows system information: an Android card with version, release date, root status and logo, a
 * list of InfoItem rows, and Widevine and ClearKey DRM cards. All data is read ready-made from the
 * DeviceReport singleton in onCreate. If DeviceReport throws NullPointerException, the app returns
 * to SplashActivity. onCreateView binds and fills everything at once and posts PeriodicRefresher
 * to a background HandlerThread, which onDestroy quits.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.DetailAdapter;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;
import app.deviceinfo.NativeAdListener;
import models.InfoItem;
import container.AdContainer;

import java.util.ArrayList;
import java.util.UUID;

public class SystemFragment extends Fragment
{
    /**
     * Rows from DeviceReport.systemItems. Index 0 is the version, index 1 is parsed as an integer
     * API level, and index 9 or 10 holds the root flag.
     */
    public ArrayList<InfoItem> infoItems = new ArrayList<>();

    public TextView versionText, rootText, releaseDateText, widevineLabel, widevineSysIdText,
            widevineMaxHdcpText, widevineMaxSessText, widevineHdcpText,
            widevineSecLevelText, widevineVendorText, widevineVersionText, widevineUsageText,
            widevineAlgoText, clearKeyLabel, clearKeyVendorText,
            clearKeyVersionText;

    public RecyclerView systemList;

    public DetailAdapter adapter;

    /**
     * accentColor comes from preferences; logoResId is a drawable resource id taken from
     * DeviceReport.versionLogo.
     */
    public int accentColor, logoResId;

    public String uptime;

    public boolean adsRemoved;

    /**
     * Placeholders replaced by DeviceReport's arrays in onCreate; onCreateView reads indexes 0 to
     * 8 and 0 to 1.
     */
    public String[] widevineValues = new String[9], clearKeyValues = new String[2];

    public DeviceInfoProvider infoProvider;

    public Handler uptimeHandler;

    public ProgressBar progressBar;

    public RelativeLayout systemLayout;

    public ImageView androidImage;

    /**
     * Started in every onCreate, unlike the battery thread, and quit in onDestroy.
     */
    public HandlerThread uptimeThread = new HandlerThread("UptimeThread");

    public CardView widevineCard, clearKeyCard;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getContext() != null)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            // Color.parseColor throws on a stored string that is not a valid color; the default is
            // "#2F4FE3".
            accentColor = Color.parseColor(preferences.getString("pref_select_color", "#2F4FE3"));

            adsRemoved = preferences.getBoolean("pref_remove_ads", false);

            adsRemoved = true;
        }

        infoProvider = new DeviceInfoProvider(getContext());

        // start must come before getLooper, which returns null for a thread that is not running.
        uptimeThread.start();

        uptimeHandler = new Handler(uptimeThread.getLooper());

        // If getInstance throws, the fields keep their defaults, so infoItems stays empty and
        // onCreateView returns early.
        try
        {
            infoItems = DeviceReport.getInstance().systemItems;

            widevineValues = DeviceReport.getInstance().widevineValues;

            clearKeyValues = DeviceReport.getInstance().clearKeyValues;

            logoResId = DeviceReport.getInstance().versionLogo;
        }
        catch (NullPointerException exception)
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
        View tempView = getLayoutInflater().inflate(R.layout.fragment_system, container, false);
        
        setHasOptionsMenu(true);

        systemLayout = tempView.findViewById(R.id.relSystem);

        CardView card = tempView.findViewById(R.id.card1);
        
        widevineCard = tempView.findViewById(R.id.card2);
        
        clearKeyCard = tempView.findViewById(R.id.card3);

        CardView cardAndroidSystem = tempView.findViewById(R.id.cardAd);

        // Android textviews
        versionText = tempView.findViewById(R.id.tv_version);

        rootText = tempView.findViewById(R.id.tv_root);

        releaseDateText = tempView.findViewById(R.id.tv_releasedate);

        systemList = tempView.findViewById(R.id.recycler_system);

        // Widevine Textviews

        TextView widevineAlgo = tempView.findViewById(R.id.txt_algo);

        TextView vendorNameTxt = tempView.findViewById(R.id.clearkey_txt_version);
        clearKeyVendorText = tempView.findViewById(R.id.clearkey_vendor_name);
        clearKeyVersionText = tempView.findViewById(R.id.clearkey_version_name);
        clearKeyLabel = tempView.findViewById(R.id.txt_clearkey);

        TextView venderTxt = tempView.findViewById(R.id.txt_vendor_clearkey);
        
        widevineLabel = tempView.findViewById(R.id.txt_widevine);

        widevineAlgoText = tempView.findViewById(R.id.widevine_algo);

        widevineHdcpText = tempView.findViewById(R.id.widevine_hdcp);

        widevineMaxHdcpText = tempView.findViewById(R.id.widevine_maxhdcp);

        widevineMaxSessText = tempView.findViewById(R.id.widevine_maxsess);

        TextView widevineSysId = tempView.findViewById(R.id.txt_sysid);

        widevineSysIdText = tempView.findViewById(R.id.widevine_sysid);

        widevineSecLevelText = tempView.findViewById(R.id.widevine_seclevel);

        TextView widevineVendor = tempView.findViewById(R.id.widevine_txt_vendor);

        widevineVersionText = tempView.findViewById(R.id.widevine_version_name);

        widevineUsageText = tempView.findViewById(R.id.widevine_usage);

        widevineVendorText = tempView.findViewById(R.id.widevine_vendor_name);

        TextView versionNameTxt = tempView.findViewById(R.id.widevine_txt_version);

        TextView securityLevel = tempView.findViewById(R.id.txt_security);

        TextView hdcpSupport = tempView.findViewById(R.id.txt_hdcp);

        TextView usable = tempView.findViewById(R.id.txt_usage);

        TextView maxHdcpTxt = tempView.findViewById(R.id.txt_maxhdcp);

        TextView maxSessTxt = tempView.findViewById(R.id.txt_maxsession);

        CardView cardAndroid = tempView.findViewById(R.id.card_android);

        androidImage = tempView.findViewById(R.id.img_android);

        progressBar = tempView.findViewById(R.id.progressBar);

        Drawable drawable = progressBar.getIndeterminateDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            drawable.setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP));
        } else
        {
            drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }

        // No loading happens in this fragment, so the spinner is hidden and the content shown at
        // once.
        progressBar.setVisibility(View.GONE);

        systemLayout.setVisibility(View.VISIBLE);

        // The list is bound before the empty check, so an empty report still shows an empty list.
        adapter = new DetailAdapter(infoItems, getContext(), accentColor);

        systemList.setLayoutManager(new LinearLayoutManager(getContext()));

        systemList.setNestedScrollingEnabled(false);

        systemList.setAdapter(adapter);
        
        // Setting data to below tools

        // without the report onCreate has restarted the app, and there are no rows to read.
        if (infoItems.isEmpty())
        {
            return tempView;
        }

        if (getContext() != null)
        {
            androidImage.setImageDrawable(ContextCompat.getDrawable(getContext(), logoResId));
        }

        // The root flag row depends on the API level: on API 23 and above it is row 10, below that
        // row 9. For example, API 30 reads row 10.
        int rootInfoIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 10 : 9;

        // Any value other than "yes", in any case, shows root as not available.
        if (infoItems.get(rootInfoIndex).value.equalsIgnoreCase("yes"))
        {
            rootText.setText(getResources().getString(R.string.root_access_available));
        } else
        {
            rootText.setText(getResources().getString(R.string.root_access_not_available));
        }

        versionText.setText(infoItems.get(0).value);

        // Row 1 must be a number: "30" calls getReleaseDate(30), while text that is not a number
        // throws NumberFormatException.
        releaseDateText.setText(getResources().getString(R.string.released) + ": " +
                infoProvider.getReleaseDate(Integer.parseInt(infoItems.get(1).value)));
        
        versionText.setTextColor(accentColor);
        
        releaseDateText.setTextColor(accentColor);
        
        rootText.setTextColor(accentColor);

        // The first PeriodicRefresher runs 1000 ms later on uptimeThread, not on the main thread.
        uptimeHandler.postDelayed(new PeriodicRefresher(this), 1000);

        // Widevine DRM scheme
        if (MediaDrm.isCryptoSchemeSupported(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")))
        {
            widevineCard.setVisibility(View.VISIBLE);
            
            widevineLabel.setTextColor(accentColor);
            
            widevineVendorText.setTextColor(accentColor);
            
            widevineVersionText.setTextColor(accentColor);
            
            widevineAlgoText.setTextColor(accentColor);
            
            widevineHdcpText.setTextColor(accentColor);
            
            widevineMaxHdcpText.setTextColor(accentColor);
            
            widevineMaxSessText.setTextColor(accentColor);
            
            widevineSysIdText.setTextColor(accentColor);
            
            widevineUsageText.setTextColor(accentColor);
            
            widevineSecLevelText.setTextColor(accentColor);

            // widevineValues order: 0 vendor, 1 version, 2 algorithms, 3 system id, 4 security
            // level, 5 max HDCP, 6 max sessions, 7 usage, 8 HDCP.
            widevineVendorText.setText(widevineValues[0]);

            widevineVersionText.setText(widevineValues[1]);

            widevineAlgoText.setText(widevineValues[2]);

            widevineSysIdText.setText(widevineValues[3]);

            widevineSecLevelText.setText(widevineValues[4]);

            widevineMaxHdcpText.setText(widevineValues[5]);

            widevineMaxSessText.setText(widevineValues[6]);

            widevineUsageText.setText(widevineValues[7]);

            widevineHdcpText.setText(widevineValues[8]);
        }

        // ClearKey DRM scheme
        if (MediaDrm.isCryptoSchemeSupported(UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e")))
        {
            clearKeyCard.setVisibility(View.VISIBLE);
            
            clearKeyLabel.setTextColor(accentColor);
            
            clearKeyVendorText.setTextColor(accentColor);
            
            clearKeyVersionText.setTextColor(accentColor);


            clearKeyVendorText.setText(clearKeyValues[0]);

            clearKeyVersionText.setText(clearKeyValues[1]);
        }

        // Loads a native ad into the small ad frame; it is skipped when adsRemoved is true or the
        // fragment has no context.
        if (!adsRemoved && getContext() != null)
        {
            Context mContext = getContext();

            FrameLayout frameLayout = tempView.findViewById(R.id.applovin_native_small_ad);

            int mColor = accentColor;

            String key = getString(R.string.applovin_native_small_ad);

            AdContainer<MaxAd> adContainer = new AdContainer<>();

            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(key, mContext);

            nativeAdLoader.setNativeAdListener(new NativeAdListener(adContainer, nativeAdLoader,
                    mColor, mContext, frameLayout));

            nativeAdLoader.loadAd();
        }

        return tempView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // quit drops the pending PeriodicRefresher along with any other queued messages.
        if (uptimeThread != null)
        {
            uptimeThread.quit();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        // findItem returns null for a missing id, so the menu must contain both the search and
        // filter items.
        menu.findItem(R.id.search).setVisible(false);

        menu.findItem(R.id.menuFilter).setVisible(false);
    }
}
