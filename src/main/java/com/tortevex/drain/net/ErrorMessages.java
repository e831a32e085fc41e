package com.tortevex.drain.net;

import android.content.Context;

import com.tortevex.drain.utils.PurifyAnnually;

public class ErrorMessages {
    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 1006:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_interface_breakdown"));
            case 1007:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_theme_nut"));
            case 1009:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_milky_harmonious"));
            case 1010:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_purify_filter"));
            case 1702:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_drain_filter"));
            case 1719:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_steak_shameful"));
            case 1720:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_narration_breakdown"));
            default:
                return context.getString(PurifyAnnually.growlCoffin(context, "string", "string_concert_jewellery"));
        }
    }

}
