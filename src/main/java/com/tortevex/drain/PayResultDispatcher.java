package com.tortevex.drain;

/**
 * Hands a pay plugin's result to its listener on the UI thread.
 */
public class PayResultDispatcher {
    public static void dispatchResult(final PayPlugin adapter, final int code, final String msg) {
        if (adapter == null) {
            return;
        }
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.onResult(code, msg);
            }
        });
    }
}
