// Stand-in for Firebase Storage upload: wraps an already finished play-services Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class UploadTask {
    private final Task<TaskSnapshot> task;

    public static class TaskSnapshot {
    }

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return task.continueWithTask(continuation);
    }
}
