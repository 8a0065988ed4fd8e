package com.cysavan.mediaengine.gles.core;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Vertex data of a program: positions (coordsPerVertex floats each), optional texture
 * coordinates, colours (4 floats per vertex) and indices.
 */
public class Drawable2d {
    private final int coordsPerVertex;
    private FloatBuffer vertexArray;
    private int vertexCount;
    private FloatBuffer texCoordArray;
    private FloatBuffer colorArray;
    private ShortBuffer indicesArray;
    private int indicesCount;

    public Drawable2d(int coordsPerVertex, float[] vertices, float[] texCoords) {
        this.coordsPerVertex = coordsPerVertex;
        if (vertices != null) {
            updateVertexArray(vertices);
        }
        if (texCoords != null) {
            texCoordArray = GlUtil.createFloatBuffer(texCoords);
        }
    }

    public void updateVertexArray(float[] vertices) {
        vertexArray = GlUtil.createFloatBuffer(vertices);
        vertexCount = vertices.length / coordsPerVertex;
    }

    public void updateColorArray(float[] colors) {
        colorArray = GlUtil.createFloatBuffer(colors);
    }

    public void updateIndicesArray(short[] indices) {
        indicesArray = GlUtil.createShortBuffer(indices);
        indicesCount = indices.length;
    }

    public FloatBuffer vertexArray() {
        return vertexArray;
    }

    public int vertexCount() {
        return vertexCount;
    }

    public FloatBuffer texCoordArray() {
        return texCoordArray;
    }

    public FloatBuffer colorArray() {
        return colorArray;
    }

    public ShortBuffer indicesArray() {
        return indicesArray;
    }

    public int indicesCount() {
        return indicesCount;
    }
}
