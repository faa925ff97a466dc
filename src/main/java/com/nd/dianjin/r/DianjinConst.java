package com.nd.dianjin.r;

public class DianjinConst {
    /**
     * Largest number of apps the offer wall shows.
     */
    public static final int TOTAL_APP_NUM = 50;
    /**
     * Manifest meta-data key of the DianJin server's base URL.
     */
    public static final String SERVER_KEY = "DIANJIN_SERVER";
}
