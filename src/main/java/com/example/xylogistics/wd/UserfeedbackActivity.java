/*
 * Feedback form with name, contact and content fields plus a submit button. initdate gives each
 * field a hint whose text size is fixed at 16 through a span over the whole hint. The submit
 * button shows a success toast and closes the screen; the handler does not read the field
 * contents.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

public class UserfeedbackActivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private EditText name;
    private EditText lxfs;
    private EditText fknr;
    private TextView btn_tj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_userfeedback);
        initui();
        initdate();
    }

    public void initui() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        fsfh = findViewById(R.id.fsfh);
        tv_title.setText("用户反馈");
        fsfh.setImageResource(R.drawable.fsfh);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        name = findViewById(R.id.name);
        lxfs = findViewById(R.id.lxfs);
        fknr = findViewById(R.id.fknr);
        btn_tj = findViewById(R.id.btn_tj);

    }

    public void initdate() {
        // The two leading spaces are part of the hint text and indent it inside the field.
        SpannableString ss = new SpannableString("  请输入姓名");
//设置提示文字大小为 16 sp
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
//将 0 到 length 的提示文字设为 16 sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapping the SpannableString in a SpannedString passes the hint with its size span
        // attached, so the hint draws at 16 no matter what size the EditText uses for typed text.
        name.setHint(new SpannedString(ss));

        SpannableString ss2 = new SpannableString("  请输入联系方式:");
//设置提示文字大小为 16 sp
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);
//将 0 到 length 的提示文字设为 16 sp
        ss2.setSpan(ass2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Built in the same way as the name hint; the trailing colon is part of this hint text.
        lxfs.setHint(new SpannedString(ss2));

        SpannableString ss3 = new SpannableString("  请输入反馈内容");
//设置提示文字大小为 16 sp
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(16, true);
//将 0 到 length 的提示文字设为 16 sp
        ss3.setSpan(ass3, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fknr.setHint(new SpannedString(ss3));

        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast uses the application context, so it stays visible after finish()
                // closes this activity.
                Toast.makeText(getApplication(),"反馈成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

}
