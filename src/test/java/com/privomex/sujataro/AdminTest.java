/*
 * Robolectric tests of the admin side, driven through AdminHome. A test builds the home screen,
 * optionally presses a menu button, and works inside the fragment placed in the container. The
 * order-detail, category-edit and unit-add screens are built from the intents they would receive.
 * Results are checked in the database, in files under a per-test storage folder, in toasts and in
 * whether a screen finished. Steps are followed by idle() so queued callbacks have run before
 * anything is asserted.
 */
package com.privomex.sujataro;

import static com.privomex.sujataro.MyOrdersTest.order;
import static com.privomex.sujataro.MyOrdersTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.privomex.sujataro.admin.AddUnitActivity;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.admin.EditCategoryActivity;
import com.privomex.sujataro.admin.OrderDetailsActivity;
import com.privomex.sujataro.model.AppSettings;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.PlaceOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import io.paperdb.Paper;

/** Jobs 12-15 from AdminHome: orders, categories, units and app settings. */
public class AdminTest extends ShopTestBase {
    /**
     * A fresh folder for each test, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File store;
    /**
     * Kept so a test can read the activities started from the home screen and pause and resume it.
     */
    ActivityController<AdminHome> home;

    @Before
    public void storage() throws Exception {
        store = tmp.newFolder("store");
        // Storage uploads land in this folder, so tests can check stored files such as
        // maincategories/veg.png directly.
        System.setProperty("firebase.storage.dir", store.getPath());
    }

    @After
    public void noStorage() {
        // Cleared so a finished test's folder path does not reach code run later in the same JVM.
        System.clearProperty("firebase.storage.dir");
    }

    /**
     * Builds AdminHome through its full lifecycle and presses the given menu button unless it is
     * 0. It returns the root view of whichever fragment then sits in the container; 0 keeps the
     * start screen, which the order test uses as the order list.
     */
    private View open(int button) {
        home = Robolectric.buildActivity(AdminHome.class).setup();
        idle();
        if (button != 0) home.get().findViewById(button).performClick();
        idle();
        return home.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Confirms the latest dialog, which must be an androidx AlertDialog or the cast fails.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String click(View v) {
        // Resetting first means the returned text can only come from a toast raised by this click.
        ShadowToast.reset();
        v.performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens an order, picks the given status position and saves it. Position 1 is expected to
     * store Accepted and 3 Delivered, the same order as the status strings in Utils.
     */
    private OrderDetailsActivity details(Intent open, int status) {
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
        ((Spinner) d.findViewById(R.id.spinnerorder)).setSelection(status);
        click(d.findViewById(R.id.footer));
        return d;
    }

    @Test
    public void ordersOpenDetailsAndAcceptingNotifiesCustomer() {
        order("o1", "u1", "Asha", 1);
        order("o2", "u2", "Ravi", 2);
        ListView list = open(0).findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // The first row is expected to carry o2, the order created second, so rows do not follow
        // creation order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The chosen order travels to OrderDetailsActivity as a Serializable extra named
        // selectedItem.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("o2", ((PlaceOrder) open.getSerializableExtra("selectedItem")).getUid());
        OrderDetailsActivity d = details(open, 1);
        PlaceOrder saved = read("Order/o2", PlaceOrder.class);
        assertEquals("Accepted", saved.getOrderStatus());
        // Accepting stamps acceptedAt while deliveredAt stays at its zero default.
        assertNotEquals(0, saved.getAcceptedAt());
        assertEquals(0, saved.getDeliveredAt());
        // The customer, u2 here, is told through an entry under Notifications/<uid>. The map's
        // toString is searched because the entry's key is generated.
        assertTrue(read("Notifications/u2", Map.class).toString().contains("title=Your Order is Accepted"));
        // Saving closes the detail screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void deliveredKeepsAcceptedTimeAndEmptyCityIsRefused() {
        PlaceOrder o = order("o1", "u1", "Asha", 1);
        // This is set only on the object in the intent, so a saved value of 123 shows that
        // delivery keeps the known acceptedAt instead of stamping a new one.
        o.setAcceptedAt(123);
        Intent open = new Intent(app, OrderDetailsActivity.class).putExtra("selectedItem", o);
        details(open, 3);
        PlaceOrder saved = read("Order/o1", PlaceOrder.class);
        assertEquals("Delivered", saved.getOrderStatus());
        assertNotEquals(0, saved.getDeliveredAt());
        assertEquals(123, saved.getAcceptedAt());
        // With everything wiped, the root read further down must be null, proving the refused save
        // wrote nothing anywhere.
        db.removeValue();
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
        EditText city = d.findViewById(R.id.EditText_City);
        // An empty city is refused with a field error, no write, and the screen left open.
        city.setText("");
        click(d.findViewById(R.id.footer));
        assertEquals("Enter a valid City", city.getError().toString());
        assertNull(read("", Map.class));
        assertFalse(d.isFinishing());
    }

    @Test
    public void categoriesDeleteAndEdit() throws Exception {
        // A real file is uploaded first so the delete below can be shown to remove it from the
        // storage folder.
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("maincategories/fruits.png");
        ref.putFile(Uri.fromFile(tmp.newFile("fruits.png")));
        // The download URL is a file URI into the storage folder, which the delete check turns
        // back into a path.
        String url = ref.getDownloadUrl().getResult().toString();
        CategoryHomeModel c = new CategoryHomeModel();
        c.setUID("c1");
        c.setmTextCategoryHome("Fruits");
        c.setmImageCategoryHome(url);
        db.child("Categories/c1").setValue(c);
        ListView list = open(R.id.categories).findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[Fruits]", texts(row, R.id.categoryname));
        // Tapping the picture, then confirming, opens EditCategoryActivity with the category in
        // the modelSelected extra.
        row.findViewById(R.id.pic).performClick();
        yes();
        Intent edit = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(EditCategoryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c1", ((CategoryHomeModel) edit.getSerializableExtra("modelSelected")).getUID());
        // Tapping delete, then confirming, removes the stored image, the Categories node and the
        // list row.
        row.findViewById(R.id.delpic).performClick();
        yes();
        assertFalse(new File(Uri.parse(url).getPath()).exists());
        assertNull(read("Categories/c1", Map.class));
        assertEquals(0, list.getAdapter().getCount());

        // The edit screen works from the intent captured earlier, even after the category was
        // deleted, and writes Categories/c1 again.
        EditCategoryActivity e = Robolectric.buildActivity(EditCategoryActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.et_name)).setText("Veg");
        e.findViewById(R.id.changepic).performClick();
        // Answers the picker with a file URI; on save the upload keeps that file's name, as the
        // veg.png check shows.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(tmp.newFile("veg.png"))));
        idle();
        click(e.findViewById(R.id.save));
        CategoryHomeModel saved = read("Categories/c1", CategoryHomeModel.class);
        assertEquals("Veg", saved.getmTextCategoryHome());
        File stored = new File(store, "maincategories/veg.png");
        // The stored image link is the file URI of the uploaded copy in the storage folder, not of
        // the picked file.
        assertEquals(Uri.fromFile(stored).toString(), saved.getmImageCategoryHome());
        assertTrue(stored.exists());
        assertTrue(e.isFinishing());
    }

    @Test
    public void unitsDefaultAddAndDelete() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the units screen is expected to show 19 entries; the saved
        // network is restored before adding a unit.
        shadowOf(cm).setActiveNetworkInfo(null);
        View f = open(R.id.units);
        ListView list = f.findViewById(R.id.listview);
        assertEquals(19, list.getAdapter().getCount());
        shadowOf(cm).setActiveNetworkInfo(net);
        f.findViewById(R.id.btn_register).performClick();
        AddUnitActivity add = Robolectric.buildActivity(AddUnitActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // An empty name is refused with a toast and leaves the screen open.
        assertEquals("Please Add Unit Name", click(add.findViewById(R.id.btn_register)));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_fname)).setText("2 kg");
        click(add.findViewById(R.id.btn_register));
        assertTrue(add.isFinishing());
        // Pausing and resuming the home screen is expected to reload the units list, with the new
        // 2 kg entry at the end.
        home.pause().resume();
        idle();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("[2 kg]", texts(list.getAdapter().getView(19, null, list), R.id.categoryname));
        // Deleting row 0 after confirming drops the count back to 19 in both the list and Paper's
        // prounits entry, whose first unit then becomes 100 gms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delpic).performClick();
        yes();
        ArrayList<Area> units = Paper.book().read("prounits");
        assertEquals(19, list.getAdapter().getCount());
        assertEquals(19, units.size());
        assertEquals("100 gms", units.get(0).getAreaName());
    }

    @Test
    public void addUnitUploadsCameraOrLibraryPhoto() {
        // Built without an intent, since picture uploads here need none.
        AddUnitActivity add = Robolectric.buildActivity(AddUnitActivity.class).setup().get();
        add.findViewById(R.id.delpic).performClick();
        // Item 0 of the source chooser is the camera, started for a result with request code 99.
        // Its reply carries a Bitmap in the data extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(99, camera.requestCode);
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        // Each chosen picture is uploaded under maincategories without pressing save, so the file
        // count goes to 1 and then 2.
        assertEquals(1, new File(store, "maincategories").list().length);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A content URI backed by a registered stream of real PNG bytes, so reading the library
        // pick yields a valid 4 by 4 image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        add.findViewById(R.id.delpic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult library = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(library.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // Two files rather than one shows the second upload did not overwrite the first.
        assertEquals(2, new File(store, "maincategories").list().length);
    }

    @Test
    public void settingsLoadAndSave() {
        // firstLabel 1 is expected to check radioM and secondLabel 0 to check radioF1. The two
        // names and the minimum delivery fill the three text fields.
        db.child("appSettings/settings").setValue(map("firstLabel", 1, "firstLabelName", "Landmark", "secondLabel", 0,
                "secondLabelName", "Floor", "minDelivery", 150));
        View f = open(R.id.settings);
        assertTrue(((RadioButton) f.findViewById(R.id.radioM)).isChecked());
        assertTrue(((RadioButton) f.findViewById(R.id.radioF1)).isChecked());
        assertEquals("[Landmark, Floor, 150]", texts(f, R.id.remarks, R.id.refcode, R.id.qtyper));
        ((RadioButton) f.findViewById(R.id.radioM1)).setChecked(true);
        ((EditText) f.findViewById(R.id.refcode)).setText("Flat");
        ((EditText) f.findViewById(R.id.qtyper)).setText("200");
        // Turning the second label on and changing its name and the minimum gives the stored
        // record 1 Landmark 1 Flat 200.
        assertEquals("Settings updated Successfully!", click(f.findViewById(R.id.btn_register)));
        AppSettings s = read("appSettings/settings", AppSettings.class);
        assertEquals("1 Landmark 1 Flat 200", s.getFirstLabel() + " " + s.getFirstLabelName() + " " + s.getSecondLabel()
                + " " + s.getSecondLabelName() + " " + s.getMinDelivery());
    }

    @Test
    public void settingsRefuseEmptyShownNameAndBadAmount() {
        // Turning the first label on while its name is empty is refused with the first-label
        // message.
        View f = open(R.id.settings), save = f.findViewById(R.id.btn_register);
        ((RadioButton) f.findViewById(R.id.radioM)).setChecked(true);
        assertEquals("Please enter valid First label name", click(save));
        ((EditText) f.findViewById(R.id.remarks)).setText("Landmark");
        EditText amount = f.findViewById(R.id.qtyper);
        // Both a non-numeric amount and 99 are refused, while 150 and 200 are accepted in the
        // settings test above.
        for (String bad : new String[] {"12a", "99"}) {
            amount.setText(bad);
            assertEquals("Enter Valid Delivery Price", click(save));
        }
        // None of these refusals wrote any settings.
        assertNull(read("appSettings/settings", Map.class));
    }
}
