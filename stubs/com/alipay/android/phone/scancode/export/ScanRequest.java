/* Stand-in for the mPaaS scan SDK (com.alipay.*): what a scan looks for and how its screen behaves. */
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType { BARCODE, QRCODE }

    public enum RecognizeType { BAR_CODE, QR_CODE, DM_CODE, PDF417_Code }

    private ScanType scanType = ScanType.QRCODE;
    private RecognizeType[] recognizeTypes = RecognizeType.values();
    private boolean translucentStatusBar;
    private boolean notSupportAlbum;
    private long delayTipTime;
    private String delayTipText;

    public ScanRequest setTranslucentStatusBar(boolean translucent) { translucentStatusBar = translucent; return this; }
    public ScanRequest setScanType(ScanType type) { scanType = type; return this; }
    public ScanRequest setNotSupportAlbum(boolean notSupport) { notSupportAlbum = notSupport; return this; }
    public ScanRequest setRecognizeType(RecognizeType... types) { recognizeTypes = types; return this; }
    public ScanRequest setDelayTipTime(long millis) { delayTipTime = millis; return this; }
    public ScanRequest setDelayTipText(String text) { delayTipText = text; return this; }

    public ScanType getScanType() { return scanType; }
    public RecognizeType[] getRecognizeTypes() { return recognizeTypes; }
    public long getDelayTipTime() { return delayTipTime; }
    public String getDelayTipText() { return delayTipText; }
}
