package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.AddPinkUpSpuActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsDetailActivity;
import com.example.xylogistics.Homefeatures.IndentGoodsOrdersActivity;
import com.example.xylogistics.Homefeatures.PinkUpGoodsActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Picking goods up against an indent (issue 18, jobs.md A18). */
public class PickUpTest extends MoneyTest {

    private PinkUpGoodsActivity pickUp;

    /** 添加商品 → the chooser's item → the product picker; picks one product in the count given. */
    private void add(int chooserItem, int count, int product, int unit, int number) throws Exception {
        tap(pickUp, R.id.tv_add);
        choose(chooserItem);
        AddPinkUpSpuActivity picker = next(AddPinkUpSpuActivity.class);
        ListView products = picker.findViewById(R.id.spu_list);
        idleUntil(() -> products.getAdapter().getCount() == count);
        products.performItemClick(null, product, product);
        setCount(unit, number);
        tap(picker, R.id.rl_submit);
        returnResult(pickUp, picker);
    }

    /** Types the number for one unit in the product dialog and confirms it. */
    private void setCount(int unit, int number) throws Exception {
        Dialog dialog = dialogWith(R.id.btn_sure);
        type(row(dialog.findViewById(R.id.recycleView), unit), R.id.et_number, number + "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void pickUpWithGiftsStaysWithinTheRemainderAndLowersIt() throws Exception {
        IndentGoodsOrdersActivity list = open(R.id.ll_back_order, IndentGoodsOrdersActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 5);
        row(rows, 2).performClick();
        IndentGoodsDetailActivity detail = next(IndentGoodsDetailActivity.class);
        idleUntil(() -> "800.00".equals(text(detail, R.id.tv_remainTotal)));
        tap(detail, R.id.tv_submit);
        pickUp = next(PinkUpGoodsActivity.class);
        assertEquals("800.00", text(pickUp, R.id.tv_remainTotal));
        assertEquals("共享仓", text(pickUp, R.id.tv_warehouse));

        tap(pickUp, R.id.tv_give);
        add(R.id.tv_item2, 8, 6, 1, 2);
        assertEquals("共 1 类商品", text(pickUp, R.id.tv_give_product_kind));
        tap(pickUp, R.id.tv_send);
        add(R.id.tv_item1, 2, 0, 0, 20);
        assertEquals("864.000", text(pickUp, R.id.tv_product_price_edit));
        tap(pickUp, R.id.ll_send_type);
        choose(R.id.tv_item2);
        assertEquals("客户自提", text(pickUp, R.id.tv_send_type));

        tap(pickUp, R.id.tv_submit);
        assertEquals("提货金额不能大于剩余金额", ShadowToast.getTextOfLatestToast());
        row(pickUp.findViewById(R.id.recycleView), 0).findViewById(R.id.rl_content).performClick();
        setCount(0, 10);
        tap(pickUp, R.id.tv_submit);
        confirm();
        idleUntil(pickUp::isFinishing);

        JsonObject indent = item("indents", "orderId", "in-1");
        assertEquals(368, indent.get("remainTotal").getAsDouble(), 0.001);
        JsonArray orders = StubServer.data().list("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("in-1", order.get("indentId").getAsString());
        assertEquals(2, order.get("deliveryType").getAsInt());
        assertEquals("432.00", order.get("editAmountTotal").getAsString());
        JsonArray lines = order.getAsJsonArray("lines");
        assertEquals(2, lines.size());
        assertEquals("p-1", lines.get(0).getAsJsonObject().get("productId").getAsString());
        assertEquals(10, lines.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("1", lines.get(1).getAsJsonObject().get("isFree").getAsString());

        StoresTheOrder centre = open(R.id.ll_home_order, StoresTheOrder.class);
        ListView placed = centre.findViewById(R.id.order_list);
        idleUntil(() -> placed.getAdapter().getCount() == 10);
        tap(centre, R.id.ll_dtj);
        idleUntil(() -> placed.getAdapter().getCount() == 2);
        assertEquals(order.get("orderNo").getAsString(), text(placed.getAdapter().getView(0, null, placed), R.id.tv_order_num));
    }
}
