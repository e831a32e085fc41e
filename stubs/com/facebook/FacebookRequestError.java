/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

public class FacebookRequestError {
    private final String mMessage;

    public FacebookRequestError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
