/*
 * Checks that the signed-in customer sees only their own orders, newest first, and that the order
 * details screen shows one order and saves it. order builds a complete order with its user, two
 * products and a backtick-split location, writes it under Order/<uid> in the shared database and
 * returns it. texts joins several TextViews of one view into one bracketed string, so a whole row
 * is compared in one assertion. The test runs the list, the row click, the details screen and its
 * save in that order.
 */
package com.privomex.sujataro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.UserOrderDetailsActivity;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Job 11: the customer's orders from DiscoverActivity's "My Orders" and the order details screen. */
public class MyOrdersTest extends ShopTestBase {
    static PlaceOrder order(String uid, String userId, String name, long createdAt) {
        UserNode u = new UserNode();
        u.setUid(userId);
        // The phone number is "98" plus the order uid, e.g. "98o1" for o1, so a row's desc text
        // shows which order it holds.
        u.setNo("98" + uid);
        u.setFullName(name);
        u.setAddress("1 Main St");
        u.setCity("Pune");
        u.setZipCode("411001");
        Product a = new Product(), b = new Product();
        a.setProduct_name("Apple");
        a.setQuantity(2);
        b.setProduct_name("Milk");
        PlaceOrder o = new PlaceOrder();
        o.setUid(uid);
        o.setUserId(userId);
        o.setUser(u);
        o.setFruitVegetable(new ArrayList<>(Arrays.asList(a, b)));
        o.setTotalAmount("150");
        o.setOrderStatus("Placed");
        o.setCreatedAt(createdAt);
        // The backtick splits the location into a label and a value, which the details screen
        // shows as "Landmark" and "Near park".
        o.setLongLocation("Landmark`Near park");
        o.setAfterDiscount("0");
        o.setCoupanCode("");
        FirebaseDatabase.getInstance().getReference().child("Order/" + uid).setValue(o);
        return o;
    }

    /**
     * Joins the texts with List.toString, e.g. "[Apple(Qty. 2 ), Milk(Qty. 0 )]"; each id must
     * name a TextView inside v.
     */
    static String texts(View v, int... ids) {
        List<String> s = new ArrayList<>();
        for (int id : ids) s.add(((TextView) v.findViewById(id)).getText().toString());
        return s.toString();
    }

    @Test
    public void myOrdersShowOwnNewestFirstAndDetailsSave() throws Exception {
        signIn("u1", "9800000001", "Asha");
        order("o1", "u1", "Asha", 1600000000000L);
        order("o2", "u1", "Asha", 1700000000000L);
        order("o3", "u2", "Ravi", 1750000000000L);
        DiscoverActivity home = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        idle();
        home.findViewById(R.id.myorders).performClick();
        idle();
        ListView list = home.getSupportFragmentManager().findFragmentById(R.id.fragment_discover).getView().findViewById(R.id.listview);
        // o3 belongs to u2, so only two rows remain. Row 1 is o1, created earlier than o2, so the
        // list is newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[98o1]", texts(list.getAdapter().getView(1, null, list), R.id.desc));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[Total Items:-2, 98o2, 150, Asha, Placed]", texts(row, R.id.maintitle, R.id.desc, R.id.price, R.id.owner_name, R.id.status));
        // The click must start UserOrderDetailsActivity with the clicked order as the Serializable
        // extra selectedItem. The same intent then builds the details screen.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UserOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("o2", ((PlaceOrder) open.getSerializableExtra("selectedItem")).getUid());
        UserOrderDetailsActivity details = Robolectric.buildActivity(UserOrderDetailsActivity.class, open).setup().get();
        assertEquals(2, ((ListView) details.findViewById(R.id.ListView_ShoppingBeg)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.lbllay1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.lbllay2).getVisibility());
        // The expected time uses the JVM's default zone and locale. The accepted and delivered
        // times are unset, so both show N/A, and Milk's unset quantity shows as 0.
        String placed = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(1700000000000L));
        assertEquals("[Apple(Qty. 2 ), Milk(Qty. 0 ), Landmark, Near park, " + placed + ", N/A, N/A]", texts(details.getWindow().getDecorView(),
                R.id.orderitems, R.id.lblfield1, R.id.field1, R.id.orderplaced, R.id.orderaccepted, R.id.orderdelivered));
        // The footer saves the order and closes the screen; the save is checked by reading back
        // the user name stored on o2.
        details.findViewById(R.id.footer).performClick();
        idle();
        assertEquals("Asha", read("Order/o2", PlaceOrder.class).getUserName());
        assertTrue(details.isFinishing());
    }
}
