// Stand-in for Firebase Realtime Database snapshot: a deep copy of part of the in-memory JSON tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Maps fields through Gson, unlike Firebase, which maps through public getters, setters
        // and fields.
        return value == null ? null : Query.gson.fromJson(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (String k : new TreeSet<>(value.getAsJsonObject().keySet())) {
                children.add(new DataSnapshot(k, value.getAsJsonObject().get(k)));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }
}
