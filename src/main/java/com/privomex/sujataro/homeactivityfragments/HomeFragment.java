/*
 * Builds the home screen: a two-column staggered grid of categories with a search filter, an
 * auto-advancing top image pager with a dot indicator, and a vertical list of bottom images. On
 * creation it reads cached "Categories" and "TopImages" lists from Paper. With no cached
 * categories it fetches from Firebase behind the activity's dialog; with cached ones it shows them
 * at once and then refreshes quietly. Each fetch loads and caches categories first, then loads the
 * TopImages node and splits it between the pager and the bottom list. Tapping a category pushes
 * ProductScreenFragment on top of this one.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.CategoryRecyclerViewAdapter;
import com.privomex.sujataro.adapter.CategoryVerticalRecyclerViewAdapter;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends Fragment implements CategoryRecyclerViewAdapter.ItemListener {
    View view;
    RecyclerView mListView,bottomslider;
    /**
     * Holds the list currently shown; filtering may replace it with a filtered list.
     */
    ArrayList<CategoryHomeModel> arrayListCategory;
    /**
     * The raw TopImages entries, which setImagesAdapter splits into topimages and bottomimages.
     */
    ArrayList<CategoryHomeModel> imageCategory = new ArrayList<>();
    ArrayList<CategoryHomeModel> topimages = new ArrayList<>();
    ArrayList<CategoryHomeModel> bottomimages = new ArrayList<>();
    CategoryRecyclerViewAdapter categoryHomeAdapter;
    /**
     * A full copy of the last loaded categories; filter searches this list, not the shown one.
     */
    private ArrayList<CategoryHomeModel> backupArrayList = new ArrayList<>();
    public Context context;
    EditText searchview;
    ViewPager viewPager;
    CircleIndicator indicator;
    DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference();

    /**
     * Index of the current pager page; it is shared across timer runs and kept when the pager is
     * rebuilt.
     */
    int start=0;

    /**
     * Runs the pager timer; onDetach clears all its callbacks so it stops advancing.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_new_design, container, false);
        // Applies a fade transition to the host activity.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        context = getActivity();
        arrayListCategory = new ArrayList<>();
        mListView = (RecyclerView) view.findViewById(R.id.ListView_Category);
        bottomslider = (RecyclerView) view.findViewById(R.id.bottomslider);
        viewPager= (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        searchview = (EditText) view.findViewById(R.id.searchview);
        // The grid is filtered again after each text change.
        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                filter(text);
            }
        });
        // Both reads default to an empty list when nothing has been cached yet.
        ArrayList<CategoryHomeModel> cachedCategories =  Paper.book().read("Categories",new ArrayList<>());
        ArrayList<CategoryHomeModel> cachedImages =  Paper.book().read("TopImages",new ArrayList<>());
        // The choice depends only on cached categories; an empty image cache alone does not force
        // the blocking fetch.
        if (cachedCategories.size() == 0){
            showDataForListViewCategories();
        }else {
            arrayListCategory.addAll(cachedCategories);
            imageCategory.addAll(cachedImages);
            setDataToAdapter();
            setImagesAdapter();
            // The cached content stays on screen while this silent refresh replaces it when the
            // data arrives.
            showDataForListViewCategoriesInBackground();
        }


        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){e.printStackTrace();}

    }

    public void showDataForListViewCategories() {


        // The activity's progress dialog is shown only on this path; it is dismissed in both
        // callbacks, so a failed read does not leave it open.
        if (Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity)getActivity()).dialog.show();
            Query query = firebaseDatabase.child("Categories");
            // keepSynced keeps Firebase's local copy of this node up to date, so later reads can
            // be served from it.
            query.keepSynced(true);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // would be null; in that case nothing is done.
                    if (!isAdded()) return;

                    arrayListCategory.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        CategoryHomeModel categoryHome = snapshot.getValue(CategoryHomeModel.class);
                        arrayListCategory.add(categoryHome);
                    }

                    // The fresh list overwrites the cache that onCreateView reads next time.
                    Paper.book().write("Categories",arrayListCategory);
                    setDataToAdapter();
                    ((DiscoverActivity)getActivity()).dialog.dismiss();
                    // Images are requested only after the categories answer, whether the read
                    // succeeded or was cancelled.
                    showImages();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (!isAdded()) return;
                    ((DiscoverActivity)getActivity()).dialog.dismiss();
                    showImages();
                }
            });

        } else {
            openDialog();
        }
    }

    public void showDataForListViewCategoriesInBackground() {


        // Same chain as the method above but without the progress dialog; when offline it still
        // shows the no-internet dialog.
        if (Utils.isNetworkAvailable(getActivity())) {
            Query query = firebaseDatabase.child("Categories");
            query.keepSynced(true);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!isAdded()) return;

                    arrayListCategory.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        CategoryHomeModel categoryHome = snapshot.getValue(CategoryHomeModel.class);
                        arrayListCategory.add(categoryHome);
                    }

                    Paper.book().write("Categories",arrayListCategory);
                    setDataToAdapter();
                    showImagesInBackground();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (!isAdded()) return;
                    showImagesInBackground();
                }
            });

        } else {
            openDialog();
        }
    }

    /**
     * When offline, or if the read is cancelled, nothing changes and the images already shown
     * stay.
     */
    public void showImagesInBackground() {
        if (Utils.isNetworkAvailable(getActivity())) {
            Query q = firebaseDatabase.child("TopImages");
            q.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!isAdded()) return;
                    imageCategory.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        CategoryHomeModel categoryHome = snapshot.getValue(CategoryHomeModel.class);
                        imageCategory.add(categoryHome);
                    }
                    // Cached under "TopImages" for the next onCreateView.
                    Paper.book().write("TopImages",imageCategory);

                    setImagesAdapter();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
    }
    public void showImages() {
        if (Utils.isNetworkAvailable(getActivity())) {
            Query q = firebaseDatabase.child("TopImages");
            q.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!isAdded()) return;
                    imageCategory.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        CategoryHomeModel categoryHome = snapshot.getValue(CategoryHomeModel.class);
                        imageCategory.add(categoryHome);
                    }
                    Paper.book().write("TopImages",imageCategory);

                    setImagesAdapter();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
    }

    public void setImagesAdapter() {
        // Both lists are rebuilt from scratch on each call, so a refresh does not duplicate
        // entries.
        topimages.clear();
        bottomimages.clear();
        // Position "0" (or a missing position) goes to the top slider, everything else to the bottom list
        for (int i =0;i < imageCategory.size();i++){
            try {
                if (imageCategory.get(i).getPosition().equalsIgnoreCase("0")){
                    topimages.add(imageCategory.get(i));
                }else {
                    bottomimages.add(imageCategory.get(i));
                }
            }catch (Exception e){
                // Any exception while reading the position, such as a null position, sends the
                // entry to the top slider.
                topimages.add(imageCategory.get(i));
                e.printStackTrace();
            }

        }
        // A new layout manager and adapter are set on every call, replacing the previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        bottomslider.setLayoutManager(layoutManager);
        bottomslider.setHasFixedSize(true);
        bottomslider.setNestedScrollingEnabled(false);
        CategoryVerticalRecyclerViewAdapter bottomAdapter = new CategoryVerticalRecyclerViewAdapter(getActivity(), bottomimages, null);
        bottomslider.setAdapter(bottomAdapter);

        // Captured in the timer so the runnable wraps at the image count of this call.
        final int totalimages = topimages.size();
        String[] imageUrls = new String[topimages.size()];
        for (int i=0;i<topimages.size();i++){
            imageUrls[i] = topimages.get(i).getmImageCategoryHome();
        }
        // The pager gets a plain array of the top entries' image URLs, in list order.
        ImageAdapter adapter = new ImageAdapter(context,imageUrls);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Auto-advance the top slider every 3 seconds; a timer from an earlier call is dropped first.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {

                // With 3 images the pages go 1, 2, 0 before repeating.
                if (start >= totalimages - 1) {
                    start = 0;
                } else {
                    start = start + 1;
                }
                viewPager.setCurrentItem(start);
                // The runnable reschedules itself every 3000 ms. Because start is a field, after a
                // refresh to fewer images a start of 4 with 3 images wraps to 0 at the next tick.
                handler.postDelayed(this,3000);
            }
        }, 3000);
    }

    public void setDataToAdapter() {

        // Two columns; GAP_HANDLING_NONE keeps items from being moved between spans to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mListView.setLayoutManager(staggeredGridLayoutManager);
        mListView.setHasFixedSize(true);
        // This fragment is the click listener, so taps land in onItemClick.
        categoryHomeAdapter = new CategoryRecyclerViewAdapter(getActivity(), arrayListCategory, this);
        mListView.setAdapter(categoryHomeAdapter);
        // The backup is refreshed from the newly loaded list, so later filters search the latest
        // data.
        backupArrayList.clear();
        backupArrayList.addAll(arrayListCategory);

    }

    /**
     * Matches are found by a case-insensitive substring test on each category name in the backup.
     * With backup [Shoes, Shirts, Bags], "SH" gives [Shoes, Shirts]. An empty text, or one
     * matching nothing, yields an empty list, which updateList treats as "show everything".
     */
    void filter(String text) {
        // Returns before touching categoryHomeAdapter, which is only created in setDataToAdapter,
        // the step that follows every fill of this list.
        if (arrayListCategory.size() == 0) {
          return;
        }
        ArrayList<CategoryHomeModel> models = new ArrayList<>();
        for (CategoryHomeModel category : backupArrayList) {
            if (category.getmTextCategoryHome().toLowerCase().contains(text.toLowerCase())) {
                models.add(category);
            }
        }
        if (text.equalsIgnoreCase("")) {
            models.clear();
        }
        updateList(models);
    }

    /**
     * A non-empty result becomes the shown list itself. An empty one refills the current shown
     * list from the backup.
     */
    public void updateList(ArrayList<CategoryHomeModel> arrayList) {
        if (arrayList.size()!=0)
            this.arrayListCategory = arrayList;
        else {
            arrayListCategory.clear();
            arrayListCategory.addAll(backupArrayList);
        }
        // The existing adapter is given the new data; it is not replaced.
        categoryHomeAdapter.changeData(arrayListCategory);
    }

    /**
     * Shows the no-internet dialog without a title and on a transparent background; its OK text
     * only dismisses it.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_internet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okButton = (TextView) dialog.findViewById(R.id.ButtonOk);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(CategoryHomeModel item) {

        // The product screen receives the category name and the currently shown list, which may be
        // a filtered one.
        Bundle bundle = new Bundle();
        bundle.putString("categoryselected",item.getmTextCategoryHome());
        bundle.putSerializable("listt",arrayListCategory);
        ProductScreenFragment productScreenFragment = new ProductScreenFragment();
        productScreenFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add() rather than replace() keeps this fragment underneath, and the back stack entry
        // lets Back return to it.
        fragmentTransaction.add(R.id.fragment_discover, productScreenFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // commit() only schedules the transaction, so the activity's fragment check is posted 80
        // ms later instead of being run immediately.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DiscoverActivity)getActivity()).checkCurrentFragment();
            }
        },80);
    }

    /**
     * Pager adapter over image URLs, where each page is a pager_item layout holding one image.
     */
    class ImageAdapter extends PagerAdapter {
        Context context;
        private String[] imageUrls;
        LayoutInflater mLayoutInflater;
         ImageAdapter(Context context, String[] imageUrls) {
            this.context = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casts to CardView, so the root of pager_item must be a CardView.
            return view == ((CardView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            AppCompatImageView imageView = (AppCompatImageView) itemView
                    .findViewById(R.id.imageView);
            try {
                    // Glide shows no_image both while loading and when the load fails.
                    Glide.with(context).load(imageUrls[position]).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView);

            }
            catch (Exception e){
                e.printStackTrace();
            }

            // The page is added to the container here and returned as the key object that
            // destroyItem later removes.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((CardView) object);
        }
    }

}
