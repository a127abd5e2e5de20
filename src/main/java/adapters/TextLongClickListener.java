/*
 * Copies a detail row's description to the clipboard on a long press and shows a toast with the
 * copied string and the row's title.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tornerel.deviceinfo.R;

public final class TextLongClickListener implements View.OnLongClickListener {
    public final DetailAdapter adapter;
    public final int position;

    public TextLongClickListener(DetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Uses the position fixed when DetailAdapter built this listener during a full bind, and
        // looks it up in the adapter's current items list.
        int adapterPosition = this.position;
        ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", adapter.items.get(adapterPosition).description));
        Context context = adapter.context;
        StringBuilder sb = new StringBuilder();
        sb.append(adapter.context.getString(R.string.copied)).append(" ").append(adapter.items.get(adapterPosition).title);
        Toast.makeText(context.getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
