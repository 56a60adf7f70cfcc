/*
 * Builds an AlertDialog whose whole body is a layout chosen by the subclass, and offers chained
 * setters that fill in and reveal the title and message views found in that layout. The
 * constructor inflates the layout, creates the dialog and looks up the shared views before any
 * subclass code runs, so a subclass may call findView right after super(). Setters return the
 * subclass type so calls can be chained, and show, dismiss and getDialog all act on the single
 * dialog created at construction.
 */
package com.selbenor.builders;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class DialogBuilder<T extends DialogBuilder> {

    private Dialog dialog;
    private View contentView;
    private ImageView iconView;
    private TextView titleView;
    private TextView topTitleView;
    private TextView messageView;

    public DialogBuilder(Context context) {
        // Because this runs inside the constructor, the abstract getLayoutId is called before any
        // subclass field is initialized, so implementations should return a constant.
        inflateContent(new AlertDialog.Builder(context));
    }

    private void inflateContent(final AlertDialog.Builder builder) {
        contentView = LayoutInflater.from(builder.getContext()).inflate(getLayoutId(), null);
        dialog = builder.setView(contentView).create();
        // Each lookup yields null if the layout lacks that id, and the matching setter would then
        // throw a NullPointerException.
        iconView = findView(R.id.ld_icon);
        titleView = findView(R.id.ld_title);
        messageView = findView(R.id.ld_message);
        topTitleView = findView(R.id.ld_top_title);
    }

    protected abstract int getLayoutId();

    public T setMessageRes(int resId) {
        return setMessage(getString(resId));
    }

    public T setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        // This unchecked cast is correct only when T is the concrete subclass itself, as
        // DontShowAgainDialogBuilder declares.
        return (T) this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public T setTitleRes(int resId) {
        return setTitle(getString(resId));
    }

    public T setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return (T) this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    protected String getString(int resId) {
        return contentView.getContext().getString(resId);
    }

    protected <ViewClass extends View> ViewClass findView(int id) {
        return (ViewClass) contentView.findViewById(id);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    protected Context getContext() {
        return contentView.getContext();
    }

    protected class DismissClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        protected DismissClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The wrapped listener is optional and runs first, and the dialog is dismissed whether
            // or not a listener was given.
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        }
    }
}
