/*
 * Binds a list of contact entries to ListView rows, each showing a name and a round head image.
 * The first row of each letter group also shows that letter, upper-cased, as a header. getView
 * finds that first row by calling getPositionForSection, which scans the shared list from the top.
 * So headers appear correctly only when entries with the same letter are adjacent. setCatalogHide
 * suppresses every header, for example while search results are shown.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.AddressBookBean;
import com.bumptech.glide.Glide;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class AddressBookAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    private List<AddressBookBean.ResultBean.DataBean> mData;


    public AddressBookAdapter(Context mContext, List<AddressBookBean.ResultBean.DataBean> mData){
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * When true, getView hides every letter header whatever the row position; it defaults to false
     * and affects only rows bound after it is set.
     */
    private boolean isSeekResult = false;
    public void setCatalogHide(boolean isSeekResult){
        this.isSeekResult = isSeekResult;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the holder is built once per inflated view and later read back
        // from the view's tag.
        ViewHolder holder;
        AddressBookBean.ResultBean.DataBean bean = mData.get(position);
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_book_layout,null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_catalog = convertView.findViewById(R.id.tv_catalog);
            holder.iv_head = convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with letters "a", "b", "b" at rows 0 to 2, row 2 gets section 1, so only row 1
        // shows the "B" header and row 2 hides it.
        int section = getPositionForSection(bean.getLetter());
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现，并且隐藏搜索状态
        if(position == section && !isSeekResult){
            holder.tv_catalog.setVisibility(View.VISIBLE);
            holder.tv_catalog.setText(bean.getLetter().toUpperCase());
        } else {
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(mData.get(position).getName());
        if (!TextUtils.isEmpty(mData.get(position).getImage())){
            GlideUtils.loadImageRound(mContext, mData.get(position).getImage(), R.drawable.icon_head_ywy, holder.iv_head);
        } else {
            // Clearing the Glide target before setting the placeholder keeps a recycled row from
            // later receiving the previous contact's image.
            Glide.with(mContext).clear(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.icon_head_ywy);
        }
        return convertView;
    }

    static final class ViewHolder{
        TextView tv_catalog;
        TextView tv_name;
        ImageView iv_head;
    }

    /**
     * 根据首字母的字符获取该分类第一次出现的位置
     */
    public int getPositionForSection(String letter) {
        // The scan is linear per bound row and ignores case; it returns -1 when nothing matches,
        // which equals no position, so no header shows.
        for (int i = 0; i < getCount(); i++) {
            if (letter.equalsIgnoreCase((mData.get(i)).getLetter())) {
                return i;
            }
        }
        return -1;
    }

}
