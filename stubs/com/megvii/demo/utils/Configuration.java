// Stand-in for the Megvii demo's Configuration: the card side to scan and a device UUID, kept in
// SharedPreferences.
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {
    private static final String PREFERENCES = "megvii_configuration";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setCardType(Context context, int cardType) {
        preferences(context).edit().putInt("card_type", cardType).apply();
    }

    public static int getCardType(Context context) {
        return preferences(context).getInt("card_type", 1);
    }

    public static String getUUID(Context context) {
        String uuid = preferences(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
