/*
 * Fluent blur helper: callers set an image, an intensity and a sync or async mode, then call a
 * process method or push the result into a view. process always uses JavaBlurProcess.
 * processRenderScript prefers the RenderScript implementation on API 17 and later, and falls back
 * to JavaBlurProcess when creating RenderScript fails. Both process methods store their output in
 * result, which saveIntoFile reads, so one of them must run before saving. The hasRS flag is
 * static and shared by all instances.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class StackBlurManager {
	private final static String TAG = "StackBlurManager";

	/**
	 * Blur Image Intensity
	 */
	private float intensity = 8;

	/**
	 * Blur Algorithm implementation
	 */
	private final BlurProcess _blurProcess;

	/**
	 * Context
	 */
	private final Context _context;

	/**
	 * The image to be blurred
	 */
	private Bitmap image;

	/**
	 * The output image
	 */
	private Bitmap result;

	/**
	 * Async process blur
	 */
	private boolean async = false;

	/**
	 * RenderScript blur process, created once and reused
	 */
	private BlurProcess _rsBlurProcess;

	/**
	 * Has RenderScript
	 */
	private static volatile boolean hasRS = true;

	public StackBlurManager(Context context) {
		_context = context;
		_blurProcess = new JavaBlurProcess();
	}

	public static StackBlurManager with(Context context) {
		return new StackBlurManager(context);
	}

	/**
	 * ImageViews receive the bitmap as their image, and any other view receives it as its
	 * background. API 16 and later use setBackground, while older versions use
	 * setBackgroundDrawable.
	 */
	protected static void intoView(View view, Bitmap result) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(result);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(new BitmapDrawable(view.getResources(), result));
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), result));
			}
		}
	}

	public StackBlurManager setImage(Bitmap image) {
		this.image = image;
		return this;
	}

	public StackBlurManager setImage(int resId) {
		// BitmapFactory returns null when decoding fails, which leaves image null.
		image = BitmapFactory.decodeResource(_context.getResources(), resId);
		return this;
	}

	public StackBlurManager setAsync(boolean async) {
		this.async = async;
		return this;
	}

	/**
	 * Blur intensity. Default is 8.
	 */
	public StackBlurManager setIntensity(float intensity) {
		this.intensity = intensity;
		return this;
	}

	public Bitmap process() {

		if (null == image) {
			image = null;
		}
		// The result is kept so that saveIntoFile can write it later.
		return result = _blurProcess.blur(image, intensity);
	}

	public Bitmap processRenderScript() {

		if (null == image) {
			image = null;
		}

		BlurProcess blurProcess;
		// RenderScript is tried only while no earlier failure has been seen and the device runs
		// API 17 or later.
		if (hasRS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				// The RenderScript process is created lazily, once per manager, and reused by
				// later calls.
				if (_rsBlurProcess == null) {
					_rsBlurProcess = new RSBlurProcess(_context);
				}
				blurProcess = _rsBlurProcess;
			} catch (RSRuntimeException e) {
				// Because hasRS is static, one creation failure sends every manager to the Java
				// path from then on.
				hasRS = false;
				blurProcess = new JavaBlurProcess();
			}
		} else {
			blurProcess = new JavaBlurProcess();
		}

		return result = blurProcess.blur(image, intensity);
	}

	public void saveIntoFile(String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 90 has no effect. If no process call has run,
			// result is null and the exception is only printed.
			result.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void into(View target) {
		if (async) {
			// In async mode the blur runs in doInBackground, and the bitmap is applied to the view
			// in onPostExecute.
			new AsyncBlurTask(target) {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return process();
				}
			}.execute();
		} else {
			try {
				// In sync mode the blur runs on the calling thread, and a NullPointerException is
				// printed rather than thrown.
				intoView(target, process());
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	public void intoRS(View target) {
		if (async) {
			new AsyncBlurTask(target) {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return processRenderScript();
				}
			}.execute();
		} else {
			try {
				intoView(target, processRenderScript());
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	private abstract class AsyncBlurTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * A weak reference means a pending task does not keep the view alive. If the view has been
		 * collected, the result is dropped.
		 */
		private WeakReference<View> weakReference;

		public AsyncBlurTask(View view) {
			weakReference = new WeakReference<View>(view);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			View view = weakReference.get();

			if (view == null) {
				return;
			}

			// A null blur result leaves the view unchanged.
			if (result != null) {
				intoView(view, result);
			}
		}
	}
}
