package com.mechat.mechatlibrary;

import android.util.Log;

/**
 * Stand-in for the MeChat customer-service SDK's chat entry, under the name the app calls
 * (MeChat can't be had here): a() is the one instance; a(s) would open the chat screen, and here
 * only logs that no chat is available, so nothing opens.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(s settings) {
        Log.w("MeChat", "customer service chat is not available (channel " + settings.channel + ")");
    }
}
