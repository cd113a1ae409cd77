/*
 * Supplies the cells of a DragGrid, where each item is a map read for "id", "image" and "name".
 * Ids 1 to 9 choose fixed icons, and any other item uses its "image" value as a drawable resource
 * id. Dragging calls exchange, which moves an item within channelList and blanks the label at the
 * drop position once. setHidePosition makes one cell invisible. In delete mode, a delete icon
 * appears on each cell except the one named "更多", and a tap on it calls the grid's deleteInfo.
 * setRemove marks a position that the next draw moves from channelList into removeList.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Common;
import com.example.xylogistics.views.DragGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";

    public ArrayList<HashMap<String, Object>> channelList; // 频道列表
    /**
     * The drop position of the last exchange; its label is blanked on the next draw unless
     * isItemShow is set.
     */
    private int holdPosition;
    private boolean isItemShow = false;
    private boolean isChanged = false;
    /**
     * When false, the label of the last item is drawn blank.
     */
    boolean isVisible = true;
    private boolean isDelete = false;

    private Context context;
    /**
     * A value of -1 means none. It is set by setRemove and consumed in getView, which removes that
     * item.
     */
    public int remove_position = -1;
    /**
     * Collects the maps removed by deletInfo, in removal order, until clearRemoveList is called.
     */
    public ArrayList<HashMap<String, Object>> removeList; // 删除频道列表
    /**
     * Created on the thread that builds the adapter, so delete taps run on that thread's looper
     * after the current event finishes.
     */
    private Handler mHandler = new Handler();
    /**
     * A value of -1 means no cell is hidden.
     */
    private int hideposition = -1;

    private DragGrid grid;

    public DragAdapter(Context context, ArrayList<HashMap<String, Object>> channelList, DragGrid grid) {
        this.context = context;
        this.channelList = channelList;
        this.grid = grid;
        this.removeList = new ArrayList<HashMap<String, Object>>();
    }

    public ArrayList<HashMap<String, Object>> getRemoveList() {
        return removeList;
    }

    public void clearRemoveList() {
        this.removeList.clear();
    }

    @Override
    public int getCount() {
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // throws.
        return (channelList != null && channelList.size() != 0) ? channelList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holder = new HolderView();
        // A new view is inflated on every call and convertView is ignored, so no holder state
        // carries over between draws.
        convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_itemview, parent, false);
        holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon_iv);
        holder.item_text = (TextView) convertView.findViewById(R.id.name_tv);
        holder.iv_delete = (ImageView) convertView.findViewById(R.id.delet_iv);
        ViewGroup.LayoutParams layoutParams = holder.iv_icon.getLayoutParams();
        // Sets the icon side to one ninth of Common.Width; for example, 1080 gives 120.
        layoutParams.width = Common.Width / 9;
        layoutParams.height = Common.Width / 9;
        holder.iv_icon.setLayoutParams(layoutParams);

        convertView.setTag(holder);
        final HolderView viewHolder = (HolderView) convertView.getTag();
        HashMap<String, Object> item = getItem(position);
        // A non-numeric "id" makes parseInt throw. Ids outside 1 to 9, like items without an id,
        // use the "image" value, which must be a numeric resource id.
        if (item.get("id") != null) {
            int id = Integer.parseInt(item.get("id").toString());
            switch (id) {
                //已有订单
                case 1:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_existing_orders);
                    break;
                //新建门店
                case 2:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_new_shop);
                    break;
                //门店列表
                case 3:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_shop_list);
                    break;
                //门店领货
                case 4:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_shop_pick);
                    break;
                //部分商品仓储
                case 5:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_spu_wms);
                    break;
                //门店拒收
                case 6:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_shop_rejection);
                    break;
                //门店退货
                case 7:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_shop_return);
                    break;
                //紧急出库
                case 8:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_emergency_outbound);
                    break;
                //更多
                case 9:
                    viewHolder.iv_icon.setImageResource(R.drawable.home_more);
                    break;
                default:
                    // item.get("image") 等于图标的id
                    viewHolder.iv_icon
                            .setImageResource(Integer.parseInt(item.get("image").toString()));
                    break;
            }

        }else {
            // item.get("image") 等于图标的id
            viewHolder.iv_icon
                    .setImageResource(Integer.parseInt(item.get("image").toString()));
        }
        // Every item must have a "name" entry, or toString throws.
        viewHolder.item_text.setText(item.get("name").toString());
        viewHolder.iv_delete.setClickable(true);
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击删除按钮时执行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delete taps are ignored while Common.isAnimaEnd is false. Otherwise the
                        // grid deletes the position captured when this cell was drawn.
                        if (!Common.isAnimaEnd) {
                            return;
                        }
                        notifyDataSetChanged();
                        grid.deleteInfo(position);
                        grid.refresh(); // 更新一下
                    }
                });
            }
        });
        if ((isChanged) && (position == holdPosition) && !isItemShow) {
            viewHolder.item_text.setText("");
            viewHolder.item_text.setSelected(true);
            viewHolder.item_text.setEnabled(true);
            // Clearing isChanged here means the drop cell is blanked for one draw only.
            isChanged = false;
        }
        if (!isVisible && (position == -1 + channelList.size())) {
            viewHolder.item_text.setText("");
            viewHolder.item_text.setSelected(true);
            viewHolder.item_text.setEnabled(true);
        }
        if (remove_position == position) {
            // The item is removed while its own row is being drawn, and deletInfo asks for another
            // redraw of the grid.
            deletInfo(position);
        }
        if (!isDelete) {
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            // The cell named "更多" never shows a delete icon, even in delete mode.
            if (!item.get("name").toString().equals("更多")){
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_delete.setVisibility(View.GONE);
            }
        }
        if (hideposition == position) {
            // INVISIBLE keeps the cell's space in the grid, leaving a gap where the item sits.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public void setisDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    /**
     * Moves the item into removeList and resets both the hidden and the pending-removal markers
     * before redrawing.
     */
    public void deletInfo(int position) {
        HashMap<String, Object> remove = channelList.remove(position);
        removeList.add(remove);
        hideposition = -1;
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void addItem(HashMap channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    //排序交换更换位置
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        HashMap<String, Object> dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * When true, the label at the drop position is not blanked after an exchange.
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    class HolderView {
        private ImageView iv_icon;
        private TextView item_text;
        private ImageView iv_delete;
    }

    /**
     * 设置隐藏的position
     */
    public void setHidePosition(int position) {
        hideposition = position;
        notifyDataSetChanged();
    }

}
