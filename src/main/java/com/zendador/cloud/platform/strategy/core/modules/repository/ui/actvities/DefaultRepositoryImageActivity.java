/*
 * Shows an image from the path held in the repository controller's model, in a zoomable web view,
 * and closes on a quick tap. The first down of a touch sequence starts a 500 ms window. During
 * that window the down and up events are counted, and the distance between the latest down point
 * and up point is measured. When the timer fires, the activity finishes only if there was exactly
 * one down and one up and the finger moved less than the system touch slop. The web view follows
 * the activity's resume, pause and destroy, and a pending timer is disposed on destroy.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseCompatActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RouterName({"repository$iamge"})
public class DefaultRepositoryImageActivity extends BaseCompatActivity {

	protected DynamicWebView touchImageView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repository_scale);
		// The path is whatever the model of the controller registered as repositoryController
		// holds when this activity is created.
		String imagePath = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model().getImagePath();
		this.touchImageView = (DynamicWebView) findViewById(R.id.touch_tv);
		WebSettings settings = this.touchImageView.getSettings();
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setDisplayZoomControls(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadsImagesAutomatically(true);
		// Starts the page at 25 percent scale. The zoom settings above let the user enlarge it
		// from there.
		this.touchImageView.setInitialScale(25);
		this.touchImageView.loadUrl(imagePath);
		// A single tap without movement within 500 ms closes the activity
		this.touchImageView.setOnTouchEventListener(event -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A window opens only when no timer is pending. Further downs inside the same
					// 500 ms add to the running counts instead of restarting the timer. The
					// counters are reset only when a new window opens.
					if (this.subscribe == null || this.subscribe.isDisposed()) {
						downNum = upNum = 0;
						this.subscribe = ObservableHelper.timer(500L, TimeUnit.MILLISECONDS)
								.subscribe(aLong -> {
									// Clearing the field lets the next ACTION_DOWN open a fresh
									// window.
									subscribe.dispose();
									subscribe = null;
									final int mScaledTouchSlop = ViewConfiguration.get(DefaultRepositoryImageActivity.this).getScaledTouchSlop();
									// Example: one down and one up moving 3 px, with a slop of 8
									// px, finishes the activity. A double tap gives downNum 2, so
									// only the counters are reset.
									if (distance < mScaledTouchSlop && downNum == 1 && upNum == 1) {
										DefaultRepositoryImageActivity.this.finish();
									} else {
										downNum = upNum = 0;
									}
								});
					}
					x1 = event.getX();
					y1 = event.getY();
					downNum++;
					break;
				case MotionEvent.ACTION_UP:
					x2 = event.getX();
					y2 = event.getY();
					// Straight-line distance between the latest down and up points. Example: down
					// at (10,10) and up at (13,14) gives 5.
					distance = Math.sqrt(Math.abs(x2 - x1) * Math.abs(x2 - x1) + Math.abs(y2 - y1) * Math.abs(y2 - y1));
					upNum++;
					break;
				default:
					break;
			}
			// The listener only observes events and returns false for every one.
			return false;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.touchImageView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.touchImageView.onPause();
	}

	// Timer of the current tap window. It is null or disposed when no window is open.
	private Disposable subscribe;
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	private int downNum = 0;
	private int upNum = 0;
	private double distance = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.touchImageView.destroy();
		// Disposing a pending timer stops it from calling finish after the activity is destroyed.
		if (this.subscribe != null && !this.subscribe.isDisposed()) {
			this.subscribe.dispose();
		}
	}
}
