/*
 * Covers indent orders through MoneyTest's helpers and StubServer's data. list(rows) opens the
 * indent tile, keeps the screen and its RecyclerView in fields and waits for the given row count.
 * The tests page and query the list, and build a new indent from a picked customer, a priced
 * product and a scanned barcode. They also follow a detail to cancel it, call the customer and
 * open the orders made from another indent. Each step's effect is checked both on screen and in
 * the server's data.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.AddIndentProductActivity;
import com.example.xylogistics.Homefeatures.AddInderStoreActivity;
import com.example.xylogistics.Homefeatures.CreateIndentOrderActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsDetailActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsOrdersActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsOrdersDetailActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.salesman.ScanIndentProductActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Indent orders: the list, a new indent and the detail with its orders. */
public class IndentTest extends MoneyTest {

    /**
     * Set by list(), which each test calls before using screen or list; a later call replaces
     * both.
     */
    private IndentGoodsOrdersActivity screen;
    private RecyclerView list;

    private void list(int rows) throws Exception {
        screen = open(R.id.ll_back_order, IndentGoodsOrdersActivity.class);
        list = screen.findViewById(R.id.recycleView);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void listQueriesRefreshesAndLoadsMore() throws Exception {
        // With the added older indents, the first page holds 20 and loading more reaches 25.
        addOlder("indents", 3, "orderId");
        list(20);
        assertEquals("DH20261210003", text(row(list, 0), R.id.tv_order_num));
        assertEquals("商品金额", text(row(list, 0), R.id.tv_type));
        refresh(screen).autoLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 25);

        // The product-name query finds one indent. Its state is then set to 4 in the server's
        // data, and a refresh must show 已完成, so the row follows the stored state.
        query(screen, R.id.et_product_name, "绿茶");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("提货中", text(row(list, 0), R.id.tv_status));
        item("indents", "orderId", "in-2").addProperty("state", 4);
        refresh(screen).autoRefresh();
        idleUntil(() -> "已完成".equals(text(row(list, 0), R.id.tv_status)));
    }

    @Test
    public void newIndentTakesACustomerPricedProductsAndAScan() throws Exception {
        list(5);
        tap(screen, R.id.ll_right_btn2);
        CreateIndentOrderActivity create = next(CreateIndentOrderActivity.class);
        // Submitting without a customer gives a toast. Choosing products before an order type
        // gives another, until the type chooser's first item is picked.
        tap(create, R.id.tv_submit);
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        pickShop(create, AddInderStoreActivity.class);
        assertEquals("金盛商行", text(create, R.id.tv_client_name));
        tap(create, R.id.tv_select_product);
        assertEquals("请订货类型", ShadowToast.getTextOfLatestToast());

        tap(create, R.id.ll_type);
        choose(R.id.tv_item1);
        tap(create, R.id.tv_select_product);
        AddIndentProductActivity products = next(AddIndentProductActivity.class);
        ListView spus = products.findViewById(R.id.spu_list);
        // The product list holds 8 SPUs. The one at position 1 opens a price dialog prefilled with
        // 3.5, which is changed to 3.2.
        idleUntil(() -> spus.getAdapter().getCount() == 8);
        spus.performItemClick(null, 1, 1);
        Dialog price = dialogWith(R.id.et_price);
        assertEquals("3.5", text(price.getWindow().getDecorView(), R.id.et_price));
        type(price.getWindow().getDecorView(), R.id.et_price, "3.2");
        price.findViewById(R.id.btn_sure).performClick();
        tap(products, R.id.rl_submit);
        // returnResult hands the picker's result back to the form; the scan result comes back the
        // same way below.
        returnResult(create, products);

        // Camera permission is granted before the scanner screen starts.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(create, R.id.tv_scan);
        ScanIndentProductActivity scan = next(ScanIndentProductActivity.class);
        // The scan callback is called directly with a barcode. Accepting its price dialog
        // unchanged adds a second line, shown as 6.0/包.
        scan.onScanQRCodeSuccess("1901234567004");
        dialogWith(R.id.et_price).findViewById(R.id.btn_sure).performClick();
        returnResult(create, scan);
        RecyclerView lines = create.findViewById(R.id.recycleView);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("6.0/包", text(row(lines, 1), R.id.tv_product_num));

        // After confirming, deleting the first line, the 3.2 product, leaves one kind, so the
        // stored line is the scanned p-4 at 6.0.
        row(lines, 0).findViewById(R.id.rl_del).performClick();
        confirm();
        assertEquals("共 1 类商品", text(create, R.id.tv_product_num));
        tap(create, R.id.tv_submit);
        // An order amount is required before the indent is sent.
        assertEquals("请输入订单金额", ShadowToast.getTextOfLatestToast());
        type(create.getWindow().getDecorView(), R.id.et_money, "1100");
        tap(create, R.id.tv_submit);
        confirm();
        // The server held 5 indents, so the new one sits at index 5, for shop s-4, with state 1
        // and a single line.
        idleUntil(() -> StubServer.data().list("indents").size() == 6);
        JsonObject indent = StubServer.data().list("indents").get(5).getAsJsonObject();
        assertEquals("s-4", indent.get("shopId").getAsString());
        assertEquals(1, indent.get("state").getAsInt());
        assertEquals(1, indent.getAsJsonArray("lines").size());
        JsonObject line = indent.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("p-4", line.get("productId").getAsString());
        assertEquals(6.0, line.get("price").getAsDouble(), 0);

        // the form starts again, and the next indent asks for its type anew
        idleUntil(() -> text(create, R.id.tv_client_name).isEmpty());
        assertEquals("", text(create, R.id.tv_type));
        pickShop(create, AddInderStoreActivity.class);
        tap(create, R.id.tv_select_product);
        assertEquals("请订货类型", ShadowToast.getTextOfLatestToast());
        // After the type toast no activity has started, so the product picker stays shut until a
        // type is chosen again.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void detailCancelsCallsAndOpensTheOrdersMadeFromIt() throws Exception {
        list(5);
        row(list, 0).performClick();
        IndentGoodsDetailActivity detail = next(IndentGoodsDetailActivity.class);
        // The title text is awaited because it appears once the detail has loaded; the first row's
        // indent offers cancelling.
        idleUntil(() -> "取消订单".equals(text(detail, R.id.tv_right_title_text)));
        tap(detail, R.id.ll_right_title_text);
        // After the reason is confirmed, the detail shows it and stored indent in-3 moves to state
        // 5.
        type(dialogWith(R.id.et_remark).getWindow().getDecorView(), R.id.et_remark, "客户不要了");
        confirm();
        idleUntil(() -> "客户不要了".equals(text(detail, R.id.tv_cancelInfo)));
        assertEquals(5, item("indents", "orderId", "in-3").get("state").getAsInt());

        // With CALL_PHONE granted, tapping the phone starts a direct ACTION_CALL to the number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, R.id.tv_phone);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000014", call.getDataString());

        // Back on the list, row 0 now shows cancelled.
        idleUntil(() -> "已取消".equals(text(row(list, 0), R.id.tv_status)));
        row(list, 1).performClick();
        IndentGoodsDetailActivity picking = next(IndentGoodsDetailActivity.class);
        // The second row's title action opens the orders made from that indent instead of
        // cancelling; there are 4 of them.
        idleUntil(() -> "查看明细".equals(text(picking, R.id.tv_right_title_text)));
        tap(picking, R.id.ll_right_title_text);
        IndentGoodsOrdersDetailActivity orders = next(IndentGoodsOrdersDetailActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recycleView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        tap(orders, R.id.ll_right_btn);
        Dialog query = dialogWith(R.id.ll_order_type);
        query.findViewById(R.id.ll_order_type).performClick();
        Dialog wheel = dialogWith(R.id.wheelView);
        ((NumberPicker) wheel.findViewById(R.id.wheelView)).setValue(2);
        wheel.findViewById(R.id.tv_sure).performClick();
        query.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        StoreReturnDetailsActivity made = next(StoreReturnDetailsActivity.class);
        idleUntil(() -> "TH202612100002".equals(text(made, R.id.tv_order_num)));
    }
}
