/*
 * Keeps at most one non-cancelable progress dialog per Context in a static map. getInstance builds
 * and caches the dialog on first request for a Context. dispose dismisses it if it is showing and
 * drops the entry, so a later getInstance for that Context builds a new dialog.
 */
package jp.co.welrovan;

import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;

import jp.co.welrovan.collecthamster.R;

/**
 * プログレスダイアログ.
 */
public class ProgressDialog extends Dialog {
    /**
     * Entries stay here until dispose is called with the same Context.
     */
    private static HashMap<Context, ProgressDialog> map = new HashMap<Context, ProgressDialog>();

    private ProgressDialog(Context context) {
        super(context, R.style.Theme_ProgressDialog);

        setContentView(R.layout.progress_dialog);
        setCancelable(false);
    }

    static public ProgressDialog getInstance(Context context) {
        ProgressDialog instance = map.get(context);
        if (instance == null) {
            instance = new ProgressDialog(context);
            map.put(context, instance);
        }
        return instance;
    }

    static public void dispose(Context context) {
        ProgressDialog instance = map.get(context);
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            map.remove(context);
        }
    }
}
