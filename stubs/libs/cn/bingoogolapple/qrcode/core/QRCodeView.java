/*
 * Stand-in for BGAQRCode's QRCodeView (a camera scanner, a device; not served by the registry).
 * There is no camera here: the view shows its scan frame and keeps whether it is spotting. A code
 * reaches the screen through its Delegate.onScanQRCodeSuccess, as the scanner would call it.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    protected boolean mSpotting;
    private final ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void changeToScanBarcodeStyle() {
    }

    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void stopCamera() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
