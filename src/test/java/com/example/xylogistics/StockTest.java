/*
 * Walks the product stock screens: the list by category and by warehouse, the detail of one
 * product, the search by name or by digits, and the barcode scan. rows joins each row's name and
 * stock text into one comma-separated string, so a whole list is compared in a single check.
 * idleUntil then waits on that string until the list reaches the expected state after each change.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.salesman.ScanCodeActivity;
import com.example.xylogistics.salesman.SpuStockActivity;
import com.example.xylogistics.salesman.SpuStockDetailActivity;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Product stock: categories, warehouses, search, scan and the detail. */
public class StockTest extends AppTest {

    private SpuStockActivity open() throws Exception {
        signIn();
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_product_kc).performClick();
        return next(SpuStockActivity.class);
    }

    /** "name stock" of each row the product list shows. */
    private String rows(SpuStockActivity stock) {
        // Each row view is built fresh from the adapter, so the text read is what the adapter
        // gives now, not what was last drawn.
        ListView list = stock.findViewById(R.id.spu_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            out.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.spu_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.spu_wms)).getText());
        }
        return out.toString();
    }

    @Test
    public void categoriesWarehousesAndDetail() throws Exception {
        // The supplier kind is stored before open, so the screen reads it when it starts.
        SpUtils.setString(app(), "supplierKind", "2");
        SpuStockActivity stock = open();
        idleUntil(() -> rows(stock).equals("矿泉水550ml 20箱0瓶,绿茶500ml 20箱0瓶,可乐330ml 10箱0瓶"));

        ((ListView) stock.findViewById(R.id.tag_list)).performItemClick(null, 1, 1);
        idleUntil(() -> rows(stock).equals("薯片70g 10箱0包,饼干200g 10箱0包,方便面五连包 15箱0包"));

        stock.findViewById(R.id.ll_warehouse).performClick();
        // Picking the second warehouse in the dialog shows its name in the header and reloads the
        // list with that warehouse's stock.
        dialogWith(R.id.tv_item2).findViewById(R.id.tv_item2).performClick();
        assertEquals("商行仓", ((TextView) stock.findViewById(R.id.tv_warehouse)).getText().toString());
        idleUntil(() -> rows(stock).equals("薯片70g 5箱0包,饼干200g 5箱0包,方便面五连包 5箱0包"));

        ((ListView) stock.findViewById(R.id.spu_list)).performItemClick(null, 1, 1);
        SpuStockDetailActivity detail = next(SpuStockDetailActivity.class);
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString().equals("饼干200g"));
        assertEquals("零食", ((TextView) detail.findViewById(R.id.tv_product_type)).getText().toString());
        assertEquals("0.08", text(detail, R.id.tv_product_weight));
        assertEquals("0.0004", text(detail, R.id.tv_product_volume));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void searchByNameOrDigitsAndScan() throws Exception {
        SpuStockActivity stock = open();
        idleUntil(() -> rows(stock).startsWith("矿泉水550ml"));
        EditText box = stock.findViewById(R.id.seek_nr);
        box.setText("薯片");
        idleUntil(() -> rows(stock).equals("薯片70g 10箱0包"));
        // fewer than 4 digits search nothing; 4 or more search the barcodes
        box.setText("690");
        // Two seconds of simulated time pass and the list is unchanged, showing that three digits
        // did not search.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("薯片70g 10箱0包", rows(stock));
        box.setText("67008");
        idleUntil(() -> rows(stock).equals("洗洁精1kg 5箱0件"));

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stock.findViewById(R.id.ll_scan).performClick();
        // The request is peeked rather than taken, leaving the started intent queued, and it is
        // kept so it can be answered twice below.
        Intent request = shadowOf(stock).peekNextStartedActivityForResult().intent;
        ScanCodeActivity scanner = next(ScanCodeActivity.class);
        scanner.onScanQRCodeSuccess("1901234567002");
        // The scanner's own result is handed back, and the stock screen opens the detail of
        // product p-2.
        shadowOf(stock).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        SpuStockDetailActivity detail = next(SpuStockDetailActivity.class);
        assertEquals("p-2", detail.getIntent().getStringExtra("productId"));

        // A code the server has no product for ends in a toast instead of a detail screen.
        shadowOf(stock).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "000000"));
        idleUntil(() -> "系统无此商品".equals(ShadowToast.getTextOfLatestToast()));
    }
}
