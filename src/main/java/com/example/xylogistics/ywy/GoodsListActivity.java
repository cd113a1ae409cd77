/*
 * Shows a paged, searchable stock list of products for the partner id kept in shared preferences,
 * loaded from the product list endpoint. onCreate finds the views, then initdate wires the back
 * button, the empty-view retry and the search box, and loads page 1. Pull-down refresh reloads
 * from page 1, and pull-up loading, enabled once the list holds at least five rows, asks for the
 * next page. The callbacks share the page number nuber, the pull-direction flag isxia and the row
 * list Data, and a reply only updates the screen while its list is still the current one.
 */
package com.example.xylogistics.ywy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MyGoodsListAdapter;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout img_back, title_shang;
    private TextView tv_title, pslc;
    private LinearLayout layout_empty;
    private ImageView img_tx;
    private MyGoodsListAdapter myGoodsListAdapter;
    private EditText nr;
    /**
     * Current page, starting at 1; it is stepped back when a later page fails or returns a
     * non-zero code, so the next pull-up asks for the same page again.
     */
    private int nuber = 1;
    /**
     * True for pull-down refresh and false after a pull-up load; it picks which indicator Upadteui
     * and Clerui touch, and only onRefresh sets it back to true.
     */
    private boolean isxia = true;
    private ListView mListView;
    private RefreshLayout mSwipeLayout;
    /**
     * Rows shown by the adapter; a search change swaps in a new list, so replies still pending for
     * the old list can be told apart by identity.
     */
    private ArrayList<HashMap<String, Object>> Data;
    private Context context;
    private Get2Api server;
    /**
     * Search text sent with every request; it starts empty.
     */
    private String spgoods = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addActivity(this);
        setContentView(R.layout.activity_inventory);
        initui();
        initdate();
    }


    public void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        nr = (EditText) findViewById(R.id.nr);
        mListView = (ListView) findViewById(R.id.listview);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        mSwipeLayout.setProgressBackgroundColor(R.color.white); // 设定下拉圆圈的背景
    }


    public void initdate() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        img_tx = (ImageView) findViewById(R.id.img_tx);
        title_shang = (LinearLayout) findViewById(R.id.title_shang);
        title_shang.setBackgroundColor(Color.parseColor("#ffffff"));
        img_tx.setBackgroundResource(R.drawable.fsfh);
        tv_title.setText("商品库存列表");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pslc = (TextView) findViewById(R.id.pslc);
        pslc.setVisibility(View.INVISIBLE);
        // The list must exist before the first request, because UgoodsAdapte captures its
        // reference.
        Data = new ArrayList<>();
        UgoodsAdapte();
        // Tapping the empty view repeats the request with the current page and search text.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgoodsAdapte();
            }
        });
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts from page 1 with a new list, so rows from the old search are
                // never mixed in.
                spgoods = nr.getText().toString();
                Data = new ArrayList<>();
                nuber = 1;
                UgoodsAdapte();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Posting to the view queue defers the spinner until the layout can show it; a pull-up load
     * gets no spinner here.
     */
    public void Upadteui() {
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isxia) {
                    mSwipeLayout.setRefreshing(true);

                }
            }
        });
    }


    /**
     * Ends the indicator that matches the current pull direction, either the refresh spinner or
     * the bottom loading state.
     */
    public void Clerui() {
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isxia) {
                    mSwipeLayout.setRefreshing(false);

                } else {
                    mSwipeLayout.setLoading(false);
                }
            }
        });
    }


    /**
     * Sends the partner id, the page as a string, the search text and an empty fourth argument,
     * and then fills Data from the reply.
     */
    public void UgoodsAdapte() {
        Upadteui();
        server = BaseApplication.gatService();
        Map<String, String> params = server.product_list(SpUtils.getString(getApplication(), "partnerId", null), nuber + "", spgoods, "");
        // Captured so that the reply can check it still belongs to the current search.
        final ArrayList<HashMap<String, Object>> requestData = Data;
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PRODUCT_LIST, "product_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                // A reply for a search text that has since been replaced is ignored.
                if (requestData != Data) {
                    return;
                }
                // On page 1 the old rows are dropped before appending, so a refresh replaces the
                // list instead of growing it.
                if (nuber == 1) {
                    Data.clear();
                }

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code "0" counts as success; any other code goes to the empty-state
                        // or page-rollback branch.
                        if (jsonObject.getString("code").equals("0")) {


                            JSONArray code = jsonObject.getJSONArray("result");
                            for (int i = 0; i < code.length(); i++) {
                                HashMap<String, Object> mao = new HashMap<String, Object>();
                                mao.put("productId", code.getJSONObject(i).getString("productId"));
                                mao.put("productName", code.getJSONObject(i).getString("productName"));
                                mao.put("productStock", code.getJSONObject(i).getString("productStock"));
                                mao.put("productPrice", code.getJSONObject(i).getString("productPrice"));
                                mao.put("productStandard", code.getJSONObject(i).getString("productStandard"));
                                mao.put("productImage", code.getJSONObject(i).getString("productImage"));
                                mao.put("productWeight", code.getJSONObject(i).getString("productWeight"));
                                mao.put("productVolume", code.getJSONObject(i).getString("productVolume"));
                                mao.put("productUom", code.getJSONObject(i).getString("productUom"));
                                Data.add(mao);
                            }

                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // Page 1 gets a new adapter bound to the new list and search text;
                            // later pages reuse the same adapter.
                            if (nuber == 1) {
                                myGoodsListAdapter = new MyGoodsListAdapter(GoodsListActivity.this.context, Data, spgoods);
                                mListView.setAdapter(myGoodsListAdapter);
                            }
                            // The load listener is only set once at least five rows exist; for
                            // example, a first page with 3 rows never enables pull-up loading,
                            // while 5 or more set it again on each reply.
                            if (Data.size() >= 5) {
                                if (nuber != 1) {
                                    myGoodsListAdapter.notifyDataSetChanged();
                                }
                                // Each pull-up switches to load mode, moves to the next page and
                                // requests it, and the reply appends to the same list.
                                mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                                    @Override
                                    public void onLoad() {
                                        isxia = false;
                                        nuber++;
                                        UgoodsAdapte();
                                    }
                                });
                            }
                        } else {


                            // With no rows, the list is hidden and the empty view is shown with
                            // the server's "error" text. With rows already present, the page is
                            // stepped back instead: a failed page 3 returns nuber to 2, so the
                            // next pull-up asks for page 3 again.
                            if (Data.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                mListView.setAdapter(new MyGoodsListAdapter(GoodsListActivity.this.context, Data, spgoods));
                                String cuowu = jsonObject.getString("error").toString();
                                showDialog(cuowu, true);
                            } else {
                                nuber--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for null results and parse failures as well, so the spinner never stays on
                // after a reply.
                Clerui();
            }

            @Override
            public void onError(VolleyError error) {
                // Only pages above 1 are stepped back; for example, a failed page 2 returns nuber
                // to 1, while a failed page 1 stays at 1.
                if (nuber > 1) {
                    nuber--;
                }
                Clerui();
                // The same error text is shown both in a dialog and in a short toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Pull-down refresh returns to pull-down mode and page 1 but keeps the current search text.
     */
    @Override
    public void onRefresh() {
        isxia = true;
        nuber = 1;
        UgoodsAdapte();
    }


}
