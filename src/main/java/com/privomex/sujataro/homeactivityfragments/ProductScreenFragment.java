/*
 * Loads the products under Products/<category> when the view is created and shows them through
 * AdapterShowProducts, whose Add callback passes a row position to addToCart. addToCart merges
 * into the static Utils.cartItems list: a product whose name and selected quantity match a cart
 * line raises that line's count, and anything else becomes a new line priced at the product's
 * selected price.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.AdapterShowProducts;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/** Products of the category in argument "categoryselected"; Add puts one into the cart. */
public class ProductScreenFragment extends BaseFragment {
    ListView listView;
    ArrayList<Product> products = new ArrayList<>();
    AdapterShowProducts adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        findViews(view);
        // Runs each time the view is created; the callback clears the list first, so a reload does
        // not double it.
        getDataFromServer();
        return view;
    }

    private void findViews(View root) {
        listView = (ListView) root.findViewById(R.id.listview);
        adapter = new AdapterShowProducts(getActivity(), products);
        adapter.setAddListener(this::addToCart);
        listView.setAdapter(adapter);
    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Requires the "categoryselected" argument, whose value is used as the child key under
            // Products.
            Utils.getFirebaseDatabaseInstance().child("Products").child(getArguments().getString("categoryselected"))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            products.clear();
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                products.add(snapshot.getValue(Product.class));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    private void addToCart(int position) {
        Product product = products.get(position);
        Product inCart = null;
        for (Product item : Utils.cartItems) {
            // TextUtils.equals treats two nulls as equal, so products with no selected quantity
            // still merge by name.
            if (TextUtils.equals(item.getProduct_name(), product.getProduct_name())
                    && TextUtils.equals(item.getSelectedQuantity(), product.getSelectedQuantity())) {
                // The loop does not stop at a match, so when several lines match, the last one is
                // used.
                inCart = item;
            }
        }
        if (inCart != null) {
            // For example, adding the same product with the same selection twice gives one line
            // with quantity 2, while a different selection starts a second line.
            inCart.setQuantity(inCart.getQuantity() + 1);
        } else {
            inCart = new Product();
            inCart.setProduct_name(product.getProduct_name());
            inCart.setImage_url(product.getImage_url());
            // The line's price is the selected price at the moment of adding; later Adds to the
            // same line leave it unchanged.
            inCart.setPrice(product.getSelectedPrice());
            inCart.setSelectedQuantity(product.getSelectedQuantity());
            inCart.setQuantity(1);
            Utils.cartItems.add(inCart);
        }
        showToastMessage("Added to cart");
    }
}
