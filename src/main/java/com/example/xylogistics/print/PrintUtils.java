/*
 * Builds delivery-order receipts and sends them to a Bluetooth printer as GBK-encoded text mixed
 * with raw command bytes. The constructor stores the socket's stream in a static field. Every
 * static write helper (selectCommand, printText, printTextWithLB, printRawBytes) writes to that
 * shared stream, so a PrintUtils must be constructed before any helper is called. print1 and
 * print2 turn a PrintOrderInfoBean into a map of column widths and ten-column string rows, then
 * call printHead, a body printer and printFooter in that order; print2 repeats this for each page
 * of six products. Columns are aligned by padding with spaces counted in GBK bytes, so a Chinese
 * character takes two columns.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.util.MathUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds printer command constants, layout widths and static print helpers; an instance is created
 * only so its constructor can install the shared output stream.
 */
public class PrintUtils {

    /**
     * First byte of FONT_FOUR_DOUBLE, FONT_FOUR_SPACE, FONT_FOUR_DOUBLE_CANCEL, the XL and YL
     * arrays, BX, PAPER_UNIT and the arrays built by fontSizeSetBig.
     */
    public static final byte GS = 0x1D;
    /**
     * 复位打印机
     */
    public static final byte[] RESET = {0x1B, 0x40};
    /**
     * 划出打印纸
     */
    public static final byte[] OUT = {0x0c};

    /**
     * 四倍宽 [倍高]
     */
    public static final byte[] FONT_FOUR_DOUBLE = {GS, 0x21, 0x11};
    /**
     * 四正常(默认) 字体放大命令
     */
    public static final byte[] FONT_FOUR_SPACE = {GS, 0x21, 0x00};

    /**
     * Has the same last two bytes as FONT_FOUR_SPACE but a different first byte; print1 and print2
     * send FONT_FOUR_SPACE and then this one, right after the other setup commands.
     */
    public static final byte[] FONT_FOUR_SPACE_2 = {0x1B, 0x21, 0x00};
    /**
     * 12px 字体
     */
    public static final byte[] FONT_FOUR_DOUBLE_12 = {0x1B, 0x21, 0x30};
    /**
     * 12px 字体 取消放大指令
     */
    public static final byte[] FONT_FOUR_DOUBLE_12_CANCEL = {0x1B, 0x21, 0x00};

    /**
     * 四倍宽 [倍高] 取消(默认)
     */
    public static final byte[] FONT_FOUR_DOUBLE_CANCEL = {GS, 0x21, 0x00};

    /**
     * A single line-feed byte, the same byte that printTextWithLB adds as "\n" after its text.
     */
    public static final byte[] LF = {0x0A};

    /**
     * 设置行间距为0
     */
    public static final byte[] VERTICAL_SPACING_0 = {0x1B, (byte) 0x32};
    /**
     * 单位:0.125mm
     */
    public static final byte[] PAPER_UNIT = {GS, 0x50, (byte) 0xCB, (byte) 0xCB};
    /**
     * 走纸长度:1mm
     */
    public static final byte[] PAPER_LENGHT_1 = {0x1B, 0x4A, 0x08};
    /**
     * 连续打印
     */
    public static final byte[] LINE_CONNECT = {0x1C, 0x26};
    /**
     * 取消连续打印
     */
    public static final byte[] LINE_CONNECT_CANCEL = {0x1C, 0x2E};
    /**
     * Shared by every static helper. The constructor sets it, CloseIS closes it and finish closes
     * and clears it. While it is null, selectCommand, printText and printTextWithLB throw
     * NullPointerException, because they catch only IOException.
     */
    private static OutputStream outputStream = null;
    /**
     * 横向放大
     */
    public static final byte[] XL1 = {GS, 0x21, 0x00};

    /**
     * XL1 to XL5 differ only in the high hex digit of the last byte (0x00 to 0x40), and YL1 to YL5
     * only in the low digit (0x00 to 0x04). printHead sends XL5 and then YL2 before the logo and
     * banner, and later returns to XL1.
     */
    public static final byte[] XL2 = {GS, 0x21, 0x10};

    public static final byte[] XL3 = {GS, 0x21, 0x20};

    public static final byte[] XL4 = {GS, 0x21, 0x30};

    public static final byte[] XL5 = {GS, 0x21, 0x40};
    /**
     * 纵向放大
     */
    public static final byte[] YL1 = {GS, 0x21, 0x00};

    /**
     * YL1, XL1, BX, FONT_FOUR_SPACE and FONT_FOUR_DOUBLE_CANCEL hold the same three bytes, so any
     * of them undoes an XL or YL setting.
     */
    public static final byte[] YL2 = {GS, 0x21, 0x01};

    public static final byte[] YL3 = {GS, 0x21, 0x02};

    public static final byte[] YL4 = {GS, 0x21, 0x03};

    public static final byte[] YL5 = {GS, 0x21, 0x04};

    /**
     * 取消放大
     */
    public static final byte[] BX = {GS, 0x21, 0x00};

    private OutputStreamWriter mWriter = null;

    /**
     * Line width in GBK bytes that printData uses for centring. It equals LEFT_LENGTH +
     * RIGHT_LENGTH (58 + 58). These fields are public and not final, so changing one at runtime
     * moves every line built afterwards.
     */
    public static int LINE_BYTE_SIZE = 116;

    //可显示的字符串长度
    public static int LEFT_LENGTH = 58;

    //右侧的字符串长度
    public static int RIGHT_LENGTH = 58;

    /**
     * printTwoData and printThreeData cut a longer left text to this many characters and add "..".
     * The limit counts characters, not bytes, so 43 Chinese characters can still take 86 columns.
     */
    public static int LEFT_TEXT_MAX_LENGTH = 43;

    /**
     * The writer is built first and throws UnsupportedEncodingException for an unknown encoding
     * name, before the static stream is touched. Because the stream field is static, constructing
     * a second instance redirects every helper to the new stream.
     */
    public PrintUtils(OutputStream outputStream, String encoding) throws IOException {
        mWriter = new OutputStreamWriter(
                outputStream, encoding);
        this.outputStream = outputStream;
    }

    /**
     * Returns the stream installed by the most recent constructor call; it is null before any
     * construction and after finish.
     */
    public static OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * 关闭流
     */
    public static void CloseIS() {
        // Closes the shared stream but leaves the field set, unlike finish. The catch takes any
        // Exception, so a missing stream here is only logged.
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without a Context, printHead skips the logo bitmap; the layout is still the paged one from
     * print2.
     */
    public static void printFormat(BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {
        print2(null,socket,bean);
    }

    /**
     * Passing a Context lets printHead decode the logo drawable and print it before the banner.
     */
    public static void printFormat(Context context, BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {
        print2(context,socket,bean);
    }

    /**
     * Uses the single-block layout of print1, where all products go into one receipt however many
     * there are.
     */
    public static void print(BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {
        print1(socket, bean);
    }

    /**
     * Single-block layout. Row 0 is a blank header row, row 1 holds the order totals, row 2 is
     * blank, and each product follows from row 3. Product columns are index, barcode, name,
     * standard, quantity, unit, unit price, subtotal, is_free and note; print2 swaps the quantity
     * and unit columns. Head, body and footer are printed once.
     */
    public static void print1(BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {


        Log.d("TAG","");

        // Must run before the selectCommand calls below, because they write to the static stream
        // this constructor installs. GBK matches the encoding that getBytesLength and the text
        // helpers use for measuring and sending.
        PrintUtils pUtils = new PrintUtils(socket.getOutputStream(), "GBK");
        // RESET is sent first, so the paper unit, feed, line spacing and font settings that follow
        // are applied to a freshly reset printer.
        PrintUtils.selectCommand(RESET);
        PrintUtils.selectCommand(PAPER_UNIT);
        PrintUtils.selectCommand(PAPER_LENGHT_1);
        PrintUtils.selectCommand(VERTICAL_SPACING_0);
        PrintUtils.selectCommand(FONT_FOUR_SPACE);
        PrintUtils.selectCommand(FONT_FOUR_SPACE_2);

        Map<String, Object> mData = new HashMap<>();

        // The order amount stored under entryTotalAmount_1 is printed on a line of its own at the
        // end of the body.
        mData.put("entryTotalAmount_1", bean.getResult().getData().getAmount_words());
        mData.put("billEntryLength", 114);

        // These widths sum to 116 bytes, matching LINE_BYTE_SIZE. Product rows are padded or cut
        // to them cell by cell.
        mData.put("billEntryColumnWidthRatio", new Integer[]{6, 14, 14, 14, 8, 8, 8, 12, 10, 22,});
        // Width layout for the two totals rows, also summing to 116. A zero-width column adds
        // nothing to the line while its cell is empty, so these rows keep only the quantity, total
        // and remark cells.
        mData.put("totalNumColumnWidthRatio", new Integer[]{6, 50, 0, 0, 0, 16, 0, 22, 0, 22,});

        List<String[]> mList = new ArrayList<>();
        // Row 0 goes through getTextCenter; with every cell empty it prints as a line of padding
        // only.
        mList.add(new String[]{"", "", "", "",
                "", "", "", "",
                "", ""});
        // Row 1 places the order quantity in the 50-byte column 1, the formatted order total in
        // column 7 and the remarks in column 9.
        mList.add(new String[]{"",
                bean.getResult().getData().getProduct_qty() + "",
                "", "", "", "", "",
                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                "", bean.getResult().getData().getRemarks_info()});
        // printEntry prints rows 1 and 2 as totals and the products from row 3
        mList.add(new String[]{"", "", "", "",
                "", "", "", "",
                "", ""});
        // Products are numbered from 1 in column 0.
        List<PrintOrderInfoBean.ProductEntity> productList = bean.getResult().getProduct();
        for (int i = 0; i < bean.getResult().getProduct().size(); i++) {
            PrintOrderInfoBean.ProductEntity productEntity = productList.get(i);
            // Every cell later goes through getBytesLength, which calls getBytes on it, so cells
            // must not be null; the note is mapped to "" here for that reason.
            mList.add(new String[]{(i + 1) + "", productEntity.getBarcode(),
                    productEntity.getProduct_name(),
                    productEntity.getProduct_standard(),
                    productEntity.getProduct_qty() + "",
                    productEntity.getUom_name(),
                    productEntity.getPrice_unit() + "",
                    productEntity.getPrice_subtotal() + "",
                    productEntity.getIs_free(),
                    productEntity.getNote() == null ? "" : productEntity.getNote(),
            });
        }
        // printEntry reads this list back from the map under the same key.
        mData.put("billEntry", mList);
        //2.打印小票
        printHead(null,pUtils, bean,0,0);
        // printHead above received page index 0 of 0, and it skips the logo because no Context is
        // passed. printEntry prints the rows, and printFooter ends the receipt with the OUT
        // command.
        printEntry(pUtils, mData, bean);
        printFooter(pUtils, bean);

    }


    /**
     * Paged layout. Products are split into pages of six, and each page gets its own rows and its
     * own head, body (printEntry3) and footer. For example, 13 products give ceil(13 / 6.0) = 3
     * pages; the third starts at index 12, holds one product and is padded with five blank rows.
     */
    public static void print2(Context context, BluetoothSocket socket, PrintOrderInfoBean bean) throws IOException {


        Log.d("TAG","");

        // Installs the socket stream for the static helpers, as in print1; it must come before the
        // setup commands.
        PrintUtils pUtils = new PrintUtils(socket.getOutputStream(), "GBK");
        PrintUtils.selectCommand(RESET);
        PrintUtils.selectCommand(PAPER_UNIT);
        PrintUtils.selectCommand(PAPER_LENGHT_1);
        PrintUtils.selectCommand(VERTICAL_SPACING_0);
        PrintUtils.selectCommand(FONT_FOUR_SPACE);
        PrintUtils.selectCommand(FONT_FOUR_SPACE_2);

        Map<String, Object> mData = new HashMap<>();

        mData.put("entryTotalAmount_1", bean.getResult().getData().getAmount_words());
        mData.put("billEntryLength", 116);
        // Product-row widths summing to 114 bytes. Column 2 (32 bytes) holds the product name with
        // its is_free marker, padded by getBlankText.
        mData.put("billEntryColumnWidthRatio", new Integer[]{4, 14, 32, 8, 6, 6, 8, 10, 12, 14,});
        // Totals-row widths summing to 116. Column 1 (46 bytes) holds the time or create date, 5
        // the quantity, 6 and 7 the amounts, and 9 the remark.
        mData.put("totalNumColumnWidthRatio", new Integer[]{4, 46, 14, 0, 0, 6, 14, 16, 0, 16,});

        int length = bean.getResult().getProduct().size();
        // Up to six products, including none, always give one page; the explicit branch matters
        // because ceil(0 / 6.0) would give 0 pages. For example, 7 products give 2 pages, 12 give
        // 2 and 13 give 3.
        int pageNum = length <= 6 ? 1 : (int) Math.ceil(length / 6.0);
        List<String[]> mList;
        List<PrintOrderInfoBean.ProductEntity> productList = bean.getResult().getProduct();
        for (int num = 0; num < pageNum; num++) {
            // Every page except the last takes exactly six products, stops with a break and cuts
            // names to 10 characters. The last page takes the rest (at most six, because pageNum
            // is a ceiling), keeps up to 15 characters of each name and pads to six rows.
            if (num != pageNum - 1) {
                mList = new ArrayList<>();
                // Row 0 is the blank header row. The order-totals row is appended next at index 1,
                // and the page-totals row inserted later at index 1 pushes it to index 2, so
                // products start at index 3, where printEntry3 begins reading.
                mList.add(new String[]{"", "", "", "",
                        "", "", "", "",
                        "", ""});

                //第一行总计信息
                if (bean.getResult().getData().getAmount_total() == bean.getResult().getData().getAmountTotalOld()) {
                    //新旧金额相等 总计处不显示旧金额，显示备注
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        // A remark longer than 10 characters is split. Characters 0 to 9 go into
                        // the page-totals row and the rest into this order-totals row; a
                        // 14-character remark puts characters 10 to 13 here.
                        String lastRemark = bean.getResult().getData().getRemarks_info().substring(10,
                                bean.getResult().getData().getRemarks_info().length());

                        // Column 1 is the print time plus getBlankText(46, time, ""), which pads
                        // it to 46 bytes; a 19-byte time gets 27 spaces. Column 6 stays empty when
                        // both order totals are equal, and column 7 shows the current total.
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                "", lastRemark});
                    } else {
                        // A remark of 10 characters or fewer, or none, appears only in the
                        // page-totals row, so this row's remark cell is empty.
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                "", ""});
                    }

                } else {
                    //新旧金额不等 总计处显示旧金额
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        String lastRemark = bean.getResult().getData().getRemarks_info().substring(10,
                                bean.getResult().getData().getRemarks_info().length());
                        // The totals differ, so column 6 shows the current order total and column
                        // 7 the old one.
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmountTotalOld()) + "",
                                "", lastRemark});
                    } else {
                        // Same layout without a remark, which goes whole into the page-totals row
                        // instead.
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmountTotalOld()) + "",
                                "", ""});
                    }
                }
                //循环添加货品
                int count = 0;
                // Page num starts at product index 6 * num; for example, page index 1 starts at
                // product 7.
                int startIndex = MathUtils.multiplyInt(6, num);
                //货品的总计
                int productCount = 0; //数量总计 产品+赠品
                //1.1 正式售价货品合计
                double commonPriceTotal = 0;
                //1.2 旧 正式售价货品合计
                double commonPriceTotal_old = 0;

                // The loop bound alone would run to the end of the list; the break when count
                // reaches 6 keeps this page to six products.
                for (int i = startIndex; i < bean.getResult().getProduct().size(); i++) {
                    count++;
                    PrintOrderInfoBean.ProductEntity productEntity = productList.get(i);
                    String productName = productEntity.getProduct_name();
                    // The length test counts characters. A name over 10 characters is cut to its
                    // first 10 before padding, so it fits the 32-byte column with its marker.
                    if (null != productEntity.getProduct_name() && productEntity.getProduct_name().length() > 10) {
                        productName = productEntity.getProduct_name().substring(0, 10);
                        // getBlankText returns 32 minus the GBK bytes of name plus marker. Ten
                        // Chinese characters (20 bytes) and a 4-byte marker give 8 spaces, so the
                        // marker ends at byte 32.
                        String blankText = getBlankText(((Integer[]) mData.get("billEntryColumnWidthRatio"))[2], productName, "(" + productEntity.getIs_free() + ")");
                        productName = productEntity.getProduct_name().substring(0, 10) + blankText + "(" + productEntity.getIs_free() + ")";
                    } else {
                        //正常长度的商品名称
                        String blankText = getBlankText(((Integer[]) mData.get("billEntryColumnWidthRatio"))[2], productName, "(" + productEntity.getIs_free() + ")");
                        // The padding places the "(is_free)" marker at the right edge of the
                        // 32-byte name column.
                        productName = productEntity.getProduct_name() + blankText + "(" + productEntity.getIs_free() + ")";
                    }
                    // Column 4 is the unit and 5 the quantity, the reverse of print1. Column 7
                    // shows the old subtotal, and a null retail price or note becomes "".
                    mList.add(new String[]{(i + 1) + "", productEntity.getBarcode(),
                            productName,
                            productEntity.getProduct_standard(),
                            productEntity.getUom_name(),
                            productEntity.getProduct_qty() + "",
                            productEntity.getPrice_unit() + "",
                            productEntity.getPriceSubtotalOld() + "",
                            productEntity.getRetailPrice() == null ? "" : productEntity.getRetailPrice(),
                            productEntity.getNote() == null ? "" : productEntity.getNote(),
                    });

                    //第二行货品总计处信息
                    productCount += productEntity.getProduct_qty();
                    // The page sums add each product's current and old subtotals through
                    // MathUtils.add. They are compared below to decide whether the page-totals row
                    // shows one amount or two.
                    commonPriceTotal = MathUtils.add(commonPriceTotal, productEntity.getPrice_subtotal());
                    commonPriceTotal_old = MathUtils.add(commonPriceTotal_old, productEntity.getPriceSubtotalOld());
                    if (count == 6) {
                        break;
                    }
                }

                // Both amounts are shown only when the order totals differ and this page's sums
                // differ as well; otherwise column 6 is empty and column 7 shows the current page
                // sum. Inserting at index 1 puts this page-totals row ahead of the order-totals
                // row.
                if (bean.getResult().getData().getAmount_total() != bean.getResult().getData().getAmountTotalOld() && (commonPriceTotal != commonPriceTotal_old)) {
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        // The first 10 characters of the remark, the part that lastRemark above
                        // leaves out.
                        String firstRemark = bean.getResult().getData().getRemarks_info().substring(0, 10);
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                MathUtils.priceDataFormat(commonPriceTotal_old) + "",
                                "", firstRemark});
                    } else {
                        // A short or missing remark is printed whole here; null becomes "" so
                        // getBytesLength can measure it.
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                MathUtils.priceDataFormat(commonPriceTotal_old) + "",
                                "", bean.getResult().getData().getRemarks_info() != null ? bean.getResult().getData().getRemarks_info() : ""});
                    }

                } else {
                    // Single-amount layout: column 6 is empty and column 7 carries this page's
                    // current sum.
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        String firstRemark = bean.getResult().getData().getRemarks_info().substring(0, 10);
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                "", firstRemark});
                    } else {
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                "", bean.getResult().getData().getRemarks_info() != null ? bean.getResult().getData().getRemarks_info() : ""});
                    }
                }
                // Replaces the previous page's list under the same key before the body is printed.
                mData.put("billEntry", mList);

                //2.打印小票
                printHead(context,pUtils, bean,num, pageNum);
                // zxsj is true when this page's current and old sums are equal, and totalSame when
                // the order totals are equal. printEntry3 branches on them before printing each
                // totals row.
                printEntry3(pUtils, mData, bean,commonPriceTotal==commonPriceTotal_old,bean.getResult().getData().getAmount_total()==bean.getResult().getData().getAmountTotalOld());
                printFooter(pUtils, bean);
                // Clearing is safe here because printing has finished; the next page stores a new
                // list under billEntry.
                mList.clear();
            } else {
                // Last page: it has the same rows as the other pages, but it takes all remaining
                // products and pads with blank rows.
                mList = new ArrayList<>();
                mList.add(new String[]{"", "", "", "",
                        "", "", "", "",
                        "", ""});

                //第一行总计信息
                if (bean.getResult().getData().getAmount_total() == bean.getResult().getData().getAmountTotalOld()) {
                    //新旧金额相等 总计处不显示旧金额，显示备注
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        String lastRemark = bean.getResult().getData().getRemarks_info().substring(10,
                                bean.getResult().getData().getRemarks_info().length());

                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                "", lastRemark});
                    } else {
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                "", ""});
                    }

                } else {
                    //新旧金额不等 总计处显示旧金额
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        String lastRemark = bean.getResult().getData().getRemarks_info().substring(10,
                                bean.getResult().getData().getRemarks_info().length());
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmountTotalOld()) + "",
                                "", lastRemark});
                    } else {
                        mList.add(new String[]{"",
                                bean.getResult().getData().getPrint_time() + getBlankText(((Integer[]) mData.get("totalNumColumnWidthRatio"))[1], bean.getResult().getData().getPrint_time() + "", ""),
                                "", "", "",
                                bean.getResult().getData().getProduct_qty() + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmount_total()) + "",
                                MathUtils.priceDataFormat(bean.getResult().getData().getAmountTotalOld()) + "",
                                "", ""});
                    }
                }
                //循环添加货品
                int count = 0;
                // Same start index as MathUtils.multiplyInt(6, num) on the other pages.
                int startIndex = 6 * num;
                //货品的总计
                int productCount = 0; //数量总计 产品+赠品
                double commonPriceTotal = 0;    //正式售价货品合计
                double commonPriceTotal_old = 0;    //旧 正式售价货品合计

                // There is no break here; the remaining products are at most six because pageNum
                // was rounded up.
                for (int i = startIndex; i < bean.getResult().getProduct().size(); i++) {
                    count++;
                    PrintOrderInfoBean.ProductEntity productEntity = productList.get(i);
                    String productName = productEntity.getProduct_name();
                    // The padding is computed from the 10-character prefix, but up to 15
                    // characters are printed in front of it. A 12-character name keeps all 12
                    // characters and gets padding sized for 10.
                    if (null != productEntity.getProduct_name() && productEntity.getProduct_name().length() > 10) {
                        productName = productEntity.getProduct_name().substring(0, 10);
                        String blankText = getBlankText(((Integer[]) mData.get("billEntryColumnWidthRatio"))[2], productName, "(" + productEntity.getIs_free() + ")");
                        // Names of 15 characters or more are cut to exactly 15, and names of 11 to
                        // 14 characters are kept whole.
                        if (productEntity.getProduct_name().length() >= 15) {
                            productName = productEntity.getProduct_name().substring(0, 15) + blankText + "(" + productEntity.getIs_free() + ")";
                        }else {
                            productName = productEntity.getProduct_name() + blankText + "(" + productEntity.getIs_free() + ")";
                        }
                    } else {
                        //正常长度的商品名称
                        String blankText = getBlankText(((Integer[]) mData.get("billEntryColumnWidthRatio"))[2], productName, "(" + productEntity.getIs_free() + ")");
                        // Names of 10 characters or fewer are padded so the marker ends at the
                        // 32-byte column edge.
                        productName = productEntity.getProduct_name() + blankText + "(" + productEntity.getIs_free() + ")";
                    }

                    // Same column order as on the other pages: unit before quantity, old subtotal
                    // in column 7.
                    mList.add(new String[]{(i + 1) + "", productEntity.getBarcode(),
                            productName,
                            productEntity.getProduct_standard(),
                            productEntity.getUom_name(),
                            productEntity.getProduct_qty() + "",
                            productEntity.getPrice_unit() + "",
                            productEntity.getPriceSubtotalOld() + "",
                            productEntity.getRetailPrice() == null ? "" : productEntity.getRetailPrice(),
                            productEntity.getNote() == null ? "" : productEntity.getNote(),
                    });

                    //第二行货品总计处信息
                    productCount += productEntity.getProduct_qty();
                    // This page's sums cover only the products on the last page, not the whole
                    // order.
                    commonPriceTotal = MathUtils.add(commonPriceTotal, productEntity.getPrice_subtotal());
                    commonPriceTotal_old = MathUtils.add(commonPriceTotal_old, productEntity.getPriceSubtotalOld());
                }

                //最后一页不足6条时补空行
                if (count < 6) {
                    // Pads the page to six product rows. With count 2, j runs from 3 to 6 and adds
                    // four blank rows; an order with no products gets six.
                    for (int j = count + 1; j <= 6; j++) {
                        mList.add(new String[]{"", "", "", "",
                                "", "",
                                "", "", "", ""});
                    }
                }

                // Same one-or-two-amount choice as on the other pages, based on this page's sums.
                if (bean.getResult().getData().getAmount_total() != bean.getResult().getData().getAmountTotalOld() && (commonPriceTotal != commonPriceTotal_old)) {
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        // The first 10 characters of the remark go here; the rest went into the
                        // order-totals row.
                        String firstRemark = bean.getResult().getData().getRemarks_info().substring(0, 10);
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                MathUtils.priceDataFormat(commonPriceTotal_old) + "",
                                "", firstRemark});
                    } else {
                        // A remark of 10 characters or fewer appears only here.
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                MathUtils.priceDataFormat(commonPriceTotal_old) + "",
                                "", bean.getResult().getData().getRemarks_info() != null ? bean.getResult().getData().getRemarks_info() : ""});
                    }

                } else {
                    // Single-amount layout for the last page.
                    if (null != bean.getResult().getData().getRemarks_info() && bean.getResult().getData().getRemarks_info().length() > 10) {
                        String firstRemark = bean.getResult().getData().getRemarks_info().substring(0, 10);
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                "", firstRemark});
                    } else {
                        mList.add(1, new String[]{"",
                                bean.getResult().getData().getCreate_date() + "",
                                "", "", "",
                                productCount + "",
                                "",
                                MathUtils.priceDataFormat(commonPriceTotal) + "",
                                "", bean.getResult().getData().getRemarks_info() != null ? bean.getResult().getData().getRemarks_info() : ""});
                    }
                }
                // printEntry3 reads this list from the map.
                mData.put("billEntry", mList);

                //2.打印小票
                printHead(context, pUtils, bean, num, pageNum);
                // The flags are recomputed from the last page's own sums.
                printEntry3(pUtils, mData, bean,commonPriceTotal==commonPriceTotal_old,bean.getResult().getData().getAmount_total()==bean.getResult().getData().getAmountTotalOld());
                printFooter(pUtils, bean);
                // Clears the list once the last page has been sent.
                mList.clear();
            }
        }

    }

    /**
     * 页尾打印
     *
     * @param pUtils
     * @param bean
     */
    private static void printFooter(PrintUtils pUtils, PrintOrderInfoBean bean) {

        // With all three texts empty, printThreeData returns 58 + 58 spaces minus the deleted last
        // one, so this prints a line of 115 spaces.
        printTextWithLB(printThreeData("","", ""));
        selectCommand(LF);

        // A supplier address longer than 16 characters is cut to 14 characters plus "...", so at
        // most 17 characters are printed.
        String address = bean.getResult().getData().getSupplierAddress().length() > 16 ?
                bean.getResult().getData().getSupplierAddress().substring(0, 14) + "..." :
                bean.getResult().getData().getSupplierAddress();
        //3.打印订单信息

        printTextWithLB(printThreeData(" 注意：收货请认真核对商品,有异常请联系经销商",
                " 经销商电话：" + bean.getResult().getData().getSupplierTel(),
                "经销商地址：" + address));

        selectCommand(LF);

        // The business scope goes into the left text, so printTwoData cuts it past 43 characters;
        // the right text is a fixed run of spaces.
        printTextWithLB(printTwoData(" 经销商主营业务： " + bean.getResult().getData().getBusinessScope(),"                            "));

        // A line feed is sent before the OUT command that ends the receipt.
        selectCommand(LF);

        //默认走纸一页
        selectCommand(OUT);
    }

    /**
     * 打印订单体
     *
     * @param pUtils
     * @param mData
     */
    private static void printEntry(PrintUtils pUtils, Map<String, Object> mData, PrintOrderInfoBean bean) {
        // Expects rows in the layout print1 builds: row 0 is the header, rows 1 and 2 are totals,
        // and products start at row 3. The casts are unchecked, so other value types under these
        // keys fail with ClassCastException. Products are printed first, then both totals rows,
        // then the operator line and the amount line.
        List<String[]> entryDatas = (List<String[]>) mData.get("billEntry");
        Integer[] colunmWidth = (Integer[]) mData.get("billEntryColumnWidthRatio");

        selectCommand(XL1);
        // An empty array writes no bytes; the call only flushes the stream.
        selectCommand(new byte[]{});
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Row 0 is centred cell by cell in the product-column widths.
        PrintUtils.printText(getTextCenter(colunmWidth, entryDatas.get(0)) + "\n");
        //自动打印一行 添加下一空行
        for (int i = 3; i < entryDatas.size(); i++) {
            PrintUtils.printText("" + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);

            // Both branches print one line per product; getTextLeft itself cuts overflowing
            // left-aligned cells, so no continuation line is printed here.
            if (!getTextOneLine(colunmWidth, entryDatas.get(i))) {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
            } else {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
            }

        }
        //第二行为总计行 商品=数量，总计=xxx
        Integer[] colunmWidth2 = (Integer[]) mData.get("totalNumColumnWidthRatio");
        //第一行
        PrintUtils.printText("" + "\n");
        PrintUtils.printText("");
        selectCommand(XL1);

        // If a cell of a totals row is wider than its column, a second line carries the rest from
        // getOtherLineData. For example, a 30-character ASCII remark in the 22-byte column prints
        // characters 0 to 10 on the first line and 11 onward on the next.
        if (!getTextOneLine(colunmWidth2, entryDatas.get(1))) {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(1)) + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, getOtherLineData(colunmWidth2, entryDatas.get(1))) + "\n");
        } else {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(1)) + "\n");
        }
        //第二行
        PrintUtils.printText("" + "\n");
        PrintUtils.printText("");
        selectCommand(XL1);
        // Row 2 gets the same overflow handling as row 1.
        if (!getTextOneLine(colunmWidth2, entryDatas.get(2))) {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(2)) + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, getOtherLineData(colunmWidth2, entryDatas.get(2))) + "\n");
        } else {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(2)) + "\n");
        }

        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Operator and counterman names are joined in the left text. An empty from_stock becomes a
        // run of spaces, so printThreeData still has something on the right.
        PrintUtils.printTextWithLB(printThreeData("" + bean.getResult().getData().getOperator_name() + bean.getResult().getData().getCounterman_name(),
                "", (TextUtils.isEmpty(bean.getResult().getData().getFrom_stock())? "           ":bean.getResult().getData().getFrom_stock()) + "          "));
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Prints the order amount stored under entryTotalAmount_1 as the left text.
        PrintUtils.printTextWithLB(printTwoData("" + mData.get("entryTotalAmount_1"), ""));

        PrintUtils.printText("" + "\n");
    }


    private static void printEntry3(PrintUtils pUtils, Map<String, Object> mData, PrintOrderInfoBean bean,boolean zxsj,boolean totalSame) {
        // Body printer for print2's rows. Row 0 is the header, row 1 the page totals, row 2 the
        // order totals, and products start at row 3. It follows the same order as printEntry, but
        // the final line uses printTwoData with from_stock, or "" when it is empty.
        List<String[]> entryDatas = (List<String[]>) mData.get("billEntry");
        Integer[] colunmWidth = (Integer[]) mData.get("billEntryColumnWidthRatio");

        selectCommand(XL1);
        selectCommand(new byte[]{});
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Row 0 is centred in the 114-byte product layout.
        PrintUtils.printText(getTextCenter(colunmWidth, entryDatas.get(0)) + "\n");
        //自动打印一行 添加下一空行
        for (int i = 3; i < entryDatas.size(); i++) {
            PrintUtils.printText("" + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);

            // One printed line per product. Long names on the last page can go past the 32-byte
            // name column, which makes the row test false; getTextLeft then handles the
            // overflowing cells.
            if (!getTextOneLine(colunmWidth, entryDatas.get(i))) {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
            } else {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
            }

        }
        //第二行为总计行 商品=数量，总计=xxx
        Integer[] colunmWidth2 = (Integer[]) mData.get("totalNumColumnWidthRatio");
        //第一行
        PrintUtils.printText("" + "\n");
        // Branches on whether this page's current and old sums match, right before the page-totals
        // row.
        if (zxsj){
            PrintUtils.printText("");
        }else {
            PrintUtils.printText("");
        }


        selectCommand(XL1);

        // Page totals use the same two-line overflow handling as printEntry.
        if (!getTextOneLine(colunmWidth2, entryDatas.get(1))) {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(1)) + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, getOtherLineData(colunmWidth2, entryDatas.get(1))) + "\n");
        } else {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(1)) + "\n");
        }
        //第二行
        PrintUtils.printText("" + "\n");
        // Branches on whether the order totals match, right before the order-totals row.
        if (totalSame){
            PrintUtils.printText("");
        }else {
            PrintUtils.printText("");
        }
        selectCommand(XL1);
        if (!getTextOneLine(colunmWidth2, entryDatas.get(2))) {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(2)) + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, getOtherLineData(colunmWidth2, entryDatas.get(2))) + "\n");
        } else {
            PrintUtils.printText(getLastTotalTextLeft(colunmWidth2, entryDatas.get(2)) + "\n");
        }

        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // From_stock is printed as the right text with no padding when present, and as "" when
        // empty.
        PrintUtils.printTextWithLB(printTwoData("" + bean.getResult().getData().getOperator_name() + bean.getResult().getData().getCounterman_name(),
                "" + (TextUtils.isEmpty(bean.getResult().getData().getFrom_stock())? "":bean.getResult().getData().getFrom_stock())));
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Prints the order amount stored under entryTotalAmount_1 on its own line.
        PrintUtils.printTextWithLB(printTwoData("" + mData.get("entryTotalAmount_1"), ""));

        PrintUtils.printText("" + "\n");
    }


    /**
     * 打印订单体
     *
     * @param pUtils
     * @param mData
     */
    private static void printEntry2(PrintUtils pUtils, Map<String, Object> mData, PrintOrderInfoBean bean) {
        // Treats every row after row 0 as an ordinary row laid out by getTextLeft. When a row
        // overflows, it prints a continuation line built from getOtherLineData, so no row is
        // reserved for totals here.
        List<String[]> entryDatas = (List<String[]>) mData.get("billEntry");
        Integer[] colunmWidth = (Integer[]) mData.get("billEntryColumnWidthRatio");

        selectCommand(XL1);
        selectCommand(new byte[]{});
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        PrintUtils.printText(getTextCenter(colunmWidth, entryDatas.get(0)) + "\n");
        //自动打印一行 添加下一空行
        for (int i = 1; i < entryDatas.size(); i++) {
            PrintUtils.printText("" + "\n");
            PrintUtils.printText("");
            selectCommand(XL1);

            if (!getTextOneLine(colunmWidth, entryDatas.get(i))) {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
                PrintUtils.printText("");
                selectCommand(XL1);
                // The continuation line holds, for each overflowing cell, the text from character
                // colunmWidth/2 onward, and "" for cells that fit.
                PrintUtils.printText(getTextLeft(colunmWidth, getOtherLineData(colunmWidth, entryDatas.get(i))) + "\n");
            } else {
                PrintUtils.printText(getTextLeft(colunmWidth, entryDatas.get(i)) + "\n");
            }
        }

        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        // Same three-part operator line as printEntry, except that an empty from_stock becomes a
        // single space.
        PrintUtils.printTextWithLB(printThreeData("" + bean.getResult().getData().getOperator_name() + bean.getResult().getData().getCounterman_name(),
                "", TextUtils.isEmpty(bean.getResult().getData().getFrom_stock())? " ":bean.getResult().getData().getFrom_stock()));
        PrintUtils.printText("" + "\n");
        selectCommand(XL1);
        PrintUtils.printText("");
        selectCommand(XL1);
        PrintUtils.printTextWithLB(printTwoData("" + mData.get("entryTotalAmount_1"), ""));

        PrintUtils.printText("" + "\n");
    }


    /**
     * Returns enough spaces to fill colunmWidth after str1 + str2, measured in GBK bytes. With
     * width 32, a 20-byte name and a 4-byte marker, it returns 8 spaces. When the texts already
     * fill or exceed the width, the loop does not run and the result is empty.
     */
    private static String getBlankText(int colunmWidth, String str1, String str2) {
        StringBuffer blankText = new StringBuffer("");
        int length = colunmWidth - getBytesLength(str1 + str2);
        for (int i = 0; i < length; i++) {
            blankText.append(" ");
        }

        return blankText.toString();
    }

    /**
     * 居中显示
     *
     * @param colunmWidth
     * @param strs
     * @return
     */
    private static String getTextCenter(Integer[] colunmWidth, String[] strs) {
        // The leading space gives every row a one-column left margin. Each cell gets (width -
        // bytes) / 2 spaces on both sides, plus one more when the difference is odd; for width 14
        // and a 5-byte text that is 4 + 5 + 4 + 1 = 14. A text wider than its column is appended
        // whole with no padding, because the half is then zero or negative and Java's % gives -1,
        // not 1.
        StringBuffer buffer = new StringBuffer(" ");
        for (Integer i = 0; i < colunmWidth.length; i++) {
            int length = getBytesLength(strs[i]);
            int blankNum = (colunmWidth[i] - length) / 2;
            int blankNum1 = (colunmWidth[i] - length) % 2;
            for (int j = 0; j < blankNum; j++) {
                buffer.append(" ");

            }
            buffer.append(strs[i]);
            for (int j = 0; j < blankNum; j++) {
                buffer.append(" ");
            }

            if (blankNum1 == 1) {
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    /**
     * 根据自动的长度 左边打印
     *
     * @param colunmWidth
     * @param strs
     * @return
     */
    private static String getTextLeft(Integer[] colunmWidth, String[] strs) {
        // Alignment depends on the column. Column 0 is centred. Column 1 is left-aligned and cut
        // to colunmWidth characters. Columns 4 to 7 are centred and never cut. All other columns
        // are left-aligned and cut to colunmWidth/2 characters. Cuts happen only when the whole
        // row fails getTextOneLine and the cell itself is too wide.
        StringBuffer buffer = new StringBuffer(" ");
        for (Integer i = 0; i < colunmWidth.length; i++) {
            if (i == 0) {
                int length = getBytesLength(strs[i]);
                //本列的空格数
                int blankNum = (colunmWidth[i] - length) / 2;
                int blankNum1 = (colunmWidth[i] - length) % 2;
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");

                }
                buffer.append(strs[i]);
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");
                }

                if (blankNum1 == 1) {
                    buffer.append(" ");
                }
            } else {
                if (i == 1) {
                    int length = getBytesLength(strs[i]);
                    // The fit test covers the whole row, so one overflowing cell switches every
                    // later cell to the overflow branch; cells that fit still get plain left
                    // alignment and padding there.
                    if (getTextOneLine(colunmWidth, strs)) {
                        //居左打印
                        int blankNum = colunmWidth[i] - length;
                        buffer.append(strs[i]);

                        for (int j = 0; j < blankNum; j++) {
                            buffer.append(" ");
                        }
                    } else {
                        //超过一行，截取长度
                        if ((colunmWidth[i] - length) < 0) {
                            // The cut counts characters while the width counts bytes. A
                            // 20-character ASCII barcode in the 14-byte column keeps 14
                            // characters, and the padding loop below then adds nothing.
                            buffer.append(strs[i].substring(0, colunmWidth[i]));
                            //实际打印的字符串长度
                            int realLength = getBytesLength(strs[i].substring(0, colunmWidth[i]));
                            for (int k = 0; k < colunmWidth[i] - realLength; k++) {
                                buffer.append(" ");
                            }
                        } else {
                            int blankNum = colunmWidth[i] - length;
                            buffer.append(strs[i]);
                            for (int k = 0; k < blankNum; k++) {
                                buffer.append(" ");
                            }
                        }
                    }
                } else {
                    // In both the fitting and overflow cases these columns are centred the same
                    // way. An overflowing value is appended whole with no padding, so the line
                    // grows by the excess.
                    if (i == 4 || i == 5 || i == 6 || i == 7) {
                        int length = getBytesLength(strs[i]);
                        if (getTextOneLine(colunmWidth, strs)) {
                            //居中打印
                            int blankNum = (colunmWidth[i] - length) / 2;
                            int blankNum1 = (colunmWidth[i] - length) % 2;
                            for (int j = 0; j < blankNum; j++) {
                                buffer.append(" ");

                            }
                            buffer.append(strs[i]);
                            for (int j = 0; j < blankNum; j++) {
                                buffer.append(" ");
                            }

                            if (blankNum1 == 1) {
                                buffer.append(" ");
                            }
                        } else {
                            if ((colunmWidth[i] - length) < 0) {

                                int blankNum = (colunmWidth[i] - length) / 2;
                                int blankNum1 = (colunmWidth[i] - length) % 2;
                                for (int j = 0; j < blankNum; j++) {
                                    buffer.append(" ");

                                }
                                buffer.append(strs[i]);
                                for (int j = 0; j < blankNum; j++) {
                                    buffer.append(" ");
                                }

                                if (blankNum1 == 1) {
                                    buffer.append(" ");
                                }
                            } else {
                                int blankNum = (colunmWidth[i] - length) / 2;
                                int blankNum1 = (colunmWidth[i] - length) % 2;
                                for (int j = 0; j < blankNum; j++) {
                                    buffer.append(" ");

                                }
                                buffer.append(strs[i]);
                                for (int j = 0; j < blankNum; j++) {
                                    buffer.append(" ");
                                }

                                if (blankNum1 == 1) {
                                    buffer.append(" ");
                                }
                            }
                        }


                    } else {
                        int length = getBytesLength(strs[i]);
                        if (getTextOneLine(colunmWidth, strs)) {
                            //居左打印
                            int blankNum = colunmWidth[i] - length;
                            buffer.append(strs[i]);
                            for (int j = 0; j < blankNum; j++) {
                                buffer.append(" ");
                            }
                        } else {
                            //超过一行，截取长度
                            if ((colunmWidth[i] - length) < 0) {
                                // Keeping colunmWidth/2 characters fits two-byte text exactly. In
                                // a 32-byte column, 20 Chinese characters are cut to 16 (32 bytes)
                                // with no padding, while 40 ASCII characters are cut to 16 bytes
                                // and padded with 16 spaces. The rest, from character
                                // colunmWidth/2 on, is what getOtherLineData returns.
                                buffer.append(strs[i].substring(0, colunmWidth[i] / 2));
                                //实际打印的字符串长度
                                int realLength = getBytesLength(strs[i].substring(0, colunmWidth[i] / 2));
                                for (int k = 0; k < colunmWidth[i] - realLength; k++) {
                                    buffer.append(" ");
                                }
                            } else {
                                int blankNum = colunmWidth[i] - length;
                                buffer.append(strs[i]);
                                for (int k = 0; k < blankNum; k++) {
                                    buffer.append(" ");
                                }
                            }
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }


    /**
     * 根据自动的长度 左边打印
     *
     * @param colunmWidth
     * @param strs
     * @return
     */
    private static String getLastTotalTextLeft(Integer[] colunmWidth, String[] strs) {
        // Formats a totals row. Column 0 is centred. Columns 5 to 7 (quantity and amounts) are
        // centred and never cut. Other columns are left-aligned and, when the row overflows, cut
        // to colunmWidth/2 characters. Zero-width columns with empty cells add nothing.
        StringBuffer buffer = new StringBuffer(" ");
        for (Integer i = 0; i < colunmWidth.length; i++) {

            if (i == 0) {
                //商品序号
                int length = getBytesLength(strs[i]);
                int blankNum = (colunmWidth[i] - length) / 2;
                int blankNum1 = (colunmWidth[i] - length) % 2;
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");

                }

                buffer.append(strs[i]);
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");
                }

                if (blankNum1 == 1) {
                    buffer.append(" ");
                }
            } else if (i == 5 || i == 6 || i == 7) {
                int length = getBytesLength(strs[i]);
                int blankNum = (colunmWidth[i] - length) / 2;
                int blankNum1 = (colunmWidth[i] - length) % 2;
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");

                }
                buffer.append(strs[i]);
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");
                }

                if (blankNum1 == 1) {
                    buffer.append(" ");
                }

            } else {

                int length = getBytesLength(strs[i]);
                if (getTextOneLine(colunmWidth, strs)) {
                    //居左打印
                    int blankNum = colunmWidth[i] - length;
                    buffer.append(strs[i]);
                    for (int k = 0; k < blankNum; k++) {
                        buffer.append(" ");
                    }
                } else {
                    //超过一行，截取长度
                    if ((colunmWidth[i] - length) < 0) {
                        // Same half-width character cut as getTextLeft, matched by
                        // getOtherLineData for the continuation line.
                        buffer.append(strs[i].substring(0, colunmWidth[i] / 2));
                        //实际打印的字符串长度
                        int realLength = getBytesLength(strs[i].substring(0, colunmWidth[i] / 2));
                        for (int k = 0; k < colunmWidth[i] - realLength; k++) {
                            buffer.append(" ");
                        }
                    } else {
                        int blankNum = colunmWidth[i] - length;
                        buffer.append(strs[i]);
                        for (int k = 0; k < blankNum; k++) {
                            buffer.append(" ");
                        }
                    }
                }
            }


        }

        return buffer.toString();
    }


    /**
     * 根据自动的长度 左边向下排一行
     *
     * @param colunmWidth
     * @param strs
     * @return
     */
    private static String getTextLeft2(Integer[] colunmWidth, String[] strs) {
        // Like getTextLeft, but every column is centred. Only in a row that overflows is an
        // overflowing cell cut to colunmWidth/2 characters and left-aligned.
        StringBuffer buffer = new StringBuffer(" ");
        for (Integer i = 0; i < colunmWidth.length; i++) {
            if (i == 0) {
                int length = getBytesLength(strs[i]);
                //本列的空格数
                int blankNum = (colunmWidth[i] - length) / 2;
                int blankNum1 = (colunmWidth[i] - length) % 2;
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");

                }
                buffer.append(strs[i]);
                for (int j = 0; j < blankNum; j++) {
                    buffer.append(" ");
                }

                if (blankNum1 == 1) {
                    buffer.append(" ");
                }
            } else {
                int length = getBytesLength(strs[i]);
                if (getTextOneLine(colunmWidth, strs)) {
                    int blankNum = (colunmWidth[i] - length) / 2;
                    int blankNum1 = (colunmWidth[i] - length) % 2;
                    for (int j = 0; j < blankNum; j++) {
                        buffer.append(" ");

                    }
                    buffer.append(strs[i]);
                    for (int j = 0; j < blankNum; j++) {
                        buffer.append(" ");
                    }

                    if (blankNum1 == 1) {
                        buffer.append(" ");
                    }
                } else {
                    //超过一行，截取长度

                    if ((colunmWidth[i] - length) < 0) {
                        // Keeps the first colunmWidth/2 characters and pads the cell to the
                        // column's byte width.
                        buffer.append(strs[i].substring(0, colunmWidth[i] / 2));
                        //实际打印的字符串长度
                        int realLength = getBytesLength(strs[i].substring(0, colunmWidth[i] / 2));
                        for (int k = 0; k < colunmWidth[i] - realLength; k++) {
                            buffer.append(" ");
                        }
                    } else {
                        int blankNum = (colunmWidth[i] - length) / 2;
                        int blankNum1 = (colunmWidth[i] - length) % 2;
                        for (int j = 0; j < blankNum; j++) {
                            buffer.append(" ");

                        }
                        buffer.append(strs[i]);
                        for (int j = 0; j < blankNum; j++) {
                            buffer.append(" ");
                        }

                        if (blankNum1 == 1) {
                            buffer.append(" ");
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * @param colunmWidth 列宽
     * @param strs        对应的原始数据
     * @return 是否一行显示完整
     */
    private static boolean getTextOneLine(Integer[] colunmWidth, String[] strs) {
        // Returns false as soon as one cell's GBK byte length exceeds its column width; a cell
        // exactly as wide as its column still fits. strs must have at least as many entries as
        // colunmWidth, and every entry must be non-null.
        boolean flag = true;
        for (Integer i = 0; i < colunmWidth.length; i++) {
            int colunmWidth1 = colunmWidth[i];
            int textLength = getBytesLength(strs[i]);

            Log.d("TAG", "colunmWidth " + colunmWidth1 + " textLength " + textLength);
            if (textLength > colunmWidth1) {
                Log.d("TAG", "colunmWidth == textLength");
                return false;
            }
        }
        return flag;
    }

    /**
     * For each cell wider than its column, returns the text from character colunmWidth/2 onward;
     * cells that fit become "". With width 22, a 30-character ASCII cell yields characters 11 to
     * 29. A non-empty cell in a zero-width column is returned whole, because substring(0) keeps
     * everything.
     */
    private static String[] getOtherLineData(Integer[] colunmWidth, String[] strs) {
        String[] otherText = new String[colunmWidth.length];
        for (Integer i = 0; i < colunmWidth.length; i++) {
            int colunmWidth1 = colunmWidth[i];
            int textLength = getBytesLength(strs[i]);
            if (textLength > colunmWidth1) {
                String textLastOne = strs[i].substring(colunmWidth[i] / 2);
                otherText[i] = textLastOne;
            } else {
                otherText[i] = "";
            }
        }
        return otherText;
    }


    /**
     * Prints the receipt header: the supplier name centred in the FONT_FOUR_DOUBLE size, then the
     * optional logo and banner at XL5/YL2 magnification, a page marker, and two lines for
     * shop/order and street/order kind. It ends with BX and an empty command so the body starts at
     * normal size.
     */
    private static void printHead(Context context,PrintUtils pUtils, PrintOrderInfoBean bean,int layer,int allLayer) {
        selectCommand(LF);
        selectCommand(FONT_FOUR_DOUBLE);
        // printData is told to centre (gravity 1) and measures the name at twice its byte length.
        printText(printData(bean.getResult().getData().getSupplier_name(), 1));
        selectCommand(FONT_FOUR_DOUBLE_CANCEL);

        // Any exception while decoding or printing the logo or banner is caught and logged, so the
        // rest of the header still prints.
        try {

            selectCommand(XL5);
            selectCommand(YL2);
            // The logo is drawn only when a Context is available to load the drawable; print1 and
            // the Context-less printFormat pass null.
            if (context != null){
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_print_logo);
                // Hands this instance and the decoded bitmap to PrintImg; the banner text follows
                // on its own line.
                new PrintImg().printBitmap(pUtils, bitmap);
            }
            PrintUtils.printTextWithLB(" " + bean.getResult().getData().getBannerWord());

        }catch (Exception e){
            e.printStackTrace();
        }
        // Magnification returns to XL1 before the page marker.
        selectCommand(XL1);

        // layer is zero-based, so page index 1 of 3 appears as 2/3 in the right-hand text. The two
        // space-only texts push it toward the right edge.
        printText(printThreeData("                         ",
                "                            ",
                ""+(layer+1)+""+allLayer+""+(layer+1)+"/"+allLayer+")"));
        printTextWithLB("");
        selectCommand(LF);

        //3.打印订单信息
        selectCommand(new byte[]{});

        // Shop name on the left and order name on the right; a shop name over 43 characters is cut
        // with "..".
        PrintUtils.printTextWithLB(printTwoData("" + bean.getResult().getData().getShop_name(),
                "" + bean.getResult().getData().getOrder_name()));
        selectCommand(LF);

        // Street address on the left and order kind on the right of the second header line.
        PrintUtils.printTextWithLB(printTwoData("" + bean.getResult().getData().getAddress_street(),"" +bean.getResult().getData().getOrderKind()));
        selectCommand(BX);
        selectCommand(new byte[]{});
    }

    /**
     * Encodes text plus a newline in GBK, writes it and flushes at once. IOExceptions are only
     * logged, so callers cannot see that a write failed and keep sending the rest of the receipt.
     */
    public static void printTextWithLB(String text) {
        try {
            byte[] send = (text + "\n").getBytes("GBK");
            outputStream.write(send, 0, send.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * gravity 0 adds no padding, 1 centres and 2 right-aligns; any other value acts like 0. The
     * byte length is doubled and the resulting gap halved again. A 10-byte text gives textLength
     * 20; centring gives (116 - 20) / 2 = 48, hence 24 spaces, and right-aligning gives 96, hence
     * 48. A text wider than the line gets no padding.
     */
    public static String printData(String text, int gravity) {
        StringBuilder fixedTextLine = new StringBuilder();
        int textLength = getBytesLength(text) * 2;
        int number = 0;
        switch (gravity) {
            case 0:// 居左
                break;
            case 1:// 居中
                number = (LINE_BYTE_SIZE - textLength) / 2;
                break;
            case 2:// 居右
                number = LINE_BYTE_SIZE - textLength;
                break;
            default:
                break;
        }
        for (int i = 0; i < (number / 2); i++) {
            fixedTextLine.append(" ");
        }
        fixedTextLine.append(text);
        return fixedTextLine.toString();
    }

    /**
     * Lays out three texts on one line. The left text is padded to LEFT_LENGTH minus half the
     * middle width, then the middle text follows, padded to RIGHT_LENGTH minus half the middle
     * width minus the right width. The last character is dropped before the right text is added.
     * With 10, 6 and 20 bytes this gives 45 and 35 spaces, and a line of 10 + 45 + 6 + 35 - 1 + 20
     * = 115 bytes.
     */
    public static String printThreeData(String leftText, String middleText, String rightText) {
        StringBuilder fixedTextLine = new StringBuilder();
        if (leftText.length() > LEFT_TEXT_MAX_LENGTH) {
            leftText = leftText.substring(0, LEFT_TEXT_MAX_LENGTH) + "..";
        }
        int leftTextLength = getBytesLength(leftText);
        int middleTextLength = getBytesLength(middleText);
        int rightTextLength = getBytesLength(rightText);

        fixedTextLine.append(leftText);
        for (int i = 0; i < (LEFT_LENGTH - leftTextLength - middleTextLength / 2); i++) {
            fixedTextLine.append(" ");
        }
        fixedTextLine.append(middleText);
        for (int i = 0; i < (RIGHT_LENGTH - middleTextLength / 2 - rightTextLength); i++) {
            fixedTextLine.append(" ");
        }
        // Deleting the last character keeps the line at 115 bytes when the padding is positive; if
        // there was no padding, the character removed is the end of the middle or left text.
        fixedTextLine.delete(fixedTextLine.length()-1,fixedTextLine.length()).append(rightText);
        return fixedTextLine.toString();
    }

    /**
     * Pads so the right text ends at byte 115. With a 20-byte left text and a 10-byte right text,
     * the loop adds 58 - 20 + 58 - 10 = 86 spaces, one character is removed and the right text
     * follows: 20 + 85 + 10 = 115.
     */
    public static String printTwoData(String leftText, String rightText) {
        StringBuilder fixedTextLine = new StringBuilder();
        if (leftText.length() > LEFT_TEXT_MAX_LENGTH) {
            leftText = leftText.substring(0, LEFT_TEXT_MAX_LENGTH) + "..";
        }
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);

        fixedTextLine.append(leftText);
        for (int i = 0; i < (LEFT_LENGTH - leftTextLength + RIGHT_LENGTH - rightTextLength); i++) {
            fixedTextLine.append(" ");
        }
        fixedTextLine.delete(fixedTextLine.length()-1,fixedTextLine.length()).append(rightText);
        return fixedTextLine.toString();
    }

    /**
     * Every width in this class is measured with this: ASCII characters count as one byte and
     * Chinese characters as two in GBK. A null text throws NullPointerException.
     */
    public static int getBytesLength(String text) {
        return text.getBytes(Charset.forName("GBK")).length;
    }

    /**
     * Writes the bytes as they are and flushes straight away, so each command reaches the printer
     * before the next text. IOExceptions are logged and swallowed.
     */
    public static void selectCommand(byte[] cmd) {
        try {
            outputStream.write(cmd);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as printTextWithLB without the added newline; callers add "\n" or an LF command
     * themselves.
     */
    public static void printText(String text) {
        try {
            byte[] send = text.getBytes("GBK");
            outputStream.write(send, 0, send.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, every static helper throws NullPointerException until a new PrintUtils is
     * constructed. If close throws, the exception is ignored and the field keeps the old stream.
     */
    public static void finish() {
        try {
            outputStream.close();
            outputStream = null;
        } catch (IOException e) {
        }
    }

    /**
     * Unlike the other write helpers, this passes IOException to the caller instead of logging it.
     */
    public static void printRawBytes(byte[] source) throws IOException {
        outputStream.write(source);
        outputStream.flush();
    }


    /**
     * 设置打印字体大小
     *
     * @param sizeType 1,2,3,4,5，6，7 放大两倍 四倍...等
     * @return 控制打印字体大小的字节数组
     */
    public static byte[] fontSizeSetBig(int sizeType) {
        // sizeType 1 to 7 gives a byte whose two hex digits both equal sizeType; for example, 3
        // gives 0x33. Any other value gives 0, which makes the returned array equal to XL1 and BX.
        byte realSize = 0;
        switch (sizeType) {
            case 1:
                realSize = 0x11;
                break;
            case 2:
                realSize = 0x22;
                break;
            case 3:
                realSize = 0x33;
                break;
            case 4:
                realSize = 0x44;
                break;
            case 5:
                realSize = 0x55;
                break;
            case 6:
                realSize = 0x66;
                break;
            case 7:
                realSize = 0x77;
                break;
            default:
                realSize = 0;
                break;
        }
        return new byte[]{GS, 0x21, realSize};
    }



}
