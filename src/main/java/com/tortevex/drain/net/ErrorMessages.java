/*
 * Turns a server error code into user-facing text. It looks up a string resource by name through
 * UIUtils.getResId and loads that string from the given context. Seven codes each map to their own
 * resource, and any other code falls back to one default resource. Only resource names appear
 * here, so the text itself comes from the app's resources and can follow the device locale.
 */
package com.tortevex.drain.net;

import android.content.Context;

import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.utils.UIUtils;

public class ErrorMessages {
    /**
     * Resolves the resource name on every call; no ids are cached.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case ErrorCode.XA_NOT_FOUND_ACCOUNT:
                return context.getString(UIUtils.getResId(context, "string", "string_interface_breakdown"));
            case ErrorCode.XA_ACCOUNT_EXIST:
                return context.getString(UIUtils.getResId(context, "string", "string_theme_nut"));
            case ErrorCode.XA_INVALID_PASSWD:
                return context.getString(UIUtils.getResId(context, "string", "string_milky_harmonious"));
            case ErrorCode.XA_DUPLICATE_BIND:
                return context.getString(UIUtils.getResId(context, "string", "string_purify_filter"));
            case ErrorCode.XI_INVALID_ARG:
                return context.getString(UIUtils.getResId(context, "string", "string_drain_filter"));
            case ErrorCode.XI_INVALID__ACCOUNT_LEN:
                return context.getString(UIUtils.getResId(context, "string", "string_steak_shameful"));
            case ErrorCode.XI_INVALID__ACCOUNT_CHA:
                return context.getString(UIUtils.getResId(context, "string", "string_narration_breakdown"));
            default:
                return context.getString(UIUtils.getResId(context, "string", "string_concert_jewellery"));
        }
    }

}
