// Stand-in for Firebase Realtime Database reference: reads and writes the in-memory JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    private static long lastPushId;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        String p = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(p);
    }

    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys here are "-" plus a rising number, unlike Firebase's 20-character push IDs.
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
            return child("-" + lastPushId);
        }
    }

    public String getKey() {
        return key();
    }

    public void setValue(Object value) {
        put(path, value == null ? null : gson.toJsonTree(value));
    }

    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public void removeValue() {
        setValue(null);
    }
}
