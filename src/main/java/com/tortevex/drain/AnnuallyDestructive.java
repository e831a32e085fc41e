package com.tortevex.drain;

/**
 * Hands a pay plugin's result to its listener on the UI thread.
 */
public class AnnuallyDestructive {
    public static void destructiveChampion(final ThreshChoice adapter, final int code, final String msg) {
        if (adapter == null) {
            return;
        }
        DedicateSkeleton.rallyBreakdown(new Runnable() {
            @Override
            public void run() {
                adapter.onResult(code, msg);
            }
        });
    }
}
