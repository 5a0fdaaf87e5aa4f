/*
 * Subclass of DialogUtil that moves every core dialog operation onto the UI thread with
 * UiThreadExecutor and no delay. Instances come only from the static factories, and init_ copies
 * the given context into the inherited field that DialogUtil builds dialogs with. The convenience
 * overloads in DialogUtil call the core methods through this, so they end up in these overrides
 * and also run on the UI thread.
 */
package us.briravio.utils;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Runs the dialog operations of {@link DialogUtil} on the UI thread.
 */
public final class DialogUtil_
    extends DialogUtil
{

    private Context context_;
    private Object rootFragment_;

    private DialogUtil_(Context context) {
        context_ = context;
        init_();
    }

    private DialogUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DialogUtil_ getInstance_(Context context) {
        return new DialogUtil_(context);
    }

    public static DialogUtil_ getInstance_(Context context, Object rootFragment) {
        return new DialogUtil_(context, rootFragment);
    }

    /**
     * Must run after context_ changes, since the dialog code reads the inherited field, not
     * context_.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Later dialogs use the new context; a dialog already showing keeps the one it was built with.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showLoadingDialog(final String title, final String message, final Boolean cancelable) {
        // The empty string is the task id, and 0L is the delay in milliseconds.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calling through DialogUtil_.super runs the base implementation; calling the
                // method plainly would reach this override again and post tasks without end.
                DialogUtil_ .super.showLoadingDialog(title, message, cancelable);
            }

        }
        , 0L);
    }

    @Override
    public void showMessageDialog(final String title, final String message, final OnClickListener okClickListener, final boolean dismissOnTouchOutside) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogUtil_ .super.showMessageDialog(title, message, okClickListener, dismissOnTouchOutside);
            }

        }
        , 0L);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final String positiveText, final String negativeText, final OnClickListener yesClickListener, final OnClickListener noClickListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogUtil_ .super.showConfirmDialog(title, message, positiveText, negativeText, yesClickListener, noClickListener);
            }

        }
        , 0L);
    }

    @Override
    public void showConfirmDialog(final String message, final String positiveText, final String negativeText, final OnClickListener yesClickListener, final OnClickListener noClickListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogUtil_ .super.showConfirmDialog(message, positiveText, negativeText, yesClickListener, noClickListener);
            }

        }
        , 0L);
    }

    /**
     * Closing is posted too, so the shared currentDialog field is read and changed on the UI
     * thread like the show calls.
     */
    @Override
    public void dismissCurrentDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DialogUtil_ .super.dismissCurrentDialog();
            }

        }
        , 0L);
    }

}
