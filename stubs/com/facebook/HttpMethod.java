/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

public enum HttpMethod {
    GET
}
