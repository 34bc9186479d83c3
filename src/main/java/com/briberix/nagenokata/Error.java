/*
 * Sends errors to the Android log under the tag "NN". init wraps the existing default
 * uncaught-exception handler so that each crash is logged and then passed on to the handler that
 * was installed before. alert logs the error and also shows an OK dialog.
 */
package com.briberix.nagenokata;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class Error {
    private static boolean initialised;

    public static void init(final Activity activity) {
        // Only the first call installs the wrapper, so later activity creations don't stack
        // handlers that would log one crash many times.
        if (initialised) {
            return;
        }
        initialised = true;
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                send(activity, "Uncaught exception", e);
                if (handler != null) {
                    handler.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void alert(Activity activity, String message, Exception e) {
        send(activity, message, e);
        // The exception text is appended straight after the message, with no separator.
        new AlertDialog.Builder(activity).setMessage(message + e.getMessage())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void send(Activity activity, String message, Throwable e) {
        Log.e("NN", message, e);
    }
}
