/*
 * Shows an indeterminate spinner in a dialog that has no title and a transparent background, and
 * that the user can't dismiss by back or outside taps. The dialog and the bar are built once in
 * the constructor. After that `run` and `dismiss` only show or hide the dialog, and `setColor`
 * tints the spinner.
 */
package dslr.camera.dslrcamera.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A busy spinner in a borderless dialog that can't be cancelled.
 */
public class ProgressIndicator {
    private final Dialog dialog;
    private final ProgressBar progressBar;

    public ProgressIndicator(Context context) {
        progressBar = new ProgressBar(context);
        dialog = new Dialog(context);
        // A window feature must be requested before the content is set, so this line comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(progressBar);
        // Without the transparent background the spinner would sit on the dialog's default window
        // panel.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setColor(int color) {
        // SRC_IN keeps the spinner's own shape and alpha and replaces only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void run() {
        // Guarded so that repeated calls are no-ops; both methods can be called in any order.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
