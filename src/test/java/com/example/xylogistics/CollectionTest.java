/*
 * Drives the collection screens end to end and checks both what they show and what the stub data
 * holds afterwards. The list helper opens the list from the home tile and keeps its RecyclerView
 * in a field, and the detail helper clicks a row of that same view. So list(...) must run before
 * detail(...) in every test. The tests cover paging and the shop filter, cancelling with a remark,
 * collecting a selected debt, and a credit collection whose amount is capped by what is owed.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.Homefeatures.CollectionDebtOrderActivity;
import com.example.xylogistics.Homefeatures.CollectionListOrdersActivity;
import com.example.xylogistics.Homefeatures.CollectionOrderActivity;
import com.example.xylogistics.Homefeatures.CollectionOrderDetailActivity;
import com.example.xylogistics.Homefeatures.HistoryOrderDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Collections: the list, the detail and collecting debts or a credit amount. */
public class CollectionTest extends MoneyTest {

    /**
     * Set by list(...) and read by detail(...) and the list assertions, so it always refers to the
     * most recently opened list screen.
     */
    private RecyclerView list;

    /** The list from the home tile, once its first page shows. */
    private CollectionListOrdersActivity list(int rows) throws Exception {
        CollectionListOrdersActivity screen = open(R.id.ll_collection, CollectionListOrdersActivity.class);
        list = screen.findViewById(R.id.recycleView);
        // Passes only when the adapter holds exactly the given row count, so the caller must know
        // the size of the first page, for example 20 in the paging test and 6 in the others.
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    /** The detail of the list row, once loaded. */
    private CollectionOrderDetailActivity detail(int position, String shopName) throws Exception {
        row(list, position).performClick();
        CollectionOrderDetailActivity detail = next(CollectionOrderDetailActivity.class);
        // The shop name acts as the loaded signal: the detail counts as ready only once
        // tv_shop_name shows the expected shop.
        idleUntil(() -> shopName.equals(text(detail, R.id.tv_shop_name)));
        return detail;
    }

    @Test
    public void listPagesNewestFirstAndFiltersByShop() throws Exception {
        // Adds three older collections to the stub data so that the paging below has more than one
        // page to fetch.
        addOlder("collections", 3, "id");
        // The first page shows 20 rows with the newest order number on top, and its type label is
        // checked on the same row.
        CollectionListOrdersActivity screen = list(20);
        assertEquals("SK20261212006", text(row(list, 0), R.id.tv_orderNum));
        assertEquals("欠款单", text(row(list, 0), R.id.tv_type));
        refresh(screen).autoLoadMore();
        // After auto load-more the count becomes 26, which proves the next page was appended to
        // the first 20 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 26);

        // Typing a shop name narrows the list to 2 rows, and the second of them is checked to have
        // a different type from the top row of the unfiltered list.
        query(screen, R.id.et_shop_name, "佳佳乐");
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("信用单", text(row(list, 1), R.id.tv_type));
    }

    @Test
    public void detailOpensItsOrdersAndCancelsWithAReason() throws Exception {
        list(6);
        CollectionOrderDetailActivity detail = detail(3, "金盛商行");
        assertEquals("138.00", text(detail, R.id.tv_submit_collection_money));
        assertEquals("共 1 个订单", text(detail, R.id.tv_product_num));
        // Before cancelling, the cancel section is hidden; its visibility after the cancel below
        // is the thing under test.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_cancel).getVisibility());

        // Opens the detail's order list, and the clicked row must start
        // HistoryOrderDetailsActivity with the order id "o-4" as its extra before that screen
        // loads its order name.
        tap(detail, R.id.ll_product_info);
        row(detail.findViewById(R.id.recycleView), 0).performClick();
        HistoryOrderDetailsActivity order = next(HistoryOrderDetailsActivity.class);
        assertEquals("o-4", order.getIntent().getStringExtra("id"));
        idleUntil(() -> "XS202612140004".equals(text(order, R.id.tv_orderName)));

        tap(detail, R.id.tv_right_title_text);
        // The remark field lives in a dialog, so the text is typed into that dialog's decor view
        // rather than into the detail screen.
        type(dialogWith(R.id.et_remark).getWindow().getDecorView(), R.id.et_remark, "客户已现金付清");
        confirm();
        idleUntil(() -> "客户已现金付清".equals(text(detail, R.id.tv_cancelInfo)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        // The cancel is checked on three sides: the remark appears on the detail, the button bar
        // hides, and the stored collection's state becomes 4.
        assertEquals(4, item("collections", "id", "col-3").get("state").getAsInt());
    }

    @Test
    public void collectingSelectedDebtsLowersWhatTheShopOwes() throws Exception {
        list(6);
        tap(detail(2, "好又多便利店"), R.id.tv_sure);
        CollectionDebtOrderActivity collect = next(CollectionDebtOrderActivity.class);
        RecyclerView debts = collect.findViewById(R.id.recycleView);
        assertEquals(1, debts.getAdapter().getItemCount());
        // Selecting the only debt row sets the total to "120.0", with one decimal, unlike the
        // two-decimal amounts on the other screens.
        row(debts, 0).findViewById(R.id.ll_select).performClick();
        assertEquals("120.0", text(collect, R.id.tv_amountTotal));

        pickPhoto(collect, R.id.ll_add_pic);
        tap(collect, R.id.tv_sure);
        confirm();
        // The debt screen finishes itself only after the confirmed submit succeeds, so the
        // stored-data checks below must wait until then.
        idleUntil(collect::isFinishing);
        JsonObject collection = item("collections", "id", "col-1");
        assertEquals(3, collection.get("state").getAsInt());
        assertEquals("0.00", item("orders", "id", "o-1").get("balanceTotal").getAsString());
        assertEquals("2", item("orders", "id", "o-1").get("payState").getAsString());
        assertEquals(0, item("shops", "shopId", "s-1").get("debt").getAsDouble(), 0);
        // The first entry in doneImgs is a path on the stub server; a 200 response proves the
        // picked photo was really uploaded and recorded.
        assertEquals(200, served(collection.getAsJsonArray("doneImgs").get(0).getAsString()));
    }

    @Test
    public void creditCollectionNeedsAVoucherAndAnAmountWithinWhatIsOwed() throws Exception {
        list(6);
        CollectionOrderDetailActivity detail = detail(1, "佳佳乐超市");
        tap(detail, R.id.tv_sure);
        CollectionOrderActivity collect = next(CollectionOrderActivity.class);
        assertEquals("800.00", text(collect, R.id.tv_needMoney));
        tap(collect, R.id.tv_sure);
        // With no photo yet, the voucher check fires first, before the amount is even looked at.
        assertEquals("请上传收款凭证", ShadowToast.getTextOfLatestToast());

        pickPhoto(collect, R.id.ll_add_pic);
        tap(collect, R.id.tv_sure);
        // Once a photo is present, an empty amount gives the next message, so the checks run in
        // the order voucher, then amount.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        EditText money = collect.findViewById(R.id.et_money);
        money.setText("900");
        // Entering 900, more than the 800.00 owed, leaves the field empty; the amount input
        // refuses values above what is owed.
        assertEquals("", money.getText().toString());
        money.setText("300");
        tap(collect, R.id.tv_sure);
        confirm();
        idleUntil(collect::isFinishing);
        assertEquals(500, item("collections", "id", "col-2").get("needMoney").getAsDouble(), 0);
        assertEquals(550, item("shops", "shopId", "s-2").get("debt").getAsDouble(), 0);
        // Collecting 300 of 800 leaves 800 − 300 = 500, and this must show both in the stored
        // needMoney and on the detail screen still open behind.
        idleUntil(() -> "500.00".equals(text(detail, R.id.tv_uncollected_money)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }
}
