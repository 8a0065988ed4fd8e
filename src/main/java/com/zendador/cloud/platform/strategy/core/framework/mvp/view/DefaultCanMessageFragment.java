package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanMessagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The CAN message page: the stored frames to send (added or edited as "id data", deleted, moved),
 * the selected ones sent the given times at the given intervals on the open channel, and the
 * frames still to send counted down from the sent (Tx) frames the box reports.
 */
@RequiresPresenter(DefaultCanMessagePresenterImpl.class)
public class DefaultCanMessageFragment extends BaseRemoteLazyFragment<DefaultCanMessagePresenterImpl, CanMessageDataModel>
        implements IDefaultCanMessageFunction.View {

    protected DefaultCanMessageViewHolder mViewHolder;
    protected boolean sending;
    protected int sentCount;

    @Override
    protected int onBindLayoutId() {
        return DefaultCanMessageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = new DefaultCanMessageViewHolder(getCreatedView());
        CanMessageEvent.insert().register(this, v -> editMessage(new CanSendDataInfoEntity()));
        CanMessageEvent.update().register(this, this::editMessage);
        CanMessageEvent.delete().register(this, messages -> getPresenter().delete(messages));
        CanMessageEvent.moveUp().register(this, message -> getPresenter().moveUp(message));
        CanMessageEvent.moveDown().register(this, message -> getPresenter().moveDown(message));
        CanMessageEvent.selected().register(this, messages -> {
            mViewHolder.moveUpButton.setEnabled(messages.size() == 1);
            mViewHolder.moveDownButton.setEnabled(messages.size() == 1);
        });
        CanMessageEvent.startSend().register(this, model -> getPresenter().sendCanMessage(model));
        CanMessageEvent.stopSend().register(this, showToast -> getPresenter().stopSendCanMessage(showToast));
        CanMessageEvent.handleSendMessageStatus().register(this, isSending -> {
            sending = isSending;
            sentCount = 0;
            mViewHolder.sendButton.setEnabled(!isSending);
            mViewHolder.stopButton.setEnabled(isSending);
            showSurplus();
        });
        CanMessageEvent.handleTransmit().register(this, frames -> {
            if (!sending) return;
            for (CanMonitorInfoEntity frame : frames) if ("Tx".equalsIgnoreCase(frame.type)) sentCount++;
            showSurplus();
        });
        getPresenter().list();
    }

    protected void showSurplus() {
        int surplus = sending ? Math.max(mViewHolder.totalCount - sentCount, 0) : 0;
        mViewHolder.surplusSendTimesTextView.setText(getString(R.string.detection_can_message_label_surplus_send_times, surplus));
    }

    /** Asks for "id data" (hex, e.g. "18FEF100 11 22 33"); an id over 3 digits is an extended frame. */
    protected void editMessage(CanSendDataInfoEntity message) {
        String current = message.getCanId() == null ? "" : message.getCanId() + " " + message.getCanData();
        InputDialogPlus.create(gainActivity())
                .setTitle(R.string.detection_can_message_label_frame)
                .setInputDefault(current.trim())
                .setInputFilter("0123456789abcdefABCDEF ")
                .setOnTextInputtedListener(text -> {
                    String[] parts = text.trim().toUpperCase().split("\\s+", 2);
                    if (TextUtils.isEmpty(parts[0])) return false;
                    message.setCanId(parts[0]);
                    message.setCanData(parts.length > 1 ? parts[1] : "");
                    message.setFrameType(CanMessageInfoEntity.FrameType.DATA.getTypeCode());
                    message.setFrameFormat((parts[0].length() > 3 ? CanMessageInfoEntity.FrameFormat.EXTENSION
                            : CanMessageInfoEntity.FrameFormat.STANDARD).getFormatCode());
                    getPresenter().save(message);
                    return true;
                })
                .show();
    }

    @Override
    public void onShowCanMessages(List<CanSendDataInfoEntity> messages) {
        mViewHolder.getAdapter().set(messages);
    }

    @Override
    public void onUpdateDataModel(CanMessageDataModel dataModel) {
        if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showTips(dataModel.getMessage());
        }
    }
}
