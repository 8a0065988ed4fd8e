/*
 * A control bar with read, stop, filter and reset buttons and a radio group that chooses between
 * loop and single reading; every action is reported to an OnClickFunctionListener. Each button
 * disables itself when clicked and stays disabled until the host re-enables it through the
 * setters, resetEnabled or setLoopState. lastCheckedId tracks the chosen radio id, so only a
 * user's change of choice reaches the listener, while setReadMethod changes the choice silently.
 * setLoopState swaps the read and stop buttons and locks the radio group while looping.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;

public class DefaultOBDInfoPanelView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at 0, which matches no button id, so the first user choice is always reported.
     */
    private volatile int lastCheckedId;
    public Button mBtnRead;
    public Button mBtnStop;
    public Button mBtnFilter;
    public RadioGroup mRadioGroup;
    public Button mBtnReset;

    private OnClickFunctionListener listener;

    public DefaultOBDInfoPanelView(Context context) {
        this(context, null);
    }

    public DefaultOBDInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attached to this panel, so the lookups below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_panel_view, this, true);
        mBtnRead = view.findViewById(R.id.btn_read);
        mBtnStop = view.findViewById(R.id.btn_stop);
        mRadioGroup = view.findViewById(R.id.read_radio_group);
        mBtnFilter = view.findViewById(R.id.btn_filter);
        mBtnReset = view.findViewById(R.id.btn_reset);
        mBtnRead.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Example: the user taps rb_loop while rb_single was last, so the id is stored and
            // setReadMethod(true) is sent; any other id sends false, and a repeat of the same id
            // sends nothing.
            if (lastCheckedId == checkedId) {
                return;
            }
            lastCheckedId = checkedId;
            if (listener != null) {
                listener.setReadMethod(checkedId == R.id.rb_loop);
            }
        });
    }

    public void showFilter(boolean showFilter) {
        mBtnFilter.setVisibility(showFilter ? VISIBLE : GONE);
    }

    public void showReset(boolean showReset) {
        mBtnReset.setVisibility(showReset ? VISIBLE : GONE);
    }

    public void setFilterEnabled(boolean enabled) {
        mBtnFilter.setEnabled(enabled);
    }

    public void setResetEnabled(boolean enabled) {
        mBtnReset.setEnabled(enabled);
    }

    public void setReadEnabled(boolean enabled) {
        mBtnRead.setEnabled(enabled);
    }

    public void resetEnabled() {
        mBtnRead.setEnabled(true);
        mBtnStop.setEnabled(true);
        mBtnReset.setEnabled(true);
        mBtnFilter.setEnabled(true);
    }

    public void setListener(OnClickFunctionListener listener) {
        this.listener = listener;
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        // While the group is disabled, for example during looping, the request is dropped and
        // lastCheckedId is left unchanged.
        if (!mRadioGroup.isEnabled()) {
            return;
        }
        switch (readMethod) {
            case LOOP:
                if (lastCheckedId == R.id.rb_loop) {
                    return;
                }
                // The id is stored before setChecked, so the change listener sees a match and
                // returns; a programmatic choice never reaches listener.setReadMethod.
                lastCheckedId = R.id.rb_loop;
                break;
            case SINGLE:
                if (lastCheckedId == R.id.rb_single) {
                    return;
                }
                lastCheckedId = R.id.rb_single;
                break;
        }
        // For any value not handled by a case, lastCheckedId is unchanged and the current button
        // is simply checked again.
        RadioButton defaultRadioButton = mRadioGroup.findViewById(lastCheckedId);
        if (defaultRadioButton != null) {
            defaultRadioButton.setChecked(true);
        }
    }

    public void setLoopState(boolean isLoop) {
        // When looping, stop is enabled and the radio group is locked. Otherwise read is
        // re-enabled, since onClick disabled it, and the group is unlocked.
        if (isLoop) {
            mBtnStop.setEnabled(true);
            setEnableRadioGroup(false);
            mBtnRead.setVisibility(GONE);
            mBtnStop.setVisibility(VISIBLE);
        } else {
            setReadEnabled(true);
            setEnableRadioGroup(true);
            mBtnStop.setVisibility(GONE);
            mBtnRead.setVisibility(VISIBLE);
        }
    }

    public void setEnableRadioGroup(boolean enabled) {
        // Disabling the group alone leaves its buttons clickable, so each child is set as well;
        // setReadMethod checks only the group's flag.
        mRadioGroup.setEnabled(enabled);
        for (int i = 0, childCount = mRadioGroup.getChildCount(); i < childCount; i++) {
            mRadioGroup.getChildAt(i).setEnabled(enabled);
        }
    }


    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing and the button stays enabled.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // Disabled before dispatch so a second tap cannot fire the same action; the host must
        // re-enable the button.
        v.setEnabled(false);
        if (id == R.id.btn_read) {
            listener.onClickRead();
        } else if (id == R.id.btn_stop) {
            listener.onClickStop();
        } else if (id == R.id.btn_filter) {
            listener.onClickFilter();
        } else if (id == R.id.btn_reset) {
            listener.onClickReset();
        }
    }

    /**
     * onClickFilter and onClickReset do nothing unless overridden; the other methods must be
     * implemented.
     */
    public static abstract class OnClickFunctionListener {
        public abstract void onClickRead();

        public abstract void onClickStop();

        public void onClickFilter() {

        }

        public void onClickReset() {

        }

        public abstract void setReadMethod(boolean isLoop);

        public abstract void showLimitTips();
    }

}
