package app.deviceinfo;

import android.content.Intent;
import android.view.View;

import com.tornerel.deviceinfo.R;

/**
 * Snackbar action after an APK export: offers the saved document to other apps through the share
 * chooser.
 */
public final class ShareApkClickListener implements View.OnClickListener {
	public final FileExportTarget target;

	public ShareApkClickListener(FileExportTarget target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, target.uri);
		// The receiving app can read the picked document only with this grant.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		target.context.startActivity(Intent.createChooser(intent, target.context.getString(R.string.share)));
	}
}
