/*
 * A dialog button handler that closes the dialog, whatever button index is passed.
 */
package app.apps;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
