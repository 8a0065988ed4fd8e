/*
 * Binds the CAN data screen's views and turns user input into CanBusEvent posts. The start/stop
 * button posts start with the chosen channel and baud, or posts stop. The toolbar buttons post
 * pause, clear and looped-display events, and analytics are recorded for pausing and looping.
 * Outside callers push state back in through setCanChannelStatus, setMonitorOperation and the
 * selection setters, which lock the spinners and swap icons. The constructor finds every view
 * before init runs; init wires the listeners and calls setupAppBarLayout, which blocks dragging of
 * the app bar and keeps isExpandedAppBarLayout and the expand icon matched to the bar's state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.widget.AppBarStateChangeListener;
import com.zendador.cloud.platform.strategy.core.widget.button.CanBusOperationButton;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.Arrays;
import java.util.List;

public class DefaultCanDataViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_can_data;

    /**
     * Two-way channel list; init and setSelectedChannel both choose between this and channels_four
     * using BoxClientConfig.hasCanBusFourWays, so spinner positions and indexOf stay in step.
     */
    protected List<CanBusType.Channel> channels = Arrays.asList(CanBusType.Channel.CAN1, CanBusType.Channel.CAN2);
    protected List<CanBusType.Channel> channels_four = Arrays.asList(CanBusType.Channel.CAN1, CanBusType.Channel.CAN2,
            CanBusType.Channel.CAN3, CanBusType.Channel.CAN4);
    /**
     * Baud choices shown by baudSpinner in this order; setSelectedBaud turns a baud into a spinner
     * position by its index here.
     */
    protected List<CanBusType.Baud> bauds = Arrays.asList(CanBusType.Baud.Baud_250, CanBusType.Baud.Baud_500, CanBusType.Baud.Baud_1000);

    public final CompatSpinner channelSpinner;
    public final CompatSpinner baudSpinner;
    public final LinearLayout selectDbcFileLayout;
    public final TextView selectDbcFileTextView;
    public final ImageView selectDbcFileImageView;
    public final CanBusOperationButton operationButton;
    public final AppBarLayout appBarLayout;
    public final FixedIndicatorView dataTypeIndicatorView;
    public final ImageButton dataMonitorOperationImageButton;
    public final ImageButton dataClearOperationImageButton;
    public final AppCompatCheckBox dataLoopedCheckBox;
    public final ImageButton expandOperationImageButton;
    public final SlideViewPager dataContainerSlideViewPager;
    public final TextView dataTotalNumberTextView;

    protected CanBusOperationButton.Status status;
    /**
     * Starts true; pauseDisplay reads it to choose between posting pause true and pause false, and
     * in this class only setMonitorOperation changes it.
     */
    protected boolean isMonitorOperation = true;
    /**
     * Last state requested of the app bar through setExpanded; the expand button toggles against
     * this flag rather than reading the bar.
     */
    protected boolean isExpandedAppBarLayout = true;

    public DefaultCanDataViewHolder(View view) {
        super(view);
        channelSpinner = (CompatSpinner) view.findViewById(R.id.channel_spinner);
        baudSpinner = (CompatSpinner) view.findViewById(R.id.baud_spinner);
        selectDbcFileLayout = (LinearLayout) view.findViewById(R.id.select_dbc_file_layout);
        selectDbcFileTextView = (TextView) view.findViewById(R.id.select_dbc_file_textView);
        selectDbcFileImageView = (ImageView) view.findViewById(R.id.select_dbc_file_imageView);
        operationButton = (CanBusOperationButton) view.findViewById(R.id.operationButton);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        dataTypeIndicatorView = (FixedIndicatorView) view.findViewById(R.id.data_type_indicatorView);
        dataMonitorOperationImageButton = (ImageButton) view.findViewById(R.id.data_monitor_operation_imageButton);
        dataClearOperationImageButton = (ImageButton) view.findViewById(R.id.data_clear_operation_imageButton);
        dataLoopedCheckBox = (AppCompatCheckBox) view.findViewById(R.id.data_looped_checkBox);
        expandOperationImageButton = (ImageButton) view.findViewById(R.id.expand_operation_imageButton);
        dataContainerSlideViewPager = (SlideViewPager) view.findViewById(R.id.data_container_slideViewPager);
        dataTotalNumberTextView = (TextView) view.findViewById(R.id.data_total_number_textView);
        // The total label starts at 0 until outside code updates it.
        dataTotalNumberTextView.setText($context().getString(R.string.detection_can_bus_label_total_number, 0));

        // init is called from the constructor after every view is found; a subclass override runs
        // before that subclass's own field initializers, so it cannot rely on them.
        init();
    }

    protected void init() {
        // The channel list depends on whether the box reports four CAN ways: CAN1 to CAN4, or only
        // CAN1 and CAN2, each shown by getChannelName.
        channelSpinner.initializeSimpleContent($context().getString(R.string.detection_can_bus_label_please_select),
                BoxClientConfig.getInstance().hasCanBusFourWays() ? channels_four : channels, channel -> channel.getChannelName());
        baudSpinner.initializeSimpleContent($context().getString(R.string.detection_can_bus_label_please_select),
                bauds, baud -> baud.getBaudName());

        setupAppBarLayout();

        operationButton.setOnOperationListener(new CanBusOperationButton.OnOperationListener() {
            @Override
            public boolean onChecked() {
                // Channel and baud are read as currently selected, so either may be null; it is
                // then printed as "null" in the tip and posted unchanged.
                new UiHelper($context()).showTips("正在连接CAN信道:" + getSelectedChannel() + "  " + getSelectedBaud());
                CanBusEvent.start().post(getSelectedChannel(), getSelectedBaud());
                return true;
            }

            @Override
            public void onUnChecked() {
                CanBusEvent.stop().post();
            }
        });
        selectDbcFileImageView.setOnClickListener(view -> {
            // Opens a system chooser over any openable file type.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // 设置类型.
            intent.setType("*/*");
            // 设置类别.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent destIntent = Intent.createChooser(intent, "选择dbc文件");
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            // When ActivityStackManager has no current activity, the click does nothing.
            if (currentActivity != null) {
                currentActivity.startActivity(destIntent);
            }
        });
        // The monitor button does not flip isMonitorOperation or its icon itself; see
        // pauseDisplay.
        dataMonitorOperationImageButton.setOnClickListener(view -> pauseDisplay());
        dataClearOperationImageButton.setOnClickListener(view -> clearDisplayData());
        // Analytics are recorded only when looping is switched on, but the looped flag is posted
        // on every change.
        dataLoopedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                UmengBehaviorCollector.create($context())
                        .setBehavior(ICanBusBehaviorHandler.LoopDisplay.create())
                        .exec();
            }
            CanBusEvent.dataLooped().post(isChecked);
        });
        // Toggles against the stored flag, so the flag must stay in step with the bar through
        // setExpanded.
        expandOperationImageButton.setOnClickListener(view -> setExpanded(!isExpandedAppBarLayout));

        // The scroll bar and the normal text colour use the theme accent, and selected text turns
        // white.
        ColorBar scrollBar = new ColorBar($context(), $context().getResources().getColor(R.color.theme_color_accent), 5);
        dataTypeIndicatorView.setScrollBar(scrollBar);
        int normalColor = $context().getResources().getColor(R.color.theme_color_accent);
        int selectColor = Color.parseColor("#FFFFFF");
        OnTransitionTextListener onTransitionListener = new OnTransitionTextListener()
                .setSize(15.6f, 13.0f)
                .setColor(normalColor, selectColor);
        dataTypeIndicatorView.setOnTransitionListener(onTransitionListener);

        dataContainerSlideViewPager.setCanSlide(false);
    }

    public CanBusType.Channel getSelectedChannel() {
        Object channel = channelSpinner.getSelectedItem();
        // Any selected item that is not a Channel, null included, yields null, so callers must
        // handle a missing selection.
        if (channel != null && channel instanceof CanBusType.Channel) {
            return (CanBusType.Channel) channel;
        }
        return null;
    }

    public void setSelectedChannel(CanBusType.Channel channel) {
        // Position is list index plus one. For example, CAN2 is index 1 in either list, giving
        // position 2, while a null or unlisted channel gives indexOf -1 and position 0.
        channelSpinner.setSelection((BoxClientConfig.getInstance().hasCanBusFourWays() ? channels_four : channels).indexOf(channel) + 1);
    }

    public CanBusType.Baud getSelectedBaud() {
        Object baud = baudSpinner.getSelectedItem();
        if (baud != null && baud instanceof CanBusType.Baud) {
            return (CanBusType.Baud) baud;
        }
        return null;
    }

    public void setSelectedBaud(CanBusType.Baud baud) {
        // Uses the same offset as setSelectedChannel: Baud_500 is index 1 and becomes position 2,
        // while an unlisted baud becomes position 0.
        baudSpinner.setSelection(bauds.indexOf(baud) + 1);
    }

    /**
     * While a channel is open, both spinners are disabled so channel and baud cannot change under
     * a running session, and the monitor icon shows pause; closing re-enables them and shows play.
     */
    public void setCanChannelStatus(boolean isOpened) {
        operationButton.setStatus(isOpened);
        channelSpinner.setEnabled(!isOpened);
        baudSpinner.setEnabled(!isOpened);
        setMonitorOperation(isOpened);
    }

    public void setMonitorOperation(boolean value) {
        this.isMonitorOperation = value;
        // True shows the pause icon and false shows play.
        dataMonitorOperationImageButton.setImageResource(value ? R.drawable.ic_action_arrow_pause : R.drawable.ic_action_arrow_play);
    }

    /**
     * Disables dragging of the app bar once it is laid out and keeps the expand button in sync with its state.
     */
    protected void setupAppBarLayout() {
        // If the bar is already laid out, the no-drag callback is set now; otherwise it waits for
        // the first layout pass.
        if (ViewCompat.isLaidOut(appBarLayout)) {
            setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else {
            appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself first so the callback is set only once;
                        // removeOnGlobalLayoutListener exists from API 16, and older releases use
                        // removeGlobalOnLayoutListener.
                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            });
        }

        // Only the full EXPANDED and COLLAPSED states update the flag and icon; any other state
        // leaves them as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    setExpanded(true);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    setExpanded(false);
                }
            }
        });

        // Sets the initial expanded state, matching the field's default of true.
        setExpanded(true);
    }

    /**
     * Assumes the bar's parent is a CoordinatorLayout, or the cast throws. The callback is set
     * only when a behavior exists and androidx.fragment.app.FragmentManagerImpl can be loaded;
     * when that class cannot load, nothing is set. Exceptions from setDragCallback are printed and
     * swallowed.
     */
    protected void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            boolean support = true;
            try {
                // check the version of the app compatibility library support.
                Class.forName("androidx.fragment.app.FragmentManagerImpl");
            } catch (ClassNotFoundException e) {
                support = false;
            }
            if (support) {
                try {
                    behavior.setDragCallback(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void setExpanded(boolean isExpanded) {
        isExpandedAppBarLayout = isExpanded;
        // Animates the change; the icon shows "less" while expanded and "more" while collapsed.
        appBarLayout.setExpanded(isExpanded, true);
        expandOperationImageButton.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
    }

    protected void pauseDisplay() {
        // Only acts while the CAN channel is open; otherwise the user is told to open it first.
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        // The controller is looked up by the name canBusController and cast, and its model's
        // isOpened result decides the gate.
        if (!controller.$model().isOpened()) {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
            return;
        }
        // True means the display is running, so analytics are recorded and pause(true) is posted;
        // otherwise pause(false) is posted. Neither branch changes isMonitorOperation or the icon.
        if (isMonitorOperation) {
            UmengBehaviorCollector.create($context())
                    .setBehavior(ICanBusBehaviorHandler.PauseDisplay.create())
                    .exec();
            CanBusEvent.pauseDisplay().post(true);
        } else {
            CanBusEvent.pauseDisplay().post(false);
        }
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.clearDisplayData")
    protected void clearDisplayData() {
        // Clears the display first, then posts a total of 0 so the count matches the emptied list;
        // the annotation names the analytics event for this action.
        CanBusEvent.dataClear().post();
        CanBusEvent.dataTotalNumber().post(0);
    }
}
