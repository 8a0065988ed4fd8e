/*
 * Blurs a bitmap with RenderScript's Gaussian blur intrinsic. Each call copies the input, blurs it
 * into a second bitmap of the same size, and frees the per-call allocations and script. The
 * RenderScript context is created once per instance and reused.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

class RSBlurProcess implements BlurProcess {

	private static final float BLUR_RADIUS = 7f;
	private static final float MIN_RADIUS = 0f;
	private static final float MAX_RADIUS = 25f;

	private final RenderScript     _rs;
	private final Context context;

	public RSBlurProcess(Context context) {
		// Keeps the RenderScript context tied to the application context rather than to the
		// passed-in context.
		this.context = context.getApplicationContext();
		_rs = RenderScript.create(this.context);
	}

	@Override
	public Bitmap blur(Bitmap bitmap, float radius) {

		if (null == bitmap) {
			// A null bitmap is returned as is, without any RenderScript work.
			return bitmap;
		}

		// The intrinsic only accepts radii in (0, 25]. Anything at or below 0, or above 25,
		// becomes 7.
		if (radius > MAX_RADIUS || radius <= MIN_RADIUS) {
			radius = BLUR_RADIUS;
		}

		// Scaling to the bitmap's own width and height yields a copy at the same dimensions.
		Bitmap inBmp  = Bitmap.createScaledBitmap(bitmap,  Math.round(bitmap .getWidth()), Math.round(bitmap .getHeight()), false);
		Bitmap outBmp = Bitmap.createBitmap(inBmp);
		Allocation input  = Allocation.createFromBitmap(_rs, inBmp);
		Allocation output = Allocation.createFromBitmap(_rs, outBmp);
		ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(_rs, Element.U8_4(_rs));

		scriptIntrinsicBlur.setRadius(radius);
		scriptIntrinsicBlur.setInput(input);
		scriptIntrinsicBlur.forEach(output);
		// The blurred pixels are written back into outBmp, which is what gets returned.
		output.copyTo(outBmp);
		// The allocations and script are freed on every call, while _rs stays alive for the next
		// blur.
		input.destroy();
		output.destroy();
		scriptIntrinsicBlur.destroy();

		return outBmp;
	}
}
