/*
 * Converts a bitmap into one raster print command and writes it with PrintUtils.printRawBytes.
 * Each pixel becomes black or white through isBlack and is packed left to right into rows of whole
 * bytes.
 */
package com.example.xylogistics.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * 打印图片：位图转成 ESC/POS 光栅位图指令 (GS v 0)，经 PrintUtils 的输出流发给打印机。
 */
public class PrintImg {

    public void printBitmap(PrintUtils printUtils, Bitmap bitmap) throws IOException {
        PrintUtils.printRawBytes(draw2PxPoint(bitmap));
    }

    //GS v 0 m xL xH yL yH d1...dk，每字节 8 个横向点，高位在左，1 为黑点
    private byte[] draw2PxPoint(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are rounded up to whole bytes: a 100-pixel width needs 13 bytes, and the last 4
        // bits are padding that stays 0 and prints white.
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[8 + widthBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (widthBytes % 256);
        data[5] = (byte) (widthBytes / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int k = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isBlack(bitmap.getPixel(x, y))) {
                    // The array starts zero-filled, so only black bits are set: pixel x=10 goes to
                    // byte k+1 with mask 0x20.
                    data[k + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            k += widthBytes;
        }
        return data;
    }

    //不透明且灰度小于 128 的点打黑
    private boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        // Weighted gray: pure red gives 76 and prints black, pure green gives 149 and prints
        // white.
        int gray = (int) (Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114);
        return gray < 128;
    }
}
