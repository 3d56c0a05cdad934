/*
 * Holds the process-wide cart as a static, in-memory list, along with the order status strings and
 * Firebase helpers. Screens share the cart through that list, and it is emptied once an order is
 * placed.
 */
package com.privomex.sujataro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privomex.sujataro.model.Product;

import java.util.ArrayList;
import java.util.HashMap;

/** Order states, the cart and small shared helpers. */
public class Utils {
    public static String orderPlaced = "Placed", orderAccepted = "Accepted", orderProcessed = "Processed",
            orderDelivered = "Delivered", orderCancelled = "Cancelled";
    public static ArrayList<Product> cartItems = new ArrayList<>();

    /**
     * Sums price times quantity over the cart: Rice at 120 × 2 plus Dal at 30.5 × 1 gives 270.5,
     * returned as "270.5". An empty cart gives "0.0", and a null or non-numeric price throws.
     */
    public static String getTotal(Context context) {
        double total = 0;
        for (Product p : cartItems) {
            total += Double.parseDouble(p.getPrice()) * p.getQuantity();
        }
        return String.valueOf(total);
    }

    public static void deleteFullCart() {
        cartItems.clear();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Having no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static DatabaseReference getFirebaseDatabaseInstance() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static void pushNotificationInFirebase(String to, String title, String body) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("body", body);
        DatabaseReference ref = getFirebaseDatabaseInstance().child("Notifications").child(to);
        // Each notification goes under its own generated key beneath Notifications/<to>, so
        // earlier ones are kept; the stored map holds only title and body.
        ref.child(ref.push().getKey()).setValue(map);
    }
}
