/*
 * Shows the full contact directory with a header of five role shortcuts above an alphabetical
 * contact list. onCreate inflates that header, initData attaches it to the ListView and starts the
 * load, and initEvent wires the taps. getAddressBook posts categoryId and kewords to
 * GET_MOBILE_BOOK and flattens the letter groups it gets back into mListData, stamping each
 * contact with its group letter so the side bar can jump to it. Because the header sits at list
 * position 0, side-bar jumps add getHeaderViewsCount() and item taps subtract one to map between
 * list positions and mListData indices. Tapping a contact opens AddressBookDetailActivity with
 * that contact as JSON, and tapping a role opens AddressBookSelectActivity with a categoryId from
 * 1 to 5.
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
 * 通讯录
 * */
public class AddressBookActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title;
    private Get2Api server;
    private ImageView seek;
    private ListView listView;
    private SideBar sideBar;
    private AddressBookAdapter addressBookAdapter;
    /**
     * Flat list of all contacts, shared with addressBookAdapter; it is cleared and refilled in
     * place, never reassigned, and the adapter is then notified.
     */
    private List<AddressBookBean.ResultBean.DataBean> mListData;

    /**
     * Keyword sent with every request alongside categoryId; nothing in this activity changes it
     * from its initial value.
     */
    private String kewords = "";

    //筛选:角色 1:运营经理 2：仓库主管 3：供应商 4：业务员 5：司机
    private int categoryId = 0;

    private LinearLayout ll_operation_manager;
    private LinearLayout ll_warehouse_supervisor;
    private LinearLayout ll_supplier;
    private LinearLayout ll_salesman;
    private LinearLayout ll_driver;
    /**
     * Header inflated without a parent and added to the ListView, so it scrolls with the contacts
     * and shifts every contact's list position by one.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        title.setText("通讯录");

        // The role rows live inside this header, which is not yet attached to the window, so they
        // are looked up through headerView rather than the activity.
        headerView = View.inflate(this,R.layout.header_address_book_layout,null);
        ll_operation_manager = headerView.findViewById(R.id.ll_operation_manager);
        ll_warehouse_supervisor = headerView.findViewById(R.id.ll_warehouse_supervisor);
        ll_supplier = headerView.findViewById(R.id.ll_supplier);
        ll_salesman = headerView.findViewById(R.id.ll_salesman);
        ll_driver = headerView.findViewById(R.id.ll_driver);

        // initData builds the list and starts the request; initEvent then registers handlers that
        // read mListData and the header rows.
        initData();
        initEvent();

    }

    private void initData(){

        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        mListData = new ArrayList<>();
        addressBookAdapter = new AddressBookAdapter(this, mListData);
        listView.setAdapter(addressBookAdapter);
        // The load is asynchronous; the list shows only the header until the response arrives.
        getAddressBook();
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
                // Linear scan for the first contact whose letter matches, ignoring case; groups
                // are appended in response order, so the first match is the start of that group.
                // For example, with one header and the first "B" contact at index 3, the list
                // selects position 4. If no contact has the letter, nothing moves.
                for (int i = 0; i < mListData.size(); i++) {
                    if (str.equalsIgnoreCase(mListData.get(i).getLetter())) {
                        listView.setSelection(i + listView.getHeaderViewsCount());//选择到首字母出现的位置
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
                Intent intent = new Intent(AddressBookActivity.this, SeekActivity.class);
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
                // position 0 is the header view
                if (mListData != null && mListData.size() > 0 && position > 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("jsonData", BaseApplication.mGson.toJson(mListData.get(position-1)));
                    Intent intent = new Intent(AddressBookActivity.this, AddressBookDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Each of the five role rows opens the same role screen and differs only in the categoryId
        // it passes, from 1 for this row up to 5 for the driver row.
        ll_operation_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId",1);
                Intent intent = new Intent(AddressBookActivity.this, AddressBookSelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_warehouse_supervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId",2);
                Intent intent = new Intent(AddressBookActivity.this, AddressBookSelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId",3);
                Intent intent = new Intent(AddressBookActivity.this, AddressBookSelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_salesman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId",4);
                Intent intent = new Intent(AddressBookActivity.this, AddressBookSelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId",5);
                Intent intent = new Intent(AddressBookActivity.this, AddressBookSelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /*
     * 获取通讯录
     * */
    public void getAddressBook() {
        // The dialog shown here is dismissed in both the success and error callbacks.
        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();
        // get_mobile_book builds the request parameters from categoryId as a string ("0" here) and
        // the keyword.
        Map<String, String> map = server.get_mobile_book(categoryId + "",kewords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_MOBILE_BOOK, "get_mobile_book", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                // Dismissing before parsing means the dialog still closes if the JSON cannot be
                // parsed.
                dismissLoadingDialog();
                AddressBookBean addressBookBean = BaseApplication.mGson.fromJson(result, AddressBookBean.class);
                // Code 0 is treated as success; any other code shows the server's error text and
                // leaves the current list untouched.
                if (addressBookBean.getCode() == 0) {
                    // Clearing first keeps a repeated load from duplicating contacts.
                    mListData.clear();
                    List<AddressBookBean.ResultBean> resultBeans = addressBookBean.getResult();
                    for (int i = 0; i < resultBeans.size(); i++) {
                        List<AddressBookBean.ResultBean.DataBean> dataBeans = resultBeans.get(i).getData();
                        for (int j = 0; j < dataBeans.size(); j++) {
                            // Copies the group's letter onto each of its contacts, because the
                            // side-bar lookup reads the letter from the flat list. A group "A"
                            // with two contacts yields two entries whose letter is "A", placed
                            // before the next group.
                            dataBeans.get(j).setLetter(resultBeans.get(i).getLetter());
                        }
                        mListData.addAll(dataBeans);
                    }
                    // The adapter is told the list changed in place so it redraws from the
                    // refilled mListData.
                    addressBookAdapter.notifyDataSetChanged();
                } else {
                    showToast(addressBookBean.getError());
                }
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // VolleyErrorHelper turns the Volley failure into a message string for the toast.
                String errorStr = VolleyErrorHelper.getMessage(error, getApplication());
                Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
