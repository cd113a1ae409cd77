package com.example.xylogistics;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.CreateImprestOrderActivity;
import com.example.xylogistics.Homefeatures.ImprestOrderDetailActivity;
import com.example.xylogistics.Homefeatures.ImprestOrdersActivity;
import com.example.xylogistics.salesman.AddImprestStoreActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Prepayments (issue 17, jobs.md A16): the list, the detail and a new prepayment. */
public class ImprestTest extends MoneyTest {

    @Test
    public void listPagesAndFiltersAndTheDetailCancelsWithAReason() throws Exception {
        addOlder("imprests", 0, "orderId");
        ImprestOrdersActivity screen = open(R.id.ll_imprest, ImprestOrdersActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycleView);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) screen.findViewById(R.id.swipe_container)).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 23);

        screen.findViewById(R.id.ll_right_btn).performClick();
        Dialog query = dialogWith(R.id.et_shop_name);
        ((EditText) query.findViewById(R.id.et_shop_name)).setText("好又多");
        query.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("待审核", text(row(list, 0), R.id.tv_status));
        assertEquals("¥500.00", text(row(list, 0), R.id.tv_money));

        row(list, 0).performClick();
        ImprestOrderDetailActivity detail = next(ImprestOrderDetailActivity.class);
        idleUntil(() -> "好又多便利店".equals(text(detail, R.id.tv_shop_name)));
        assertEquals("500.00元", text(detail, R.id.tv_amountTotal));
        assertEquals("现金", text(detail, R.id.tv_pay_type));
        detail.findViewById(R.id.ll_remark_info).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_remark_info).getVisibility());
        assertEquals("暂无信息", text(detail, R.id.tv_remark_info));

        detail.findViewById(R.id.tv_right_title_text).performClick();
        ((EditText) dialogWith(R.id.et_remark).findViewById(R.id.et_remark)).setText("客户改为现结");
        confirm();
        idleUntil(() -> "客户改为现结".equals(text(detail, R.id.tv_cancelInfo)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_right_title_text).getVisibility());
        assertEquals(3, item("imprests", "orderId", "im-2").get("orderState").getAsInt());
        idleUntil(() -> "已取消".equals(text(row(list, 0), R.id.tv_status)));
    }

    @Test
    public void newPrepaymentChecksItsFieldsAndSubmitsToTheShopsBalance() throws Exception {
        ImprestOrdersActivity screen = open(R.id.ll_imprest, ImprestOrdersActivity.class);
        screen.findViewById(R.id.ll_right_btn2).performClick();
        CreateImprestOrderActivity create = next(CreateImprestOrderActivity.class);
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.ll_client_info).performClick();
        AddImprestStoreActivity picker = next(AddImprestStoreActivity.class);
        ListView regions = picker.findViewById(R.id.region_list), shops = picker.findViewById(R.id.shop_list);
        idleUntil(() -> shops.getAdapter().getCount() == 3);
        regions.performItemClick(null, 1, 1);
        idleUntil(() -> shops.getAdapter().getCount() == 3 && "金盛商行".equals(text(shops.getAdapter().getView(0, null, shops), R.id.shop_name)));
        shops.performItemClick(null, 0, 0);
        returnResult(create, picker);
        assertEquals("金盛商行", text(create, R.id.tv_client_name));

        EditText pay = create.findViewById(R.id.et_payMoney);
        pay.setText("0");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        pay.setText("1000");
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_gift)).setText("100");
        create.findViewById(R.id.ll_pay_type).performClick();
        dialogWith(R.id.tv_item2).findViewById(R.id.tv_item2).performClick();
        assertEquals("微信", text(create, R.id.tv_pay_type));
        pickPhoto(create, R.id.ll_add_pic);
        create.findViewById(R.id.tv_submit).performClick();
        confirm();
        idleUntil(() -> StubServer.data().list("imprests").size() == 4);
        JsonObject created = StubServer.data().list("imprests").get(3).getAsJsonObject();
        assertEquals("s-4", created.get("shopId").getAsString());
        assertEquals(2, created.get("orderState").getAsInt());
        assertEquals(2, created.get("payType").getAsInt());
        assertEquals(1100, item("shops", "shopId", "s-4").get("imprest").getAsDouble(), 0);
        assertEquals(200, served(created.getAsJsonArray("imageList").get(0).getAsString()));
    }
}
