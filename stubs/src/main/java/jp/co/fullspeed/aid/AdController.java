/*
 * Stand-in for AID's ad controller (AID SDK). No ad is fetched: content counts as loaded once
 * preloading starts, and showDialog shows a plain dialog. The ON_EXIT one has a Quit button.
 */
package jp.co.fullspeed.aid;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdController {
    public enum DialogType {
        ON_EXIT,
        ON_DEMAND
    }

    public enum CreativeStyle {
        POPUP_IMAGE
    }

    private final Activity activity;
    private boolean loaded;
    private Dialog dialog;

    public AdController(String mediaCode, Activity activity) {
        this.activity = activity;
    }

    /** Called when the exit dialog's Quit button is clicked. */
    protected void dialogQuitButtonWasClicked(Dialog dialog, View view) {
    }

    public void setCreativeStyle(CreativeStyle style) {
    }

    public void startPreloading() {
        loaded = true;
    }

    public void stopPreloading() {
    }

    public boolean hasLoadedContent() {
        return loaded;
    }

    public boolean isDialogShown() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(DialogType type) {
        final Dialog shown = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView box = new TextView(activity);
        box.setText("AID ad");
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(173, 20, 87));
        box.setPadding(40, 40, 40, 40);
        layout.addView(box);
        addButton(layout, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        if (type == DialogType.ON_EXIT) {
            addButton(layout, "Quit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown.dismiss();
                    dialogQuitButtonWasClicked(shown, v);
                }
            });
        }
        shown.setContentView(layout);
        shown.show();
        dialog = shown;
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
