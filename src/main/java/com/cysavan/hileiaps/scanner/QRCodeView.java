package com.cysavan.hileiaps.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The QR code scanner view: a camera preview (back camera) with a scan box over it. Once spotting is on,
 * preview frames are decoded (by the subclass) until one holds a code, which goes to the delegate;
 * decodeQRCode(path) decodes a picture file the same way.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** What the scanner reports. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMA = 60;
    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    private final Handler main = new Handler(Looper.getMainLooper());
    protected Camera camera;
    private Delegate delegate;
    private boolean spotting;
    private boolean decoding;
    private Boolean lastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the back camera and shows its preview (no decoding yet). */
    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Closes the camera and hides the scan box. */
    public void stopCamera() {
        spotting = false;
        scanBoxView.setVisibility(View.GONE);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Shows the scan box and starts decoding the preview frames. */
    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes the picture file at path; the delegate gets the text, or null when there's no code in it. */
    public void decodeQRCode(String path) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String text = bitmap == null ? null : decodeBitmap(bitmap);
            main.post(() -> {
                if (delegate != null) delegate.onScanQRCodeSuccess(text);
            });
        }).start();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || decoding || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        reportBrightness(data, size.width * size.height);
        decoding = true;
        new Thread(() -> {
            String text = decodeFrame(data, size.width, size.height);
            main.post(() -> {
                decoding = false;
                if (text != null && spotting && delegate != null) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(text);
                }
            });
        }).start();
    }

    private void reportBrightness(byte[] data, int pixels) {
        long sum = 0;
        int step = Math.max(1, pixels / 1000);
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += step, count++) sum += data[i] & 0xFF;
        boolean dark = count > 0 && sum / count < DARK_LUMA;
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            if (delegate != null) delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    /** The text of the code in a YUV (NV21) frame, or null. */
    protected abstract String decodeFrame(byte[] data, int width, int height);

    /** The text of the code in a picture, or null. */
    protected abstract String decodeBitmap(Bitmap bitmap);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) camera.stopPreview();
    }

    /** The scan box drawn over the preview, with its tip text below it. */
    public static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String tipText = "将二维码放入框内，即可自动扫描";

        public ScanBoxView(Context context) {
            super(context);
        }

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.parseColor("#FF1E6FFF"));
            canvas.drawRect(left, top, left + side, top + side, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(36);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = top + side + 60;
            for (String line : tipText.split("\n")) {
                canvas.drawText(line, getWidth() / 2f, y, paint);
                y += 48;
            }
        }
    }
}
