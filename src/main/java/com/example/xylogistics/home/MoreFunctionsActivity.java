/*
 * Lets the user move function entries between an "added" list and a "not added" list, then return
 * both lists to the caller. The added list comes from the launching intent under "More_list". The
 * not-added list is rebuilt from JSON stored in preferences under "work_delete". Each tap moves
 * one map from one list to the other, refreshes both adapters and resizes both ListViews so every
 * row shows. The submit button starts hidden and appears after any tap. It returns both lists with
 * result code 1 and closes the screen.
 */
package com.example.xylogistics.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Homefeatures.SeekHomeActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MoreFunctionsAddAdapter;
import com.example.xylogistics.adapter.MoreFunctionsRemoveAdapter;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionsActivity extends BaseActivity{

    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView seek;
    private TextView tb_submit;
    private ListView ytj_list;
    private ListView wtj_list;
    private ArrayList<HashMap<String, Object>> add_list;
    private ArrayList<HashMap<String, Object>> remove_list;
    private MoreFunctionsAddAdapter morefunctionsaddadapter;
    private MoreFunctionsRemoveAdapter morefunctionsremoveadapter;
    private TextView zwwtj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        //获得块状数组列表信息
        add_list = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().getSerializable("More_list");
        setContentView(R.layout.activity_morefunctions);
        initUI();
        // Must follow initUI, since initDate uses every view that initUI looks up.
        initDate();
    }


    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        seek = (ImageView) findViewById(R.id.seek);
        tb_submit = (TextView) findViewById(R.id.tb_submit);
        zwwtj = (TextView)findViewById(R.id.zwwtj);

        wtj_list = (ListView) findViewById(R.id.wtj_list);
        ytj_list = (ListView) findViewById(R.id.ytj_list);



    }

    private void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFunctionsActivity.this.finish();
            }
        });
        tv_title.setText("更多功能");
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekHomeActivity.class, null);
            }
        });
        // Submit stays hidden until the user taps an entry in either list.
        tb_submit.setVisibility(View.GONE);
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads "More_list" and "Delete_list" from this result intent, sent
                // with result code 1.
                Intent i = new Intent(getApplication(), HomeSalesmanV3Activity.class);
                i.putExtra("More_list",add_list);
                i.putExtra("Delete_list",remove_list);
                setResult(1, i);
                finish();
            }
        });

        //填充未添加
        remove_list = new ArrayList<HashMap<String, Object>>();
        // When no "work_delete" value is stored, the not-added list stays empty. Otherwise the
        // value must be an object whose "work_delete" array holds objects with string "name",
        // "image" and "id" fields. Each one becomes a map with the same three keys. If parsing
        // fails partway, the maps already added are kept and the rest are skipped.
        if (SpUtils.getString(this.getApplication(), "work_delete", null) != null) {
            try {
                JSONObject job = null;
                job = new JSONObject(SpUtils.getString(this.getApplication(), "work_delete", null));
                JSONArray jsoban = job.getJSONArray("work_delete");
                for (int i = 0; i < jsoban.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", jsoban.getJSONObject(i).getString("name"));
                    map.put("image", jsoban.getJSONObject(i).getString("image"));
                    map.put("id", jsoban.getJSONObject(i).getString("id"));
                    remove_list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //判断未添加有没有数据，隐藏/显示文字
        if (remove_list.size()>0){
            // An empty not-added list hides its ListView and shows the zwwtj text in its place.
            wtj_list.setVisibility(View.VISIBLE);
            zwwtj.setVisibility(View.GONE);
        }else{
            wtj_list.setVisibility(View.GONE);
            zwwtj.setVisibility(View.VISIBLE);
        }


        //必须写在转数据之后
        morefunctionsaddadapter = new MoreFunctionsAddAdapter(this,add_list);
        // The adapter is built only after remove_list is filled, so it starts with the stored
        // entries.
        ytj_list.setAdapter(morefunctionsaddadapter);
        // Sets the list's height to the total of its rows so all added entries show at once.
        setListViewHeightBasedOnChildren(ytj_list,morefunctionsaddadapter);

        morefunctionsremoveadapter = new MoreFunctionsRemoveAdapter(this,remove_list);
        wtj_list.setAdapter(morefunctionsremoveadapter);
        if (remove_list.size()>=2){
            UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
        }





        //单击已添加的功能，移除功能
        ytj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry named "更多" can never be moved out of the added list.
                if (add_list.get(position).get("name").equals("更多")){
                    Toast.makeText(getApplication(),"不可移除更多",Toast.LENGTH_LONG).show();
                }else {
                    // The entry is appended to remove_list before it is removed from add_list, so
                    // get(position) still points at the tapped map. Example: add_list [A, B, 更多],
                    // tap position 1 → remove_list gets B at its end and add_list becomes [A, 更多].
                    remove_list.add(add_list.get(position));
                    add_list.remove(position);

                    //判断未添加功能有多少元素，决读显示还是隐藏
                    if (remove_list.size()>0){
                        wtj_list.setVisibility(View.VISIBLE);
                        zwwtj.setVisibility(View.GONE);
                    }else{
                        wtj_list.setVisibility(View.GONE);
                        zwwtj.setVisibility(View.VISIBLE);
                    }

                    //未添加功能超过一个判断设置高度
                    if (remove_list.size()>=2){
                        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
                    }

                    // Both adapters are notified before the heights are recomputed, because the
                    // height method measures rows through each list's adapter at its current
                    // count.
                    morefunctionsaddadapter.notifyDataSetChanged();
                    morefunctionsremoveadapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(ytj_list,morefunctionsaddadapter);
                    setListViewHeightBasedOnChildren(wtj_list,morefunctionsremoveadapter);
                }
                    // This sits outside the else, so even a refused tap on "更多" reveals the submit
                    // button.
                    tb_submit.setVisibility(View.VISIBLE);
            }
        });

        //单击未添加的功能，添加到已添加功能中
        wtj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A re-added entry goes to the front of the added list. Example: remove_list [B,
                // C], add_list [A, 更多], tap position 0 → add_list [B, A, 更多] and remove_list [C].
                add_list.add(0,remove_list.get(position));
                remove_list.remove(position);

                //判断未添加功能有多少元素，决读显示还是隐藏
                if (remove_list.size()>0){
                    wtj_list.setVisibility(View.VISIBLE);
                    zwwtj.setVisibility(View.GONE);
                }else{
                    wtj_list.setVisibility(View.GONE);
                    zwwtj.setVisibility(View.VISIBLE);
                }

                //未添加功能超过一个判断设置高度
                if (remove_list.size()>=2){
                    UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
                }

                morefunctionsremoveadapter.notifyDataSetChanged();
                morefunctionsaddadapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(ytj_list,morefunctionsaddadapter);
                setListViewHeightBasedOnChildren(wtj_list,morefunctionsremoveadapter);
                tb_submit.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Builds every row from the list view's own adapter and sums their measured heights. It adds
     * one divider height between each pair of rows and sets the total as the list's layout height.
     * Example: 3 rows of 100px with 2px dividers → 300 + 2×2 = 304. When the list has no adapter,
     * it returns and leaves the height unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, Adapter adapter) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
