/*
 * Lists orders from the Order node in a ListView: in admin mode all of them, otherwise only those
 * whose userId matches the uid of the UserNode saved in SharedPrefs. The mode comes from the
 * "admin" argument set by newInstance and also decides which details screen a tap opens. The node
 * is read once on every resume, and the shared orders list is cleared and refilled before the
 * adapter that wraps that same list is notified.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.UserOrderDetailsActivity;
import com.privomex.sujataro.adapter.AdapterOrderHistory;
import com.privomex.sujataro.admin.OrderDetailsActivity;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/** Orders newest first: all of them for the admin (argument "admin"), else the current user's. */
public class OrderListFragment extends BaseFragment {
    ListView listView;
    ArrayList<PlaceOrder> orders = new ArrayList<>();
    AdapterOrderHistory adapter;
    /**
     * Read from the arguments in onCreateView; false when no arguments were given.
     */
    boolean admin;

    public static OrderListFragment newInstance(boolean admin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("admin", admin);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        // Set here because onResume and the item clicks both read it and both come after
        // onCreateView.
        admin = getArguments() != null && getArguments().getBoolean("admin");
        findViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromServer();
    }

    private void findViews(View root) {
        listView = (ListView) root.findViewById(R.id.listview);
        adapter = new AdapterOrderHistory(getActivity(), orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), admin ? OrderDetailsActivity.class : UserOrderDetailsActivity.class);
            intent.putExtra("selectedItem", orders.get(position));
            startActivity(intent);
        });
    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            String uid = null;
            try {
                if (!admin) {
                    // Throws when no user is saved; the catch leaves uid null, and a null uid
                    // matches no order, so the list comes up empty.
                    uid = ((UserNode) SharedPrefs.getObject(getActivity(), SharedPrefs.currentUser)).getUid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String userId = uid;
            Utils.getFirebaseDatabaseInstance().child("Order").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Clearing first stops each resume from appending second copies of orders
                    // already shown.
                    orders.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        PlaceOrder order = snapshot.getValue(PlaceOrder.class);
                        if (admin || (userId != null && userId.equals(order.getUserId()))) {
                            // Inserting at index 0 reverses the snapshot's order: children A, B, C
                            // are shown as C, B, A, so the last child comes first.
                            orders.add(0, order);
                        }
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
}
