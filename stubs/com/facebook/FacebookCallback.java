/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
