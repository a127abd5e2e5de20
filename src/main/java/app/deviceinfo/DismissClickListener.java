/*
 * Shared stateless dialog button handler that dismisses the dialog whichever button was pressed,
 * so one instance serves every dialog.
 */
package app.deviceinfo;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.dismiss();
    }
}
