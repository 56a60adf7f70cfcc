/*
 * Shows a bottom sheet that asks the user to confirm a download and reports the outcome to a
 * listener held through a weak reference. Tapping the download button calls onDownloadConfirmed,
 * and cancelling the dialog calls onDownloadCancelled. If the listener was never set or has been
 * collected, both events are dropped. A nested BottomSheetDialog subclass sizes the window, and
 * once the dialog shows, the sheet is switched to wrap its content and is expanded.
 */
package com.welrodor.speak_english.android.components.getpackage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.R;

import java.lang.ref.WeakReference;

public class ConfirmDownloadFragment extends BottomSheetDialogFragment {

    public interface ConfirmDownloadListener {
        void onDownloadConfirmed();
        void onDownloadCancelled();
    }

    /**
     * Weak so that the sheet does not keep the listener alive; it stays null until setListener is
     * called, and every use checks both the reference and its target.
     */
    private WeakReference<ConfirmDownloadListener> listener;
    @BindView(R.id.btn_download) Button downloadButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = new ConfirmDownloadDialog(getContext(), getTheme());
        // A touch outside the sheet does not dismiss it, but setCancelable(true) in onCreateView
        // still lets the back key cancel it, and that cancel reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_download, container, false);
        // The bind must come before the click listener below, because it is what fills
        // downloadButton.
        ButterKnife.bind(this, v);
        setCancelable(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null && listener.get() != null) {
                    listener.get().onDownloadConfirmed();
                }
            }
        });
        return v;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // sets bottom sheet height
                View v = dialog.findViewById(R.id.design_bottom_sheet);
                if (v != null) {
                    // Wrapping the content and forcing the expanded state opens the whole sheet at
                    // once instead of at its collapsed peek height.
                    v.getLayoutParams().height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
                    BottomSheetBehavior.from(v).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    public void setListener(ConfirmDownloadListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The super call runs first and then the listener learns of the cancellation; a tap on the
        // download button does not pass through here.
        super.onCancel(dialog);
        if (listener != null && listener.get() != null) {
            listener.get().onDownloadCancelled();
        }
    }

    private static class ConfirmDownloadDialog extends BottomSheetDialog {

        public ConfirmDownloadDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A positive dimension fixes the window width, so a 600px dimen gives a 600px wide
            // window; a value of 0 falls back to MATCH_PARENT, and the height always matches the
            // parent.
            int sheetWidth = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
            getWindow().setLayout((sheetWidth > 0) ? sheetWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}
