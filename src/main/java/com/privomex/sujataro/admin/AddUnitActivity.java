/*
 * Lets an admin add a unit name to the local unit list, and separately lets them take or pick a
 * picture that is shown on screen and uploaded to Firebase Storage. Saving a unit goes through
 * addUnit. It reads the "prounits" list from the Paper book, appends to it and writes it back;
 * AdminUnitFragment reads the same key. The picture path starts at the delpic button and passes a
 * network check and showDialogPicture. It then goes to startActivityForResult with REQUEST_CAMERA
 * or SELECT_FILE. onActivityResult turns the result into a file path, shows it, and hands the path
 * to uploadFromUri.
 */
package com.privomex.sujataro.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AddUnitActivity extends BaseActivity {

    Toolbar toolbar;
    ImageView pic;
    Button addButton, delpic;
    EditText title, subtitle, link;
    /**
     * Root of the default Firebase Storage bucket; uploadFromUri builds each object path beneath
     * it.
     */
    private StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();

    /**
     * onActivityResult tells the two picker results apart by comparing the request code with this
     * and SELECT_FILE, so the two values must differ.
     */
    private int REQUEST_CAMERA = 99;

    private int SELECT_FILE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each action bar call has its own try, so an exception in one (for example a null action
        // bar) does not skip the others.
        try {
            // The title is wrapped in an HTML font tag so that it renders in white.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#FFFFFF" + "'>" + "Add New Unit" + "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews();
    }

    private void findViews() {

        pic = (ImageView) findViewById(R.id.pic);
        title = (EditText) findViewById(R.id.et_fname);

        delpic = (Button) findViewById(R.id.delpic);
        delpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture dialog is reached only with a connection, because every picture
                // taken or chosen is uploaded straight away.
                if (Utils.isNetworkAvailable(AddUnitActivity.this)) {
                    showDialogPicture();
                } else {
                    showToastMessage("Please Check your Internet Connection");
                }
            }
        });
        addButton = (Button) findViewById(R.id.btn_register);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only names are rejected; addUnit stores the trimmed text.
                if (title.getText().toString().trim().equalsIgnoreCase("")) {
                    showToastMessage("Please Add Unit Name");
                } else {
                    addUnit();
                }
            }
        });
    }

    /**
     * Appends the unit to the Paper book under "prounits" and closes the screen.
     */
    private void addUnit() {


        // A missing key yields an empty list, so the first unit creates the entry; a name that
        // already exists is appended again as a separate entry.
        ArrayList<Area> units = Paper.book().read("prounits", new ArrayList<Area>());
        units.add(new Area(title.getText().toString().trim()));
        // The whole list is rewritten, and AdminUnitFragment reads it again in its onResume, so
        // the new unit appears once this screen finishes.
        Paper.book().write("prounits", units);
        showToastMessage("Unit Added Successfully!");
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows only the up arrow.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home; it is routed to onBackPressed,
            // which closes this screen.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogPicture() {
        final CharSequence[] items = {"Take Photo",
                "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so renaming an entry in items also
                // means changing these comparisons.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return other result codes and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // A capture intent without an output location returns only a small bitmap in the
                // "data" extra; it is written to a JPEG first because the upload works from a file
                // path.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String imageurl = saveImage(photo);
                uploadFromUri(imageurl);
                pic.setImageBitmap(photo);
            } else if (requestCode == SELECT_FILE) {
                // The chosen content URI is resolved to a file path through the DATA column so
                // that BitmapFactory and the upload can read it. A provider with no readable path
                // there has the image copied into the cache folder instead.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(this,
                        selectedImageUri, projection, null, null, null);
                // loadInBackground runs the query synchronously on the calling thread here.
                Cursor cursor = cursorLoader.loadInBackground();
                String selectedImagePath = null;
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 when the provider has no such column, and
                    // moveToFirst is false for an empty result; either way the path stays null.
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        selectedImagePath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
                if (selectedImagePath == null || !new File(selectedImagePath).canRead()) {
                    // A timestamped name keeps copies made in different milliseconds from
                    // overwriting each other.
                    File copy = new File(getCacheDir(), "Image-" + System.currentTimeMillis());
                    try (InputStream in = getContentResolver().openInputStream(selectedImageUri);
                         OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // From here on, the copy's path stands in for the unreadable one.
                    selectedImagePath = copy.getPath();
                }

                final BitmapFactory.Options options = new BitmapFactory.Options();

                // Calculate inSampleSize
                int scale = 1;

                // The first pass reads only the image dimensions into options and allocates no
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;
                int width_tmp = options.outWidth, height_tmp = options.outHeight;
                // The scale doubles while both halved dimensions stay at 200 or more. For example,
                // a 1600x1200 image goes 1→2→4, then stops because 1200/4/2 = 150 < 200, so it
                // decodes at about 400x300.
                while (true) {
                    if (width_tmp / scale / 2 < REQUIRED_SIZE
                            || height_tmp / scale / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    scale *= 2;
                }
                // Decode bitmap with inSampleSize set
                options.inSampleSize = scale;
                // The second pass decodes the pixels at the reduced size for display.
                options.inJustDecodeBounds = false;

                Bitmap thumbnail = BitmapFactory.decodeFile(selectedImagePath, options);
                // The full-size file is uploaded, not the downsampled thumbnail.
                uploadFromUri(selectedImagePath);
                pic.setImageBitmap(thumbnail);

            }
        }
    }

    private String saveImage(Bitmap finalBitmap) {

        // The file goes to the shared external storage root under "sujataapp"; the folder is
        // created if missing.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/sujataapp");
        myDir.mkdirs();
        // The millisecond timestamp gives each capture its own name, and an existing file with the
        // same name is deleted first.
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        String imageUrl = file.getPath();
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrl;
    }


    private void uploadFromUri(String imagePath) {
        Log.d("", "uploadFromUri:src:" + imagePath);
        // The storage object is named after the file's last path segment under "maincategories";
        // uploading a file with the same name replaces the stored object.
        final StorageReference photoRef = mStorageRef.child("maincategories")
                .child(Uri.fromFile(new File(imagePath)).getLastPathSegment());
        // The progress dialog shown here is hidden in the continuation when the upload fails and
        // in onComplete once the download-URL step ends.
        showProgressDialog();
        // Upload file to Firebase Storage
        photoRef.putFile(Uri.fromFile(new File(imagePath)))
                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                        // The download-URL request is chained as the next task, whatever the
                        // upload's outcome.
                        if (!task.isSuccessful()) {
                            hideProgressDialog();
                        }
                        // Continue with the task to get the download URL
                        return photoRef.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(Task<Uri> task) {
                        // The success branch and the failure branch both end by hiding the
                        // progress dialog.
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();
                            hideProgressDialog();
                        } else {
                            // Upload failed
                            hideProgressDialog();
                        }
                    }
                });
    }


}
