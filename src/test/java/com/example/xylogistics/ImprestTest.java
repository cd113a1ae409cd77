/*
 * Tests the prepayment screens through MoneyTest's helpers, which open a home tile, bind rows,
 * type into fields and confirm dialogs. The first test adds older prepayments with addOlder, then
 * pages and queries the list. It cancels the found prepayment from its detail and checks that the
 * detail, StubServer's data and the list row agree. The second walks the new-prepayment form
 * through each validation toast, then makes a valid submit that adds a prepayment and raises the
 * shop's balance.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.CreateImprestOrderActivity;
import com.example.xylogistics.Homefeatures.ImprestOrderDetailActivity;
import com.example.xylogistics.Homefeatures.ImprestOrdersActivity;
import com.example.xylogistics.salesman.AddImprestStoreActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Prepayments: the list, the detail and a new prepayment. */
public class ImprestTest extends MoneyTest {

    @Test
    public void listPagesAndFiltersAndTheDetailCancelsWithAReason() throws Exception {
        addOlder("imprests", 0, "orderId");
        ImprestOrdersActivity screen = open(R.id.ll_imprest, ImprestOrdersActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // With the added older prepayments, the first page shows 20 and loading more brings the
        // total to 23.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        refresh(screen).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 23);
        // The shop-name query leaves one row, whose ¥500.00 matches the detail's 500.00元.
        query(screen, R.id.et_shop_name, "好又多");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("¥500.00", text(row(list, 0), R.id.tv_money));

        row(list, 0).performClick();
        ImprestOrderDetailActivity detail = next(ImprestOrderDetailActivity.class);
        idleUntil(() -> "好又多便利店".equals(text(detail, R.id.tv_shop_name)));
        assertEquals("500.00元", text(detail, R.id.tv_amountTotal));
        assertEquals("现金", text(detail, R.id.tv_pay_type));
        // Expanding the remark section shows its text for a prepayment that has no remark.
        tap(detail, R.id.ll_remark_info);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_remark_info).getVisibility());
        assertEquals("暂无信息", text(detail, R.id.tv_remark_info));

        tap(detail, R.id.tv_right_title_text);
        // Cancelling needs a reason typed into the dialog. After confirming, the detail shows the
        // reason, hides the cancel button and leaves stored prepayment im-2 with orderState 3.
        type(dialogWith(R.id.et_remark).getWindow().getDecorView(), R.id.et_remark, "客户改为现结");
        confirm();
        idleUntil(() -> "客户改为现结".equals(text(detail, R.id.tv_cancelInfo)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_right_title_text).getVisibility());
        assertEquals(3, item("imprests", "orderId", "im-2").get("orderState").getAsInt());
        // The list row reflects the cancel too, checked on the same list instance.
        idleUntil(() -> "已取消".equals(text(row(list, 0), R.id.tv_status)));
    }

    @Test
    public void newPrepaymentChecksItsFieldsAndSubmitsToTheShopsBalance() throws Exception {
        tap(open(R.id.ll_imprest, ImprestOrdersActivity.class), R.id.ll_right_btn2);
        CreateImprestOrderActivity create = next(CreateImprestOrderActivity.class);
        // The checks come in order: customer first, then an amount other than 0, then an uploaded
        // proof.
        tap(create, R.id.tv_submit);
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        pickShop(create, AddImprestStoreActivity.class);
        assertEquals("金盛商行", text(create, R.id.tv_client_name));

        View form = create.getWindow().getDecorView();
        type(form, R.id.et_payMoney, "0");
        tap(create, R.id.tv_submit);
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_payMoney, "1000");
        tap(create, R.id.tv_submit);
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_gift, "100");
        tap(create, R.id.ll_pay_type);
        // The second item of the pay-type chooser shows as 微信 and is stored as payType 2.
        choose(R.id.tv_item2);
        assertEquals("微信", text(create, R.id.tv_pay_type));
        pickPhoto(create, R.id.ll_add_pic);
        tap(create, R.id.tv_submit);
        confirm();
        // The server held 3 prepayments, so the new one sits at index 3, for shop s-4 picked
        // above, with orderState 2.
        idleUntil(() -> StubServer.data().list("imprests").size() == 4);
        JsonObject created = StubServer.data().list("imprests").get(3).getAsJsonObject();
        assertEquals("s-4", created.get("shopId").getAsString());
        assertEquals(2, created.get("orderState").getAsInt());
        assertEquals(2, created.get("payType").getAsInt());
        // The shop's 1100 equals the 1000 typed plus the 100 gift.
        assertEquals(1100, item("shops", "shopId", "s-4").get("imprest").getAsDouble(), 0);
        // The uploaded proof's path must be served with 200.
        assertEquals(200, served(created.getAsJsonArray("imageList").get(0).getAsString()));
    }
}
