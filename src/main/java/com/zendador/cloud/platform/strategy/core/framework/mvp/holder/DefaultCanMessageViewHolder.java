/*
 * Binds a screen for editing and sending a list of CAN messages: a RecyclerView of selectable
 * messages, six buttons and three numeric fields edited through input dialogs. The buttons don't
 * change the list themselves; they post CanMessageEvent instances (insert, delete, moveUp,
 * moveDown, update, startSend, stopSend) carrying the adapter's current selection or a
 * CanMessageDataModel. The constructor looks up the views, then init() wires the listeners, then
 * setAdapter() installs the adapter. Start and stop post only when the "canBusController" model
 * reports the channel as opened; otherwise a tip is shown on the current activity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanMessageListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class DefaultCanMessageViewHolder extends ViewHolder {

    public final static int LAYOUT_ID = R.layout.fragment_default_can_message;

    // 消息列表适配器
    protected DefaultCanMessageListAdapter mAdapter;

    // 选中的消息数量
    public int messageCount = 0;
    // 发送总次数
    public int totalCount = 0;

    /**
     * List-editing buttons; init() disables the move-up and move-down buttons at startup.
     */
    public final FancyButton insertButton;
    public final FancyButton deleteButton;
    public final FancyButton moveUpButton;
    public final FancyButton moveDownButton;

    /**
     * init() starts sendButton enabled and stopButton disabled.
     */
    public final FancyButton sendButton;
    public final FancyButton stopButton;

    /**
     * init() gives this list a LinearLayoutManager; setAdapter() gives it its adapter.
     */
    public final RecyclerView canMessageRecyclerView;

    // 发送次数
    public final TextView sendTimesTextView;
    // 发送次数间隔
    public final TextView sendTimesIntervalTextView;
    // 帧间隔
    public final TextView sendFrameIntervalTextView;
    // 剩余发送次数
    public final TextView surplusSendTimesTextView;

    /**
     * The views must be found before init(), because init() attaches listeners to them. mAdapter
     * is still null while init() runs, but init() reads it only inside click handlers, so the
     * later setAdapter() call is enough.
     */
    public DefaultCanMessageViewHolder(View rootView) {
        super(rootView);

        insertButton = (FancyButton) rootView.findViewById(R.id.insert_button);
        deleteButton = (FancyButton) rootView.findViewById(R.id.delete_button);
        moveUpButton = (FancyButton) rootView.findViewById(R.id.move_up_button);
        moveDownButton = (FancyButton) rootView.findViewById(R.id.move_down_button);
        sendButton = (FancyButton) rootView.findViewById(R.id.send_button);
        stopButton = (FancyButton) rootView.findViewById(R.id.stop_button);

        canMessageRecyclerView = (RecyclerView) rootView.findViewById(R.id.can_message_recyclerView);
        sendTimesTextView = (TextView) rootView.findViewById(R.id.send_times_textView);
        sendTimesIntervalTextView = (TextView) rootView.findViewById(R.id.send_times_interval_textView);
        sendFrameIntervalTextView = (TextView) rootView.findViewById(R.id.send_frame_interval_textView);
        surplusSendTimesTextView = (TextView) rootView.findViewById(R.id.surplus_send_times_textView);

        init();
        setAdapter(new DefaultCanMessageListAdapter());

    }

    private void init() {

        // The single-argument LinearLayoutManager lays items out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        canMessageRecyclerView.setLayoutManager(layoutManager);
        // Item count changes on insert and delete, so the list is not declared fixed-size.
        canMessageRecyclerView.setHasFixedSize(false);

        // 添加按钮
        insertButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.insertMessage")
            @Override
            public void onClick(View v) {
                // Posts with no payload; the list changes only where the event is handled.
                CanMessageEvent.insert().post();
            }

        });

        // 删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.deleteMessage")
            @Override
            public void onClick(View v) {
                // Posts the adapter's current selection as a whole, which may be an empty list.
                if (mAdapter != null) {
                    CanMessageEvent.delete().post(mAdapter.getSelectedMessages());
                }
            }

        });

        // 上移按钮
        moveUpButton.setEnabled(false);
        moveUpButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.moveUpMessage")
            @Override
            public void onClick(View v) {
                // Only the first entry of the selection is moved. With two messages selected, the
                // second is ignored.
                if (mAdapter != null && mAdapter.getSelectedMessages() != null
                        && mAdapter.getSelectedMessages().size() > 0) {
                    CanMessageEvent.moveUp().post(mAdapter.getSelectedMessages().get(0));
                }
            }

        });

        // 下移按钮
        moveDownButton.setEnabled(false);
        moveDownButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.moveDownMessage")
            @Override
            public void onClick(View v) {
                if (mAdapter != null && mAdapter.getSelectedMessages() != null
                        && mAdapter.getSelectedMessages().size() > 0) {
                    CanMessageEvent.moveDown().post(mAdapter.getSelectedMessages().get(0));
                }
            }

        });

        // 发送按钮
        sendButton.setEnabled(true);
        // Validation and building of the send request happen in startSendCanMessage(), which
        // subclasses may override.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.startSendMessage")
            @Override
            public void onClick(View v) {
                startSendCanMessage();
            }

        });

        // 停止按钮
        stopButton.setEnabled(false);
        stopButton.setOnClickListener(new View.OnClickListener() {

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.stopSendMessage")
            @Override
            public void onClick(View v) {
                stopSendCanMessage();
            }

        });

        // 发送次数, 默认值
        sendTimesTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_SEND_TIMES));

        // 发送次数间隔, 默认值
        sendTimesIntervalTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_TIME_INTERVAL));

        // 帧间隔, 默认值
        sendFrameIntervalTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL));

        // Each numeric field opens a dialog prefilled with its current text. The dialog accepts
        // only digits and strips leading zeros through DefaultValueTextWatcher. Returning false
        // from the listener rejects the input and leaves the field unchanged; the field is set
        // only on the true path.
        sendTimesTextView.setOnClickListener(v -> {
            InputDialogPlus.create($context())
                .setTitle(R.string.detection_can_message_label_send_times)
                .setInputDefault(sendTimesTextView.getText())
                .setInputFilter("0123456789")
                .addTextChangedListener(new DefaultValueTextWatcher())
                .setOnTextInputtedListener(text -> {
                    try {
                        // The minimum accepted value is the default itself, so a value below
                        // DEFAULT_SEND_TIMES gets an error toast. Text too long for an int (for
                        // example "99999999999") makes parseInt throw; the catch then rejects it
                        // with no toast.
                        if (Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_SEND_TIMES) {
                            // The application context is taken for the toast and for reading the
                            // formatted message string.
                            Context context = $context().getApplicationContext();
                            Toaster.error(
                                    context,
                                    context.getResources().getString(
                                            R.string.detection_can_message_tips_default_min_send_times,
                                            CanMessageDataModel.DEFAULT_SEND_TIMES.toString()
                                    )
                            ).show();
                            return false;
                        }
                    } catch (Exception ignore) {
                        return false;
                    }
                    sendTimesTextView.setText(text);
                    return true;
                })
                .show();
        });


        // Same flow as the send-times dialog, with DEFAULT_TIME_INTERVAL as the lower bound.
        sendTimesIntervalTextView.setOnClickListener(v -> {
            InputDialogPlus.create($context())
                .setTitle(R.string.detection_can_message_label_send_times_interval)
                .setInputDefault(sendTimesIntervalTextView.getText())
                .setInputFilter("0123456789")
                .addTextChangedListener(new DefaultValueTextWatcher())
                .setOnTextInputtedListener(text -> {
                    try {
                        if (Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_TIME_INTERVAL) {
                            Context context = $context().getApplicationContext();
                            Toaster.error(
                                    context,
                                    context.getResources().getString(
                                            R.string.detection_can_message_tips_default_min_send_times_interval,
                                            CanMessageDataModel.DEFAULT_TIME_INTERVAL.toString()
                                    )
                            ).show();
                            return false;
                        }
                    } catch (Exception ignore) {
                        return false;
                    }
                    sendTimesIntervalTextView.setText(text);
                    return true;
                })
                .show();
        });


        // Same flow again, with DEFAULT_FRAME_TIME_INTERVAL as the lower bound for the per-frame
        // interval.
        sendFrameIntervalTextView.setOnClickListener(v -> {
            InputDialogPlus.create($context())
                .setTitle(R.string.detection_can_message_label_send_frame_interval)
                .setInputDefault(sendFrameIntervalTextView.getText())
                .setInputFilter("0123456789")
                .addTextChangedListener(new DefaultValueTextWatcher())
                .setOnTextInputtedListener(text -> {
                    try {
                        if (Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL) {
                            Context context = $context().getApplicationContext();
                            Toaster.error(
                                    context,
                                    context.getResources().getString(
                                            R.string.detection_can_message_tips_default_min_send_frame_interval,
                                            CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL.toString()
                                    )
                            ).show();
                            return false;
                        }
                    } catch (Exception ignore) {
                        return false;
                    }
                    sendFrameIntervalTextView.setText(text);
                    return true;
                })
                .show();
        });

    }

    public DefaultCanMessageListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The adapter must not be null, since its long-click listener is set right after. A long press
     * posts an update event for that item, and a new adapter replaces the previous one on the
     * list.
     */
    public void setAdapter(DefaultCanMessageListAdapter adapter) {
        mAdapter = adapter;
        canMessageRecyclerView.setAdapter(adapter);
        mAdapter.setOnItemLongClickListener(item -> CanMessageEvent.update().post(item));
    }

    /**
     * The controller is looked up by name on every call, so the opened state is checked at click
     * time. No event is posted when mAdapter is null.
     */
    protected void startSendCanMessage() {
        RmiCanBusController canBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        if (canBusController.$model().isOpened()) {
            // 获取发送列表
            if(mAdapter != null) {
                // getSendTimes() returns -1 when the field text doesn't parse as an int.
                int sendTimes = this.getSendTimes();
                List<CanSendDataInfoEntity> sendData = mAdapter.getSelectedMessages();
                // Chained assignment sets both counters. For example, 3 selected messages sent 5
                // times gives messageCount 3 and totalCount 15.
                totalCount = (messageCount = sendData.size()) * sendTimes;

                CanMessageDataModel requestModel = new CanMessageDataModel();
                requestModel.setSendTimes(sendTimes);
                requestModel.setSendData(sendData);
                // Integer.valueOf throws NumberFormatException if the field text isn't an int. The
                // dialogs write only digit strings that passed the minimum check.
                requestModel.setTimeInterval(Integer.valueOf(sendTimesIntervalTextView.getText().toString()));
                requestModel.setFrameTimeInterval(Integer.valueOf(sendFrameIntervalTextView.getText().toString()));

                CanMessageEvent.startSend().post(requestModel);
            }
        } else {
            // When the channel isn't opened, the tip is shown on whatever activity the stack
            // manager reports as current, and nothing is posted.
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(activity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
        }
    }

    protected void stopSendCanMessage() {
        RmiCanBusController canBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        if (canBusController.$model().isOpened()) {
            // The stop event carries true as its payload.
            CanMessageEvent.stopSend().post(true);
        } else {
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(activity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
        }
    }

    /**
     * Returns -1 as a sentinel when the text can't be parsed, for example when it is empty or
     * exceeds int range.
     */
    public int getSendTimes() {
        int result = -1;
        try {
            result = Integer.parseInt(sendTimesTextView.getText().toString());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Values of zero or below are clamped to 1: both 0 and -3 become 1. The value is written to
     * the controller's model and then to the field, so the two agree. The dialog's
     * DEFAULT_SEND_TIMES minimum is not applied here.
     */
    public void setSendTimes(int sendTimes) {
        if(sendTimes <= 0) {
            sendTimes = 1;
        }
        RmiCanBusController canBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        canBusController.$model().setSendTimes(sendTimes);
        sendTimesTextView.setText(String.valueOf(sendTimes));
    }

    // 去掉输入开头的 0
    private static class DefaultValueTextWatcher implements TextWatcher {

        /**
         * No-op; TextWatcher requires this callback.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        /**
         * No-op; TextWatcher requires this callback.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        /**
         * Removes one leading zero per call. Changing the Editable inside afterTextChanged
         * triggers the watcher again, so "007" becomes "07" and then "7". A lone "0" becomes
         * empty, which the dialog's listener then rejects.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if(editable == null) {
                return;
            }
            String text = editable.toString();
            if(text.startsWith("0")) {
                editable.replace(0, 1, "");
            }
        }

    }

}
