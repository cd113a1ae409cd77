/*
 * Drives picking goods up against an indent, going from the indent list to its detail and then to
 * the pick-up screen. There, products are added through the chooser and the product picker and
 * counted in a per-product dialog. The pickUp field is set by startPickUp and used by add, so each
 * test calls startPickUp before adding. After submitting, the tests read the stub's indent and its
 * new order to check the lowered remainder and the stored lines. One test changes an indent's
 * lines on the stub before the screens load it.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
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
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Picking goods up against an indent. */
public class PickUpTest extends MoneyTest {

    /**
     * Set by startPickUp; add and the tests act on this screen.
     */
    private PinkUpGoodsActivity pickUp;

    /** 添加商品 → the chooser's item → the product picker; picks one product in the count given; the product's dialog. */
    private Dialog add(int chooserItem, int count, int product, int unit, int number) throws Exception {
        tap(pickUp, R.id.tv_add);
        choose(chooserItem);
        AddPinkUpSpuActivity picker = next(AddPinkUpSpuActivity.class);
        ListView products = picker.findViewById(R.id.spu_list);
        idleUntil(() -> products.getAdapter().getCount() == count);
        // Clicks by position with a null view, so only the list's item-click listener and the
        // position matter.
        products.performItemClick(null, product, product);
        Dialog dialog = setCount(unit, number);
        tap(picker, R.id.rl_submit);
        returnResult(pickUp, picker);
        return dialog;
    }

    /** The indent list's row (newest first) opened, then its 提货: the pick-up screen. */
    private void startPickUp(int row) throws Exception {
        IndentGoodsOrdersActivity list = open(R.id.ll_back_order, IndentGoodsOrdersActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The list loads 5 indents; row is an index into them.
        idleUntil(() -> rows.getAdapter().getItemCount() == 5);
        row(rows, row).performClick();
        IndentGoodsDetailActivity detail = next(IndentGoodsDetailActivity.class);
        // Waits for the detail's right title to read 查看明细 before tapping tv_submit.
        idleUntil(() -> "查看明细".equals(text(detail, R.id.tv_right_title_text)));
        tap(detail, R.id.tv_submit);
        pickUp = next(PinkUpGoodsActivity.class);
    }

    /** Types the number for one unit in the product dialog and confirms it. */
    private Dialog setCount(int unit, int number) throws Exception {
        Dialog dialog = dialogWith(R.id.btn_sure);
        // unit picks the row in the dialog's unit list, and number is typed into that row's
        // et_number.
        type(row(dialog.findViewById(R.id.recycleView), unit), R.id.et_number, number + "");
        // Advances the main looper's clock by 400 ms so work posted with a delay after typing has
        // run before btn_sure is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        dialog.findViewById(R.id.btn_sure).performClick();
        return dialog;
    }

    /**
     * Indent in-1, at row 2, has 800.00 left. A gift is added, then 20 of p-1 come to 864.000,
     * above 800, so submit is refused. Lowered to 10, the amount is 432.00 and the order is stored
     * with delivery type 2. The indent's remainder drops to 800 − 432 = 368.
     */
    @Test
    public void pickUpWithGiftsStaysWithinTheRemainderAndLowersIt() throws Exception {
        startPickUp(2);
        assertEquals("800.00", text(pickUp, R.id.tv_remainTotal));
        assertEquals("共享仓", text(pickUp, R.id.tv_warehouse));

        tap(pickUp, R.id.tv_give);
        // tv_give precedes this add, so the product goes in as a gift: chooser item 2, 8 products,
        // the one at position 6, 2 in unit row 1.
        add(R.id.tv_item2, 8, 6, 1, 2);
        assertEquals("共 1 类商品", text(pickUp, R.id.tv_give_product_kind));
        tap(pickUp, R.id.tv_send);
        // Adds 20 in unit row 0 of the first of 2 products; 864.000 / 20 = 43.2 per unit.
        add(R.id.tv_item1, 2, 0, 0, 20);
        assertEquals("864.000", text(pickUp, R.id.tv_product_price_edit));
        tap(pickUp, R.id.ll_send_type);
        choose(R.id.tv_item2);
        assertEquals("客户自提", text(pickUp, R.id.tv_send_type));

        tap(pickUp, R.id.tv_submit);
        assertEquals("提货金额不能大于剩余金额", ShadowToast.getTextOfLatestToast());
        // Reopens the first product's dialog from its row and sets 10, half of 20, so the amount
        // becomes 432.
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
        // deliveryType 2 goes with the 客户自提 chosen above; the gift line comes second, with isFree
        // "1".
        assertEquals(2, order.get("deliveryType").getAsInt());
        assertEquals("432.00", order.get("editAmountTotal").getAsString());
        JsonArray lines = order.getAsJsonArray("lines");
        assertEquals(2, lines.size());
        assertEquals("p-1", lines.get(0).getAsJsonObject().get("productId").getAsString());
        assertEquals(10, lines.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("1", lines.get(1).getAsJsonObject().get("isFree").getAsString());

        // Under ll_dtj two orders are listed, and the new order's number is on row 0.
        StoresTheOrder centre = open(R.id.ll_home_order, StoresTheOrder.class);
        ListView placed = centre.findViewById(R.id.order_list);
        idleUntil(() -> placed.getAdapter().getCount() == 10);
        tap(centre, R.id.ll_dtj);
        idleUntil(() -> placed.getAdapter().getCount() == 2);
        assertEquals(order.get("orderNo").getAsString(), text(placed.getAdapter().getView(0, null, placed), R.id.tv_order_num));
    }

    /**
     * The picker holds 8 products; typing 方便面 into seek_nr leaves 1, with no search button tapped.
     */
    @Test
    public void thePickersSearchListsOnlyTheProductsThatMatch() throws Exception {
        startPickUp(2);
        tap(pickUp, R.id.tv_add);
        choose(R.id.tv_item2);
        AddPinkUpSpuActivity picker = next(AddPinkUpSpuActivity.class);
        ListView products = picker.findViewById(R.id.spu_list);
        idleUntil(() -> products.getAdapter().getCount() == 8);
        ((EditText) picker.findViewById(R.id.seek_nr)).setText("方便面");
        idleUntil(() -> products.getAdapter().getCount() == 1);
    }

    @Test
    public void aProductOnTwoLinesOfAQuantityIndentIsTakenFromTheirWholeRemainder() throws Exception {
        // 2箱 and 3包 of 方便面 (1箱 = 6包), two lines as the new indent form stores them
        JsonObject indent = item("indents", "orderId", "in-2");
        // Two lines of p-6 have remain 12 and 3, counted in packs. The dialog then shows 15包 in
        // total. Taking 13 in unit row 1 empties the first line's 12 and takes 1 from the second,
        // leaving 2.
        indent.add("lines", JsonParser.parseString("[{\"productId\":\"p-6\",\"unitId\":\"p-6-2\",\"qty\":2,\"price\":0,\"remain\":12},"
                + "{\"productId\":\"p-6\",\"unitId\":\"p-6-1\",\"qty\":3,\"price\":0,\"remain\":3}]"));
        startPickUp(1);
        Dialog picked = add(R.id.tv_item1, 1, 0, 1, 13);
        assertEquals("15包", text(picked.getWindow().getDecorView(), R.id.tv_remainQty));
        tap(pickUp, R.id.tv_submit);
        confirm();
        idleUntil(pickUp::isFinishing);
        // Reads the lines from the same indent object that was edited above.
        JsonArray lines = indent.getAsJsonArray("lines");
        assertEquals(0, lines.get(0).getAsJsonObject().get("remain").getAsInt());
        assertEquals(2, lines.get(1).getAsJsonObject().get("remain").getAsInt());
    }
}
