/*
 * Builds, but does not show, a two-button alert dialog whose OK and cancel buttons pass the
 * clicked dialog to one listener.
 */
package proj.unions.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class SCDialog {
	public interface OnSCDialogListener {
		void onOk(Dialog dialog);

		void onCancel(Dialog dialog);
	}

	public static Dialog create(Activity activity, String title, String message, String okText, String cancelText, final OnSCDialogListener listener) {
		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast holds because the builder creates an AlertDialog, which is a
						// Dialog; the listener must be non-null, or the click throws.
						listener.onOk((Dialog) dialog);
					}
				})
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel((Dialog) dialog);
					}
				})
				.create();
	}
}
