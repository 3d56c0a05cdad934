// Stand-in for Firebase Storage reference: a file under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(storage, path.isEmpty() ? name : path + "/" + name);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File file() {
        return new File(FirebaseStorage.dir(), path);
    }

    /**
     * The copy finishes before this returns, so the task is already complete, unlike Firebase's
     * asynchronous upload.
     */
    public UploadTask putFile(Uri uri) {
        File f = file();
        f.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(uri.getPath()); OutputStream out = new FileOutputStream(f)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (Exception e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /**
     * Gives a file: URI of the local copy, where Firebase gives an https URL.
     */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.<Uri>forException(new FileNotFoundException(path));
    }

    public Task<Void> delete() {
        return file().delete() ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(new FileNotFoundException(path));
    }
}
