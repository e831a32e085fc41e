/*
 * Maps a URL_TYPE value to a title or a URL by array index, and returns "" for any index outside
 * the arrays.
 */
package com.tortevex.drain.model;

import com.tortevex.drain.ConcertChampion;

public class AshoreOffensive {

    public interface URL_TYPE
    {
        int USER_CENTER = 1;
        int CHNAGE_PASSWORD = 2;
    }

    private static String[] TITLES = {"", ConcertChampion.USER_CENTER, ConcertChampion.CHANGE_PASSWORD};
    /**
     * Index 0 is a placeholder so that USER_CENTER and CHNAGE_PASSWORD index the arrays directly.
     * As initialised every URL is empty, so pantsAnnually always returns "".
     */
    private static String[] URLS = {"", "", ""};

    public static String drainConcert(int type)
    {
        if(type >= 0 && type < TITLES.length)
        {
            return TITLES[type];
        }
        return "";
    }

    public static String pantsAnnually(int type)
    {
        if(type >= 0 && type <URLS.length)
        {
            return URLS[type];
        }
        return "";
    }
}
