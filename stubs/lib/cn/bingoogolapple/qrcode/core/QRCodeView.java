// Stand-in for the QR scanner library, which drives the phone's camera (a device). It keeps the
// state it is told (delegate, camera on or off, flashlight) and calls nothing by itself: a test
// stands in for the camera by calling the Delegate's methods on the screen.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView = new ScanBoxView();
    private Delegate delegate;
    private boolean cameraStarted;
    private boolean flashlightOpened;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public void openFlashlight() {
        flashlightOpened = true;
    }

    public void closeFlashlight() {
        flashlightOpened = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    public boolean isFlashlightOpened() {
        return flashlightOpened;
    }

    // Decoding settings and spotting belong to the camera; with no camera there is nothing to set.

    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
    }

    public void changeToScanBarcodeStyle() {
    }

    public void hiddenScanRect() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
    }
}
