/*
 * Robolectric tests of older goods screens, reading list rows with rowText and clicking with tap
 * from OlderStoresTest. The stock list and the return and rejection goods load from the stub
 * server, chosen by orderId and type extras. The back-order goods screen is fed a JSON extra
 * instead. PlaceAnOrderaReturnActivity is driven in two modes: each opens AddSpuActivity for a
 * result, and pickTwoBoxes forwards the picker's result back with the original request intent.
 * BaseApplication's product list is global, so the emergency test clears it before and after use.
 */
package com.example.xylogistics;

import static com.example.xylogistics.OlderStoresTest.rowText;
import static com.example.xylogistics.OlderStoresTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.BackOrderProductsActivity;
import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.Homefeatures.ViewCargoDtailsActivity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaReturnActivity;
import com.example.xylogistics.ywy.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older goods screens: stock list, a return's or rejection's goods, back-order goods, the return order form. */
public class OlderGoodsTest extends AppTest {

    @Test
    public void stockListShowsStockWeightAndPriceAndSearchesByName() throws Exception {
        signIn();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        ListView list = goods.findViewById(R.id.listview);
        // The adapter is null until the first response, so it is checked before its count; the
        // stub stock has 8 products.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertEquals("矿泉水550ml", rowText(list, 0, R.id.goods_name));
        assertEquals("720 瓶", rowText(list, 0, R.id.kc));
        assertEquals("0.58kg", rowText(list, 0, R.id.spzl));
        ((EditText) goods.findViewById(R.id.nr)).setText("饼干");
        // Typing in the search field filters by name down to one product, whose price row is then
        // read.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("8.5元", rowText(list, 0, R.id.xsjg));
    }

    @Test
    public void goodsOfAReturnAndOfARejectionOpenTheirUnits() throws Exception {
        signIn();
        // Type "2" with r-1 shows a return's goods; the rejection below uses type "3" with j-1.
        ViewCargoDtailsActivity returned = Robolectric.buildActivity(ViewCargoDtailsActivity.class,
                new Intent(app(), ViewCargoDtailsActivity.class).putExtra("orderId", "r-1").putExtra("type", "2")).setup().get();
        ListView list = returned.findViewById(R.id.sp_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("矿泉水550ml", rowText(list, 0, R.id.tv_spu_name));
        // Prices on this screen have three decimals.
        assertEquals("90.000", rowText(list, 0, R.id.tv_price));
        View row = list.getAdapter().getView(0, null, list);
        // The click is made on a detached row, yet a freshly built row shows it expanded, so the
        // open state lives in the adapter's data rather than in the view.
        row.findViewById(R.id.tv_open).performClick();
        View open = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_order_info).getVisibility());
        // The expanded row holds a nested list with one line per unit.
        ListView units = open.findViewById(R.id.listView);
        assertEquals("2箱", rowText(units, 0, R.id.tv_num));

        ViewCargoDtailsActivity rejected = Robolectric.buildActivity(ViewCargoDtailsActivity.class,
                new Intent(app(), ViewCargoDtailsActivity.class).putExtra("orderId", "j-1").putExtra("type", "3")).setup().get();
        ListView lines = rejected.findViewById(R.id.sp_list);
        idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        assertEquals("50.000", rowText(lines, 0, R.id.tv_price));
    }

    @Test
    public void backOrderGoodsShowTheirUnitLinesWhenOpened() throws Exception {
        // One product with two unit lines; the second has isFree "1", which the screen labels as a
        // gift.
        String json = "[{\"productName\":\"矿泉水550ml\",\"barcode\":\"6901234567001\",\"productStandard\":\"550ml×24\","
                + "\"priceSubtotal\":\"90.00\",\"resultUnits\":[{\"isFree\":\"0\",\"inChange\":\"2箱\",\"outChange\":\"1箱\",\"uomChange\":\"2箱\"},"
                + "{\"isFree\":\"1\",\"inChange\":\"1瓶\",\"outChange\":\"1瓶\",\"uomChange\":\"1瓶\"}]}]";
        // Everything shown comes from the extras, so this test needs no sign-in.
        BackOrderProductsActivity goods = Robolectric.buildActivity(BackOrderProductsActivity.class,
                new Intent(app(), BackOrderProductsActivity.class).putExtra("jsonData", json).putExtra("orderState", 2)).setup().get();
        ListView list = goods.findViewById(R.id.sp_list);
        assertEquals("90.00", rowText(list, 0, R.id.tv_price));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_open).performClick();
        // Rebuilt after the click so the row reflects the new open state.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("收起", ((TextView) row.findViewById(R.id.tv_open)).getText().toString());
        LinearLayout lines = row.findViewById(R.id.ll_free_info);
        // One child view per resultUnits entry: 2 here, in the same order as the JSON.
        assertEquals(2, lines.getChildCount());
        assertEquals("赠送", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_isFree)).getText().toString());
        assertEquals("1箱", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_outChange)).getText().toString());
    }

    /** In the product picker the form opened: two of the biggest unit of the product at that place, handed back to the form. */
    private void pickTwoBoxes(PlaceAnOrderaReturnActivity form, Intent request, int product) throws Exception {
        // The picker must already have been started by the form; its product list loads from the
        // server.
        AddSpuActivity products = next(AddSpuActivity.class);
        ListView spus = products.findViewById(R.id.spu_list);
        idleUntil(() -> spus.getAdapter().getCount() == 8);
        // Clicking a product opens the amount dialog for its units.
        spus.performItemClick(null, product, product);
        Dialog amount = dialogWith(R.id.btn_sure);
        RecyclerView units = amount.findViewById(R.id.recycleView);
        // The RecyclerView is not attached to a window, so it is measured and laid out by hand;
        // otherwise findViewHolderForAdapterPosition finds no holders.
        units.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        units.layout(0, 0, 480, 800);
        // Two taps on the add control of the unit at position 1 set an amount of 2 for that unit.
        units.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_add).performClick();
        units.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_add).performClick();
        amount.findViewById(R.id.btn_sure).performClick();
        // Submitting sets the picker's result. The original request intent is reused so the form
        // recognises which request it answers.
        products.findViewById(R.id.rl_submit).performClick();
        shadowOf(form).receiveResult(request, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
    }

    @Test
    public void returnOrderFormTakesProductsAndHandsThemToTheReturnBeingMade() throws Exception {
        signIn();
        // NewReturnActivity is built before the form, because submitting the form hands its
        // products to this screen.
        NewReturnActivity newReturn = Robolectric.buildActivity(NewReturnActivity.class).setup().get();
        PlaceAnOrderaReturnActivity form = Robolectric.buildActivity(PlaceAnOrderaReturnActivity.class,
                new Intent(app(), PlaceAnOrderaReturnActivity.class).putExtra("type", "2")).setup().get();
        assertEquals("新建退货单", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        form.findViewById(R.id.tjsp).performClick();
        // peek leaves the started intent queued, so pickTwoBoxes can still open the picker from
        // it.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        // A return-order form asks the picker in mode "5"; the emergency form below uses "6".
        assertEquals("5", request.getStringExtra("type"));
        pickTwoBoxes(form, request, 0);
        assertEquals(1, ((ListView) form.findViewById(R.id.list_spu)).getAdapter().getCount());
        // The total comes from the two boxes picked: 90.000 with the currency sign from
        // R.string.rmb.
        assertEquals(app().getString(R.string.rmb) + "90.000", ((TextView) form.findViewById(R.id.place_amount)).getText().toString());

        form.findViewById(R.id.place_submit).performClick();
        assertTrue(form.isFinishing());
        assertEquals(1, ((ListView) newReturn.findViewById(R.id.list_spu)).getAdapter().getCount());
    }

    @Test
    public void emergencyOrderFormCountsTheStockOfItsProducts() throws Exception {
        signIn();
        // Cleared so products left by another test do not change the stock count checked below.
        BaseApplication.getProductList().clear();
        // p-1 is already selected with 2 boxes of 24 bottles at 45.0 each. That gives 2 × 45 = 90
        // in value and 720 − 2 × 24 = 672 in remaining stock.
        String selected = "[{\"id\":\"p-1\",\"name\":\"矿泉水550ml\",\"stock\":720,\"lastProductStork\":672,"
                + "\"uomData\":[{\"id\":\"p-1-1\",\"name\":\"瓶\",\"times\":1,\"price\":2.0},{\"id\":\"p-1-2\",\"name\":\"箱\",\"times\":24,\"price\":45.0,\"selectNun\":2}],"
                + "\"result_units_cl\":[],\"result_units_zs\":[],\"result_units_dh\":[],"
                + "\"result_units_total\":[{\"id\":\"p-1-2\",\"name\":\"箱\",\"times\":24,\"price\":45.0,\"selectNun\":2}]}]";
        // Type "3" turns the form into the emergency order; the preselected products arrive as the
        // selectProductList extra.
        PlaceAnOrderaReturnActivity form = Robolectric.buildActivity(PlaceAnOrderaReturnActivity.class, new Intent(app(),
                PlaceAnOrderaReturnActivity.class).putExtra("type", "3").putExtra("selectProductList", selected)).setup().get();
        assertEquals("紧急配送单", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        TextView total = form.findViewById(R.id.place_amount);
        idleUntil(() -> (app().getString(R.string.rmb) + "90.000").equals(total.getText().toString()));
        // The form recomputes the product's stock from what is selected: 672, matching
        // lastProductStork.
        assertEquals(672, BaseApplication.getProductList().get(0).getProductStock());
        form.findViewById(R.id.tjsp).performClick();
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals("6", request.getStringExtra("type"));
        // The picker is handed the products already chosen, including the box unit p-1-2.
        assertTrue(request.getStringExtra("selectProductListData").contains("p-1-2"));
        // the picker hands back the products it was given with the new one
        pickTwoBoxes(form, request, 1);
        assertEquals(2, ((ListView) form.findViewById(R.id.list_spu)).getAdapter().getCount());
        // The second product's two boxes add 120, so the total becomes 90 + 120 = 210.000.
        assertEquals(app().getString(R.string.rmb) + "210.000", total.getText().toString());
        form.findViewById(R.id.place_submit).performClick();
        assertTrue(form.isFinishing());
        // Cleared again so the global list is empty for whatever runs next.
        BaseApplication.getProductList().clear();
    }
}
