/*
 * Reads and writes one private preferences file named "prefs". Strings are stored directly.
 * Serializable objects are stored as Base64 text of their Java serialized bytes, which is how the
 * signed-in UserNode is kept as a single value.
 */
package com.privomex.sujataro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Values kept in the app's SharedPreferences. */
public class SharedPrefs {
    /**
     * These are the keys the app stores under. areaId holds text such as "12.0" rather than a
     * number.
     */
    public static final String currentUser = "currentUser", areaName = "areaName", areaId = "areaId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static Object getObject(Context context, String key) throws Exception {
        String s = getString(context, key);
        // A missing key yields null rather than an exception.
        if (s == null) return null;
        return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT))).readObject();
    }

    public static void setObjectData(Context context, String key, Serializable obj) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the stream's buffered bytes; reading the array before this could drop
        // the end of the object.
        out.close();
        setString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
