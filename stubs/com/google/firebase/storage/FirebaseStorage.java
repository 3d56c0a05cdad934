// Stand-in for Firebase Storage (not served): files are copied into a local folder (property firebase.storage.dir).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    static File dir() {
        return new File(System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath())).getAbsoluteFile();
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReferenceFromUrl(String url) {
        String d = dir().getPath() + File.separator, p = new File(Uri.parse(url).getPath()).getAbsolutePath();
        if (!p.startsWith(d)) {
            throw new IllegalArgumentException("Not a stored file: " + url);
        }
        return new StorageReference(this, p.substring(d.length()));
    }
}
