// Stand-in for React Native's Arguments: makes the maps handed to JS, kept in plain Java.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        // Values sit in a Java HashMap here, whereas React Native's createMap returns a map backed
        // by native code.
        return new WritableMap() {
            private final HashMap<String, Object> mMap = new HashMap<>();

            @Override
            public void putInt(String key, int value) {
                mMap.put(key, value);
            }

            @Override
            public void putString(String key, String value) {
                mMap.put(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                mMap.put(key, value);
            }

            @Override
            public HashMap<String, Object> toHashMap() {
                return new HashMap<>(mMap);
            }
        };
    }
}
