/*
 * RecyclerView adapter for category tiles, each showing a text and an image with rounded corners.
 * A tap on a tile reports its CategoryHomeModel to an ItemListener. Each ViewHolder registers
 * itself as the click listener of its whole item view once, when it is created. It then remembers
 * the model most recently passed to setData, so a recycled holder reports the item it currently
 * shows.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    ArrayList<CategoryHomeModel> mValues;
    Context mContext;
    /**
     * May be null; taps are then ignored.
     */
    protected ItemListener mListener;

    public CategoryRecyclerViewAdapter(Context context, ArrayList<CategoryHomeModel> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public CategoryRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout parameters, but not attached, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_category_adapter_home_new, parent, false);
        return new CategoryRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mCategoryText;
        public ImageView mCategoryImage;
        /**
         * Replaced on every bind, so onClick always reports the current item.
         */
        CategoryHomeModel item;

        public ViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);
            mCategoryText = itemView.findViewById(R.id.TextView_CategoryHome);
            mCategoryImage = itemView.findViewById(R.id.ImageCategory);
        }

        public void setData(CategoryHomeModel item) {
            this.item = item;
            try {
                mCategoryText.setText(item.getmTextCategoryHome());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Glide's RoundedCorners radius is given in pixels, here 18.
                Glide.with(mContext).load(item.getmImageCategoryHome()).apply(RequestOptions.bitmapTransform(new RoundedCorners(18))).into(mCategoryImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    /**
     * Receives the model of the tapped tile.
     */
    public interface ItemListener {
        void onItemClick(CategoryHomeModel item);
    }

    private Bitmap convertBase64ToBitmap(String encodedImageString) {
        byte[] decodeString = Base64.decode(encodedImageString.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
        return bitmap;
    }

    /**
     * Swaps in the new list reference and redraws all items, with no per-item change animation.
     */
    public void changeData(ArrayList<CategoryHomeModel> mValues) {
        this.mValues = mValues;
        notifyDataSetChanged();

    }
}
