/*
 * Wraps one private SharedPreferences file behind static getters and setters. initialize must be
 * called before any other method: _settings is set only by the private constructor it runs, and
 * synchronizing on a null _settings throws NullPointerException. Primitive values use typed
 * entries. Lists and maps are stored as JSON text under a string key and parsed back on read, with
 * parse failures swallowed and turned into empty, null or default results. Every write commits
 * synchronously.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil _instance;
    private static SharedPreferences _settings;

    private SharedPreferencesUtil(Context context) {

        _settings = context.getSharedPreferences("WEIBO_USER_PREFERENCES",
                Context.MODE_PRIVATE);
    }

    public static boolean containkey(String key) {
        synchronized (_settings) {
            return _settings.contains(key);
        }
    }

    /**
     * The default "{}" is not a JSON array, so a missing key fails to parse and yields an empty
     * list. A stored ["a",2] yields "a" and "2", because optString turns each element into text.
     */
    public static ArrayList<String> getArrayList(String key) {
        ArrayList<String> array = new ArrayList<String>();
        String strArray = getString(key, "{}");
        try {
            JSONArray json_array = new JSONArray(strArray);
            if (json_array != null) {
                for (int i = 0; i < json_array.length(); i++) {
                    array.add(json_array.optString(i));
                }
            }
        } catch (Exception e) {
        }

        return array;
    }

    public static boolean getBoolean(String key) {
        synchronized (_settings) {
            return _settings.getBoolean(key, false);
        }
    }

    public static boolean getBoolean(String key, boolean cbf) {
        synchronized (_settings) {
            return _settings.getBoolean(key, cbf);
        }
    }

    /**
     * Falls back to 1.0 when the key is missing or is not a number, since parseDouble(null) throws
     * and is caught. For example "2.5" gives 2.5 and "abc" gives 1.0, where getOptDouble would
     * return null.
     */
    public static Double getDouble(String key) {
        String strDefault = getString(key, null);
        Double d = 1.0;
        try {
            Object o = Double.parseDouble(strDefault);
            d = (Double)o;
        } catch (Exception e) {
        }
        return d;
    }

    public static int getInt(String key, int def) {
        synchronized (_settings) {
            return _settings.getInt(key, def);
        }
    }

    /**
     * A missing key parses "{}" to an empty map. Each value is turned into text with optString, so
     * {"n":1} yields n -> "1".
     */
    public static HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        String strMap = getString(key, "{}");
        try {
            JSONObject json_object = new JSONObject(strMap);
            if (json_object != null) {
                Iterator<String> iterator = json_object.keys();
                while (iterator.hasNext()) {
                    String hashKey = iterator.next();
                    String hashValue = json_object.optString(hashKey);
                    map.put(hashKey, hashValue);
                }
            }
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * Returns null when the key is missing, because "" is not valid JSON, or when its text does
     * not parse.
     */
    public static JSONArray getJsonArray(String key) {
        String arrayString = getString(key);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(arrayString);
        } catch (JSONException e) {

        }
        return jsonArray;
    }

    /**
     * Boolean.parseBoolean never throws: a missing key gives false, and only text equal to "true",
     * ignoring case, gives true, so the result is never null.
     */
    public static Boolean getOptBoolean(String key) {
        Boolean ob = null;
        String strb = getString(key, null);
        try {
            ob = Boolean.parseBoolean(strb);
        } catch (Exception e) {

        }
        return ob;
    }

    public static Double getOptDouble(String key) {
        Double douDefault = null;
        String strDefault = getString(key, null);
        try {
            douDefault = Double.parseDouble(strDefault);
        } catch (Exception e) {
        }
        return douDefault;
    }

    public static String getString(String key) {
        synchronized (_settings) {
            return _settings.getString(key, "");
        }
    }

    public static String getString(String key, String val) {
        synchronized (_settings) {
            return _settings.getString(key, val);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static SharedPreferencesUtil get_instance() {
        return _instance;
    }

    public static void initialize(Context context) {

        // Only the first call creates the instance, so later calls with another Context keep the
        // original preferences file.
        if (_instance == null) {
            _instance = new SharedPreferencesUtil(context);
        }
    }

    public static void putJsonArray(String key, JSONArray json_array) {
        putString(key, json_array.toString());
    }

    public static void putString(String key, String val) {
        synchronized (_settings) {
            _settings.edit().putString(key, val).commit();
        }
    }

    public static void removeByKey(String key) {
        synchronized (_settings) {
            _settings.edit().remove(key).commit();
        }
    }

    /**
     * Stored as JSON array text, the form getArrayList reads back.
     */
    public static void saveArrayList(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray(list);
        putString(key, array.toString());
    }

    public static void saveBoolean(String key, boolean val) {
        synchronized (_settings) {
            _settings.edit().putBoolean(key, val).commit();
        }
    }

    public static void saveInt(String key, int val) {
        synchronized (_settings) {
            _settings.edit().putInt(key, val).commit();
        }
    }

    /**
     * Written as JSON object text, the form getHashMapByKey parses.
     */
    public static void saveHashMap(String key, HashMap<String, String> map) {
        JSONObject hash_json = new JSONObject(map);
        synchronized (_settings) {
            _settings.edit().putString(key, hash_json.toString()).commit();
        }
    }

    public static void saveString(String key, String val) {
        synchronized (_settings) {
            _settings.edit().putString(key, val).commit();
        }
    }

    public static void saveFloat(String key, float val) {
        synchronized (_settings) {
            _settings.edit().putFloat(key, val).commit();
        }
    }

    public static void saveLong(String key, long val) {
        synchronized (_settings) {
            _settings.edit().putLong(key, val).commit();
        }
    }

    /**
     * The catch covers a key stored with another type, where SharedPreferences throws
     * ClassCastException. Such a key then reads as 1.0f, like a missing one.
     */
    public static float getFloat(String key) {
        synchronized (_settings) {
            float v = 1.0f;
            try {
                v = _settings.getFloat(key, 1.0f);
            } catch (Exception e) {
            }
            return v;
        }
    }

    /**
     * Unlike removeByKey, this reports whether the commit succeeded, and it returns false if
     * anything throws.
     */
    public static boolean removeString(String key) {
        synchronized (_settings) {
            boolean remove;
            try {
                SharedPreferences.Editor editor = _settings.edit();
                editor.remove(key);
                remove = editor.commit();
            } catch (Exception e) {
                remove = false;
            }

            return remove;
        }
    }
}
