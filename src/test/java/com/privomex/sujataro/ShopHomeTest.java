/*
 * Drives DiscoverActivity through first-start sign-in, the category grid and sliders, an offline
 * start, category search, and the product list with its Add button. Each test seeds the in-memory
 * database through db, builds the activity, then drains the main looper with idle so that posted
 * reads and callbacks have been delivered before it asserts. find lays the window out at 480x800
 * before looking up a view, because RecyclerView and ListView only create their child rows during
 * layout. grid and row read those children, so they see only the rows that fit on that screen.
 */
package com.privomex.sujataro;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import io.paperdb.Paper;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop jobs 1-4: sign-in at first start, home grid and sliders, search, products and Add to cart. */
public class ShopHomeTest extends ShopTestBase {
    /**
     * Longer than 50 characters, so a product row shows its first 50 characters plus "...", while
     * the description dialog shows the whole text.
     */
    static final String DESC = "Fresh red apples picked this week from the hill orchards near Shimla.";

    private DiscoverActivity start() {
        return Robolectric.buildActivity(DiscoverActivity.class).setup().get();
    }

    /**
     * Writes one category per name under Categories/c0, c1 and so on, in argument order. It then
     * starts the activity and drains the looper so its reads have finished.
     */
    private DiscoverActivity home(String... names) {
        for (int i = 0; i < names.length; i++) db.child("Categories/c" + i).setValue(map("mTextCategoryHome", names[i], "UID", "c" + i));
        DiscoverActivity a = start();
        idle();
        return a;
    }

    private static <V extends View> V find(DiscoverActivity a, int id) {
        View r = a.getWindow().getDecorView();
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 800);
        return r.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the category name of each laid-out grid child, in child order.
     */
    private static List<String> grid(DiscoverActivity a) {
        RecyclerView rv = find(a, R.id.ListView_Category);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(text(rv.getChildAt(i), R.id.TextView_CategoryHome));
        return l;
    }

    private static View row(DiscoverActivity a, int i) {
        return ((ListView) find(a, R.id.listview)).getChildAt(i);
    }

    /**
     * Clicks the dialog's positive button, then drains the looper so any database write or
     * follow-up dialog has happened.
     */
    private void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstStartStoresTheMobileNumber() throws Exception {
        // With no stored user the activity shows a sign-in dialog whose view is the number field.
        // The padded input checks that spaces are trimmed before the number is stored on the
        // device and under UserNode/<uid>.
        AlertDialog d = start().signInDialog;
        ((EditText) shadowOf(d).getView()).setText(" 9876543210 ");
        ok(d);
        UserNode u = (UserNode) SharedPrefs.getObject(app, SharedPrefs.currentUser);
        assertEquals("9876543210", u.getNo());
        assertEquals("9876543210", read("UserNode/" + u.getUid(), UserNode.class).getNo());
    }

    @Test
    public void emptyNumberIsRefusedAndAStoredUserIsNotAsked() throws Exception {
        DiscoverActivity a = start();
        AlertDialog d = a.signInDialog;
        // Confirming an empty field must show a toast, store nothing on the device or in the
        // database, and put a new, showing dialog in place of the old one. Once signIn has stored
        // a user, a new start asks nothing.
        ok(d);
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPrefs.getString(app, SharedPrefs.currentUser));
        assertNull(read("UserNode", Object.class));
        assertTrue(a.signInDialog != d && a.signInDialog.isShowing());
        signIn("u1", "1", "A");
        assertNull(start().signInDialog);
    }

    @Test
    public void homeShowsCategoriesAndSlidersAndCachesCategories() {
        // Two images at position 0 and one at position 2. The test expects two pages in the top
        // ViewPager and one item in the bottom slider.
        db.child("TopImages/t1").setValue(map("position", "0"));
        db.child("TopImages/t2").setValue(map("position", "0"));
        db.child("TopImages/t3").setValue(map("position", "2"));
        DiscoverActivity a = home("Fruits", "Vegetables");
        assertEquals(asList("Fruits", "Vegetables"), grid(a));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.bottomslider)).getAdapter().getItemCount());
        // Categories are also cached in Paper under "Categories", and the last cached entry is the
        // last one seeded.
        List<CategoryHomeModel> c = Paper.book().read("Categories");
        assertEquals("Vegetables", c.get(c.size() - 1).getmTextCategoryHome());
    }

    @Test
    public void offlineStartShowsDialog_secondStartDrawsCacheThenRefreshesAndSlides() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the first start shows the offline dialog. The saved NetworkInfo
        // is put back afterwards so that later starts are online.
        shadowOf(cm).setActiveNetworkInfo(null);
        home("Fruits");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.ButtonOk).performClick();
        assertFalse(d.isShowing());
        shadowOf(cm).setActiveNetworkInfo(net);
        Robolectric.buildActivity(DiscoverActivity.class).create().start().stop().destroy();
        idle();
        home("Fruits");
        db.child("Categories/c1").setValue(map("mTextCategoryHome", "Vegetables"));
        // All three top images now have position 0, so the top slider has three pages to cycle
        // through.
        for (String t : new String[] {"t1", "t2", "t3"}) db.child("TopImages/" + t).setValue(map("position", "0"));
        DiscoverActivity a = Robolectric.buildActivity(DiscoverActivity.class).create().start().get();
        // No idle has run since create, so the grid can show only what earlier starts cached.
        // After idle, the database read adds Vegetables.
        assertEquals(asList("Fruits"), grid(a));
        idle();
        assertEquals(asList("Fruits", "Vegetables"), grid(a));
        ViewPager slider = a.findViewById(R.id.view_pager);
        List<Integer> pages = new ArrayList<>();
        // Starting from page 0, each 3-second step of the looper clock must move the slider one
        // page and wrap after the last: 0→1→2→0 gives [1, 2, 0].
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            pages.add(slider.getCurrentItem());
        }
        assertEquals(asList(1, 2, 0), pages);
    }

    @Test
    public void searchFiltersCategoriesByName() {
        DiscoverActivity a = home("Apples", "Apricots", "Bananas");
        EditText s = a.findViewById(R.id.searchview);
        // The filter ignores case, so "AP" keeps Apples and Apricots; clearing the text brings
        // back all three.
        s.setText("AP");
        assertEquals(asList("Apples", "Apricots"), grid(a));
        s.setText("");
        assertEquals(asList("Apples", "Apricots", "Bananas"), grid(a));
    }

    @Test
    public void editedOrUnmatchedSearchShowsTheRightCategories() {
        DiscoverActivity a = home("Apples", "Apricots", "Bananas");
        EditText s = a.findViewById(R.id.searchview);
        // Narrowing to "apr" and then widening to "ap" checks that each filter runs on the full
        // list, not on the previous result. A text that matches nothing shows the full list
        // instead of an empty grid.
        s.setText("apr");
        assertEquals(asList("Apricots"), grid(a));
        s.setText("ap");
        assertEquals(asList("Apples", "Apricots"), grid(a));
        s.setText("xyz");
        assertEquals(asList("Apples", "Apricots", "Bananas"), grid(a));
    }

    private DiscoverActivity products() {
        // LinkedHashMap keeps the sizes in insertion order, so "1 kg" is the first spinner choice.
        // Its "120,100" is shown as MRP Rs 120 and price Rs 100, while "55" has a price only and
        // leaves the MRP text empty.
        Map<String, String> inv = new LinkedHashMap<>();
        inv.put("1 kg", "120,100");
        inv.put("500 g", "55");
        // Apple has stock 0 and Pear has stock 4, so only the first row shows the outstock label.
        db.child("Products/Fruits/p1").setValue(map("product_name", "Apple", "description", DESC, "inventory", inv, "stock", 0));
        db.child("Products/Fruits/p2").setValue(map("product_name", "Pear", "description", "Sweet", "inventory", inv, "stock", 4));
        DiscoverActivity a = home("Fruits");
        ((RecyclerView) find(a, R.id.ListView_Category)).getChildAt(0).performClick();
        idle();
        return a;
    }

    @Test
    public void categoryTapShowsProductsAndAddPutsThemInCart() {
        DiscoverActivity a = products();
        assertEquals("Fruits", a.getSupportActionBar().getTitle().toString());
        View r = row(a, 0);
        assertEquals("Apple", text(r, R.id.maintitle));
        assertEquals(DESC.substring(0, 50) + "...", text(r, R.id.desc));
        assertEquals("Rs 100", text(r, R.id.price));
        TextView mrp = r.findViewById(R.id.mrp);
        assertEquals("Rs 120", mrp.getText().toString());
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.outstock).getVisibility());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.outstock).getVisibility());
        // Two taps give one cart line with quantity 2, not two lines. The line takes the first
        // size, "1 kg", and its price, "100".
        r.findViewById(R.id.add).performClick();
        r.findViewById(R.id.add).performClick();
        Product p = Utils.cartItems.get(0);
        assertEquals(asList(1, "Apple", "1 kg", "100", 2), asList(Utils.cartItems.size(), p.getProduct_name(), p.getSelectedQuantity(), p.getPrice(), p.getQuantity()));
        // Going back from the product list returns the title to Shop.
        a.onBackPressed();
        idle();
        assertEquals("Shop", a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void chosenQuantitySetsPricesAndCartLine_descAndImageOpenDialogs() {
        DiscoverActivity a = products();
        ((Spinner) row(a, 0).findViewById(R.id.spinner2)).setSelection(1);
        // This bare call only lays the window out again so that the spinner's new selection takes
        // effect. idle then runs any work that posted, and the row is fetched afresh.
        row(a, 0);
        idle();
        View r = row(a, 0);
        assertEquals(asList("Rs 55", ""), asList(text(r, R.id.price), text(r, R.id.mrp)));
        r.findViewById(R.id.add).performClick();
        Product p = Utils.cartItems.get(0);
        assertEquals(asList("500 g", "55"), asList(p.getSelectedQuantity(), p.getPrice()));
        // Tapping the description opens a dialog whose zoom_image view holds the full text.
        // Tapping the image opens one whose zoom_image is a ZoomableImageView.
        r.findViewById(R.id.desc).performClick();
        assertEquals(DESC, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zoom_image)).getText().toString());
        r.findViewById(R.id.profile_image).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.zoom_image) instanceof ZoomableImageView);
    }
}
