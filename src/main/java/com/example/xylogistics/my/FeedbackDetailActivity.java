/*
 * Shows one feedback entry and its replies. The id from the intent extras is posted to the
 * feedback-detail endpoint, and the first data item of the parsed response fills the type label,
 * content, time, up to four thumbnails and the reply list. The numeric backType becomes a Chinese
 * label in feedbackType, which both the reply adapter and the follow-up screen receive, so the
 * response must be handled before the follow-up button carries a label. The follow-up bar is shown
 * only when the server sets replyOn to 1, and the customer-service button dials phone once
 * CALL_PHONE is granted.
 */
package com.example.xylogistics.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.FeedbackDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.FeedBackDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackDetailActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title,tv_name,tv_content,tv_time;
    private Context mContext;
    private Get2Api server;
    private RecyclerView recyclerView;
    private FeedbackDetailAdapter adapter;
    /**
     * Backing list shared with FeedbackDetailAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<FeedBackDetailBean.DataBean.ReplyDataBean> mList = new ArrayList<>();
    /**
     * feedbackType holds the label derived from backType and stays null until a response with type
     * 1 to 6 arrives; feedbackId from the intent is both the request key and the value passed to
     * the follow-up screen.
     */
    private String feedbackType,feedbackId;
    private ImageView iv_image1,iv_image2,iv_image3,iv_image4;
    private LinearLayout ll_btn;
    private TextView tv_submit,tv_kf;
    /**
     * Number dialled by the customer-service button; when it is empty the button only shows a
     * toast.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);//添加页面
        mContext = this;
        setContentView(R.layout.activity_feedback_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Views must be bound before initData, which attaches listeners to them and starts the
        // request.
        initView();
        initData();

    }
    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_image1 = (ImageView) findViewById(R.id.iv_image1);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        iv_image3 = (ImageView) findViewById(R.id.iv_image3);
        iv_image4 = (ImageView) findViewById(R.id.iv_image4);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_kf = (TextView) findViewById(R.id.tv_kf);
    }


    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("意见反馈");

        mContext = this;
        // getExtras returns null when the intent has no extras, which leaves feedbackId null in
        // the request map; when extras exist but lack the key, the empty-string default is sent
        // instead.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            feedbackId=bundle.getString("feedbackId","");
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("意见反馈");
        // The adapter starts over the empty mList; getUserFeedBackDetail fills that same list
        // later and calls notifyDataSetChanged.
        adapter=new FeedbackDetailAdapter(this,mList, R.layout.item_feedback_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);



        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens FeedbackActivity with the current label and id, then closes this
                    // screen; if the detail response has not arrived yet, feedbackType goes out as
                    // null.
                    Intent intent=new Intent(mContext, FeedbackActivity.class);
                    intent.putExtra("feedbackType", feedbackType);
                    intent.putExtra("feedbackId", feedbackId);
                    startActivity(intent);
                    finish();

            }
        });

        tv_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(phone)){
                    // Request code 1 asks for CALL_PHONE, and the listener chooses between
                    // dialling and a toast that points the user to settings.
                    MPermissionUtils.requestPermissionsResult(FeedbackDetailActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE}, new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            //检查权限
                            if (ActivityCompat.checkSelfPermission(FeedbackDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied() {
                            Toast.makeText(FeedbackDetailActivity.this, "应用缺少拨打权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    showToast("没有客服电话");
                }
            }
        });


        requestGetUserFeedBackDetail();

    }


    /**
     * Posts the feedback id and passes the result to getUserFeedBackDetail when code is 0; any
     * other code shows the server's error text. The loading dialog opened here is dismissed on
     * every path, including a null body and a network error.
     */
    private void requestGetUserFeedBackDetail() {
        showLoadingDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("id", feedbackId);

        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // Parsing and rendering share one try block, so a malformed body or an
                        // empty data list (the get(0) in getUserFeedBackDetail) ends in the 数据异常
                        // toast rather than a crash.
                        BaseBean<FeedBackDetailBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<FeedBackDetailBean>>() {
                        }.getType());
                        if (bean.getCode() == 0) {
                            getUserFeedBackDetail((bean.getResult()));
                        } else {
                            showToast(bean.getError());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("数据异常");

                    }
                }
                dismissLoadingDialog();

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        };
        VolleyRequest.requestPost(mContext, ConstantsUrl.COUNTERMAN_GETUSERFEEDBACKDETAIL, "counterman_getuserfeedbackdetail", map, vif);


    }

    /**
     * Renders only element 0 of bean.getData(), even if the list holds more entries.
     */
    public void getUserFeedBackDetail(FeedBackDetailBean bean) {
        FeedBackDetailBean.DataBean data=bean.getData().get(0);
        // backType is turned into a string to compare with the literals. Values 1 to 6 map to the
        // same labels FeedbackTypeActivity posts, and any other value leaves tv_name and
        // feedbackType unchanged.
        String type=data.getBackType()+"";
        if("1".equals(type)){
            tv_name.setText("反馈类型：订单信息错误");
            feedbackType="订单信息错误";
        }else if("2".equals(type)){
            tv_name.setText("反馈类型：商品信息错误");
            feedbackType="商品信息错误";
        }else if("3".equals(type)){
            tv_name.setText("反馈类型：新建订单失败");
            feedbackType="新建订单失败";
        }else if("4".equals(type)){
            tv_name.setText("反馈类型：查询不到数据");
            feedbackType="查询不到数据";
        }else if("5".equals(type)){
            tv_name.setText("反馈类型：商品无法入库");
            feedbackType="商品无法入库";
        }else if("6".equals(type)){
            tv_name.setText("反馈类型：其他问题");
            feedbackType="其他问题";
        }

        List<FeedBackDetailBean.DataBean.ReplyDataBean> list=data.getReplyData();
        // A null reply list keeps whatever mList already held; otherwise the list is replaced, and
        // the adapter receives feedbackType before the redraw.
        if(list!=null){
            mList.clear();
            mList.addAll(list);
            adapter.setFeedbackType(feedbackType);
            adapter.notifyDataSetChanged();
        }
        tv_content.setText("反馈内容："+data.getDescInfo());
        tv_time.setText(data.getCreateDate());
        SpUtils.getString(mContext, "ftpPath", "");

        // arr collects every image URL, including any past the fourth that get no thumbnail. The
        // listeners hold this same list object, so it is complete by the time one is tapped. For
        // five images, iv_image1 to iv_image4 show indices 0 to 3, and tapping iv_image2 opens the
        // viewer at the second URL with all five.
        ArrayList arr=new ArrayList<String>();
        List<String> mClockPicBeanList=data.getImageList();
        if(mClockPicBeanList!=null){
            for (int i=0;i<mClockPicBeanList.size();i++){
                String pic = mClockPicBeanList.get(i);
                arr.add(pic);
                // A final copy is needed so the anonymous listener can capture the URL for this
                // slot.
                final String finalUrl=pic;
                if(i==0){
                    GlideUtils.loadImageRound(mContext, finalUrl, R.drawable.icon_default, iv_image1);
                    iv_image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowOriginPicActivity.navigateTo(FeedbackDetailActivity.this, finalUrl,arr);
                        }
                    });
                }else if(i==1){
                    GlideUtils.loadImageRound(mContext, finalUrl, R.drawable.icon_default, iv_image2);
                    iv_image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowOriginPicActivity.navigateTo(FeedbackDetailActivity.this, finalUrl,arr);
                        }
                    });
                }else if(i==2){
                    GlideUtils.loadImageRound(mContext, finalUrl, R.drawable.icon_default, iv_image3);
                    iv_image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowOriginPicActivity.navigateTo(FeedbackDetailActivity.this, finalUrl,arr);
                        }
                    });
                }else if(i==3){
                    GlideUtils.loadImageRound(mContext, finalUrl, R.drawable.icon_default, iv_image4);
                    iv_image4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowOriginPicActivity.navigateTo(FeedbackDetailActivity.this, finalUrl,arr);
                        }
                    });
                }
            }

        }
          // ll_btn is visible only when replyOn is 1; every other value hides it.
          if(data.getReplyOn()==1){
              ll_btn.setVisibility(View.VISIBLE);
          }else{
              ll_btn.setVisibility(View.GONE);
          }

    }



}
