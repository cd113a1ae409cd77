/*
 * Presents six feedback categories. Tapping one posts a FeedBookEvent carrying its numeric code
 * and Chinese label on the default EventBus and then closes the screen, so the choice reaches
 * whichever subscriber is registered rather than coming back through an activity result. Codes 1
 * to 6 and their labels match the backType mapping that FeedbackDetailActivity uses to display an
 * entry.
 */
package com.example.xylogistics.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.FeedBookEvent;
import com.example.xylogistics.net.Get2Api;

import org.greenrobot.eventbus.EventBus;

public class FeedbackTypeActivity extends BaseActivity {
    private LinearLayout img_back;
    /**
     * Each option view posts one fixed pair: tv_in_warehouse code 1, tv_out_warehouse 2, tv_send
     * 3, tv_check 4, tv_pay 5 and tv_other 6.
     */
    private TextView tv_title,tv_in_warehouse,tv_out_warehouse,tv_send,tv_check,tv_pay,tv_other;
    private Context mContext;
    private Get2Api server;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);//添加页面
        mContext = this;
        setContentView(R.layout.activity_feedback_type);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();

    }
    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_in_warehouse = (TextView) findViewById(R.id.tv_in_warehouse);
        tv_out_warehouse = (TextView) findViewById(R.id.tv_out_warehouse);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_other = (TextView) findViewById(R.id.tv_other);



    }


    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("意见反馈");

        mContext = this;
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Replaces the 意见反馈 title set earlier, so 反馈类型 is the title the screen shows.
        tv_title.setText("反馈类型");
        tv_in_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain post, not a sticky one, reaches only subscribers registered at that
                // moment; the pick must be posted before finish() tears this screen down.
                EventBus.getDefault().post(new FeedBookEvent(1,"订单信息错误"));
                finish();
            }
        });
        tv_out_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FeedBookEvent(2,"商品信息错误"));
                finish();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FeedBookEvent(3,"新建订单失败"));
                finish();
            }
        });
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FeedBookEvent(4,"查询不到数据"));
                finish();
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FeedBookEvent(5,"商品无法入库"));
                finish();
            }
        });

        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 6 is the catch-all category for problems that fit none of the others.
                EventBus.getDefault().post(new FeedBookEvent(6,"其他问题"));
                finish();
            }
        });


    }

}
