/*
 * Shows the input devices collected in the DeviceReport singleton as a list tinted with the user's
 * accent color. onCreate reads the color, records the system's current input device ids, and takes
 * the device list from the report, restarting from SplashActivity if that throws. onCreateView
 * builds the list with an InputDeviceAdapter. It uses the count of device ids, not the list size,
 * to decide whether the "no input" text is shown.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.InputDeviceAdapter;
import app.deviceinfo.DeviceReport;
import models.InputDeviceInfo;

import java.util.ArrayList;

public class InputFragment extends Fragment {
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public TextView emptyText;

	public ArrayList<InputDeviceInfo> items = new ArrayList<>();
	public InputDeviceAdapter adapter;
	public int color;
	/**
	 * Ids from InputDevice.getDeviceIds taken in onCreate; only their count is used, in
	 * onCreateView.
	 */
	public int[] deviceIds;

	// Logs the call before starting the activity; a null intent is ignored
	public static void startActivitySafely(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an attached context, color keeps its default of 0.
		if (this.getContext() != null) color = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
		Context context = this.getContext();
		ArrayList<String> flashArray = new ArrayList<>();
		boolean isCelsius = PreferenceManager.getDefaultSharedPreferences(context).getString("list_pref_temperature", "cel").equals("cel");
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		deviceIds = InputDevice.getDeviceIds();
		try {
			// Items come from DeviceReport's inputDevices. On NullPointerException the app
			// restarts from SplashActivity and finishAffinity closes this task's matching
			// activities.
			items = DeviceReport.getInstance().inputDevices;
		} catch (NullPointerException e) {
			startActivitySafely(this, new Intent(getActivity(), SplashActivity.class));
			getActivity().finishAffinity();
		}
	}
		
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.fragment_input, container, false);
		// Needed for the framework to call onPrepareOptionsMenu below.
		setHasOptionsMenu(true);

		recyclerView = view.findViewById(R.id.recycler_input);
		emptyText = view.findViewById(R.id.txtNoInput);
		progressBar = view.findViewById(R.id.progressBar);
		// API 29 and later take a BlendModeColorFilter; older versions use the deprecated
		// PorterDuff overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
		} else {
			//noinspection deprecation
			progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		// The bar is tinted but hidden straight away, and the list is shown at once, since items
		// were already set in onCreate.
		progressBar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		// With zero ids the message is tinted with the accent color and shown; with, say, 3 ids it
		// is hidden. The list stays visible either way.
		if (deviceIds.length == 0) {
			emptyText.setTextColor(color);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		adapter = new InputDeviceAdapter(getContext(), items, color);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		// Keeps at most 2 spare views of view type 1 in the recycled pool, and up to 10 off-screen
		// item views in the cache, where they can be reused without rebinding.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 2);
		recyclerView.setItemViewCacheSize(10);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		menu.findItem(R.id.search).setVisible(false);
		// Both ids are expected in the menu; findItem returns null for an id it does not hold.
		menu.findItem(R.id.menuFilter).setVisible(false);
	}
}
