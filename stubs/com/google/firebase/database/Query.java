// Stand-in for Firebase Realtime Database query: holds the in-memory JSON tree, answers on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Query {
    static final Gson gson = new Gson();
    private static JsonElement data;
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Does nothing here, while in Firebase it keeps this location's data synced in the local
     * cache.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), get(path)));
            }
        });
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized static JsonElement get(String path) {
        JsonElement e = data;
        for (String k : path.isEmpty() ? new String[0] : path.split("/")) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
        }
        return e == null ? null : e.deepCopy();
    }

    synchronized static void put(String path, JsonElement value) {
        data = put(data, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
    }

    private static JsonElement put(JsonElement node, String[] keys, int i, JsonElement value) {
        if (i == keys.length) {
            return value == null || value.isJsonNull() ? null : value;
        }
        JsonObject o = node != null && node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
        JsonElement c = put(o.get(keys[i]), keys, i + 1, value);
        if (c == null) o.remove(keys[i]); else o.add(keys[i], c);
        return o.size() == 0 ? null : o;
    }
}
