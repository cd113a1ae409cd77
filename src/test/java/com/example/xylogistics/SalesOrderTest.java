/*
 * Drives the salesman's order screens end to end through Robolectric against the stub server, then
 * checks both what the screens show and what the server's data holds. Each test signs in and opens
 * the order screen from the home tab. Shop and product pickers are screens started for a result:
 * pickShop and addProduct act in the picker, then hand its result back through returnResult, which
 * must run after the picker has set that result. The tests read the placed order as the last
 * element of the server's orders list, so they rely on placing an order appending to that list.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.salesman.ScanCodeActivity;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sales orders: create, save as draft, edit a draft, copy, scan. */
public class SalesOrderTest extends AppTest {

    /** Hands the result of a screen the order screen started for a result back to it. */
    private void returnResult(Activity caller, Activity screen) {
        // Takes the pending request the order screen started, so receiveResult can match the
        // picker's result to it; each call takes the next queued request, so it runs once per
        // started picker.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void clickRow(ListView list, int position) {
        // A fresh row view is built for the position and clicked with the position also as the row
        // id, so a listener reading either value gets the same number.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private PlaceAnOrderaActivity openOrderScreen() throws Exception {
        // The permissions are granted before any screen is built, so the checks the screens make
        // on start already see them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.btnTab_place_order).performClick();
        return next(PlaceAnOrderaActivity.class);
    }

    private void pickShop(PlaceAnOrderaActivity order, int position) throws Exception {
        order.findViewById(R.id.ll_add_store).performClick();
        AddStoreActivity store = next(AddStoreActivity.class);
        ListView shops = store.findViewById(R.id.shop_list);
        // Waits for the shop list to load from the stub server, because clicking before then would
        // ask the adapter for a row it does not have.
        idleUntil(() -> shops.getAdapter().getCount() > 0);
        clickRow(shops, position);
        returnResult(order, store);
    }

    /** Taps the add button of a unit row of a list in the product dialog. */
    private void tapAdd(Dialog dialog, int listId, int times) {
        RecyclerView units = dialog.findViewById(listId);
        // A RecyclerView creates no view holders until it is measured and laid out; the 1000 by
        // 2000 box gives it room for its first row, so the holder at position 0 exists.
        units.measure(0, 0);
        units.layout(0, 0, 1000, 2000);
        // Each click adds one of the first unit, so times of 0 leaves the list as it is.
        for (int i = 0; i < times; i++) {
            units.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add).performClick();
        }
    }

    /** Opens the product picker, adds count (and gifts) of the first unit of the product at that row, returns the cart. */
    private void addProduct(PlaceAnOrderaActivity order, int position, int count, int gifts) throws Exception {
        order.findViewById(R.id.tv_select_product).performClick();
        AddSpuActivity spu = next(AddSpuActivity.class);
        ListView products = spu.findViewById(R.id.spu_list);
        // Waits for more rows than the position, so the row to click exists; for example, position
        // 3 needs at least four products loaded.
        idleUntil(() -> products.getAdapter().getCount() > position);
        clickRow(products, position);
        Dialog dialog = dialogWith(R.id.btn_sure);
        // Sale units are added before gift units, then the dialog is confirmed, and the product
        // screen's submit sets the result handed back to the order screen.
        tapAdd(dialog, R.id.recycleView, count);
        tapAdd(dialog, R.id.recycle_give, gifts);
        dialog.findViewById(R.id.btn_sure).performClick();
        spu.findViewById(R.id.rl_submit).performClick();
        returnResult(order, spu);
    }

    @Test
    public void newOrderIsPlacedAndListedInTheOrderCentre() throws Exception {
        PlaceAnOrderaActivity order = openOrderScreen();
        // The stored GPS position is set before the shop picker opens, so the distance the order
        // screen later shows is measured from this point.
        SpUtils.setString(app(), "gps_longitude", "116.4000");
        SpUtils.setString(app(), "gps_latitude", "39.9200");
        order.findViewById(R.id.ll_add_store).performClick();
        AddStoreActivity store = next(AddStoreActivity.class);
        ListView areas = store.findViewById(R.id.region_list), shops = store.findViewById(R.id.shop_list);
        // All six shops load first. Choosing the third area narrows the list to three shops, and
        // the search text narrows it to the one shop that is picked.
        idleUntil(() -> shops.getAdapter().getCount() == 6);
        clickRow(areas, 2);
        // The first shop's name is checked as well as the count, so the list is known to hold the
        // chosen area's shops and not some other three.
        idleUntil(() -> shops.getAdapter().getCount() == 3 && "金盛商行".equals(((ShopListBean.ResultBean) shops.getAdapter().getItem(0)).getShopName()));
        ((EditText) store.findViewById(R.id.seek_nr)).setText("万家");
        idleUntil(() -> shops.getAdapter().getCount() == 1);
        clickRow(shops, 0);
        returnResult(order, store);
        assertEquals("万家福小卖部", ((TextView) order.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("距您 0.44km", ((TextView) order.findViewById(R.id.tv_distance)).getText().toString());

        order.findViewById(R.id.tv_select_product).performClick();
        AddSpuActivity spu = next(AddSpuActivity.class);
        ListView products = spu.findViewById(R.id.spu_list);
        // The product list holds eight products before the search narrows it to one.
        idleUntil(() -> products.getAdapter().getCount() == 8);
        ((EditText) spu.findViewById(R.id.seek_nr)).setText("绿茶");
        idleUntil(() -> products.getAdapter().getCount() == 1);
        clickRow(products, 0);
        Dialog dialog = dialogWith(R.id.btn_sure);
        // Three sale units and one gift unit of the product are added; the gift becomes the second
        // order line, which the server marks as free.
        tapAdd(dialog, R.id.recycleView, 3);
        tapAdd(dialog, R.id.recycle_give, 1);
        dialog.findViewById(R.id.btn_sure).performClick();
        spu.findViewById(R.id.rl_submit).performClick();
        returnResult(order, spu);
        // The screen shows the total with three decimals, while the server stores two, as in 10.50
        // below.
        assertEquals("10.500", ((TextView) order.findViewById(R.id.place_amount)).getText().toString());
        // tb_submit opens the dialog for changing the total. The edited 5.5 replaces the shown
        // amount, and the server keeps both the computed total and the edited one.
        order.findViewById(R.id.tb_submit).performClick();
        Dialog price = dialogWith(R.id.et_price);
        ((EditText) price.findViewById(R.id.et_price)).setText("5.5");
        price.findViewById(R.id.submit).performClick();
        assertEquals("5.5", ((TextView) order.findViewById(R.id.place_amount)).getText().toString());

        order.findViewById(R.id.place_submit).performClick();
        // Credit is chosen in the payment dialog before confirming, and the server records it as
        // pay state 2. A plain confirm, as in the draft test, gives 1.
        Dialog pay = dialogWith(R.id.ll_offline);
        pay.findViewById(R.id.ll_credit).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        StoresTheOrder centre = next(StoresTheOrder.class);
        JsonArray orders = StubServer.data().list("orders");
        JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("s-5", placed.get("shopId").getAsString());
        assertEquals("10.50", placed.get("amountTotal").getAsString());
        assertEquals("5.50", placed.get("editAmountTotal").getAsString());
        assertEquals("2", placed.get("payState").getAsString());
        assertEquals(2, placed.getAsJsonArray("lines").size());
        assertEquals("1", placed.getAsJsonArray("lines").get(1).getAsJsonObject().get("isFree").getAsString());
        assertEquals(296, StubServer.data().find("products", "productId", "p-2").getAsJsonObject("stock").get("shared").getAsInt());
        ListView list = centre.findViewById(R.id.order_list);
        // The order centre loads its list from the server, and its top row shows the number of the
        // order just placed, so the newest order is listed first.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(placed.get("orderNo").getAsString(), ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
    }

    @Test
    public void orderScreenChecksItsInputAndTakesTheServersRefusal() throws Exception {
        PlaceAnOrderaActivity order = openOrderScreen();
        order.findViewById(R.id.tv_select_product).performClick();
        // Asking for products before a shop is chosen only shows a toast that asks for a shop.
        assertEquals("添加收货门店", ShadowToast.getTextOfLatestToast());
        // The debt is set on the second shop before it is picked, which is what makes choosing
        // credit fail with a toast below.
        StubServer.data().find("shops", "shopId", "s-2").addProperty("debt", 4999);
        pickShop(order, 1);
        addProduct(order, 0, 3, 0);
        order.findViewById(R.id.tb_submit).performClick();
        Dialog price = dialogWith(R.id.et_price);
        ((EditText) price.findViewById(R.id.et_price)).setText("0");
        price.findViewById(R.id.submit).performClick();
        assertEquals("总价不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_price)).setText("5");
        price.findViewById(R.id.submit).performClick();

        order.findViewById(R.id.place_submit).performClick();
        Dialog pay = dialogWith(R.id.ll_offline);
        pay.findViewById(R.id.ll_credit).performClick();
        assertEquals("额度不足", ShadowToast.getTextOfLatestToast());

        // The edit-amount right is removed from the user on the server after the total was edited,
        // so the server refuses the order. The screen shows the refusal, goes back to the computed
        // 6.000 and hides the edit button.
        StubServer.data().find("users", "userId", "1001").addProperty("isAllowEditAmount", 2);
        pay.findViewById(R.id.tv_sure).performClick();
        Dialog refused = dialogWith(R.id.content);
        assertEquals("您没有修改销售总价的权限", ((TextView) refused.findViewById(R.id.content)).getText().toString());
        assertEquals("6.000", ((TextView) order.findViewById(R.id.place_amount)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.tb_submit).getVisibility());
        // The count confirms that the refused order was not stored.
        assertEquals(12, StubServer.data().list("orders").size());
    }

    @Test
    public void draftIsSavedListedEditedAndSubmitted() throws Exception {
        PlaceAnOrderaActivity order = openOrderScreen();
        pickShop(order, 2);
        addProduct(order, 3, 2, 0);
        // Saving stores a draft instead of placing the order and opens the saved orders, where the
        // new draft is listed first of four.
        order.findViewById(R.id.tv_save).performClick();
        ExistingOrdersActivity saved = next(ExistingOrdersActivity.class);
        ListView drafts = saved.findViewById(R.id.shop_list);
        idleUntil(() -> drafts.getAdapter().getCount() == 4);
        assertEquals("华联社区店", ((TextView) drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.shop_name)).getText().toString());

        // Opening the draft loads it into a new order screen with its shop, its single line and
        // its total.
        clickRow(drafts, 0);
        PlaceAnOrderaActivity edit = next(PlaceAnOrderaActivity.class);
        idleUntil(() -> ((ListView) edit.findViewById(R.id.list_spu)).getAdapter().getCount() == 1);
        assertEquals("华联社区店", ((TextView) edit.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("12.000", ((TextView) edit.findViewById(R.id.place_amount)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_order_remark)).setText("下午送货");
        edit.findViewById(R.id.place_submit).performClick();
        dialogWith(R.id.ll_offline).findViewById(R.id.tv_sure).performClick();
        next(StoresTheOrder.class);
        // Submitting the edited draft removes it from the server's drafts, leaving three of the
        // four.
        assertEquals(3, StubServer.data().list("drafts").size());
        JsonArray orders = StubServer.data().list("orders");
        JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("下午送货", placed.get("remarksInfo").getAsString());
        assertEquals("12.00", placed.get("balanceTotal").getAsString());
        // A confirm with no payment option chosen gives pay state 1 and records the full 12.00 as
        // the balance total.
        assertEquals("1", placed.get("payState").getAsString());
    }

    @Test
    public void reorderCancelsTheOrderAndCopiesItsLines() throws Exception {
        // Only location is granted, since this test starts from the order centre and never scans.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        StoresTheOrder centre = Robolectric.buildActivity(StoresTheOrder.class).setup().get();
        ListView list = centre.findViewById(R.id.order_list);
        // The order centre lists ten orders. Confirming the first row's reorder cancels that order
        // (custom state -3 on the server) and opens a new order screen holding its shop and both
        // of its lines.
        idleUntil(() -> list.getAdapter().getCount() == 10);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reorder).performClick();
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        PlaceAnOrderaActivity copy = next(PlaceAnOrderaActivity.class);
        idleUntil(() -> ((ListView) copy.findViewById(R.id.list_spu)).getAdapter().getCount() == 2);
        assertEquals("-3", StubServer.data().find("orders", "id", "o-1").get("customState").getAsString());
        assertEquals("好又多便利店", ((TextView) copy.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("120.000", ((TextView) copy.findViewById(R.id.place_amount)).getText().toString());
        copy.findViewById(R.id.place_submit).performClick();
        dialogWith(R.id.ll_offline).findViewById(R.id.tv_sure).performClick();
        next(StoresTheOrder.class);
        JsonArray orders = StubServer.data().list("orders");
        JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("s-1", placed.get("shopId").getAsString());
        // The new order's lines must equal the old order's field for field, because Gson compares
        // JSON elements by value.
        assertEquals(StubServer.data().find("orders", "id", "o-1").get("lines"), placed.get("lines"));
    }

    @Test
    public void scannedBarcodeAddsItsProduct() throws Exception {
        PlaceAnOrderaActivity order = openOrderScreen();
        pickShop(order, 0);
        order.findViewById(R.id.tv_scan).performClick();
        ScanCodeActivity scan = next(ScanCodeActivity.class);
        // The scan callback is called directly. The first code has no product on the stub server
        // and ends in a toast, and the second finds a product and opens its unit dialog.
        scan.onScanQRCodeSuccess("6901234567999");
        idleUntil(() -> "识别失败，系统无此商品".equals(ShadowToast.getTextOfLatestToast()));
        scan.onScanQRCodeSuccess("6901234567005");
        Dialog dialog = dialogWith(R.id.btn_sure);
        tapAdd(dialog, R.id.recycleView, 4);
        dialog.findViewById(R.id.btn_sure).performClick();
        // The scan screen returns the chosen product itself, so its result goes back to the order
        // screen the same way a picker's does.
        returnResult(order, scan);
        ListView lines = order.findViewById(R.id.list_spu);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("34.000", ((TextView) order.findViewById(R.id.place_amount)).getText().toString());
    }
}
