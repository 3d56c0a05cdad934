/*
 * Fills a name field and a picture from the CategoryHomeModel passed in, lets the admin pick a new
 * image and writes the whole model back. Picking an image uploads it to Firebase Storage, fetches
 * its download URL and puts it into the model in memory only; nothing reaches the database until
 * Save. Save trims the name and requires it to be non-empty, writes the model under its UID behind
 * a progress dialog, and closes only once the write succeeds.
 */
package com.privomex.sujataro.admin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

/** Edits a category's name and picture (extra "modelSelected") and saves it to Categories/<UID>. */
public class EditCategoryActivity extends BaseActivity {
    EditText name;
    ImageView pic;
    Button changePicture, save;
    CategoryHomeModel model;
    /**
     * Request code that ties the gallery result in onActivityResult to the pick started here.
     */
    private int SELECT_FILE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        // Null when the extra is absent, a case the try blocks in findViews and showPicture
        // absorb.
        model = (CategoryHomeModel) getIntent().getSerializableExtra("modelSelected");
        findViews();
    }

    private void findViews() {
        name = (EditText) findViewById(R.id.et_name);
        pic = (ImageView) findViewById(R.id.pic);
        try {
            name.setText(model.getmTextCategoryHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showPicture();
        changePicture = (Button) findViewById(R.id.changepic);
        changePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked before picking because the chosen file is uploaded
                // right away.
                if (Utils.isNetworkAvailable(EditCategoryActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, SELECT_FILE);
                } else {
                    showToastMessage("Please Check your Internet Connection");
                }
            }
        });
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name of only spaces counts as empty, and the trimmed text is what gets stored,
                // e.g. "  Fruits " is saved as "Fruits".
                if (name.getText().toString().trim().isEmpty()) {
                    showToastMessage("Please enter category name");
                    return;
                }
                model.setmTextCategoryHome(name.getText().toString().trim());
                showProgressDialog();
                // The callback always hides the dialog; on an error the screen stays open and no
                // message is shown.
                Utils.getFirebaseDatabaseInstance().child("Categories").child(model.getUID()).setValue(model, (databaseError, ref) -> {
                    hideProgressDialog();
                    if (databaseError == null) {
                        showToastMessage("Category updated");
                        finish();
                    }
                });
            }
        });
    }

    private void showPicture() {
        try {
            // no_image is shown while the picture loads.
            Glide.with(this).load(model.getmImageCategoryHome()).placeholder(R.drawable.no_image).into(pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks matter: a cancelled pick returns RESULT_CANCELED, and data can be null.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE && data != null) {
            uploadFromUri(data.getData());
        }
    }

    private void uploadFromUri(Uri uri) {
        // Objects are named by the picked URI's last path segment under maincategories, so two
        // picks with the same segment write to the same storage path.
        final StorageReference photoRef = FirebaseStorage.getInstance().getReference().child("maincategories")
                .child(uri.getLastPathSegment());
        showProgressDialog();
        photoRef.putFile(uri)
                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                        if (!task.isSuccessful()) {
                            // Rethrowing the upload's exception fails the chained task, so the
                            // listener below sees the failure instead of asking for the URL of a
                            // file that was never stored.
                            throw task.getException();
                        }
                        return photoRef.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(task -> {
                    hideProgressDialog();
                    if (task.isSuccessful()) {
                        // Only the in-memory model changes here; Save is what writes the new URL
                        // to the database.
                        model.setmImageCategoryHome(task.getResult().toString());
                        showPicture();
                    } else {
                        showToastMessage("Upload failed");
                    }
                });
    }
}
