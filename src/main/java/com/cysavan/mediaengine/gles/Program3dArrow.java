/*
 * Draws a solid 3D arrow marker at a world position. The constructor uploads a fixed 28-vertex
 * mesh and its triangle indices once. updateMarkerInfo places, scales and spins the arrow through
 * the inherited mvMatrix and fills per-vertex colors from the marker. drawFrame then renders the
 * indexed triangles with depth testing. updateRotation advances a spin angle that updateMarkerInfo
 * reads, so calling it once per frame before updateMarkerInfo makes the arrow turn steadily.
 */
package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;
import com.cysavan.mediaengine.vslam.MarkerInfo;

/**
 * Program3dArrow
 */
public class Program3dArrow extends Program {

    private final static String vertexShaderCode = "uniform mat4 uMVPMatrix;" + "attribute vec3 aPosition;" + "attribute vec4 aColor;" + "varying  vec4 vColor;" + "void main() {" +
            "  gl_Position = uMVPMatrix * vec4(aPosition,1);" +
            "  vColor = aColor; }";

    private final static String fragmentShaderCode = "precision mediump float;" + "varying  vec4 vColor;" + "void main() {" + "  gl_FragColor = vColor;" + "}";

    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    /**
     * One RGBA quadruple per mesh vertex, 28 × 4 floats; updateMarkerInfo fills it and passes it
     * to updateColorArray.
     */
    private float[] color = new float[28 * 4];
    private int rotation = 0;

    /**
     * Half the arrow's thickness along y: the caps sit at y = -TH and y = +TH, so the slab is 0.16
     * units thick before scaling.
     */
    private final float TH = 0.08f;

    public Program3dArrow() {
        super(vertexShaderCode, fragmentShaderCode);
        mTextureIds = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
        // Vertices 0-6 of each block trace the outline in the xz plane. Vertex 0 is the tip at the
        // origin, 1 and 2 are the head's back corners at z 0.5, and 3-6 form the shaft rectangle
        // 0.4 wide from z 0.5 to z 2. The first 14 entries serve the two caps and the last 14
        // repeat them for the sides, so the sides can be given a different color.
        float pos[] = {//
                //bottom
                0.0f, -TH, 0.0f,//0
                -0.5f, -TH, 0.5f,//1
                0.5f, -TH, 0.5f,//2

                -0.2f, -TH, 0.5f,//3
                0.2f, -TH, 0.5f,//4

                -0.2f, -TH, 2f,//5
                0.2f, -TH, 2f,      //6

                //head
                0.0f, TH, 0.0f,//0
                -0.5f, TH, 0.5f,//1
                0.5f, TH, 0.5f,//2
                -0.2f, TH, 0.5f,//3
                0.2f, TH, 0.5f,//4
                -0.2f, TH, 2f,//5
                0.2f, TH, 2f,      //6

                //back
                0.0f, -TH, 0.0f,//0
                -0.5f, -TH, 0.5f,//1
                0.5f, -TH, 0.5f,//2
                -0.2f, -TH, 0.5f,//3
                0.2f, -TH, 0.5f,//4
                -0.2f, -TH, 2f,//5
                0.2f, -TH, 2f,      //6

                //head
                0.0f, TH, 0.0f,//0
                -0.5f, TH, 0.5f,//1
                0.5f, TH, 0.5f,//2
                -0.2f, TH, 0.5f,//3
                0.2f, TH, 0.5f,//4
                -0.2f, TH, 2f,//5
                0.2f, TH, 2f//6
        };

        updateVertexArray(pos);
        // Each cap is the head triangle 0-1-2 plus the shaft quad split as 3-4-5 and 4-5-6, offset
        // by 7 for the top. The side triangles use only vertices 14-27, joining each bottom edge
        // to the matching top edge.
        short[] indices = {//
                //bottom
                0, 1, 2, 3, 4, 5, 4, 5, 6,

                //head
                7, 8, 9, 10, 11, 12, 11, 12, 13,

                //side
                14, 21, 22, 14, 15, 22, 14, 21, 23, 14, 16, 23, 17, 24, 26, 17, 19, 26, 18, 25, 27, 18, 20, 27, 19, 26, 27, 19, 20, 27, 15, 22, 24, 15, 17, 24, 16, 23, 25, 16, 18,
                25
        };
        updateIndicesArray(indices);

    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dMarkers();
    }

    /**
     * Advances the spin by 3 degrees per call and wraps the angle into 0..357, so 120 calls make
     * one full turn.
     */
    public void updateRotation() {
        rotation += 3;
        rotation %= 360;
    }

    public void updateMarkerInfo(MarkerInfo info) {
        if (info == null) {
            return;
        }
        // Moves to the marker's world point, shrinks the mesh to 0.045 of its size (shaft length 2
        // becomes 0.09), then spins it about z by the current rotation. All of these are applied
        // on top of whatever mvMatrix already holds.
        Matrix.translateM(mvMatrix, 0, info.worldPoints[0], info.worldPoints[1], info.worldPoints[2]);

        Matrix.scaleM(mvMatrix, 0, 0.045f, 0.045f, 0.045f);

        Matrix.rotateM(mvMatrix, 0, rotation, 0, 0, 1);

        int color = info.color;
        int red = (info.color & 0x00ff0000) >> 16;
        int green = (info.color & 0x0000ff00) >> 8;
        int blue = info.color & 0x000000ff;

        // Vertices 0-13, the caps, get the marker's RGB scaled to 0..1 with full alpha; for
        // 0xFF8040 that is 1.0, 0.502, 0.251.
        for (int i = 0; i < 14; i++) {
            this.color[i * 4 + 0] = 1.0f * red / 255f;
            this.color[i * 4 + 1] = 1.0f * green / 255;
            this.color[i * 4 + 2] = 1.0f * blue / 255f;
            this.color[i * 4 + 3] = 1.0f;
        }
        // Vertices 14-27, the sides, get each channel lowered by 50 before scaling, so 0xFF8040
        // becomes 205, 78, 14, a darker shade of the cap color.
        red -= 50;
        green -= 50;
        blue -= 50;
        red = red % 255;
        green = green % 255;
        blue = blue % 255;
        for (int i = 14; i < 28; i++) {
            this.color[i * 4 + 0] = 1.0f * red / 255f;
            this.color[i * 4 + 1] = 1.0f * green / 255;
            this.color[i * 4 + 2] = 1.0f * blue / 255f;
            this.color[i * 4 + 3] = 1.0f;
        }
        updateColorArray(this.color);
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        GlUtil.checkGlError("vPosition");
        mColorHandle = GLES20.glGetAttribLocation(mProgramHandle, "aColor");
        GlUtil.checkGlError("aColor");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        GlUtil.checkGlError("glGetUniformLocation");
    }

    @Override
    public void drawFrame(float[] mTexMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        // Depth testing is on only for this draw so the arrow's faces hide each other correctly,
        // and it is switched off again at the end.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Stride 12 is three 4-byte floats per position; the color stride of 16 is four floats.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GlUtil.checkGlError("mark glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false, 16, mDrawable2d.colorArray());
        GlUtil.checkGlError("mark glUniform4fv color");

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, getFinalMatrix(), 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mDrawable2d.indicesCount(), GLES20.GL_UNSIGNED_SHORT, mDrawable2d.indicesArray());
        GlUtil.checkGlError("mark glDrawArrays");

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mColorHandle);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
}
