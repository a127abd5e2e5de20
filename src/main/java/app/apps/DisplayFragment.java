/*
 * Builds a scrolling list of display details for one screen of the app. onCreate reads the accent
 * color from the default shared preferences and takes the item list from the DeviceReport
 * singleton. If that lookup throws, it sends the user back to SplashActivity. onCreateView then
 * inflates the layout, tints the progress bar and button with that color, and hands the list and
 * color to a DetailAdapter. Because onCreate runs before onCreateView, color and items are already
 * set when the views are built.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import adapters.DetailAdapter;
import app.deviceinfo.DeviceReport;
import models.InfoItem;

import java.util.ArrayList;

/**
 * Lists the shared DeviceReport's displayItems, tinted with the user's chosen color. The button
 * opens the system display settings.
 */
public class DisplayFragment extends Fragment {
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public CardView cardView;
	public FloatingActionButton fab;

	/**
	 * Starts empty and is replaced in onCreate with the list reference held by DeviceReport, so
	 * the adapter built later shows that list.
	 */
	public ArrayList<InfoItem> items = new ArrayList<>();
	public DetailAdapter adapter;
	/**
	 * Packed ARGB int parsed from the pref_select_color preference; with no saved value it comes
	 * from "#2F4FE3", which Color.parseColor turns into an opaque color with alpha 0xFF.
	 */
	public int color;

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
		// The preference is only read when the fragment is attached; otherwise color keeps its
		// default of 0, which is fully transparent.
		if (this.getContext() != null) color = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
		Context context = this.getContext();
		ArrayList<String> flashArray = new ArrayList<>();
		boolean isCelsius = PreferenceManager.getDefaultSharedPreferences(context).getString("list_pref_temperature", "cel").equals("cel");
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			// When reading the report throws NullPointerException, the catch relaunches
			// SplashActivity and calls finishAffinity to close this task's activities.
			items = DeviceReport.getInstance().displayItems;
			} catch (NullPointerException e) {
			startActivitySafely(this, new Intent(getActivity(), SplashActivity.class));
			getActivity().finishAffinity();
		}
	}
				
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.fragment_display, container, false);
		// Opting in to the options menu is what makes the framework call onPrepareOptionsMenu
		// below.
		setHasOptionsMenu(true);

		fab = view.findViewById(R.id.fab_display);
		recyclerView = view.findViewById(R.id.recycler_display);
		progressBar = view.findViewById(R.id.progressBar);
		cardView = view.findViewById(R.id.cardDisplay);
		// BlendModeColorFilter needs API 29 (Q), so older versions use the deprecated PorterDuff
		// overload; the blend mode is SRC_ATOP on the new path and SRC_IN on the old one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
		} else {
			//noinspection deprecation
			progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		fab.setBackgroundTintList(ColorStateList.valueOf(color));
		fab.setOnClickListener(v -> {
			// The catch keeps a device with no display settings screen from crashing the app; the
			// error message is only printed.
			try {
				startActivitySafely(this, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A downward scroll (dy > 0) hides the button. Any scroll with dy of zero or less
				// shows it.
				if (dy > 0) {
					fab.hide();
				} else {
					fab.show();
				}
			}
		});
		cardView.setVisibility(View.VISIBLE);
		adapter = new DetailAdapter(items, this.getContext(), color);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setNestedScrollingEnabled(true);
		recyclerView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		// Hides the search and filter actions while this fragment's menu is prepared; both ids are
		// expected in the menu, since findItem returns null for an unknown id.
		menu.findItem(R.id.search).setVisible(false);
		menu.findItem(R.id.menuFilter).setVisible(false);
	}
}
