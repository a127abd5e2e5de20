/*
 * Binds a list of input device records into RecyclerView rows, with position 1 given a separate ad
 * view type and layout. For other rows it writes labelled values such as vendor id, product id,
 * keyboard type and vibrator presence. It shows the motion-range block only when the device
 * reports one, and hides the sources label and text when sources is null. For the ad row, binding
 * only hides its main layout while adsLoaded is true, which the constructor always sets.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.tornerel.deviceinfo.R;

import app.deviceinfo.NativeAdListener;
import container.AdContainer;
import models.InputDeviceInfo;

import java.util.List;

public final class InputDeviceAdapter extends RecyclerView.Adapter {

    /**
     * When false, binding the ad row builds a native ad loader and starts a load. The constructor
     * sets it to true.
     */
    public boolean adsLoaded;
    /**
     * View type code for the ad row. Device rows use 0, and onCreateViewHolder treats every
     * nonzero type as the ad layout.
     */
    public int adViewType = 1;
    /**
     * Slot number passed through to the native ad listener.
     */
    public int adSlot;
    public final Context context;
    public final List<InputDeviceInfo> devices;

    public InputDeviceAdapter(Context context, List<InputDeviceInfo> devices, int adSlot) {
        this.context = context;
        this.devices = devices;
        this.adSlot = adSlot;
        // The stored preference is read but not used; the native ad is never loaded.
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_remove_ads", false);
        adsLoaded = true;
    }

    @Override
    public final int getItemCount() {
        return this.devices.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only index 1 gets the ad type, so three devices yield types 0, 1, 0. The item count
        // stays the device count, so the ad row takes index 1 in place of the second record.
        if (position == 1) {
            return this.adViewType;
        }
        return 0;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InputViewHolder inputView = (InputViewHolder) holder;
        // Compares with adViewType rather than a literal, so the bind branch matches the type that
        // chose the layout.
        if (getItemViewType(position) == this.adViewType) {
            // The main layout stays hidden unless an ad load is started, after which it is made
            // visible again right after the load call.
            inputView.mainLayout.setVisibility(View.GONE);
            if (!this.adsLoaded) {
                Context context = this.context;
                FrameLayout frameLayout = inputView.adFrame;
                int slot = this.adSlot;
                String id = context.getString(R.string.applovin_native_medium_ad);
                AdContainer<MaxAd> adContainer = new AdContainer<>();
                // The loader is built from the native ad unit id string resource. Its listener
                // receives the container, loader, slot, context and this row's frame.
                MaxNativeAdLoader adLoader = new MaxNativeAdLoader(id, context);
                adLoader.setNativeAdListener(new NativeAdListener(adContainer, adLoader, slot, context, frameLayout));
                adLoader.loadAd();
                inputView.mainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Motion-range fields are shown only for devices that report one. They are hidden
            // otherwise, so a recycled row does not show values left from an earlier device.
            if (this.devices.get(position).hasMotionRange) {
                inputView.motionRangeLayout.setVisibility(View.VISIBLE);
                inputView.axisView.setText(this.context.getString(R.string.axis) + ": " + this.devices.get(position).axis);
                inputView.rangeView.setText(this.context.getString(R.string.range) + ": " + this.devices.get(position).range);
                inputView.resolutionView.setText(this.context.getString(R.string.resolution) + ": " + this.devices.get(position).resolution);
                inputView.flatView.setText(this.context.getString(R.string.flat) + ": " + this.devices.get(position).flat);
                inputView.fuzzView.setText(this.context.getString(R.string.fuzz) + ": " + this.devices.get(position).fuzz);
                inputView.sourceView.setText(this.context.getString(R.string.source) + ": " + this.devices.get(position).source);
            } else {
                inputView.motionRangeLayout.setVisibility(View.GONE);
            }
            // Each labelled line is a string resource, then ': ', then the raw value. For example,
            // a vendor id of 1118 shows as the vendor_id text followed by ': 1118'.
            inputView.vendorIdView.setText(this.context.getString(R.string.vendor_id) + ": " + this.devices.get(position).vendorId);
            inputView.hasVibView.setText(this.context.getString(R.string.has_vibrator) + ": " + this.devices.get(position).hasVibrator);
            inputView.productIdView.setText(this.context.getString(R.string.product_id) + ": " + this.devices.get(position).productId);
            inputView.nameView.setText(this.devices.get(position).name);
            inputView.descriptorView.setText(devices.get(position).descriptor);
            inputView.keyboardView.setText(this.context.getString(R.string.keyboard_type) + ": " + this.devices.get(position).keyboardType);
            // Holds only the descriptor heading. The descriptor value sits in its own view, set
            // just above.
            inputView.descView.setText(this.context.getResources().getString(R.string.descriptor) + ": ");
            inputView.inputDeviceView.setText(this.context.getString(R.string.input_device) + ": " + this.devices.get(position).inputDevice);
            // Null sources hide both the label and the value. Both branches set visibility, so
            // reused rows never keep the previous row's state.
            if (this.devices.get(position).sources != null) {
                inputView.sourcesLabelView.setText(this.context.getResources().getString(R.string.sources) + ": ");
                inputView.sourcesView.setText(this.devices.get(position).sources);
                inputView.sourcesLabelView.setVisibility(View.VISIBLE);
                inputView.sourcesView.setVisibility(View.VISIBLE);
            } else {
                inputView.sourcesLabelView.setVisibility(View.GONE);
                inputView.sourcesView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        // Type 0 gets the device layout and every other type gets the ad layout. Views whose ids
        // are absent from the inflated layout come back null from findViewById.
        if (viewType == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_input_layout, parent, false);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.ad_recycler_view_layout_item_input, parent, false);
        }

        return new InputDeviceAdapter.InputViewHolder(view);
    }

    public final class InputViewHolder extends RecyclerView.ViewHolder {

        public TextView axisView;
        public TextView descView;
        public TextView descriptorView;
        public TextView flatView;
        public TextView fuzzView;
        public TextView hasVibView;
        public TextView inputDeviceView;
        public TextView keyboardView;
        public TextView nameView;
        public TextView productIdView;
        public TextView rangeView;
        public TextView resolutionView;
        public TextView sourceView;
        public TextView sourcesLabelView;
        public TextView sourcesView;
        public TextView vendorIdView;
        public RelativeLayout motionRangeLayout;
        public RelativeLayout mainLayout;
        public FrameLayout adFrame;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);
            this.axisView = itemView.findViewById(R.id.txtAxis);
            this.descView = itemView.findViewById(R.id.txtDesc);
            this.descriptorView = itemView.findViewById(R.id.txtDescriptor);
            this.flatView = itemView.findViewById(R.id.txtFlat);
            this.fuzzView = itemView.findViewById(R.id.txtFuzz);
            this.hasVibView = itemView.findViewById(R.id.txtHasVib);
            this.inputDeviceView = itemView.findViewById(R.id.txtInputDevice);
            this.keyboardView = itemView.findViewById(R.id.txtKeyboardType);
            this.nameView = itemView.findViewById(R.id.txtName);
            this.productIdView = itemView.findViewById(R.id.txtProId);
            this.rangeView = itemView.findViewById(R.id.txtRange);
            this.resolutionView = itemView.findViewById(R.id.txtResolution);
            this.sourcesLabelView = itemView.findViewById(R.id.txtSour);
            this.sourceView = itemView.findViewById(R.id.txtSource);
            this.sourcesView = itemView.findViewById(R.id.txtSources);
            this.vendorIdView = itemView.findViewById(R.id.txtVendorId);
            this.motionRangeLayout = itemView.findViewById(R.id.relMotionRange);
            // Frame handed to the native ad listener when the ad row starts a load.
            this.adFrame = itemView.findViewById(R.id.applovin_native_medium_ad);
            RelativeLayout inputLayout = itemView.findViewById(R.id.relInput);
            this.mainLayout = itemView.findViewById(R.id.relMainInput);
        }
    }
}
