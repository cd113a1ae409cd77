/*
 * Fetches system notices, shows them in a RecyclerView, and marks notices as read when the screen
 * opens. onCreate binds the views, attaches an adapter to the shared mList, and requests page
 * `nuber` with a size of 10000; separately it posts a read request. A successful list response
 * goes to getNoticeList, which reverses the items, replaces or appends them in mList depending on
 * isxia, switches between the list and the empty layout, and scrolls to the last row after 200 ms.
 * Once the read request returns JSON that has a "code" field, a NotificationEvent is posted on
 * EventBus's default bus.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.SystemNotifyAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.MessageNotifyBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNotifiActivity extends BaseActivity {

    private Context mContext;
    /**
     * Page number sent as the "page" parameter, starting at 1.
     */
    private int nuber = 1;
    /**
     * When true, getNoticeList clears mList before adding the new items, so a load replaces the
     * list instead of appending to it.
     */
    private boolean isxia = true;//是否是下拉刷新
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll);
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<MessageNotifyBean.DataBean> mList = new ArrayList<>();
    private SystemNotifyAdapter adapter;

    private LinearLayout img_back;
    private TextView tv_title;
    private LinearLayout layout_empty;
    private RecyclerView recycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_system_notifiy);
        addActivity(this);

        mContext = this;

        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initView must run before initData, which uses tv_title, img_back and recycleView, and
        // the adapter must exist before requestGetList can deliver results to getNoticeList.
        initView();

        initData();

        // Passing true shows the loading dialog for this first load.
        requestGetList(true);

        //标记已读
        order_notice_read();

    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        layout_empty = findViewById(R.id.layout_empty);
        recycleView = findViewById(R.id.recycleView);

    }

    /**
     * Posts the list request and sends a success payload to getNoticeList; an error code, a parse
     * failure or a network error goes to a tip instead.
     */
    private void requestGetList(boolean isNormal) {
        if (isNormal) {
            showLoadingDialog("");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", nuber + "");
        // A size of 10000 asks for up to 10000 notices in a single page.
        map.put("size", "10000");
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETNOTICELIST, "getnoticelist", (Map) map, new VolleyInterface(
                this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // The TypeToken keeps the full generic type BaseBean<MessageNotifyBean>,
                        // which Gson needs because erasure would otherwise lose the inner type.
                        BaseBean<MessageNotifyBean> data = (BaseBean<MessageNotifyBean>)
                                BaseApplication.mGson.fromJson(result,
                                        new TypeToken<BaseBean<MessageNotifyBean>>() {
                                        }.getType());
                        if (data.getCode() == 0) {
                            getNoticeList(data.getResult().getData());
                        } else {
                            showTips(data.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("数据错误");
                    }
                }
                // This sits outside the null check and the try, so the dialog is dismissed even
                // when the result is null or cannot be parsed.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("系统公告");

        adapter = new SystemNotifyAdapter(this, mList, R.layout.item_system_notify);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // 标记已读并发送更新通知
    public void order_notice_read() {
        Map<String, String> map = new HashMap<>();
        map.put("noticeId", "");
        map.put("flag", "1");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.ORDER_NOTICE_READ2, "order_notice_read2", (Map<String, String>) map, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The value is not used, but getString throws JSONException when "code" is
                        // absent, and in that case the event below is not posted.
                        jsonObject.getString("code");
                        EventBus.getDefault().post(new NotificationEvent(0,"更新"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors here appear as a plain toast and do not go through showTips.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });


    }


    public void showTips(String remark) {
        showToast(remark);
        clearRefreshUi();
    }

    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
    }

    /**
     * Merges a page of notices into mList, updates which view is visible, and refreshes the
     * adapter.
     */
    public void getNoticeList(final List<MessageNotifyBean.DataBean> data) {
        clearRefreshUi();

        if (isxia) {
            mList.clear();
        }
        if (data != null) {
            // reverse changes the caller's list in place: a server order [a, b, c] becomes [c, b,
            // a] before it is appended.
            Collections.reverse(data);
            mList.addAll(data);
        }
        // The check uses the merged mList rather than the incoming data, so with isxia false an
        // empty page still leaves earlier items on screen.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        if (mList.size() > 0) {
            //加载数据后滚动到最后一条
            BaseApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycleView.scrollToPosition(mList.size() - 1);
                }
            }, 200);
        }
    }

    private void clearRefreshUi() {

    }
}
