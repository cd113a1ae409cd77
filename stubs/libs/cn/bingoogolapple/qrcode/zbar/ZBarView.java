/* Stand-in for BGAQRCode's zbar scanner view (a camera device; not served by the registry). */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    private BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;

    public ZBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Ignores formatList, which the library keeps for the CUSTOM type.
     */
    public void setType(BarcodeType barcodeType, List<?> formatList) {
        mBarcodeType = barcodeType;
    }
}
