/*
 * Searches a fixed set of home-screen functions and opens the one the user taps. onCreate finds
 * the views, fills the master list of name/image maps and wires listeners, then asks for focus and
 * the keyboard after a delay. Each non-empty text change stores the keyword and re-arms a 500 ms
 * message on mHandler, so a burst of typing causes one filter pass. That pass copies matching
 * entries from list into list_seek, which the adapter shows. A tap dispatches on the row's name,
 * then closes the activity; onDestroy drops any pending search and clears both lists.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MoreFunctionsSeekAdapter;
import com.example.xylogistics.home.MoreFunctionsActivity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SeekHomeActivity extends BaseActivity {
    private EditText nr;
    private TextView qx;
    private ListView order_list;

    private LinearLayout layout_empty, ll_container;

    private InputMethodManager imm;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * list_seek is the same object handed to the adapter in initDate, so searches refill it in
     * place and call notifyDataSetChanged instead of replacing the list.
     */
    private ArrayList<HashMap<String, Object>> list_seek;
    /**
     * Holds the last non-empty text typed and is read when the delayed search message fires;
     * clearing the field leaves it unchanged.
     */
    private String keywords = "";
    private MoreFunctionsSeekAdapter morefunctionsseekadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_seek_home);
        // initUI must run before initDate and initEvent, because both use the views it looks up;
        // calling them first would hit null fields.
        initUI();
        initDate();
        initEvent();
    }

    public void initUI(){
        nr=(EditText)findViewById(R.id.nr);
        qx=(TextView) findViewById(R.id.qx);
        order_list=(ListView)findViewById(R.id.order_list);
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        ll_container=(LinearLayout)findViewById(R.id.ll_container);
        // Runs 500 ms later on the application's main handler, so focus and the keyboard are
        // requested after onCreate has finished building the screen.
        BaseApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nr.requestFocus();
                showInput(nr);
            }
        }, 500);
    }

    private void initEvent() {
        // Tapping the empty placeholder or the container dismisses the keyboard; hideSoftInput
        // does nothing until showInput has set imm.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }


    public  void initDate(){
        list=new ArrayList<>();
        list_seek=new ArrayList<>();
        // The adapter starts over an empty list_seek, so no rows are shown until the first search
        // fills it.
        morefunctionsseekadapter=new MoreFunctionsSeekAdapter(getApplication(),list_seek);
        order_list.setAdapter(morefunctionsseekadapter);
        // Each entry maps "name", the label used both for matching and for the click dispatch, to
        // a string, and "image" to a drawable id. The names must stay identical to those compared
        // in onItemClick.
        HashMap<String, Object> map = null;
        //已存订单
        map=new HashMap<>();
        map.put("name", "已存订单");
        map.put("image", R.drawable.home_existing_orders);
        list.add(map);
        //新建门店
        map=new HashMap<>();
        map.put("name", "新建门店");
        map.put("image", R.drawable.home_new_shop);
        list.add(map);
        // 门店列表
        map=new HashMap<>();
        map.put("name", "门店列表");
        map.put("image", R.drawable.home_shop_list);
        list.add(map);
        //门店自提
        map=new HashMap<>();
        map.put("name", "门店自提");
        map.put("image", R.drawable.home_shop_pick);
        list.add(map);
        //商品库存
        map=new HashMap<>();
        map.put("name", "商品库存");
        map.put("image", R.drawable.home_spu_wms);
        list.add(map);
        //门店拒收
        map=new HashMap<>();
        map.put("name", "门店拒收");
        map.put("image", R.drawable.home_shop_rejection);
        list.add(map);
        //门店退货
        map=new HashMap<>();
        map.put("name", "门店退货");
        map.put("image", R.drawable.home_shop_return);
        list.add(map);
        //紧急配送
        map=new HashMap<>();
        map.put("name", "紧急配送");
        map.put("image", R.drawable.home_emergency_outbound);
        list.add(map);
        //更多
        map=new HashMap<>();
        map.put("name", "更多");
        map.put("image", R.drawable.home_more);
        list.add(map);

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text after deleting everything schedules nothing, so the previous results
                // stay on screen.
                if (editable.toString().length() > 0) {
                    keywords = editable.toString();
                    // Removing the pending message before reposting debounces typing: keystrokes
                    // at 0, 200 and 400 ms give one search at 900 ms using the last keyword.
                    if (mHandler.hasMessages(3)) {
                        mHandler.removeMessages(3);
                    }
                    mHandler.sendEmptyMessageDelayed(3, 500);
                }

            }
        });

        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the filtered list_seek, not list, so the row is identified by
                // its name rather than its place in the full set.
                if (list_seek.get(i).get("name").toString().equals("已存订单")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), ExistingOrdersActivity.class, null);
                } else if (list_seek.get(i).get("name").toString().equals("新建门店")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), NewStoreActivity.class, null);
                } else if (list_seek.get(i).get("name").toString().equals("门店列表")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StorelistActivity.class, null);
                } else if (list_seek.get(i).get("name").toString().equals("门店自提")) {

                } else if (list_seek.get(i).get("name").toString().equals("商品库存")) {
                    // The stock entry reuses AddSpuActivity, told what to show by type "4" and
                    // flag "1" in the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    bundle.putString("flag", "1");
                    UiStartUtil.getInstance().startToActivity(getApplication(), AddSpuActivity.class, bundle);
                } else if (list_seek.get(i).get("name").toString().equals("门店拒收")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedActivity.class, null);
                } else if (list_seek.get(i).get("name").toString().equals("门店退货")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnActivity.class, null);
                } else if (list_seek.get(i).get("name").toString().equals("紧急配送")) {

                } else if (list_seek.get(i).get("name").toString().equals("更多")) {
                    Intent intent = new Intent(getApplication(), MoreFunctionsActivity.class);
                    // The full unfiltered list goes as the "More_list" extra; ArrayList and
                    // HashMap are Serializable, so putExtra accepts it.
                    intent.putExtra("More_list", list);
                    startActivityForResult(intent, 0);
                }
                // Runs after every tap whichever branch matched, so this screen closes after any
                // selection.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping a pending search here keeps handleMessage from running after the activity is
        // destroyed and its lists are cleared.
        mHandler.removeMessages(3);
        list_seek.clear();
        list.clear();
    }

    /**
     * The first call fetches the input method manager and toggles the keyboard open; later calls
     * show it for the given field. hideSoftInput depends on imm being set here.
     */
    public void showInput(EditText et) {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideSoftInput() {
        if (imm != null) {
            // Hides using the decor view's window token, then moves focus to the container so the
            // text field loses it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            ll_container.requestFocus();
        }
    }

    /**
     * Created as a field on the main thread, so it handles messages on the main looper; what = 3
     * is the only message this class sends it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 关键字搜索
             */
            boolean b;

            // An entry is added only while list_seek holds no entry with the same name. Each
            // search replaces the results of the previous keyword.
            list_seek.clear();
            // Matching is a plain substring test on the name: keyword "门店" matches five of the
            // nine entries, and any keyword found in no name leaves list_seek empty.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("name").toString().contains(keywords.toString())) {
                    b = false;
                    for (int j = 0; j < list_seek.size(); j++) {
                        if (list_seek.get(j).get("name").toString().equals(list.get(i).get("name").toString()) == true) {
                            b = true;
                            break;
                        }
                    }

                    if (b == false) {
                        list_seek.add(list.get(i));
                    }
                }
            }

            morefunctionsseekadapter.notifyDataSetChanged();
            // Shows the result list when anything matched, otherwise the empty placeholder, so
            // only one of the two is visible after a search.
            if (list_seek.size() > 0) {
                layout_empty.setVisibility(View.GONE);
                order_list.setVisibility(View.VISIBLE);
            } else {
                layout_empty.setVisibility(View.VISIBLE);
                order_list.setVisibility(View.GONE);
            }
        }
    };
}
