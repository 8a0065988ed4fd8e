package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.privobex.fenretec_core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The repository's full-screen image: the "image" extra's picture loads into the zoomable view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FenreTecRepositoryImageActivityTest {

    /** A PNG of the given size in the app's files dir. */
    public static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** Runs the main looper until the condition holds (Glide decodes on its own threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheImageAndClosesOnTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenreTecRepositoryImageActivity.class)
                .putExtra("image", png("part.png", 120, 80));
        FenreTecRepositoryImageActivity activity =
                Robolectric.buildActivity(FenreTecRepositoryImageActivity.class, intent).setup().get();
        TouchImageView view = activity.findViewById(R.id.image_touch_tv);
        await(() -> view.getDrawable() instanceof BitmapDrawable && !activity.progressDialog.isShowing());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertFalse(activity.progressDialog.isShowing());
        view.performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void scalesAnOversizedImageTo2160x3840() {
        FenreTecRepositoryImageActivity activity = Robolectric.buildActivity(FenreTecRepositoryImageActivity.class).get();
        Bitmap big = activity.thumbImageWithMatrix(Bitmap.createBitmap(5000, 100, Bitmap.Config.ARGB_8888), 2160, 3840);
        assertNotNull(big);
        assertEquals(2160, big.getWidth());
        assertEquals(3840, big.getHeight());
    }
}
