/*
 * Maps a URL_TYPE value to a title or a URL by array index, and returns "" for any index outside
 * the arrays.
 */
package com.tortevex.drain.model;

import com.tortevex.drain.SdkConstants;

public class WebPages {

    public interface URL_TYPE
    {
        int USER_CENTER = 1;
        int CHNAGE_PASSWORD = 2;
    }

    private static String[] TITLES = {"", SdkConstants.USER_CENTER, SdkConstants.CHANGE_PASSWORD};
    /**
     * Index 0 is a placeholder so that USER_CENTER and CHNAGE_PASSWORD index the arrays directly.
     * As initialised every URL is empty, so getUrl always returns "".
     */
    private static String[] URLS = {"", "", ""};

    public static String getTitle(int type)
    {
        if(type >= 0 && type < TITLES.length)
        {
            return TITLES[type];
        }
        return "";
    }

    public static String getUrl(int type)
    {
        if(type >= 0 && type <URLS.length)
        {
            return URLS[type];
        }
        return "";
    }
}
