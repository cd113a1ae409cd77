/*
 * Binds removable function entries, each a HashMap keyed by "id", "image" and "name", to rows
 * inflated from remove_more_itme. Icon choice follows the same table as MoreFunctionsAddAdapter:
 * ids 1 to 9 map to fixed home drawables, and any other id or a null id uses the resource id under
 * "image". The name text always comes from "name". Views are recycled by storing a CabinViewHolder
 * in each row's tag.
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
 * 功能：移除的功能
 *
 */
public class MoreFunctionsRemoveAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private String spgoods;
    public MoreFunctionsRemoveAdapter(Context context,
                                      ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        this.spgoods=spgoods;
    }

    @Override
    public int getCount() {
        // list must be non-null; an empty list gives zero rows.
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
        // A reused row already holds its holder in the tag, so inflation and findViewById happen
        // only for new row views.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.remove_more_itme, null);
            holder.more_name = (TextView) convertView.findViewById(R.id.more_name);
            holder.more_iv=convertView.findViewById(R.id.more_iv);
            convertView.setTag(holder);
        }
        HashMap<String, Object> album = list.get(position);
        if (album.get("id")!=null){
            // Parsing through toString accepts an Integer or a numeric String, so "8" selects
            // home_emergency_outbound. Any non-numeric id throws NumberFormatException.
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
                    // For ids outside 1 to 9, the stored "image" value is used as the drawable id,
                    // so entries with other ids must also carry an image.
                    holder.more_iv.setImageResource(Integer.parseInt(album.get("image").toString()));
                    break;

            }
        }else {
            // The same "image" fallback applies when the map has no id; a missing image throws
            // here.
            holder.more_iv.setImageResource(Integer.parseInt(album.get("image").toString()));
        }
        // "name" must be present in every map, or toString throws NullPointerException.
        holder.more_name.setText(album.get("name").toString());
        return convertView;
    }
    /**
     * Inner holder for the name text and icon found when the row is first inflated.
     */
    class CabinViewHolder  {
        TextView more_name;
        ImageView more_iv;
    }

}
