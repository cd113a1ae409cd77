/*
 * Binds function entries for an AdapterView, each stored as a HashMap with "id", "image" and
 * "name" keys. An id from 1 to 9 picks one of nine fixed home drawables. Any other id, or a
 * missing id, falls back to the drawable resource id stored under "image". The row text always
 * comes from "name". Rows inflate add_more_itme and are reused through a CabinViewHolder kept in
 * the view tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：添加功能
 *
 */
public class MoreFunctionsAddAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Each map is read by key: "id" is optional and is parsed from its text form as an int,
     * "image" holds an int resource id, and "name" must be present.
     */
    private ArrayList<HashMap<String, Object>> list;
    public MoreFunctionsAddAdapter(Context context,
                                   ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        // A recycled view brings its holder in the tag, so only a first-time row pays for
        // inflation and lookups.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_more_itme, null);
            holder.more_name = (TextView) convertView.findViewById(R.id.more_name);
            holder.more_iv=convertView.findViewById(R.id.more_iv);
            convertView.setTag(holder);
        }
        HashMap<String, Object> album = list.get(position);
        if (album.get("id")!=null){
            // The id is parsed from its toString form, so both Integer 3 and String "3" select
            // case 3. A non-numeric id throws NumberFormatException.
            switch (Integer.parseInt(album.get("id").toString())){
                case 1:
                    holder.more_iv.setImageResource(R.drawable.home_existing_orders);
                    break;
                case 2:
                    holder.more_iv.setImageResource(R.drawable.home_new_shop);
                    break;
                case 3:
                    holder.more_iv.setImageResource(R.drawable.home_shop_list);
                    break;
                case 4:
                    holder.more_iv.setImageResource(R.drawable.home_shop_pick);
                    break;
                case 5:
                    holder.more_iv.setImageResource(R.drawable.home_spu_wms);
                    break;
                case 6:
                    holder.more_iv.setImageResource(R.drawable.home_shop_rejection);
                    break;
                case 7:
                    holder.more_iv.setImageResource(R.drawable.home_shop_return);
                    break;
                case 8:
                    holder.more_iv.setImageResource(R.drawable.home_emergency_outbound);
                    break;
                case 9:
                    holder.more_iv.setImageResource(R.drawable.home_more);
                    break;
                default:
                    // On this fallback path "image" must be present and parse as an int, such as
                    // an Integer taken from an R.drawable field. Otherwise toString on null or
                    // parseInt throws.
                    holder.more_iv.setImageResource(Integer.parseInt(album.get("image").toString()));
                    break;

            }
        }else {
            holder.more_iv.setImageResource(Integer.parseInt(album.get("image").toString()));
        }

        // "name" must be present; a missing key makes toString throw NullPointerException.
        holder.more_name.setText(album.get("name").toString());
        return convertView;
    }
    /**
     * Inner holder for the two child views found on first inflation.
     */
    class CabinViewHolder  {
        TextView more_name;
        ImageView more_iv;
    }

}
