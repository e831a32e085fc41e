/* Stand-in for Google Play services' Task (sign-in service, not available here): a finished task. */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
