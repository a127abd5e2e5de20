/*
 * Lists camera entries as cards with a title, pixel and focal text, and a check box that marks the
 * one selected entry. A click goes through the holder to the listener, which must be a
 * CameraFragment. The holder updates that fragment's camera list, picks the camera to show and
 * refreshes the fragment's options list. It then uses partial rebinds with integer payloads to
 * show the new check box and hide the others. A full bind draws a row from scratch from its
 * selected flag, while a payload bind only toggles the check box's visibility.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.List;

import app.apps.CameraFragment;
import models.CameraItem;

public final class CameraListAdapter extends RecyclerView.Adapter {
    /**
     * Card background for every row, applied on each full bind.
     */
    public int cardColor;
    public List<CameraItem> cameras;
    public CameraClickListener listener;

    /**
     * This interface has no methods and only marks the object given to holders, which the click
     * handler casts to CameraFragment; any other implementation makes that cast throw
     * ClassCastException.
     */
    public interface CameraClickListener {
    }

    public final class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public CheckBox checkBox;
        public TextView focalView;
        public CameraClickListener listener;
        public TextView pixelView;
        public TextView titleView;

        @Override
        public final void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The click reads and changes the fragment's cameras list rather than this adapter's
            // cameras field.
            CameraFragment cameraFragment = (CameraFragment) listener;
            // Clicking the entry that is already selected skips this block, and only the loop
            // below runs to clear the other entries again.
            if (!cameraFragment.cameras.get(adapterPosition).selected) {
                cameraFragment.cameras.get(adapterPosition).selected = true;
                // Position 0 selects camera 0 in mode 0, and position 1 selects the fragment's
                // lastIndex in mode 1; any other position is marked selected without changing the
                // camera.
                if (adapterPosition == 0) {
                    cameraFragment.selectCamera(0);
                    cameraFragment.selectedMode = 0;
                } else if (adapterPosition == 1) {
                    cameraFragment.selectCamera(cameraFragment.lastIndex);
                    cameraFragment.selectedMode = 1;
                }
                OptionsAdapter optionsAdapter = cameraFragment.optionsAdapter;
                // The options adapter gets the fragment's options list and is fully redrawn, and
                // then the list replays its layout animation.
                optionsAdapter.items = cameraFragment.options;
                optionsAdapter.notifyDataSetChanged();
                cameraFragment.recyclerView.scheduleLayoutAnimation();
                // A payload makes RecyclerView call the three-argument bind for this row instead
                // of rebinding it fully.
                cameraFragment.cameraAdapter.notifyItemChanged(adapterPosition, Integer.valueOf(1));
            }
            // Every other entry is cleared and sent payload 2, so only the clicked entry stays
            // selected.
            for (int i = 0; i < cameraFragment.cameras.size(); i++) {
                if (i != adapterPosition) {
                    cameraFragment.cameras.get(i).selected = false;
                    cameraFragment.cameraAdapter.notifyItemChanged(i, Integer.valueOf(2));
                }
            }
        }

        public CameraViewHolder(@NonNull View view, CameraClickListener cameraClickListener) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            listener = cameraClickListener;
            titleView = view.findViewById(R.id.title);
            pixelView = view.findViewById(R.id.txtPixel);
            focalView = view.findViewById(R.id.txtFocal);
            checkBox = view.findViewById(R.id.checkbox);
            // Clicks are taken on the rel_cam child view.
            view.findViewById(R.id.rel_cam).setOnClickListener(this);
        }
    }

    public final Context context;

    // Payload 1 shows the check box of the selected camera, payload 2 hides it.
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List list) {
        CameraViewHolder cameraViewHolder = (CameraViewHolder) viewHolder;
        // An empty payload list means a full bind, which the superclass sends to the two-argument
        // onBindViewHolder.
        if (!list.isEmpty()) {
            if (list.get(0) instanceof Integer) {
                // Only the first payload is checked, so when several updates are merged the later
                // ones are ignored, and a payload that is not an Integer changes nothing.
                if (((Integer) list.get(0)).intValue() == 1 && cameras.get(i).selected) {
                    cameraViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else if (((Integer) list.get(0)).intValue() == 2) {
                    cameraViewHolder.checkBox.setVisibility(View.GONE);
                }
            }
            return;
        }
        super.onBindViewHolder(viewHolder, i, list);
    }

    public CameraListAdapter(Context context, int cardColor, List<CameraItem> cameras, CameraClickListener cameraClickListener) {
        this.context = context;
        this.cardColor = cardColor;
        this.cameras = cameras;
        listener = cameraClickListener;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CameraViewHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_layout, viewGroup, false), listener);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CameraViewHolder cameraViewHolder = (CameraViewHolder) viewHolder;
        cameraViewHolder.cardView.setCardBackgroundColor(cardColor);
        cameraViewHolder.focalView.setText(cameras.get(i).focal);
        cameraViewHolder.titleView.setText(cameras.get(i).title);
        cameraViewHolder.pixelView.setText(cameras.get(i).pixel);
        // By default the check box is disabled and INVISIBLE, which keeps its space in the layout,
        // while payload 2 uses GONE, which removes that space.
        cameraViewHolder.checkBox.setEnabled(false);
        cameraViewHolder.checkBox.setVisibility(View.INVISIBLE);
        if (cameras.get(i).selected) {
            cameraViewHolder.checkBox.setEnabled(true);
            cameraViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getItemCount() {
        return cameras.size();
    }
}
