/*
 * Robolectric tests of CheckOutActivity. Before each test a customer is signed in, the cart gets
 * two lines worth 270.5, and an area is chosen. Each test opens the screen, changes or breaks one
 * input, and then presses an order button, returns a payment result or calls the payment callback.
 * It checks the single node written under Order, the updated user, notifications, toasts and the
 * screens started.
 */
package com.privomex.sujataro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.privomex.sujataro.activity.AboutActivity;
import com.privomex.sujataro.activity.ChangeArea;
import com.privomex.sujataro.activity.CheckOutActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Checkout jobs 5-10: cash on delivery, pickup, PayUmoney, Razorpay, coupon, area, and the refusals. */
public class CheckoutTest extends ShopTestBase {
    /**
     * The phone number the customer signs in with; the SMS text must contain it after the name.
     */
    private static final String PHONE = "9876543210";
    private ActivityController<CheckOutActivity> ctrl;

    @Before
    public void setUp() throws Exception {
        // The address fields set here are what the checkout form is expected to prefill.
        UserNode u = signIn("u1", PHONE, "Asha");
        u.setAddress("12 Main St");
        u.setCity("Pune");
        u.setZipCode("411001");
        // The user, now holding address fields, is saved under currentUser for the screen to read.
        SharedPrefs.setObjectData(app, SharedPrefs.currentUser, u);
        // 120 × 2 + 30.5 × 1 = 270.5, the amount these tests expect.
        Utils.cartItems.add(product("Rice", "120", 2));
        Utils.cartItems.add(product("Dal", "30.5", 1));
        SharedPrefs.setString(app, SharedPrefs.areaName, "Aundh");
        // The area id is kept as text in the same form ChangeArea writes, such as 12.0.
        SharedPrefs.setString(app, SharedPrefs.areaId, "3.0");
    }

    /**
     * Sets only the fields the cart total reads.
     */
    private static Product product(String name, String price, int quantity) {
        Product p = new Product();
        p.setProduct_name(name);
        p.setPrice(price);
        p.setQuantity(quantity);
        return p;
    }

    private CheckOutActivity open() {
        // The controller is kept so a test can pause and resume the screen later.
        ctrl = Robolectric.buildActivity(CheckOutActivity.class).setup();
        idle();
        return ctrl.get();
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Order keys are generated, so the test takes the only value and fails if the count is
     * anything but one.
     */
    private Map<?, ?> order() {
        Map<?, ?> all = read("Order", Map.class);
        assertEquals(1, all.size());
        return (Map<?, ?>) all.values().iterator().next();
    }

    @Test
    public void cashOnDeliveryPlacesOrderNotifiesAndThanks() throws Exception {
        LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // A local HTTP server on a free port receives the SMS request. It records each request's
        // path and query and answers 200 with no body (-1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            // The URL ends in msg=, and the request is expected to carry the message after it.
            db.child("SmsApi/s1").setValue("http://127.0.0.1:" + server.getAddress().getPort() + "/sms?msg=");
            // firstLabel 1 makes the extra address field visible, with Landmark as its hint.
            db.child("appSettings/settings").setValue(map("firstLabel", 1, "firstLabelName", "Landmark"));
            CheckOutActivity a = open();
            assertEquals("Asha", field(a, R.id.EditText_Name).getText().toString());
            assertEquals("12 Main St", field(a, R.id.EditText_Address1).getText().toString());
            assertEquals("Pune", field(a, R.id.EditText_City).getText().toString());
            assertEquals("411001", field(a, R.id.EditText_Zip).getText().toString());
            assertEquals("270.5", field(a, R.id.amt).getText().toString());
            TextInputLayout extra = a.findViewById(R.id.lblfield1);
            assertEquals(View.VISIBLE, extra.getVisibility());
            assertEquals("Landmark", extra.getHint().toString());

            // The edited values must reach both the order and the UserNode record.
            field(a, R.id.EditText_Name).setText("Asha K");
            field(a, R.id.EditText_Address1).setText("5 Hill Rd");
            tap(a, R.id.footer);

            Map<?, ?> o = order();
            assertEquals("COD", o.get("latLocation"));
            assertEquals("270.5", o.get("totalAmount"));
            assertEquals("Asha K", o.get("userName"));
            // OrderHistory under the order's uid holds the same map as the order itself.
            assertEquals(o, read("OrderHistory/" + o.get("uid"), Map.class));
            UserNode saved = read("UserNode/u1", UserNode.class);
            assertEquals("Asha K", saved.getFullName());
            assertEquals("5 Hill Rd", saved.getAddress());
            assertEquals("New Order Recieved",
                    ((Map<?, ?>) read("Notifications/Admin", Map.class).values().iterator().next()).get("title"));
            // The cart is emptied once the order is placed.
            assertTrue(Utils.cartItems.isEmpty());

            String hit = null;
            // The SMS request is handled on the server's own thread, so the test keeps idling and
            // polls in 50 ms steps for up to 10 seconds.
            for (long end = System.currentTimeMillis() + 10000; hit == null && System.currentTimeMillis() < end; ) {
                idle();
                hit = hits.poll(50, TimeUnit.MILLISECONDS);
            }
            assertNotNull("SMS URL not requested", hit);
            // Items appear in the message as name(quantity), for example Rice(2).
            assertTrue(hit, hit.startsWith("/sms?msg=") && hit.contains(", Asha K, " + PHONE) && hit.contains("Rice(2)"));

            AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(thanks.isShowing());
            // Confirming the thank-you dialog opens AboutActivity.
            thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void pickupPlacesShortOrder() {
        // firstLabel 0 hides the extra field, and pickup writes latLocation Pickup.
        db.child("appSettings/settings").setValue(map("firstLabel", 0, "firstLabelName", "Landmark"));
        CheckOutActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.lblfield1).getVisibility());
        tap(a, R.id.pickup);
        assertEquals("Pickup", order().get("latLocation"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payUmoneyUnpaidFailsThenSuccessfulPlacesPrepaid() {
        CheckOutActivity a = open();
        tap(a, R.id.footeronline);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayUmoneyActivity.class.getName(), started.getComponent().getClassName());
        HashMap<String, String> params = (HashMap<String, String>) started.getSerializableExtra("params");
        assertEquals("270.5", params.get("amount"));
        // Only the hash's form is checked, not its value.
        assertTrue(params.get("hash").matches("[0-9a-f]{128}"));

        // Running the payment screen untouched and returning its own result counts as a failed
        // payment: a Failed toast and no order.
        ShadowActivity pay = shadowOf(Robolectric.buildActivity(PayUmoneyActivity.class, started).setup().get());
        shadowOf(a).receiveResult(started, pay.getResultCode(), pay.getResultIntent());
        idle();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(read("Order", Map.class));

        // A RESULT_OK reply carrying a SUCCESSFUL TransactionResponse places the order as PREPAID.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, "paid", "txn")));
        idle();
        assertEquals("PREPAID", order().get("latLocation"));
    }

    @Test
    public void razorpayWithoutKeyShowsErrorThenSuccessPlacesPrepaid() {
        CheckOutActivity a = open();
        // In this setup, starting Razorpay ends in an "Error in payment: " toast and writes no
        // order.
        tap(a, R.id.footeronline_razorpay);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment: "));
        assertNull(read("Order", Map.class));
        // Calling the success callback directly, as Razorpay does after a payment, places a
        // PREPAID order.
        a.onPaymentSuccess("pay_test");
        idle();
        assertEquals("PREPAID", order().get("latLocation"));
    }

    @Test
    public void couponShowsDiscountedAmount() {
        // 270.5 is above the 100 minimum, and 10% of it is 27.05, under the 50 cap. 270.5 − 27.05
        // = 243.45, which the field is expected to show as 243.5.
        db.child("Coupan/SAVE10").setValue(map("minOrderValue", 100, "coupanPercentage", 10, "maxDiscount", 50));
        CheckOutActivity a = open();
        field(a, R.id.coupan).setText("SAVE10");
        tap(a, R.id.apply);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dislay).getVisibility());
        assertEquals("243.5", field(a, R.id.disamt).getText().toString());
    }

    @Test
    public void couponCapAndMinimumOrder() {
        // 50% of 270.5 is 135.25, which is cut to the 40 cap, so 270.5 − 40 = 230.5.
        db.child("Coupan/BIG").setValue(map("minOrderValue", 0, "coupanPercentage", 50, "maxDiscount", 40));
        db.child("Coupan/MIN").setValue(map("minOrderValue", 500, "coupanPercentage", 10, "maxDiscount", 50));
        CheckOutActivity a = open();
        field(a, R.id.coupan).setText("BIG");
        tap(a, R.id.apply);
        assertEquals("230.5", field(a, R.id.disamt).getText().toString());
        // MIN needs an order above 500, more than 270.5, so it is refused and the discount row
        // shown for BIG is hidden again.
        field(a, R.id.coupan).setText("MIN");
        tap(a, R.id.apply);
        assertEquals("Coupan is valid only on orders above Rs500", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.dislay).getVisibility());
    }

    @Test
    public void chosenAreaShowsAndGoesIntoOrder() {
        // Clearing the area means it can only come from ChangeArea.
        SharedPrefs.setString(app, SharedPrefs.areaName, null);
        db.child("Area/a1").setValue(map("areaName", "Baner", "areaID", 12));
        CheckOutActivity a = open();
        tap(a, R.id.area);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeArea.class.getName(), started.getComponent().getClassName());

        ChangeArea change = Robolectric.buildActivity(ChangeArea.class, started).setup().get();
        idle();
        ListView list = change.findViewById(R.id.listview);
        // Picking a row saves the area's name and its numeric areaID as text, with 12 becoming
        // 12.0, and closes ChangeArea.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Baner", SharedPrefs.getString(app, SharedPrefs.areaName));
        assertEquals("12.0", SharedPrefs.getString(app, SharedPrefs.areaId));
        assertTrue(change.isFinishing());

        // Pausing and resuming makes the checkout show the newly chosen area.
        ctrl.pause().resume();
        assertEquals("Baner", field(a, R.id.area).getText().toString());
        tap(a, R.id.footer);
        Map<?, ?> o = order();
        assertEquals("Baner", o.get("areaName"));
        assertEquals("12.0", o.get("areaId"));
    }

    @Test
    public void checkoutRefusals() {
        // The 500 minimum makes the last step fail on the amount; each earlier step breaks one
        // other input instead.
        db.child("appSettings/settings").setValue(map("minDelivery", 500));
        CheckOutActivity a = open();
        // Each required field gets an error when emptied. It is then restored and its error
        // cleared, so the next pass starts from a valid form.
        for (int id : new int[]{R.id.EditText_Name, R.id.EditText_Address1, R.id.EditText_City, R.id.EditText_Zip}) {
            EditText f = field(a, id);
            String old = f.getText().toString();
            f.setText("");
            tap(a, R.id.footer);
            assertNotNull(f.getError());
            f.setText(old);
            f.setError(null);
        }
        // The cart is copied so it can be put back after the empty-cart check.
        ArrayList<Product> cart = new ArrayList<>(Utils.cartItems);
        Utils.cartItems.clear();
        tap(a, R.id.footer);
        assertEquals("No Cart Items Found", ShadowToast.getTextOfLatestToast());
        Utils.cartItems.addAll(cart);

        SharedPrefs.setString(app, SharedPrefs.areaName, null);
        tap(a, R.id.footer);
        assertEquals("Please select your area", ShadowToast.getTextOfLatestToast());
        SharedPrefs.setString(app, SharedPrefs.areaName, "Aundh");

        tap(a, R.id.footer);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You order is less than 500 "));
        // None of the refusals wrote an order.
        assertNull(read("Order", Map.class));
    }
}
