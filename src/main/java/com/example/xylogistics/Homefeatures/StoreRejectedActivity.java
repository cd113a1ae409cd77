/*
 * Shows a paged list of store-rejected orders from the server, filtered by a status tab, an
 * optional date range and the keywords field. Tab clicks, the date dialog, pull-to-refresh and
 * load-more all set the page counter `nuber` and call ShopOreder, which posts the request. Its
 * callback then replaces or extends mDataList, the same list the adapter draws from. requestSeq
 * numbers each request so that only the newest response changes the list, and isxia records the
 * last gesture, which decides which refresh indicator gets finished. Tapping a row opens the
 * detail screen for that order's id.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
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
import com.example.xylogistics.adapter.StoreRejectedNewAdapter;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 门店拒收列表
 */
public class StoreRejectedActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title;
    private ImageView seek,date;

    private LinearLayout ll_all,ll_dsh,ll_drk,ll_yrk,ll_yjj,layout_empty;
    private TextView all,dsh,drk,yrk,yjj;
    private TextView all_xia,dsh_xia,drk_xia,yrk_xia,yjj_xia;
    private ListView shop_list;
    /**
     * One-based page number sent to the server. Refresh, tab clicks and the date dialog reset it
     * to 1, and load-more adds one. On failure, ShopOreder takes that step back so the next
     * load-more asks for the same page again.
     */
    private int nuber = 1;
    private StoreRejectedNewAdapter storeReturnedNewAdapter;
    private List<StoreRejectedBean.ResultEntity> mDataList;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * True after pull-to-refresh and false after load-more. Tab clicks and the date dialog leave
     * it unchanged, so they keep whatever the last gesture set. ShopOreder reads it both when
     * sending and in clearRefreshUi.
     */
    private boolean isxia = true;
    /**
     * Incremented before each send; each callback compares the value it captured against this
     * field.
     */
    private int requestSeq = 0;//最新列表请求的序号
    /**
     * orderState holds the selected tab's code, "0" to "4". StartDate and EndDate are empty
     * strings when no range is chosen.
     */
    private String keywords = "",StartDate = "",EndDate = "", orderState;

    private Get2Api server;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_store_rejected);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        seek = findViewById(R.id.seek);
        date = findViewById(R.id.date);
        shop_list = findViewById(R.id.shop_list);
        ll_all = findViewById(R.id.ll_all);
        all = findViewById(R.id.all);
        all_xia = findViewById(R.id.all_xia);

        ll_dsh = findViewById(R.id.ll_dsh);
        dsh = findViewById(R.id.dsh);
        dsh_xia = findViewById(R.id.dsh_xia);

        ll_drk = findViewById(R.id.ll_drk);
        drk = findViewById(R.id.drk);
        drk_xia = findViewById(R.id.drk_xia);

        ll_yrk = findViewById(R.id.ll_yrk);
        yrk = findViewById(R.id.yrk);
        yrk_xia = findViewById(R.id.yrk_xia);

        ll_yjj = findViewById(R.id.ll_yjj);
        yjj = findViewById(R.id.yjj);
        yjj_xia = findViewById(R.id.yjj_xia);

        shop_list = findViewById(R.id.shop_list);
        layout_empty = findViewById(R.id.layout_empty);

        mSwipeLayout =  findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Restarts at page 1 without the loading dialog, because the layout's header already shows
        // progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia =true;
                nuber = 1;
                ShopOreder(false);
            }
        });
        // Advances to the next page; onError or a non-zero result code rolls this back.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia =false;
                nuber++;
                ShopOreder(false);
            }
        });
    }

    private void initDate() {
        // "0" matches the "all" tab that is highlighted further down, so the first load and the
        // tab bar agree.
        orderState = "0";
        mDataList = new ArrayList<>();
        // The adapter gets this exact list instance, and ShopOreder only clears and appends to it.
        // Assigning a new list to mDataList would leave the adapter drawing the old one.
        storeReturnedNewAdapter = new StoreRejectedNewAdapter(mContext, mDataList);
        shop_list.setAdapter(storeReturnedNewAdapter);
        title.setText("门店拒收");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle =new Bundle();
                bundle.putString("type", "7");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class,bundle);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheDateFilterDialog dateDialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String startTime, String stopTime) {
                        // Confirm and cancel both go back to page 1 and reload with the dialog.
                        // Cancel clears the range so the list is no longer limited by date.
                        if (confirm) {
                            StartDate = startTime;
                            EndDate = stopTime;
                            nuber = 1;
                            ShopOreder(true);
                        } else {
                            StartDate = "";
                            EndDate = "";
                            nuber = 1;
                            ShopOreder(true);
                        }
                    }
                });
                dateDialog.show();
            }
        });
        // Sets the initial look of the "all" tab; the tab handlers below set every tab's colour
        // and underline again on each click.
        all.setTextColor(getResources().getColor(R.color.black_90));
        all_xia.setVisibility(View.VISIBLE);
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The clicked position is used directly as an index into mDataList, the list the
                // adapter draws from.
                bundle.putString("orderId", "" + mDataList.get(i).getOrderId());
                UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedDetailsActivity.class, bundle);
            }
        });

        // Every tab handler follows the same steps: set its state code, go back to page 1, clear
        // the date range, show only its own underline, and reload with the loading dialog.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "0";
                nuber = 1;
                StartDate = "";
                EndDate = "";

                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.VISIBLE);

                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);

                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_dsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "1";
                nuber = 1;
                StartDate = "";
                EndDate = "";

                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);


                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.VISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_drk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "2";
                nuber = 1;
                StartDate = "";
                EndDate = "";

                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);

                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.VISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_yrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "3";
                nuber = 1;
                StartDate = "";
                EndDate = "";

                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);

                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.VISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "4";
                nuber = 1;
                StartDate = "";
                EndDate = "";

                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);

                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });

        ShopOreder(true);
    }

    /**
     * changuan set to true shows a blocking loading dialog; the initial, tab and date-filter loads
     * use it. The gesture paths pass false because the refresh layout shows its own progress.
     */
    public void ShopOreder(boolean changuan) {
        if (changuan) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The page size is sent as the string "10". The success path compares the returned row
        // count with 10 to decide whether more pages exist.
        Map<String, String> params = server.counterman_refuse_order_list_v2(keywords, "10", nuber + "",StartDate,EndDate, orderState);
        String url = ConstantsUrl.COUNTERMAN_REFUSE_ORDER_LIST_V2;
        String tag = "counterman_refuse_order_list_v2";
        // seq and loadMore are captured when the request is sent. A late callback then still knows
        // whether it belonged to a load-more, even after isxia has changed.
        final int seq = ++requestSeq;
        final boolean loadMore = !isxia;
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                // A response to a request that a newer one replaced is dropped.
                if (seq != requestSeq) {
                    // A replaced request only stops its own load-more footer, marked as failed, so
                    // the footer does not keep spinning. The newer request still owns the list,
                    // the loading dialog and the refresh header.
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 replaces the list instead of extending it. The adapter is notified right
                // after clearing, so it never draws rows that have been removed. For example,
                // refreshing after three pages of 10 rows drops the 30 rows and then adds the new
                // first 10.
                if (nuber == 1) {
                    mDataList.clear();
                    if (storeReturnedNewAdapter != null) {
                        storeReturnedNewAdapter.notifyDataSetChanged();
                    }
                }
                if (response != null) {
                    try {
                        StoreRejectedBean bean = BaseApplication.mGson.fromJson(response, StoreRejectedBean.class);
                        if (bean.getCode() == 0) {
                            List<StoreRejectedBean.ResultEntity> reArray = bean.getResult();
                            // If the result is null, addAll throws, and control goes to the catch
                            // below.
                            mDataList.addAll(reArray);
                            storeReturnedNewAdapter.notifyDataSetChanged();
                            // Swaps the list and the empty-state layout, based on the whole
                            // accumulated list rather than just this page.
                            if (mDataList != null && mDataList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // A full page of 10 keeps load-more enabled. Fewer rows, or none, mark
                            // the end of the data. For example, 10 rows let the user pull for page
                            // 2, while 7 rows stop load-more.
                            if (reArray != null && reArray.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // For a non-zero code, an empty list shows the empty layout. Otherwise
                            // the page counter steps back so the page can be requested again; on
                            // page 1 the list was cleared above, so the empty branch applies.
                            if (mDataList != null && mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            showToast(bean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mDataList != null && mDataList.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                        storeReturnedNewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                clearRefreshUi();
                dismissLoadingDialog();
                // Undoes the load-more increment but never goes below page 1. For example, a
                // failed request for page 3 leaves nuber at 2.
                if (nuber > 1) {
                    nuber--;
                }
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finishes the refresh header or the load-more footer, whichever matches the latest gesture,
     * and marks it as successful.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
