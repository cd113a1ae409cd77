/*
 * Binds each order line to a row of an Android list, with the product name, conversion text, an
 * editable remark, a nested list of units, two grids built from the same units, and a total amount
 * computed from those units. The row's data comes from two parallel lists read at the same
 * position: a map of texts and a list of Units. Each button press or edit in the row, or in its
 * nested unit adapters, goes out to a listener set through the setters here, tagged with the row
 * position and, for unit events, the unit index. Those listeners must be set before the user
 * touches a row, since every handler calls its listener directly. The remark field keeps focus
 * across redraws through a shared last-touched position, and gets a text watcher only while it has
 * focus.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.LastInputEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter whose rows are order lines; list and list_units must line up by index, with
 * list_units holding at least as many entries as list.
 */
public class PlaceAnOrderaAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	private ArrayList<ArrayList<Units>> list_units;
	/**
	 * Each of these three fields holds the nested adapter of the most recently bound row, since
	 * getView replaces them on every call.
	 */
	private PlaceAnOrderaUnitsAdapter placeAnOrderaUnitsAdapter;
	private PlaceAnZSUnitsAdapter placeAnZSUnitsAdapter;
	private PlaceAnCLUnitsAdapter placeAnCLUnitsAdapter;
	
    private boolean isSpuCl=false;
    private boolean isSpuZs=false;
    private onItemDeleteListener mOnItemDeleteListener;
    private onItemaddListener mOnItemaddListener;
    private onItemaddUnistListener mOItemaddUnistListener;
    private onItemReduceUnistListener mOItemReduceUnistListener;
    private onItemUpdateUnistListener mOItemUpdateUnistListener;
    private onItemUpdatemoneyUnistListener mOItemUpdatemoneyUnistListener;
    private onItemUpdateZSUnistListener mOItemUpdateZSUnistListener;
    private onItemUpdateCLUnistListener mOItemUpdateCLUnistListener;
    private onItemRemarkListener mOnItemRemarkListener;

    
  //备注
 	public interface onItemRemarkListener{
 		void onRemarkClick(CharSequence s, int position);
 	}
 	//删除
 	public interface onItemDeleteListener{
 		void onDeleteClick(View view, int position);
 	}
 	//单品+1
 	public interface onItemaddListener{
 		void onaddClick(View view, int position);
 	}
 	//单位+1
 	public interface onItemaddUnistListener{
 		void onaddClick(View view, int position,int index);
 	}
 	//单位数量-1
 	public interface onItemReduceUnistListener{
 		void onReduceUnistClick(View view, int position,int index);
 	}	
 	//单位
 	public interface onItemUpdateUnistListener{
 		void onUpdateUnistClick(CharSequence s, int position,int index);
 	}
 	//购买
 	public interface onItemUpdatemoneyUnistListener{
 		void onUpdatemoneyUnistClick(CharSequence s, int position,int index);
 	}
    //赠送
    public interface onItemUpdateZSUnistListener{
    	void onUpdateZSUnistClick(CharSequence s, int position,int index);
    }
    //陈列
    public interface onItemUpdateCLUnistListener{
    	void onUpdateCLUnistClick(CharSequence s, int position,int index);
    }
 	
    /**
     * Only handed on to the nested units adapter; this class does not read it otherwise.
     */
    private int allowEdit = 0;
    
	public PlaceAnOrderaAdapter(Context context, ArrayList<HashMap<String, Object>> list,
			ArrayList<ArrayList<Units>> list_units,int allowEdit) {
		super();
		this.context = context;
		this.list = list;
		this.list_units = list_units;
		this.allowEdit = allowEdit;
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
		// Uses the position itself as the id, so ids follow list order and change when rows are
		// removed.
		return position;
	}

	/**
	 * At least one integer digit and exactly three decimals, so 9.9 prints as 9.900 and 0 as
	 * 0.000.
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");
	/**
	 * Position of the row whose remark was last touched, or -1 before any touch; getView uses it
	 * to give focus back to that remark field after the list redraws.
	 */
	private int selectedEditTextPosition = -1;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CabinViewHolder holder;

		// A recycled row brings its holder in the view tag, which skips the findViewById lookups
		// below.
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.place_ordera_item, null);
			holder.spu_count = (TextView) convertView.findViewById(R.id.spu_count);
			holder.spu_name = (TextView) convertView.findViewById(R.id.spu_name);
			holder.spu_cl  = (TextView) convertView.findViewById(R.id.spu_cl);
			holder.spu_zs  = (TextView) convertView.findViewById(R.id.spu_zs);
			holder.spu_zhl  = (TextView) convertView.findViewById(R.id.spu_zhl);
			holder.spu_je  = (TextView) convertView.findViewById(R.id.spu_je);
			holder.spu_units  = (ListView) convertView.findViewById(R.id.spu_units);
			holder.spu_bz  = (LastInputEditText) convertView.findViewById(R.id.spu_bz);
			holder.spu_delete  = (ImageView) convertView.findViewById(R.id.spu_delete);
			holder.spu_add  = (ImageView) convertView.findViewById(R.id.spu_add);
			holder.ll_cl  = (LinearLayout) convertView.findViewById(R.id.ll_cl);
			holder.ll_zs  = (LinearLayout) convertView.findViewById(R.id.ll_zs);
			holder.gv_spu_cl = (GridView) convertView.findViewById(R.id.gv_spu_cl);
			holder.gv_spu_zs = (GridView) convertView.findViewById(R.id.gv_spu_zs);
			convertView.setTag(holder);
		}

		// On finger-up the row position is read from the tag set on the field below; returning
		// false lets the EditText still handle the touch, placing the cursor and taking focus.
		holder.spu_bz.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					EditText eText = (EditText)v;
					selectedEditTextPosition =(Integer)eText.getTag();
				}
				return false;
			}
		});
		// Installed again on each bind, so the position captured here is always the row's current
		// one.
		holder.spu_bz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText eText = (EditText)v;
				// keep the added watcher so that it can be removed again when focus is lost
				if(hasFocus){
					holder.remarkWatcher = new myWatcher();
					eText.addTextChangedListener(holder.remarkWatcher);
					// Set right after attaching; no text change can happen between the two calls.
					holder.remarkWatcher.Selectposition(position);
				}else if(holder.remarkWatcher != null){
					eText.removeTextChangedListener(holder.remarkWatcher);
					holder.remarkWatcher = null;
				}
			}
		});
		
		// The tag is what the touch listener reads back, so it must be set on every bind, recycled
		// views included.
		holder.spu_bz.setTag(position);
		// Clearing focus on other rows triggers the focus-loss branch above and detaches their
		// watcher before the remark text is filled in below, so that refill is not reported as an
		// edit.
		if (selectedEditTextPosition != -1 && position == selectedEditTextPosition){
			holder.spu_bz.requestFocus();
		}else {
			holder.spu_bz.clearFocus();
		}
		
		// The map must hold non-null values for productName, units_change and remark, or
		// toString() fails.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) list.get(position);
		holder.spu_count.setText((position+1)+"");
		holder.spu_name.setText(hashMap.get("productName").toString());
		holder.spu_zhl.setText(hashMap.get("units_change").toString());
        holder.spu_bz.setText(hashMap.get("remark").toString());
        // A new units adapter per bind, built on this row's Units list.
        placeAnOrderaUnitsAdapter = new PlaceAnOrderaUnitsAdapter(context, list_units.get(position),allowEdit);
        holder.spu_units.setAdapter(placeAnOrderaUnitsAdapter);
        UiStartUtil.getInstance();
        // The nested list and grids are sized through UiStartUtil after their adapters are set;
        // the grids get the unit count of this row.
        UiStartUtil.setListViewHeightBasedOnChildren(holder.spu_units);
        
        placeAnZSUnitsAdapter = new PlaceAnZSUnitsAdapter(context, list_units.get(position));
        holder.gv_spu_zs.setAdapter(placeAnZSUnitsAdapter);
        UiStartUtil.getInstance();
        UiStartUtil.PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_zs);
        
        placeAnCLUnitsAdapter = new PlaceAnCLUnitsAdapter(context, list_units.get(position));
        holder.gv_spu_cl.setAdapter(placeAnCLUnitsAdapter);
        UiStartUtil.getInstance();
        UiStartUtil.PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_cl);
        
        //计算总金额
        double    money = 0d;
        for (int i = 0; i < list_units.get(position).size(); i++) {
        	// units_money must parse as a decimal and units_wms as a whole number; a value such as
        	// "2.0" or an empty string for the quantity throws NumberFormatException.
        	money = money + Double.parseDouble(list_units.get(position).get(i).getUnits_money())*Integer.parseInt(list_units.get(position).get(i).getUnits_wms());
		}
        holder.spu_je.setText("￥"+df.format(money));

        final CabinViewHolder CLlHolder = holder;
		// Toggles the ll_cl panel, using the panel's own visibility as the state: visible goes to
		// gone with gray background and black text, otherwise to visible with blue background and
		// white text.
		holder.spu_cl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CLlHolder.ll_cl.getVisibility()==View.VISIBLE){
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#000000"));
					CLlHolder.ll_cl.setVisibility(View.GONE);
					isSpuCl=false;
				}else {
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
					CLlHolder.ll_cl.setVisibility(View.VISIBLE);
					isSpuCl=true;
				}
			}
		});
		// Same toggle as above for the ll_zs panel and the spu_zs button.
		holder.spu_zs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CLlHolder.ll_zs.getVisibility()==View.VISIBLE){
					CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
					CLlHolder.spu_zs.setTextColor(Color.parseColor("#000000"));
					CLlHolder.ll_zs.setVisibility(View.GONE);
					isSpuZs=false;
				}else {
					CLlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
					CLlHolder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
					CLlHolder.ll_zs.setVisibility(View.VISIBLE);
					isSpuZs=true;
				}
			}
		});
		
		// Nested adapters report only the unit index; each handler adds this row's position before
		// passing the event on.
		placeAnOrderaUnitsAdapter.setOnItemaddClickListener(new PlaceAnOrderaUnitsAdapter.onItemaddyListener() {
			@Override
			public void onaddyClick(View v, int position1) {
				mOItemaddUnistListener.onaddClick(v, position,position1);
			}
		});
		placeAnOrderaUnitsAdapter.setOnItemReduceClickListener(new PlaceAnOrderaUnitsAdapter.onItemReduceListener() {
			@Override
			public void onReduceClick(View v, int position1) {
				mOItemReduceUnistListener.onReduceUnistClick(v, position,position1);
			}
		});
		
    	placeAnOrderaUnitsAdapter.setOnItemUpdateClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdateListener() {
			@Override
			public void onUpdateClick(CharSequence s, int p) {
				// The text is passed on as a String rather than the live CharSequence.
				mOItemUpdateUnistListener.onUpdateUnistClick(s.toString(), position, p);
			}
		});
		placeAnOrderaUnitsAdapter.setOnItemUpdatemoneyClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdatemoneyListener() {
			@Override
			public void onUpdatemoneyClick(CharSequence s, int p) {
				mOItemUpdatemoneyUnistListener.onUpdatemoneyUnistClick(s.toString(), position, p);
			}
		});
		placeAnZSUnitsAdapter.setOnItemUpdateZSUnistListener(new PlaceAnZSUnitsAdapter.onItemUpdateZSUnistListener() {
			@Override
			public void onUpdateZSUnistClick(CharSequence s, int p) {
				mOItemUpdateZSUnistListener.onUpdateZSUnistClick(s.toString(), position, p);
			}
		});
		placeAnCLUnitsAdapter.setOnItemUpdateCLUnistListener(new PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener() {
			@Override
			public void onUpdateCLUnistClick(CharSequence s, int p) {
				mOItemUpdateCLUnistListener.onUpdateCLUnistClick(s.toString(), position, p);
			}
		});
       
       // Deleting passes only the position; the listener is left to update list and list_units
       // together and refresh the adapter.
       holder.spu_delete.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnItemDeleteListener.onDeleteClick(v, position);
		}
      });
       
       holder.spu_add.setOnClickListener(new View.OnClickListener() {
   		@Override
   		public void onClick(View v) {
   			mOnItemaddListener.onaddClick(v, position);
   		}
         });
	 
		return convertView;
	}
	
	/**
	 * The remark listener is called from myWatcher on every text change while a remark field has
	 * focus.
	 */
	public void setOnItemRemarkClickListener(onItemRemarkListener listener){
		this.mOnItemRemarkListener = listener;
	}
	public void setOnItemDeleteClickListener(onItemDeleteListener listener){
		this.mOnItemDeleteListener = listener;
	}
	public void setOnItemaddClickListener(onItemaddListener listener){
		this.mOnItemaddListener = listener;
	}
	public void setOnItemaddUnistListener(onItemaddUnistListener listener){
		this.mOItemaddUnistListener = listener;
	}	
	public void setOnItemReduceUnistListener(onItemReduceUnistListener listener){
		this.mOItemReduceUnistListener = listener;
	}
	public void setOnItemUpdateUnistListener(onItemUpdateUnistListener listener){
		this.mOItemUpdateUnistListener = listener;
	}
	public void setOnItemUpdatemoneyUnistListener(onItemUpdatemoneyUnistListener listener){
		this.mOItemUpdatemoneyUnistListener = listener;
	}
	public void setOnItemUpdateZSUnistListener(onItemUpdateZSUnistListener listener){
		this.mOItemUpdateZSUnistListener = listener;
	}
	public void setOnItemUpdateCLUnistListener(onItemUpdateCLUnistListener listener){
		this.mOItemUpdateCLUnistListener = listener;
	}
	
	/**
	 * Reports remark edits together with the row position it was given, an emptied remark too.
	 */
	class myWatcher implements TextWatcher{

		/**
		 * Row position given when the watcher is attached; it does not follow the row if the list
		 * changes while the field keeps focus.
		 */
		int Selectposition;
		
		public void Selectposition(int position) {
			this.Selectposition = position;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Sends the whole current text on every change, not just the changed part.
			mOnItemRemarkListener.onRemarkClick(s.toString(), Selectposition);
		}
	}
	
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class CabinViewHolder {
        TextView spu_count;
        TextView spu_name;
        TextView spu_cl;
        TextView spu_zs;
        TextView spu_zhl;
        TextView spu_je;
        ListView spu_units;
        LastInputEditText spu_bz;
        ImageView spu_delete;
        ImageView spu_add;
        LinearLayout ll_cl;
        LinearLayout ll_zs;
        GridView gv_spu_cl, gv_spu_zs;
        /**
         * The watcher currently attached to spu_bz, kept so focus loss can detach that same
         * instance; null while the field has no focus.
         */
        myWatcher remarkWatcher;
	}
}
