/*
 * Wraps a single SharedPreferences file, FILE_NAME, with typed put and get chosen by runtime type,
 * string lists stored as a count plus indexed keys, and remove, clear, contains and getAll. All
 * writes go through SharedPreferencesCompat.apply, which uses Editor.apply when the method is
 * found and commit otherwise. The key constants are shared with callers.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SharedPreference封装类
 */
public class SPUtils {

    public static final String DOMAIN_LIST = "DOMAIN_LIST";

    public static final String ISFIRSTSTART = "isFirstStart";
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "xinxinsdk.xml";

    public static final String ISAUTOLOGIN = "isautologin";
    public static final String SAVEPSD = "savepsd";
    public static final String ERRORLOGTIME = "ERRORLOGTIME";

    /**
     * 存储
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The type of defaultObject picks the getter, so it has to match the type stored under key
        // or SharedPreferences throws ClassCastException. A default of another type, or null,
        // returns null.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * Stores key+"size" and then key+0, key+1 and so on, each through a separate put. A list of
     * two under DOMAIN_LIST writes DOMAIN_LISTsize=2, DOMAIN_LIST0 and DOMAIN_LIST1. Storing a
     * shorter list later leaves the old higher-index keys in place, but getList reads only up to
     * the stored size.
     */
    public static void putList(Context context, String key, List<String> list) {
        if (list == null) {
            return;
        }
        put(context, key + "size", list.size());
        for (int i = 0; i < list.size(); i++) {
            put(context, key + i, list.get(i));
        }
    }

    public static List getList(Context context, String key) {
        List<String> valueList = new ArrayList<String>();
        // A missing size reads as 0, giving an empty list; a missing item reads as "".
        int valueCount = (int) get(context, key + "size", 0);
        for (int i = 0; i < valueCount; i++) {
            String value = (String) get(context, key + i, "");
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharePreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Any reflection failure falls through to commit, which writes synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            editor.commit();
        }
    }

}
