/*
 * Lists the contacts of one role, whose categoryId comes from the intent extra (0 if absent) and
 * sets both the title and the request filter. The load follows the same path as the full
 * directory: it posts categoryId and kewords to GET_MOBILE_BOOK, flattens the letter groups into
 * mListData, stamps each contact with its group letter and notifies the adapter. The list has no
 * header, so list positions equal mListData indices for both side-bar jumps and item taps. Tapping
 * a contact opens AddressBookDetailActivity with that contact as JSON.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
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
import com.example.xylogistics.adapter.AddressBookAdapter;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.views.sidebar.ISideBarSelectCallBack;
import com.example.xylogistics.views.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录--选择角色页面
 * */
public class AddressBookSelectActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title;
    private Get2Api server;
    private ImageView seek;
    private ListView listView;
    private SideBar sideBar;
    private AddressBookAdapter addressBookAdapter;
    /**
     * Flat list shared with addressBookAdapter; it is cleared and refilled in place after each
     * successful load.
     */
    private List<AddressBookBean.ResultBean.DataBean> mListData;

    /**
     * Keyword sent with every request; nothing in this activity changes it from its initial value.
     */
    private String kewords = "";

    //筛选:角色 1:运营经理 2：仓库主管 3：供应商 4：业务员 5：司机
    private int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_select);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // Read before the views are bound because it chooses both the title and the request
        // filter; a missing key gives 0.
        categoryId = getIntent().getExtras().getInt("categoryId",0);

        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.side_bar);

        // Any value outside 1 to 5, including the default 0, leaves the title as set in the
        // layout.
        if (categoryId == 1){
            title.setText("运营经理");
        }else if (categoryId == 2){
            title.setText("仓库主管");
        }else if (categoryId == 3){
            title.setText("供应商");
        }else if (categoryId == 4){
            title.setText("业务员");
        }else if (categoryId == 5){
            title.setText("司机");
        }

        // The search icon is hidden, so search is not offered from this screen.
        seek.setVisibility(View.GONE);//隐藏查询图标
        // The list and adapter must exist before getAddressBook, because the success callback
        // fills and notifies them.
        mListData = new ArrayList<>();
        addressBookAdapter = new AddressBookAdapter(this, mListData);
        listView.setAdapter(addressBookAdapter);
        getAddressBook();
        initEvent();

    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sideBar.setOnStrSelectCallBack(new ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String str) {
                // With no header view, index i is also the list position; the first "C" contact at
                // index 5 selects position 5. If no contact has the letter, nothing moves.
                for (int i = 0; i < mListData.size(); i++) {
                    if (str.equalsIgnoreCase(mListData.get(i).getLetter())) {
                        listView.setSelection(i);//选择到首字母出现的位置
                        return;

                    }
                }
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "11"); //11:通讯录
                Intent intent = new Intent(AddressBookSelectActivity.this, SeekActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header, the tapped position indexes mListData directly.
                Bundle bundle = new Bundle();
                bundle.putString("jsonData", BaseApplication.mGson.toJson(mListData.get(position)));
                Intent intent = new Intent(AddressBookSelectActivity.this, AddressBookDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /*
     * 获取通讯录
     * */
    public void getAddressBook() {
        // The dialog shown here is dismissed in both callbacks.
        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();
        // The role from the intent is sent as a string, so categoryId 3 becomes "3".
        Map<String, String> map = server.get_mobile_book(categoryId + "",kewords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_MOBILE_BOOK, "get_mobile_book", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                // Dismissing before parsing means the dialog still closes if the JSON cannot be
                // parsed.
                dismissLoadingDialog();
                AddressBookBean addressBookBean = BaseApplication.mGson.fromJson(result, AddressBookBean.class);
                // Only code 0 replaces the list; any other code shows the server error and keeps
                // the current contacts.
                if (addressBookBean.getCode() == 0) {
                    // Clearing first keeps a repeated load from duplicating contacts.
                    mListData.clear();
                    List<AddressBookBean.ResultBean> resultBeans = addressBookBean.getResult();
                    for (int i = 0; i < resultBeans.size(); i++) {
                        List<AddressBookBean.ResultBean.DataBean> dataBeans = resultBeans.get(i).getData();
                        for (int j = 0; j < dataBeans.size(); j++) {
                            // Copies the group letter onto each contact so the side-bar scan can
                            // find where each letter starts in the flat list.
                            dataBeans.get(j).setLetter(resultBeans.get(i).getLetter());
                        }
                        mListData.addAll(dataBeans);
                    }
                    addressBookAdapter.notifyDataSetChanged();
                } else {
                    showToast(addressBookBean.getError());
                }
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // VolleyErrorHelper turns the failure into a message string for the toast.
                String errorStr = VolleyErrorHelper.getMessage(error, getApplication());
                Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
