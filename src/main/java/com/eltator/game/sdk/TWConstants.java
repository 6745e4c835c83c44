package com.eltator.game.sdk;

public class TWConstants {

    /**
     * Set while an account is being upgraded; the next login result clears it.
     */
    public static boolean ISUPDATA_ACCOUNT = false;
}
