package com.privomex.sujataro.adapter;

import android.app.Activity;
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
    private ArrayList<Product> favouriteArrayList;
    ViewHolder holder = null;
    LayoutInflater inflater;

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name;
        CircleImageView profile_image;
    }

    public HistoryCartAdapter(Context context, ArrayList<Product> favouriteArrayList) {
        this.context = context;
        this.favouriteArrayList = favouriteArrayList;
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return favouriteArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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

        final Product productsModel = favouriteArrayList.get(position);
        try {
            holder.maintitle.setText(productsModel.getProduct_name());
            holder.desc.setText(productsModel.getSelectedQuantity());
            holder.owner_name.setText("Qty. " + productsModel.getQuantity());
            holder.price.setText("Rs " + productsModel.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(context).load(productsModel.getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
