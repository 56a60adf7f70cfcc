/*
 * Shows an info dialog with a confirm button and, when dialogId is not -1, a "don't show again"
 * checkbox whose state is saved in private shared preferences under that id. Before showing, show
 * reads the saved flag and hands back the dialog unshown once the user has opted out. Pressing
 * confirm saves the checkbox state and then dismisses the dialog.
 */
package com.selbenor.builders;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class DontShowAgainDialogBuilder extends DialogBuilder<DontShowAgainDialogBuilder> {
    private CheckBox dontShowAgainBox;
    private Button confirmButton;
    private int dialogId;

    public DontShowAgainDialogBuilder(Context context) {
        super(context);
        dontShowAgainBox = findView(R.id.ld_cb_dont_show_again);
        confirmButton = findView(R.id.ld_btn_confirm);
        // DismissClickListener runs this save first and dismisses afterwards, and nothing is
        // stored while dialogId is -1.
        confirmButton.setOnClickListener(new DismissClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogId != -1) {
                    prefs(getContext()).edit().putBoolean(String.valueOf(dialogId), dontShowAgainBox.isChecked()).apply();
                }
            }
        }));
        // -1 means no stored preference, so the dialog always shows, without the box.
        dialogId = -1;
    }

    ///  PRIVATE METHODS   ///

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ld_dont_show", Context.MODE_PRIVATE);
    }

    ///  PROTECTED METHODS   ///

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_info;
    }

    ///  PUBLIC METHODS   ///

    @Override
    public Dialog show() {
        if (dialogId == -1) {
            return super.show();
        } else {
            // A missing key reads as false, so a dialog that was never confirmed is still shown.
            boolean dontShow = prefs(getContext()).getBoolean(String.valueOf(dialogId), false);
            if (!dontShow) {
                dontShowAgainBox.setVisibility(View.VISIBLE);
                return super.show();
            } else {
                // The dialog comes back unshown, so callers still receive a non-null Dialog.
                return super.getDialog();
            }
        }
    }
}
