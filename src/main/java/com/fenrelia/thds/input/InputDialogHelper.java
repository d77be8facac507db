/*
 * Hides the soft keyboard from any thread by sending a message to a handler bound to the main
 * looper, which makes the keyboard call. StartInputDialogHandler must run first: until it has,
 * hideEditBoxMessage does nothing at all.
 */
package com.fenrelia.thds.input;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.fenrelia.KYPlatform;

public class InputDialogHelper {

    public static final int MSG_HIDE_EDIT_BOX = 1;

    private Handler _handler;

    /**
     * Makes the main-thread handler that the input dialog's messages go to.
     */
    public void StartInputDialogHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread even when the message
        // comes from another thread.
        _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HIDE_EDIT_BOX) {
                    Activity activity = KYPlatform.getInstance().getActivity();
                    // With no current activity there is no window to take the keyboard from, so
                    // the message is dropped.
                    if (activity == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The decor view's window token names the focused window whose keyboard is
                    // closed. The flags are 0.
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        };
    }

    /**
     * Hides the soft keyboard of the current activity's window.
     */
    public void hideEditBoxMessage() {
        if (_handler != null) {
            _handler.sendEmptyMessage(MSG_HIDE_EDIT_BOX);
        }
    }
}
