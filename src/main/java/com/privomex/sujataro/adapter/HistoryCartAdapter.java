/*
 * Binds each Product of an order to an adapter_testi row, keeping a view holder in the row's tag
 * so recycled rows skip the view lookups. Each row shows the product name, its selected quantity,
 * the count as "Qty. n", the price as "Rs " plus the stored price, and a Glide-loaded picture.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/** ListView adapter for the items of one order. */
public class HistoryCartAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product> productArrayList;
    /**
     * Scratch holder for the row being bound; it is reassigned on every getView call, so it
     * carries nothing from one call to the next.
     */
    ViewHolder holder = null;
    LayoutInflater inflater;

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name;
        CircleImageView profile_image;
    }

    public HistoryCartAdapter(Context context, ArrayList<Product> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available: inflate one, look up its five
        // views once and tag it with the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_testi, null, false);
            holder.maintitle = convertView.findViewById(R.id.maintitle);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.price = convertView.findViewById(R.id.price);
            holder.owner_name = convertView.findViewById(R.id.owner_name);
            holder.profile_image = convertView.findViewById(R.id.profile_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product product = productArrayList.get(position);
        try {
            holder.maintitle.setText(product.getProduct_name());
            // desc shows the selected quantity and owner_name the count, so one product bought in
            // two different selections fills two rows.
            holder.desc.setText(product.getSelectedQuantity());
            holder.owner_name.setText("Qty. " + product.getQuantity());
            holder.price.setText("Rs " + product.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(context).load(product.getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
