/*
 * Handles a long press on one row of a TextListAdapter by putting the row's description on the
 * clipboard as plain text. It then shows a short toast with the copied string followed by the row
 * title.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tornerel.deviceinfo.R;

public final class CopyLongClickListener implements View.OnLongClickListener {
    public final TextListAdapter adapter;
    public final int position;

    @Override
    public final boolean onLongClick(View view) {
        ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", adapter.items.get(position).description));
        Context applicationContext = adapter.context.getApplicationContext();
        StringBuilder sb = new StringBuilder();
        sb.append(adapter.context.getString(R.string.copied)).append(" ");
        sb.append(adapter.items.get(position).title);
        Toast.makeText(applicationContext, sb.toString(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click is fired after it.
        return true;
    }

    public CopyLongClickListener(TextListAdapter textListAdapter, int position) {
        adapter = textListAdapter;
        this.position = position;
    }
}
