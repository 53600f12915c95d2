/*
 * Gives static access to one private preferences file. initialize must run first, because it opens
 * the file into the static _settings that every other method reads and locks on, and a null
 * _settings makes the synchronized blocks throw NullPointerException. Lists and maps are stored as
 * JSON text under a string key, and every write commits synchronously. The typed getters fall back
 * to fixed defaults or null when a key is absent or holds another kind of value.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻量级存储工具类
 * 存取 JSONArray、boolean 、int 、字符串、集合、hashmap
 */

public class SharedPreferencesUtil {
    // 用于管理所有的设置
    private static SharedPreferences _settings = null;

    /**
     * Only marks that initialize has run; later initialize calls with another context change
     * nothing.
     */
    private static SharedPreferencesUtil _instance = null;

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
     * 获取集合
     *
     * @param key
     * @return
     */
    public static ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        // An absent key yields "{}", which is not a JSON array, so parsing throws and the empty
        // list is returned; stored arrays come from saveArrayList.
        String s = getString(key, "{}");
        try {
            JSONArray json = new JSONArray(s);
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    // optString turns non-string elements into their text, so 5 comes back as "5".
                    list.add(json.optString(i));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static boolean getBoolean(String key) {
        synchronized (_settings) {
            return _settings.getBoolean(key, false);
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        synchronized (_settings) {
            return _settings.getBoolean(key, def);
        }
    }

    public static Double getDouble(String key) {
        // An absent key gives null, parseDouble(null) throws, and the error is logged before null
        // is returned; unparsable text follows the same path.
        String rate = getString(key, null);
        Double r = null;
        try {
            r = Double.parseDouble(rate);
        } catch (Exception e) {
            Log.e("calculate", "get rate error!");
        }
        return r;
    }

    public static int getInt(String key, int def) {
        synchronized (_settings) {
            return _settings.getInt(key, def);
        }
    }

    /**
     * 获取map
     *
     * @return
     */
    public static HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // An absent key parses as an empty object, giving an empty map; values are read back as
        // text.
        String s = getString(key, "{}");
        try {
            JSONObject json = new JSONObject(s);
            if (json != null) {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key1 = iterator.next();
                    hashMap.put(key1, json.optString(key1));
                }
            }
        } catch (Exception e) {
        }
        return hashMap;
    }

    public static JSONArray getJsonArray(String key) {
        // An absent key gives "", which fails to parse, so null is returned rather than an empty
        // array.
        String s = getString(key);
        JSONArray array = null;
        try {
            array = new JSONArray(s);
        } catch (JSONException e) {
        }
        return array;
    }

    public static Boolean getOptBoolean(String key) {
        Boolean b = null;
        String rate = getString(key, null);
        try {
            // Boolean.parseBoolean does not throw: it returns true only for "true" in any letter
            // case and false for anything else, an absent key included, so the result is never
            // null.
            b = Boolean.parseBoolean(rate);
        } catch (Exception e) {
        }
        return b;
    }

    public static Double getOptDouble(String key) {
        Double r = null;
        String rate = getString(key, null);
        try {
            r = Double.parseDouble(rate);
        } catch (Exception e) {
        }
        return r;
    }

    public static String getString(String key) {
        synchronized (_settings) {
            return _settings.getString(key, "");
        }
    }

    public static String getString(String key, String def) {
        synchronized (_settings) {
            return _settings.getString(key, def);
        }
    }

    public static SharedPreferencesUtil get_instance() {
        return _instance;
    }

    public static void initialize(Context context) {
        if (_instance == null) {
            _instance = new SharedPreferencesUtil(context);
        }
    }

    /**
     * 保存json数组
     *
     * @param key
     * @param array
     */
    public static void putJsonArray(String key, JSONArray array) {
        // A null array throws here; the text is stored through putString.
        String s = array.toString();
        putString(key, s);
    }

    public static void putString(String key, String value) {
        synchronized (_settings) {
            // commit writes to disk on the calling thread before returning.
            _settings.edit().putString(key, value).commit();
        }
    }

    public static void removeByKey(String key) {
        synchronized (_settings) {
            _settings.edit().remove(key).commit();
        }
    }

    /**
     * 保存集合
     *
     * @param key
     * @param list
     */
    public static void saveArrayList(String key, ArrayList<String> list) {
        // Saved as JSON array text, the format getArrayList reads back.
        JSONArray array = new JSONArray(list);
        putString(key, array.toString());
    }

    public static void saveBoolean(String key, boolean v) {
        synchronized (_settings) {
            _settings.edit().putBoolean(key, v).commit();
        }
    }

    public static void saveInt(String key, int v) {
        synchronized (_settings) {
            _settings.edit().putInt(key, v).commit();
        }
    }

    /**
     * 保存map
     *
     * @param key
     * @param map
     */
    public static void saveHashMap(String key, HashMap<String, String> map) {
        JSONObject jsoh = new JSONObject(map);
        synchronized (_settings) {
            _settings.edit().putString(key, jsoh.toString()).commit();
        }
    }

    /**
     * 保存字符串
     *
     * @param key
     * @param value
     */
    public static void saveString(String key, String value) {
        synchronized (_settings) {
            _settings.edit().putString(key, value).commit();
        }
    }

    public static void saveFloat(String key, float value) {
        synchronized (_settings) {
            _settings.edit().putFloat(key, value).commit();
        }
    }

    public static float getFloat(String key) {
        // An absent key gives 1; the catch covers a key stored as another type, which
        // SharedPreferences reports with ClassCastException, leaving the value at 1.
        float para = 1;
        synchronized (_settings) {
            try {
                para = _settings.getFloat(key, 1);
            } catch (Exception e) {
            }
            return para;
        }
    }

    public static void saveLong(String key, long value) {
        synchronized (_settings) {
            _settings.edit().putLong(key, value).commit();
        }
    }

    public static long getLong(String key) {
        // An absent key returns the default 1, while a key stored as another type throws, is
        // caught and leaves 0; for example, a key saved with saveString reads back as 0.
        long para = 0;
        synchronized (_settings) {
            try {
                para = _settings.getLong(key, 1);
            } catch (Exception e) {
            }
            return para;
        }
    }

}
