/*
 * Shows a paged list of shops fetched from the server, filtered by one of four tabs, with
 * pull-to-refresh and pull-up loading. Each tab click, refresh, load-more or return from the
 * create screen sets the shared fields gpsState, nuber and isxia and then calls ShopOreder, which
 * posts them as parameters. The success callback fills the single StoreData list that backs the
 * adapter, so page 1 replaces its contents and later pages append to it. clearRefreshUi then reads
 * isxia to stop whichever pull animation started the request.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.NewStoresTheListAdapter;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatingActionButton;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStoreActivity extends BaseActivity {


    private Context context;
    private LinearLayout img_back;
    private TextView title;
    private ImageView seek;
    private DragFloatingActionButton floatbutton;
    //全部
    private LinearLayout ll_all;
    private TextView all, all_xia;
    private LinearLayout ll_zzsh;
    private TextView zzsh, zzsh_xia;
    private LinearLayout ll_yjj;
    private TextView yjj, yjj_xia;
    //审核通过
    private LinearLayout ll_shtg;
    private TextView shtg, shtg_xia;

    /**
     * Each row holds seven string fields copied from one server result item, keyed by the JSON
     * names. The adapter and the item click listener both read this list, so every change to it
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> StoreData;
    private ListView shop_list;
    private NewStoresTheListAdapter newstoresthelistadapter;
    /**
     * Filter value posted as the third request parameter. It starts at "0", which the tab
     * commented as all also sends, and the other three tabs send "1", "3" and "2".
     */
    private String gpsState;
    /**
     * One-based page number posted with each request. It is reset to 1 by a tab switch, a refresh
     * or a reload after creating a shop, and raised by load-more. It is stepped back when a later
     * page fails, so a retry asks for the same page again.
     */
    private int nuber = 1;
    /**
     * True while the pending request is a refresh or first page, false while it is a load-more.
     * clearRefreshUi uses it to pick which animation to finish, and onError uses it to decide
     * whether to roll nuber back.
     */
    private boolean isxia = true;
    /**
     * Search term posted with every request; nothing in this class assigns it, because searching
     * goes through SeekActivity instead.
     */
    private String keywords = "";
    private Get2Api server;
    private SmartRefreshLayout mSwipeLayout;
    private LinearLayout layout_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_newstore);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        // initUI must run first, because initDate binds listeners and the adapter to the views it
        // looks up.
        initDate();
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        seek = findViewById(R.id.seek);
        shop_list = findViewById(R.id.shop_list);
        floatbutton = findViewById(R.id.floatbutton);

        ll_all = findViewById(R.id.ll_all);
        all = findViewById(R.id.all);
        all_xia = findViewById(R.id.all_xia);

        ll_zzsh = findViewById(R.id.ll_zzsh);
        zzsh = findViewById(R.id.zzsh);
        zzsh_xia = findViewById(R.id.zzsh_xia);

        ll_yjj = findViewById(R.id.ll_yjj);
        yjj = findViewById(R.id.yjj);
        yjj_xia = findViewById(R.id.yjj_xia);

        ll_shtg = findViewById(R.id.ll_shtg);
        shtg = findViewById(R.id.shtg);
        shtg_xia = findViewById(R.id.shtg_xia);

        shop_list = findViewById(R.id.shop_list);
        layout_empty = findViewById(R.id.layout_empty);
        mSwipeLayout = findViewById(R.id.swipe_container);

        // The header and footer give the layout its pull-down and pull-up indicators. The
        // listeners below only start requests, and clearRefreshUi ends the animations when the
        // response arrives.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
//监听下拉刷新事件
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the success callback clears StoreData instead
                // of appending.
                isxia = true;
                nuber = 1;
                ShopOreder(false);

            }
        });
//上拉加载更多
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                // For example, with pages 1 and 2 shown, pulling up asks for page 3. If that
                // request fails, onError sets nuber back to 2, so the next pull asks for page 3
                // again.
                nuber++;
                // No loading dialog is shown here because the pull animation already shows
                // progress.
                ShopOreder(false);
            }
        });

    }

    private void initDate() {
        gpsState = "0";
        // The list is created before the adapter so the adapter is built over this same instance,
        // which ShopOreder later fills.
        StoreData = new ArrayList<>();
        newstoresthelistadapter = new NewStoresTheListAdapter(context, StoreData);
        shop_list.setAdapter(newstoresthelistadapter);
        title.setText("新建门店");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Search opens SeekActivity with type "3", and this screen's own keywords stay
                // unused.
                bundle.putString("type", "3");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable until onActivityResult runs, which stops a second
                // tap from opening the create screen twice.
                floatbutton.setClickable(false);
                Intent intent = new Intent(getApplication(), TheNewStoreActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Assumes the list position indexes StoreData directly, which holds while the
                // adapter shows that list in order.
                bundle.putString("shopId", StoreData.get(position).get("shopId").toString());
                UiStartUtil.getInstance().startToActivity(getApplication(), NewStoreDetailsAcitvity.class, bundle);
            }
        });

        // Marks the first tab as selected at startup to match gpsState "0". Only the underline
        // visibility tells the tabs apart, since every tab text and underline is set to black.
        all.setTextColor(Color.parseColor("#000000"));
        all_xia.setBackgroundColor(Color.parseColor("#000000"));
        all_xia.setVisibility(View.VISIBLE);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, which avoids a duplicate
                // request and keeps the current page.
                if ("0".equals(gpsState)) {
                    return;
                }
                gpsState = "0";
                nuber = 1;
                isxia = true;
                all.setTextColor(Color.parseColor("#000000"));
                all_xia.setBackgroundColor(Color.parseColor("#000000"));
                all_xia.setVisibility(View.VISIBLE);

                zzsh.setTextColor(Color.parseColor("#000000"));
                zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                zzsh_xia.setVisibility(View.INVISIBLE);

                yjj.setTextColor(Color.parseColor("#000000"));
                yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                yjj_xia.setVisibility(View.INVISIBLE);

                shtg.setTextColor(Color.parseColor("#000000"));
                shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                shtg_xia.setVisibility(View.INVISIBLE);
                // A tab switch shows the loading dialog, because no pull animation is running.
                ShopOreder(true);
            }
        });
        ll_zzsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(gpsState)) {
                    return;
                }
                gpsState = "1";
                nuber = 1;
                isxia = true;
                all.setTextColor(Color.parseColor("#000000"));
                all_xia.setBackgroundColor(Color.parseColor("#000000"));
                all_xia.setVisibility(View.INVISIBLE);

                zzsh.setTextColor(Color.parseColor("#000000"));
                zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                zzsh_xia.setVisibility(View.VISIBLE);

                yjj.setTextColor(Color.parseColor("#000000"));
                yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                yjj_xia.setVisibility(View.INVISIBLE);

                shtg.setTextColor(Color.parseColor("#000000"));
                shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                shtg_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(gpsState)) {
                    return;
                }
                gpsState = "3";
                nuber = 1;
                isxia = true;
                all.setTextColor(Color.parseColor("#000000"));
                all_xia.setBackgroundColor(Color.parseColor("#000000"));
                all_xia.setVisibility(View.INVISIBLE);

                zzsh.setTextColor(Color.parseColor("#000000"));
                zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                zzsh_xia.setVisibility(View.INVISIBLE);

                yjj.setTextColor(Color.parseColor("#000000"));
                yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                yjj_xia.setVisibility(View.VISIBLE);

                shtg.setTextColor(Color.parseColor("#000000"));
                shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                shtg_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_shtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(gpsState)) {
                    return;
                }
                gpsState = "2";
                nuber = 1;
                isxia = true;
                all.setTextColor(Color.parseColor("#000000"));
                all_xia.setBackgroundColor(Color.parseColor("#000000"));
                all_xia.setVisibility(View.INVISIBLE);

                zzsh.setTextColor(Color.parseColor("#000000"));
                zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                zzsh_xia.setVisibility(View.INVISIBLE);

                yjj.setTextColor(Color.parseColor("#000000"));
                yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                yjj_xia.setVisibility(View.INVISIBLE);

                shtg.setTextColor(Color.parseColor("#000000"));
                shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                shtg_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });

        // First load of page 1 for the default filter, with the loading dialog shown.
        ShopOreder(true);
    }

    //查询网络申请
    public void ShopOreder(boolean isDialog) {
        if (isDialog) {
            showLoadingDialog("正在加载");
        }
        // The service is fetched again on every call; it only builds the parameter map from
        // keywords, the page number and the filter.
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_temp_shop_list_v2(keywords, "" + nuber, gpsState);
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_TEMP_SHOP_LIST_V2,
                "counterman_temp_shop_list_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // Stops the pull animation and dialog before parsing, so they end even if
                        // the response cannot be parsed.
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // Page 1 replaces the list and any later page appends to it. Clearing
                        // here, inside the callback, keeps old rows on screen until new data
                        // arrives.
                        if (nuber == 1) {
                            StoreData.clear();
                            newstoresthelistadapter.notifyDataSetChanged();
                        }


                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // Only code "0" counts as success; any other code takes the else
                                // branch below.
                                if (object.getString("code").equals("0")) {
                                    JSONArray arr = object.getJSONArray("result");
                                    for (int i = 0; i < arr.length(); i++) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("shopName", arr.getJSONObject(i).getString("shopName"));
                                        map.put("shopTel", arr.getJSONObject(i).getString("shopTel"));
                                        map.put("shopId", arr.getJSONObject(i).getString("shopId"));
                                        map.put("shopAddress", arr.getJSONObject(i).getString("shopAddress"));
                                        map.put("check_state", arr.getJSONObject(i).getString("check_state"));
                                        map.put("shopImage", arr.getJSONObject(i).getString("shopImage"));
                                        map.put("shopContact", arr.getJSONObject(i).getString("shopContact"));
                                        StoreData.add(map);
                                    }
                                    newstoresthelistadapter.notifyDataSetChanged();
                                    // A page of ten or more items leaves load-more enabled. For
                                    // example, 10 items keeps the footer active, while 7 items
                                    // marks that no more data is left.
                                    if (arr != null && arr.length() >= 10) {
                                        mSwipeLayout.setNoMoreData(false);
                                    } else {
                                        mSwipeLayout.setNoMoreData(true);
                                    }
                                    // The empty placeholder replaces the list when the accumulated
                                    // rows are zero, for example when page 1 returns an empty
                                    // array.
                                    if (StoreData != null && StoreData.size() > 0) {
                                        mSwipeLayout.setVisibility(View.VISIBLE);
                                        layout_empty.setVisibility(View.GONE);
                                    } else {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // With nothing shown, a failure code shows the empty
                                    // placeholder. Otherwise only the page counter is stepped
                                    // back: for example, 20 rows shown and a failed page 3 leaves
                                    // nuber at 2 and keeps the rows.
                                    if (StoreData.size() == 0) {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                        newstoresthelistadapter.notifyDataSetChanged();
                                    } else {
                                        nuber--;
                                    }

                                }
                            } catch (JSONException e) {
                                // On a parse error the list keeps whatever it held after the
                                // page-1 clear, and the pull animation has already been stopped
                                // above.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError result) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // The page counter is rolled back only for a failed load-more past page 1.
                        // A failed refresh or tab switch stays at page 1.
                        if (!isxia && nuber > 1) {
                            nuber--;
                        }
                        // The same error text is shown both in a dialog and as a toast.
                        showDialog(VolleyErrorHelper.getMessage(result, getApplication()), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the create button whatever the result, undoing the lock set when it was
        // tapped.
        floatbutton.setClickable(true);
        // Request code 1 matches the create screen launch. Result code 1 reloads page 1 without a
        // dialog so the new shop can appear.
        if (requestCode == 1 && resultCode == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        }
    }

    /**
     * Finishes the animation that matches the request type, because a refresh and a load-more use
     * separate indicators on the layout.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
}
