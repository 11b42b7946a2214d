// Stand-in for BGAQRCode (not served): the scanner view; the camera is the device's, so it reads QR codes from given images.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * startCamera, startSpot and the rest only keep the scanner's state and show the scan frame. A
 * picture reaches the scanner through decodeQRCode (a file path or a Bitmap): its text, or null
 * when it holds no readable code, goes to the delegate's onScanQRCodeSuccess on the main thread.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        showScanBox(false);
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanBox(true);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void showScanBox(final boolean show) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mScanBoxView.showBox = show;
                mScanBoxView.invalidate();
            }
        });
    }

    /** Reads the QR code in the picture at the path and reports it to the delegate. */
    public void decodeQRCode(String picturePath) {
        Bitmap bitmap = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
        decodeQRCode(bitmap);
    }

    /** Reads the QR code in the bitmap and reports it to the delegate. */
    public void decodeQRCode(Bitmap bitmap) {
        final String result = bitmap == null ? null : processBitmapData(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The text of the code in the bitmap, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
