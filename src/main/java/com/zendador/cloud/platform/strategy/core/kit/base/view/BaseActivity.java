/*
 * Base for presenter-backed screens: it installs a presenter factory built around the superclass's
 * default factory before the superclass creates, applies window settings from overridable hooks,
 * then hands off to initCreate for content. Lifecycle callbacks request permissions once on the
 * first resume on Android 6.0 and later, hide the soft keyboard when the screen is finishing, and
 * destroy the factory unless the activity is only being recreated for a configuration change.
 * Forward and back navigation go through getOperation, and startActivity and finish add slide
 * transitions.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.base.app.Operation;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.nucleus.view.NucleusAppCompatActivity;

public abstract class BaseActivity<P extends BasePresenter> extends NucleusAppCompatActivity<P> implements IBaseView {

    private ContextPresenterFactoryImpl<P> mPresenterFactory;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LanguageManager builds from newBase before
        // anything else in the activity uses it.
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is set before super.onCreate, so anything the superclass does with its
        // presenter factory during creation sees this one; initConfig then runs before initCreate,
        // so orientation and window flags are in place when content is built.
        initPresenterFactory();
        super.onCreate(savedInstanceState);
        initConfig();
        initCreate(savedInstanceState);
    }

    /** Builds the screen's content, once the presenter and the window configuration are set. */
    protected void initCreate(Bundle savedInstanceState) {}

    /**
     * Per-instance flag, so onRequestPermissions runs at most once for this activity object; a
     * recreated activity starts with false and asks again.
     */
    private boolean mHasPermissionRequested = false;

    @Override
    protected void onResume() {
        super.onResume();
        if(isNeedRequestPermission()){
            if(!mHasPermissionRequested){
                mHasPermissionRequested = true;
                onRequestPermissions();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden only when leaving for good, not on every pause.
        if (isFinishing()) {hideSoftInput();}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPresenterFactory();
    }


    protected void initPresenterFactory() {
        // super.getPresenterFactory is called explicitly because the override below returns
        // mPresenterFactory, which is still null here; the assignment inside the call keeps the
        // field and the superclass setting on the same object.
        setPresenterFactory(mPresenterFactory = ContextPresenterFactoryImpl.create(this, super.getPresenterFactory()));
    }

    protected void destroyPresenterFactory() {
        if (null == mPresenterFactory) {return;}
        // During a configuration change the factory is left alone, so destroy runs only on a real
        // teardown; the null check and the nulling below make a second call do nothing.
        if (isChangingConfigurations()) {return;}
        mPresenterFactory.destroy();
        mPresenterFactory = null;
    }

    @Override
    public ContextPresenterFactoryImpl<P> getPresenterFactory() {
        return this.mPresenterFactory;
    }


    @Override
    public void onBackPressed() {
        // Back does not call super.onBackPressed; finishing is left to getOperation.
        getOperation().finish();
    }

    public void forward(Class<? extends Activity> clz) {forward(clz.getName());}

    protected void forward(Class<? extends Activity> clz, Operation.AnimaType animaType) {
        forward(clz.getName(), animaType);
    }

    protected void forward(String name) {
        forward(name, Operation.AnimaType.LEFT_RIGHT);
    }

    protected void forward(String name, Operation.AnimaType animaType) {
        getOperation().forward(name, animaType);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow startActivity or finish directly to replace the
        // system transition.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
    }

    @Override
    public void finish() {
        // Every call to finish goes through animinFinish and so gets the closing animation.
        animinFinish();
    }

    public void animinFinish() {
        super.finish();
        // Closing uses the mirrored pair of slide animations from the ones startActivity uses.
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    public void hideSoftInput() {
        DeviceManager.hideSoftInput(this);
    }

    protected void initConfig() {
        // Orientation is fixed either way: portrait by default, landscape when a subclass returns
        // false; there is no sensor-driven option.
        if (isScreenOrientationPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isKeepScreenOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Status bar colouring needs API 21; translucent status must be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or setStatusBarColor has no visible effect.
        if ((isConfigSystemBarColor()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();
            if (null != window) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(configSystemBarColor());
            }
        }
    }

    //region ---------------- @config ----------------

    protected boolean isKeepScreenOn() {return false;}

    protected boolean isScreenOrientationPortrait() {return true;}

    protected boolean isConfigSystemBarColor() {return false;}

    protected int configSystemBarColor() {
        try {
            // Context.getColor exists only from API 23, so older devices use Resources.getColor;
            // any failure, such as a missing resource, falls back to gray.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getColor(R.color.theme_color_primary);
            }
            else {
                return getResources().getColor(R.color.theme_color_primary);
            }
        }
        catch (Exception ex) {
            return Color.GRAY;
        }
    }

    //endregion

    //region ---------------- @IBaseView ----------------

    public boolean isNeedFinishEvent() {return true;}

    @Override
    public UiHelper getUiHelper() {
        ContextPresenterFactoryImpl<P> presenterFactory = getPresenterFactory();
        // Without a factory, before onCreate or after it is destroyed, each call returns a new
        // UiHelper with no context instead of a shared one.
        return (null == presenterFactory) ? new UiHelper(null) : presenterFactory.provideUiHelper();
    }

    public boolean isNeedRequestPermission() {
        // Runtime permissions exist only from Android 6.0, so earlier versions never reach
        // onRequestPermissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Empty hook that onResume calls at most once per instance; subclasses put their permission
     * requests here.
     */
    protected void onRequestPermissions(){

    }

    //endregion

}
