package com.tortevex.drain;

/**
 * Hands a login plugin's result to its listener on the UI thread: 0 success, 1 failure, 2 cancel,
 * 3 logout.
 */
public class LoginResultDispatcher {
    public static void dispatchResult(final LoginPlugin adapter, final int code, final String msg) {
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.onResult(code, msg);
            }
        });
    }
}
