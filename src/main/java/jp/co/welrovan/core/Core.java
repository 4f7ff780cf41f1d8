/*
 * Keeps one shared instance that maps names to objects; setUserData stores a value under its key,
 * replacing any earlier one, and clearUserData empties the map.
 */
package jp.co.welrovan.core;

import java.util.HashMap;

/**
 * Holds the app's helpers under their names.
 */
public class Core {
    private static final Core instance = new Core();

    private final HashMap<String, Object> userData = new HashMap<String, Object>();

    public static Core getInstance() {
        return instance;
    }

    public void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    public void clearUserData() {
        userData.clear();
    }
}
