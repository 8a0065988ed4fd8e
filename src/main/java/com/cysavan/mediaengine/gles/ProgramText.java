package com.cysavan.mediaengine.gles;

import android.content.Context;

/**
 * Draws a text mark. The sender renders the text into the mark's image (imgPath), so a text mark
 * is drawn like an image mark.
 */
public class ProgramText extends ProgramImage {
    public ProgramText(Context context) {
        super(context);
    }
}
