/*
 * Shows the details of one client visit, fetched from the server by the id passed in the launching
 * intent. onCreate binds the views, sends a single POST request and wires the click handlers. A
 * successful response is parsed into a VisitDetailBean, and getInfo fills in the store, visit,
 * clock-in/out, photo, remark and order sections. Five boolean flags, flipped in onClick, track
 * whether each collapsible section is expanded. getInfo stores the order list in orderData, which
 * the product-section toggle and the order item clicks then read.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.ClientVisitDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.VisitDetailBean;
import com.example.xylogistics.dialog.BottomQueryClientVisitDetail_tipDialog;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*@describe 拜访详情
**/
public class ClientVisitReportDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity and used for the request, Glide loads and dialogs; addPicView casts it
     * back to Activity, so it must stay an Activity.
     */
    private Context mContext;
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_state;

    private ImageView iv_store;
    private TextView tv_store_name;
    private TextView tv_shopNo;
    private TextView tv_shopContact;
    private TextView tv_shopTel;
    private TextView tv_otherTel;
    private LinearLayout ll_visit_info;
    private ImageView iv_visit_info;
    private LinearLayout ll_visit_info_content;
    private TextView tv_visit_num;
    private TextView tv_visit_time;
    private TextView tv_visit_person;
    private LinearLayout ll_clock_info;
    private ImageView iv_order_info;
    private LinearLayout ll_clock_content;
    private TextView tv_clock_in_time;
    private TextView tv_clock_in_status;
    private TextView tv_clock_out_status;
    private TextView tv_clock_out_time;
    private ImageView iv_clock_right;
    private ImageView iv_clock_right_in;
    private LinearLayout ll_remark_info;
    private ImageView iv_remark_info;
    private TextView tv_remark;
    private LinearLayout ll_product_info;
    private ImageView iv_product_info;
    private TextView tv_total_product_num;
    private RecyclerView recycleView;
    /**
     * Visit id read from the "id" intent extra and sent as the "id" request parameter; it stays
     * null when the intent carries no extras.
     */
    private String id;
    private RelativeLayout rl_in;
    private RelativeLayout rl_out;

    private HorizontalScrollView horizontalScrollView_detail;

    private LinearLayout ll_detail_pic_info;
    private ImageView iv_take_phone_info;
    private LinearLayout ll_detail_pic_content;
    private TextView tv_detail_pic_tip;
    private LinearLayout ll_container_detail_pic;

    /**
     * Expansion state of each collapsible section, flipped on every header tap; only the image
     * section starts as true, so its first tap collapses it while the first tap on any other
     * section expands it.
     */
    private boolean isShowVisitInfo = false;
    private boolean isShowClockInfo = false;
    private boolean isShowRemarkInfo = false;
    private boolean isShowOrderInfo = false;
    private boolean isShowImageInfo = true;

    /**
     * Empty-list hint for the order section, shown only while that section is expanded.
     */
    private TextView tv_order_no_data;


    /**
     * Null until a successful response reaches getInfo, which then always replaces it with a
     * non-null list; onClick checks for null because a tap can arrive before the data does.
     */
    private List<VisitDetailBean.OrderDataBean> orderData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_client_visist_report_detail);
        setStatusBarColor(ClientVisitReportDetailActivity.this,getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    /**
     * Binds every view field; any later method that touches a field relies on this having run
     * first.
     */
    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_state = (TextView) findViewById(R.id.tv_state);
        iv_store = (ImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_shopNo = (TextView) findViewById(R.id.tv_shopNo);
        tv_shopContact = (TextView) findViewById(R.id.tv_shopContact);
        tv_shopTel = (TextView) findViewById(R.id.tv_shopTel);
        tv_otherTel = (TextView) findViewById(R.id.tv_otherTel);
        ll_visit_info = (LinearLayout) findViewById(R.id.ll_visit_info);
        iv_visit_info = (ImageView) findViewById(R.id.iv_visit_info);
        ll_visit_info_content = (LinearLayout) findViewById(R.id.ll_visit_info_content);
        tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);
        tv_visit_person = (TextView) findViewById(R.id.tv_visit_person);
        ll_clock_info = (LinearLayout) findViewById(R.id.ll_clock_info);
        iv_order_info = (ImageView) findViewById(R.id.iv_order_info);
        ll_clock_content = (LinearLayout) findViewById(R.id.ll_clock_content);
        tv_clock_in_time = (TextView) findViewById(R.id.tv_clock_in_time);
        tv_clock_in_status = (TextView) findViewById(R.id.tv_clock_in_status);
        tv_clock_out_status = (TextView) findViewById(R.id.tv_clock_out_status);
        tv_clock_out_time = (TextView) findViewById(R.id.tv_clock_out_time);
        iv_clock_right = (ImageView) findViewById(R.id.iv_clock_right);
        ll_remark_info = (LinearLayout) findViewById(R.id.ll_remark_info);
        iv_remark_info = (ImageView) findViewById(R.id.iv_remark_info);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_product_info = (LinearLayout) findViewById(R.id.ll_product_info);
        iv_product_info = (ImageView) findViewById(R.id.iv_product_info);
        tv_total_product_num = (TextView) findViewById(R.id.tv_total_product_num);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        tv_order_no_data = (TextView) findViewById(R.id.tv_order_no_data);

        horizontalScrollView_detail = findViewById(R.id.horizontalScrollView_detail);

        ll_detail_pic_info = findViewById(R.id.ll_detail_pic_info);
        iv_take_phone_info = findViewById(R.id.iv_take_phone_info);
        ll_detail_pic_content = findViewById(R.id.ll_detail_pic_content);
        tv_detail_pic_tip = findViewById(R.id.tv_detail_pic_tip);
        ll_container_detail_pic = findViewById(R.id.ll_container_detail_pic);
        rl_in = findViewById(R.id.rl_in);
        iv_clock_right_in = findViewById(R.id.iv_clock_right_in);
        rl_out = findViewById(R.id.rl_out);

    }

    /**
     * If the intent has no extras, id stays null and the request is still sent with a null "id"
     * value.
     */
    protected void initData() {
        mContext = this;
        setStatusBarColor(ClientVisitReportDetailActivity.this, Color.parseColor("#ffffff"));
        tv_title.setText("拜访详情");
        Bundle extras = getIntent().getExtras();
        if (extras !=null){
            id = extras.getString("id");
        }
        requestGetList(true);
    }

    /**
     * The back row finishes the activity; the five section headers share this activity's onClick,
     * which tells them apart by view id.
     */
    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_visit_info.setOnClickListener(this);
        ll_clock_info.setOnClickListener(this);
        ll_remark_info.setOnClickListener(this);
        ll_product_info.setOnClickListener(this);
        ll_detail_pic_info.setOnClickListener(this);
    }

    /*获取列表数据*/
    private void requestGetList(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog("");
        }
        Map<String, String> params =new HashMap<String, String>();
        params.put("id",id);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETCUSTOMERVISITDETAIL, "getcustomervisitdetail", params,new VolleyInterface(ClientVisitReportDetailActivity.this.getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                //将返回的json数据解析到bean中
                if (result != null) {
                    try {
                        Gson mGson = BaseApplication.mGson;
                        BaseBean<VisitDetailBean> baseBean = mGson.fromJson(result, new TypeToken<BaseBean<VisitDetailBean>>() {
                        }.getType());
                        // getInfo runs inside the try, so an exception while filling the views,
                        // not only a parse failure, ends in the generic data-error toast instead
                        // of a crash.
                        if (baseBean.getCode() == 0) {
                            VisitDetailBean data = baseBean.getResult();
                            getInfo(data);
                        } else {
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_visit_info:
                isShowVisitInfo =!isShowVisitInfo;
                if (isShowVisitInfo){
                    ll_visit_info_content.setVisibility(View.VISIBLE);
                    iv_visit_info.setImageResource(R.drawable.icon_arrow_top_blue);
                }else {
                    ll_visit_info_content.setVisibility(View.GONE);
                    iv_visit_info.setImageResource(R.drawable.icon_arrow_blue_down);
                }
                break;
            // The clock section's arrow is held in the field named iv_order_info.
            case R.id.ll_clock_info:
                isShowClockInfo =!isShowClockInfo;
                if (isShowClockInfo){
                    ll_clock_content.setVisibility(View.VISIBLE);
                    iv_order_info.setImageResource(R.drawable.icon_arrow_top_blue);
                }else {
                    ll_clock_content.setVisibility(View.GONE);
                    iv_order_info.setImageResource(R.drawable.icon_arrow_blue_down);
                }
                break;
            case R.id.ll_remark_info:
                isShowRemarkInfo =!isShowRemarkInfo;
                if (isShowRemarkInfo){
                    tv_remark.setVisibility(View.VISIBLE);
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_top_blue);
                }else {
                    tv_remark.setVisibility(View.GONE);
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_blue_down);
                }
                break;
            case R.id.ll_product_info:
                // On expand, the no-data hint appears when orderData is null or empty; e.g. a tap
                // before the response arrives shows the hint over an empty list. On collapse, the
                // hint is hidden along with the list.
                isShowOrderInfo =!isShowOrderInfo;
                if (isShowOrderInfo){
                    recycleView.setVisibility(View.VISIBLE);
                    iv_product_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    if (orderData!=null){
                        if (orderData.size()>0){
                            tv_order_no_data.setVisibility(View.GONE);
                        }else{
                            tv_order_no_data.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tv_order_no_data.setVisibility(View.VISIBLE);
                    }
                }else {
                    recycleView.setVisibility(View.GONE);
                    iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_order_no_data.setVisibility(View.GONE);
                }
                break;
                case R.id.ll_detail_pic_info:
                    isShowImageInfo = !isShowImageInfo;
                    if (isShowImageInfo) {
                        ll_detail_pic_content.setVisibility(View.VISIBLE);
                        iv_take_phone_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    } else {
                        ll_detail_pic_content.setVisibility(View.GONE);
                        iv_take_phone_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    }
                    break;
        }
    }

    /**
     * Fills every section from the parsed bean and attaches the order adapter; it is called once
     * per successful response.
     */
    public void getInfo(VisitDetailBean bean) {
        GlideUtils.loadImageRound(mContext, bean.getShopImage(), R.drawable.icon_defalut_picture, iv_store);
        tv_store_name.setText(bean.getShopName());
        tv_shopNo.setText(bean.getShopNo());
        tv_shopContact.setText(bean.getShopContact());
        tv_shopTel.setText(bean.getShopTel());
        tv_otherTel.setText(bean.getOtherTel());
        tv_visit_num.setText(bean.getVisitName());
        tv_visit_time.setText(bean.getVisitTime());
        /*打卡*/
        List<VisitDetailBean.ClickListBean> clickList = bean.getClickList();
        if (clickList!=null){
            if (clickList.size()>0){
                // Entries of type 1 fill the clock-in row and type 2 the clock-out row, and any
                // other type is ignored; if several entries share a type, the last one's date and
                // status are what stay on screen.
                for (int i=0;i<clickList.size();i++){
                    VisitDetailBean.ClickListBean clickListBean = clickList.get(i);
                    if (clickListBean.getType()==1){/*进店*/
                        if (clickListBean.getState()==1){/*正常*/
                            tv_clock_in_status.setText("正常");
                            iv_clock_right_in.setVisibility(View.GONE);
                        }else{/*打卡异常*/
                            tv_clock_in_status.setText("异常");
                            iv_clock_right_in.setVisibility(View.VISIBLE);
                            // The distance string is parsed as a double and passed with 1000 to
                            // MathUtils.divide, so the value is treated as metres and shown in km;
                            // e.g. reason "R" and distance "1500" give "R,偏离" followed by the
                            // result of dividing 1500 by 1000 and then "km", in red.
                            tv_clock_in_status.setText(clickListBean.getReason()+",偏离"+ MathUtils.divide(Double.valueOf(Double.parseDouble(clickListBean.getDistance())), 1000)+"km");
                            tv_clock_in_status.setTextColor(Color.parseColor("#E13C39"));
                            // Only an abnormal clock-in makes the row clickable; the listener
                            // captures this entry and the bean, and its dialog shows the shop
                            // address, the clock-in address, the date, the raw distance and the
                            // reason.
                            rl_in.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BottomQueryClientVisitDetail_tipDialog dialog =new BottomQueryClientVisitDetail_tipDialog(mContext);
                                    dialog.setData(bean.getShopAddress(),clickListBean.getAddress(),clickListBean.getDate(),clickListBean.getDistance(),clickListBean.getReason());
                                    dialog.show();
                                }
                            });
                        }
                        tv_clock_in_time.setText(clickListBean.getDate());/*时间*/
                    }else if (clickListBean.getType()==2){/*出店*/
                        // Same handling as the clock-in row, but for the clock-out row, its arrow
                        // and rl_out.
                        if (clickListBean.getState()==1){/*正常*/
                            tv_clock_out_status.setText("正常");
                            iv_clock_right.setVisibility(View.GONE);
                        }else{
                            tv_clock_out_status.setText(clickListBean.getReason()+",偏离"+ MathUtils.divide(Double.valueOf(Double.parseDouble(clickListBean.getDistance())), 1000)+"km");
                            tv_clock_out_status.setTextColor(Color.parseColor("#E13C39"));
                            iv_clock_right.setVisibility(View.VISIBLE);
                            rl_out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BottomQueryClientVisitDetail_tipDialog dialog =new BottomQueryClientVisitDetail_tipDialog(mContext);
                                    dialog.setData(bean.getShopAddress(),clickListBean.getAddress(),clickListBean.getDate(),clickListBean.getDistance(),clickListBean.getReason());
                                    dialog.show();
                                }
                            });
                        }
                        tv_clock_out_time.setText(clickListBean.getDate());/*时间*/
                    }
                }
            }
        }

        /*图片信息*/
        List<String> photoImage=bean.getPhotoImage();
        if (photoImage!=null){
            if (photoImage.size()>0){
                for (int i=0;i<photoImage.size();i++){
                    addPicView(photoImage.get(i));
                }
                tv_detail_pic_tip.setVisibility(View.GONE);
            }else{
                tv_detail_pic_tip.setVisibility(View.VISIBLE);
            }
        }else{
            tv_detail_pic_tip.setVisibility(View.VISIBLE);
        }

        /*备注*/
        String note = bean.getNote();
        if (!TextUtils.isEmpty(note)){
            tv_remark.setText(note);
        }else{
            tv_remark.setText("暂无信息");
        }
        // Replacing null with an empty list lets the count text, the adapter and the item clicks
        // read orderData without null checks; e.g. a null list shows "共 0 单".
        orderData = bean.getOrderData();
        if (orderData == null) {
            orderData = new ArrayList<>();
        }
        tv_total_product_num.setText("共 "+orderData.size()+" 单");
        /*订单信息*/
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        ClientVisitDetailAdapter adapter = new ClientVisitDetailAdapter(this,(List<VisitDetailBean.OrderDataBean>)orderData, R.layout.item_client_visit_detail);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (orderData.get(position).getOrderType()==1){
                    Bundle b=new Bundle();
                    b.putString("orderId",orderData.get(position).getOrderId());
                    Intent intent = new Intent(ClientVisitReportDetailActivity.this.getApplication(), StoresTheOrderDetailsActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }else if (orderData.get(position).getOrderType()==2){
                }else if (orderData.get(position).getOrderType()==3){
                    Bundle b =new Bundle();
                    b.putString("orderId",orderData.get(position).getOrderId()+"");
                    UiStartUtil.getInstance().startToActivity(ClientVisitReportDetailActivity.this.getApplication(),StoreReturnDetailsActivity.class,b);
                }else if (orderData.get(position).getOrderType()==4){
                    Bundle b =new Bundle();
                    b.putString("id",orderData.get(position).getOrderId()+"");
                    UiStartUtil.getInstance().startToActivity(ClientVisitReportDetailActivity.this.getApplication(),IndentGoodsDetailActivity.class,b);
                }else if (orderData.get(position).getOrderType()==5){
                    Bundle b =new Bundle();
                    b.putString("id",orderData.get(position).getOrderId()+"");
                    UiStartUtil.getInstance().startToActivity(ClientVisitReportDetailActivity.this.getApplication(),ImprestOrderDetailActivity.class,b);
                }
            }
        });
    }

    /*动态添加拜访系统图片*/
    public void addPicView(final String path) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_detail, null);
        final ImageView iv_pic =(ImageView) view.findViewById(R.id.iv_pic);
        GlideUtils.loadImageRound(mContext, path, iv_pic);/*设置图片信息*/
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built fresh on each tap and always holds exactly the tapped path.
                ArrayList<String> mImgList = new ArrayList<>();
                mImgList.add(path);
                if (mImgList.size()>0){
                    ShowOriginPicActivity.navigateTo((Activity) mContext, path, mImgList);
                }else{
                    Toast.makeText(mContext,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Views are only appended, so each photo path passed in adds another thumbnail to the
        // container.
        ll_container_detail_pic.addView(view);
    }


}
