package com.cysavan.presentation.scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cysavan.hileiaps.scanner.QRCodeView;
import com.drasarex.hileiaps.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner screen decodes a picture: a QR code's text closes the screen (result handed on); no code, it stays. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    private static String picture(File dir, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File f = new File(dir, (text == null ? "blank" : "code") + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static boolean decode(ScannerActivity activity, String path) throws Exception {
        QRCodeView view = activity.findViewById(R.id.zxingView);
        view.decodeQRCode(path);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.isFinishing();
    }

    @Test
    public void aPictureWithACodeClosesTheScreen_aBlankOneDoesNot() throws Exception {
        ScannerActivity blank = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        assertFalse(decode(blank, picture(blank.getCacheDir(), null)));
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        assertTrue(decode(scanner, picture(scanner.getCacheDir(), "conference:8812")));
    }
}
