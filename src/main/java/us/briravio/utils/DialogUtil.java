/*
 * Shows loading, message and confirm dialogs and keeps at most one of them on screen. Each core
 * show method first closes the dialog recorded in currentDialog, then builds, shows and records
 * the new one. The shorter overloads fill in null titles or default listeners and call the core
 * methods through this, so a subclass override of a core method also covers them. The context
 * field must be set before any show call.
 */
package us.briravio.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import us.briravio.R;

/**
 * Util class to show a loading (progress) dialog, and error/success popover messages.
 */
public class DialogUtil {
    /**
     * Used to build every dialog and resolve string resources; a null context makes each show
     * method fail.
     */
    protected Context context;

    /**
     * The Boolean is unboxed when passed on, so a null cancelable throws NullPointerException.
     */
    public void showLoadingDialog(String title, String message, Boolean cancelable) {
        closeCurrentDialog();
        currentDialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    /**
     * Resolves the resource id to text and shows it with no title.
     */
    public void showLoadingDialog(int messageResId, Boolean cancelable) {
        this.showLoadingDialog(null, context.getString(messageResId), cancelable);
    }

    public void showLoadingDialog(String message) {
        this.showLoadingDialog(null, message, false);
    }

    /**
     * The flag is passed to setCancelable, which controls whether the user can cancel the dialog
     * without pressing OK.
     */
    public void showMessageDialog(String title, String message,
                                  OnClickListener okClickListener, boolean dismissOnTouchOutside) {
        closeCurrentDialog();
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(dismissOnTouchOutside).create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_ok), okClickListener);
        alertDialog.show();
        // Recorded only after show so a later call can find and dismiss it.
        currentDialog = alertDialog;
    }

    public void showMessageDialog(String title, String message) {
        // The default OK action only closes the current dialog.
        this.showMessageDialog(title, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                closeCurrentDialog();
            }
        }, false);
    }

    public void showMessageDialog(String message) {
        this.showMessageDialog(null, message);
    }

    public void showMessageDialog(String message, OnClickListener okClickListener) {
        this.showMessageDialog(null, message, okClickListener, false);
    }

    public void showMessageDialog(String title, String message, OnClickListener okClickListener) {
        this.showMessageDialog(title, message, okClickListener, false);
    }

    public void showMessageDialog(String message, OnClickListener listener,
                                  boolean cancelable) {
        this.showMessageDialog(null, message, listener, cancelable);
    }

    /**
     * Confirm dialogs are never cancelable, so the user must choose one of the two buttons.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  OnClickListener yesClickListener, OnClickListener noClickListener) {
        closeCurrentDialog();
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, yesClickListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, noClickListener);
        alertDialog.show();
        currentDialog = alertDialog;
    }

    /**
     * Builds its own dialog instead of delegating to the titled version, so any change to confirm
     * dialogs must be made in both methods.
     */
    public void showConfirmDialog(String message,String positiveText, String negativeText,
                                  OnClickListener yesClickListener, OnClickListener noClickListener) {
        closeCurrentDialog();
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message).setCancelable(false).create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, yesClickListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, noClickListener);
        alertDialog.show();
        currentDialog = alertDialog;
    }

    /**
     * Delegates to the six-argument titled version with a null title, and its default No action
     * just closes the dialog.
     */
    public void showConfirmDialog(String message, String positiveText, String negativeText,
                                  OnClickListener yesClickListener) {
        this.showConfirmDialog(null, message, positiveText, negativeText, yesClickListener,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeCurrentDialog();
                    }
                });
    }

    public void dismissCurrentDialog() {
        closeCurrentDialog();
    }

    /**
     * The reference is kept after dismissing, and isShowing is false for a dismissed dialog, so
     * repeated calls do nothing more.
     */
    private void closeCurrentDialog() {
        if(currentDialog != null && currentDialog.isShowing())
            currentDialog.dismiss();
    }

    /**
     * The last dialog shown by this helper; null until the first show call.
     */
    private Dialog currentDialog;
}
