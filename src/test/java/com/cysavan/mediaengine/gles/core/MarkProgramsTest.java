package com.cysavan.mediaengine.gles.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.cysavan.mediaengine.gles.Program3dArrow;
import com.cysavan.mediaengine.gles.Program3dBrush;
import com.cysavan.mediaengine.gles.ProgramImage;
import com.cysavan.mediaengine.vslam.MarkerInfo;
import com.cysavan.mediaengine.vslam.PlaneInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.FloatBuffer;

/**
 * The programs that draw the image, arrow and brush marks: what they compute and hand to GL (there
 * is no GL under Robolectric, its calls do nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class MarkProgramsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static float[] ortho() {
        float[] m = new float[16];
        Matrix.orthoM(m, 0, -16f / 9f, 16f / 9f, -1, 1, 0.1f, 100f);
        return m;
    }

    @Test
    public void imageMarkIsPlacedAtItsScreenPointAndSizedByItsTexture() throws Exception {
        File png = folder.newFile("mark.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProgramImage program = new ProgramImage(RuntimeEnvironment.getApplication());
        MarkerInfo info = new MarkerInfo();
        info.type = MarkerInfo.MarkType.MARK_IMAGE.ordinal();
        info.imgPath = png.getPath();
        info.preWidth = 1280;
        info.preHeight = 720;
        info.screenPoints = new float[]{960, 180};
        info.ratio[0] = 1280;
        info.textureWidth = 200;
        info.textureHeight = 100;
        program.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), ortho());
        program.updateMarkerInfo(info);
        float r = 1280f / 720f;
        assertEquals("x", 0.5f * r, program.mvMatrix[12], 1e-4f);
        assertEquals("y", 0.5f, program.mvMatrix[13], 1e-4f);
        assertEquals("depth", -90f, program.mvMatrix[14], 1e-4f);
        assertEquals("width", 200f / 1280f * r, program.mvMatrix[0], 1e-4f);
        assertEquals("height", 100f / 1280f, program.mvMatrix[5], 1e-4f);

        // an icon is sized by its radius, the same across and up
        info.type = MarkerInfo.MarkType.MARK_ICON.ordinal();
        info.radius = 50;
        program.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), ortho());
        program.updateMarkerInfo(info);
        assertEquals(r * 100f / 1280f, program.mvMatrix[0], 1e-4f);
        assertEquals(r * 100f / 1280f, program.mvMatrix[5], 1e-4f);
    }

    @Test
    public void arrowTakesTheMarkColourWithDarkerSides() {
        Program3dArrow arrow = new Program3dArrow();
        MarkerInfo info = new MarkerInfo();
        info.color = 0xffc86432;
        info.worldPoints = new float[]{0.1f, -0.2f, 1f};
        arrow.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), GlUtil.IDENTITY_MATRIX.clone());
        arrow.updateMarkerInfo(info);
        FloatBuffer colors = arrow.mDrawable2d.colorArray();
        float[] c = new float[28 * 4];
        colors.get(c);
        assertArrayEquals(new float[]{200 / 255f, 100 / 255f, 50 / 255f, 1f}, new float[]{c[0], c[1], c[2], c[3]}, 1e-5f);
        assertArrayEquals(new float[]{150 / 255f, 50 / 255f, 0f, 1f}, new float[]{c[56], c[57], c[58], c[59]}, 1e-5f);
        assertArrayEquals(new float[]{0.1f, -0.2f, 1f}, new float[]{arrow.mvMatrix[12], arrow.mvMatrix[13], arrow.mvMatrix[14]}, 1e-5f);
        assertEquals(0.045f, arrow.mvMatrix[10], 1e-5f);
        assertEquals(60, arrow.mDrawable2d.indicesCount());
    }

    @Test
    public void brushStrokeIsSmoothedThroughItsMidpoints() {
        Program3dBrush brush = new Program3dBrush();
        PlaneInfo plane = new PlaneInfo();
        plane.color = 0x00ff00;
        plane.pointCount[0] = 2;
        plane.worldPoints = new float[]{0, 0, 1, 1, 0, 1};
        brush.updateMarkerInfo(plane);
        assertNull("two points draw nothing yet", brush.mDrawable2d.vertexArray());

        plane.pointCount[0] = 4;
        plane.worldPoints = new float[]{0, 0, 1, 1, 0, 1, 2, 1, 1, 3, 1, 1};
        brush.updateMarkerInfo(plane);
        FloatBuffer v = brush.mDrawable2d.vertexArray();
        int n = brush.mDrawable2d.vertexCount();
        float[] all = new float[n * 3];
        v.get(all);
        // the last segment runs from the midpoint of points 2-3 to that of points 3-4
        assertArrayEquals(new float[]{1.5f, 0.5f, 1f}, new float[]{all[0], all[1], all[2]}, 1e-5f);
        assertArrayEquals(new float[]{2.5f, 1f, 1f}, new float[]{all[n * 3 - 3], all[n * 3 - 2], all[n * 3 - 1]}, 1e-5f);
    }
}
