package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.ArrayList;
import java.util.List;

import models.TestItem;

/**
 * One row per hardware test: its name and its status icon. Position 1 is the (empty) ad row, as on
 * the input devices list; a tap on any other row hands its position, tag and name to the listener.
 */
public final class TestListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<TestItem> tests;
    public final TestClickListener listener;
    public final int color;
    public int adViewType = 1;

    public interface TestClickListener {
        void startTest(int position, String tag, String name);
    }

    public TestListAdapter(Context context, ArrayList<TestItem> tests, TestClickListener listener, int color) {
        this.context = context;
        this.tests = tests;
        this.listener = listener;
        this.color = color;
    }

    @Override
    public final int getItemCount() {
        return tests.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 1 ? adViewType : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ads are removed everywhere, so the ad row is an empty frame.
        if (viewType == adViewType) {
            FrameLayout adFrame = new FrameLayout(context);
            adFrame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TestViewHolder(adFrame);
        }
        return new TestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A result payload (0, 1 or 2) only refreshes the status icon the fragment has just set.
        if (payloads.size() != 0 && getItemViewType(position) != adViewType) {
            ((TestViewHolder) holder).statusView.setImageResource(tests.get(position).icon);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == adViewType) {
            return;
        }
        final TestViewHolder testHolder = (TestViewHolder) holder;
        TestItem test = tests.get(position);
        testHolder.nameView.setText(test.name);
        testHolder.nameView.setTextColor(color);
        testHolder.statusView.setImageResource(test.icon);
        testHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position, so a moved row still reports itself.
                int current = testHolder.getAdapterPosition();
                listener.startTest(current, tests.get(current).tag, tests.get(current).name);
            }
        });
    }

    public final class TestViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView nameView;
        public ImageView statusView;

        public TestViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_test);
            nameView = itemView.findViewById(R.id.txt_test_name);
            statusView = itemView.findViewById(R.id.img_test_status);
        }
    }
}
