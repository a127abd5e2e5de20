/*
 * Shows the device's cameras as a grid of cards and, below it, the capture options of the selected
 * camera. onCreate reads the accent color preference and builds the DeviceInfoProvider and a
 * main-thread Handler. onCreateView starts the loader thread once and posts CameraInfoLoader to
 * it. A message carrying update 2 then triggers showCameras, which builds the card adapter, marks
 * the first camera selected and fills options through selectCamera. showCameras needs the views
 * made and cameraIds set before it runs.
 */
package app.apps;

import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import adapters.CameraListAdapter;
import adapters.OptionsAdapter;
import app.deviceinfo.DeviceInfoProvider;
import models.CameraItem;
import models.InfoItem;

import java.util.ArrayList;
import java.util.List;

/*
Screen to display a card per camera and the options of the selected camera
 */
public class CameraFragment extends Fragment implements CameraListAdapter.CameraClickListener {
    /**
     * Working fields of CameraInfoLoader, written once per camera.
     */
    public CameraManager cameraManager;
    public String[] cameraIds;
    public CameraCharacteristics characteristics;
    public Integer lensFacing;
    public String facingName;
    public String[] focalLengths;
    public StreamConfigurationMap streamConfigMap;
    public Size[] outputSizes;
    public String resolution;
    /**
     * The loader fills cameraItems; the cards read and mark the same list as cameras.
     */
    public List<CameraItem> cameraItems = new ArrayList<>();
    /**
     * The same list object as cameraItems, not a copy, so items added through one field are seen
     * through the other; reassigning either field breaks that link.
     */
    public List<CameraItem> cameras = cameraItems;
    public List<InfoItem> options = new ArrayList<>();
    public CameraListAdapter cameraAdapter;
    public OptionsAdapter optionsAdapter;
    public RecyclerView cameraRecycler;
    public RecyclerView recyclerView;
    /**
     * 0 while the first camera is selected, 1 while the second card's camera (lastIndex) is.
     */
    public int selectedMode;
    public int lastIndex;
    public int accentColor;
    public DeviceInfoProvider infoProvider;
    /**
     * Main-thread handler; the loader sends "update" = 2 once every camera is read.
     */
    public Handler handler;
    /**
     * Started in onCreate and quit in onDestroy; CameraInfoLoader runs on it.
     */
    public HandlerThread loaderThread = new HandlerThread("CameraInfoThread");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            // The saved string, or the default when none is saved, is parsed; parseColor throws
            // IllegalArgumentException on a malformed value, and without a context accentColor
            // stays 0.
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        infoProvider = new DeviceInfoProvider(getContext());
        cameraManager = infoProvider.cameraManager;
        // The callback runs on the main thread, so showCameras can touch views even though the
        // message comes from the loader thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                // getInt returns 0 for a missing key, so only update 2 shows the cameras; every
                // message is consumed by returning true.
                if (message.getData().getInt("update") == 2) {
                    showCameras();
                }
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        setHasOptionsMenu(true);

        cameraRecycler = rootView.findViewById(R.id.recyclerCameras);
        recyclerView = rootView.findViewById(R.id.recyclerOptions);

        // Two cameras per row.
        cameraRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        optionsAdapter = new OptionsAdapter(getContext(), options, accentColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(optionsAdapter);

        // isAlive is false before the first start, so the loader is posted only once; later views
        // skip it.
        if (!loaderThread.isAlive()) {
            loaderThread.start();
            // getLooper waits until the started thread has its looper, so the Handler can be built
            // right after start.
            new Handler(loaderThread.getLooper()).post(new CameraInfoLoader(this));
        } else if (cameraAdapter != null) {
            // A view made again after the loader ran shows the cameras already read.
            cameraRecycler.setAdapter(cameraAdapter);
        }

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.menuFilter).setVisible(false);
    }

    /**
     * Shows a card per camera read, the first one selected with its options.
     */
    public void showCameras() {
        // cameraIds must already be set here, or this line throws; three ids give lastIndex 2.
        lastIndex = cameraIds.length - 1;
        cameraAdapter = new CameraListAdapter(getContext(), accentColor, cameras, this);
        if (!cameras.isEmpty()) {
            cameras.get(0).selected = true;
            // Index 0 is passed as the camera id, so the options shown are those the provider
            // reports for id 0.
            selectCamera(0);
            selectedMode = 0;
            // selectCamera replaced options with a new list, so the adapter must be pointed at it
            // before it is notified.
            optionsAdapter.items = options;
            optionsAdapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
        cameraRecycler.setAdapter(cameraAdapter);
    }

    /**
     * Fills options with the modes and sizes the camera of that id reports.
     */
    public void selectCamera(int cameraId) {
        // A new list on each call instead of clearing, so the list an adapter still holds stays
        // unchanged until it is reassigned.
        options = new ArrayList<>();
        // Fifteen rows in a fixed order; each value is the string the provider returns for this
        // id.
        options.add(new InfoItem(getString(R.string.camera_resolutions), infoProvider.getMegapixelSizes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_flash_modes), infoProvider.getFlashModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_focus_modes), infoProvider.getAutoFocusModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_scene_modes), infoProvider.getSceneModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_white_balance_modes), infoProvider.getWhiteBalanceModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_antibanding_modes), infoProvider.getAntibandingModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_aberration_modes), infoProvider.getAberrationModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_edge_modes), infoProvider.getEdgeModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_effect_modes), infoProvider.getEffectModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_face_detect_modes), infoProvider.getFaceDetectModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_hot_pixel_modes), infoProvider.getHotPixelModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_optical_stabilization), infoProvider.getOpticalStabilizationModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_video_stabilization), infoProvider.getVideoStabilizationModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_test_pattern_modes), infoProvider.getTestPatternModes(cameraId)));
        options.add(new InfoItem(getString(R.string.camera_capabilities), infoProvider.getCapabilities(cameraId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loaderThread != null) {
            // quit discards messages still queued, so a loader post that has not begun never runs;
            // one already running carries on.
            loaderThread.quit();
        }
    }
}
