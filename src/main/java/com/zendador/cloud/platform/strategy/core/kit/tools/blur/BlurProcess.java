package com.zendador.cloud.platform.strategy.core.kit.tools.blur;

import android.graphics.Bitmap;

/**
 * Each implementation decides how the intensity value is interpreted and bounded.
 */
public interface BlurProcess {

	/**
	 * Common Blur algorithms
	 *
	 * @param bitmap The bitmap to be blurred
	 * @param intensity blur intensity
	 */
	Bitmap blur(Bitmap bitmap, float intensity);
	
}
