package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * One expert: name, account, phone and state, and the remote actions; an action's button shows
 * once the screen gives it a handler (bind hides them all again).
 */
public class DefaultExpertUserDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_expert_user_detail;

    public final TextView nameTextView;
    public final TextView userNameTextView;
    public final TextView phoneTextView;
    public final TextView statusTextView;
    public final Button requestButton;
    public final Button requestAVButton;
    public final Button replaceHostButton;
    public final Button transferButton;
    public final Button inviteButton;

    public DefaultExpertUserDetailViewHolder(View view) {
        super(view);
        nameTextView = view.findViewById(R.id.expert_user_name_textView);
        userNameTextView = view.findViewById(R.id.expert_user_user_name_textView);
        phoneTextView = view.findViewById(R.id.expert_user_phone_textView);
        statusTextView = view.findViewById(R.id.expert_user_status_textView);
        requestButton = view.findViewById(R.id.expert_user_request_button);
        requestAVButton = view.findViewById(R.id.expert_user_request_av_button);
        replaceHostButton = view.findViewById(R.id.expert_user_replace_host_button);
        transferButton = view.findViewById(R.id.expert_user_transfer_button);
        inviteButton = view.findViewById(R.id.expert_user_invite_button);
    }

    /** The expert's state as a text: offline, idle (online) or busy (online). */
    public static int statusText(ExpertUserEntity entity) {
        if (entity == null || !entity.isOnline()) return R.string.user_expert_label_status_offline;
        return entity.isIdle() ? R.string.user_expert_label_status_idle : R.string.user_expert_label_status_busy;
    }

    public void bind(ExpertUserEntity entity) {
        nameTextView.setText(entity == null ? "" : entity.getRealName() != null ? entity.getRealName() : entity.getDisplayName());
        userNameTextView.setText(entity == null ? "" : entity.getUserName());
        phoneTextView.setText(entity == null ? "" : entity.getPhone());
        statusTextView.setText(statusText(entity));
        for (Button b : new Button[]{requestButton, requestAVButton, replaceHostButton, transferButton, inviteButton}) {
            b.setOnClickListener(null);
            b.setVisibility(View.GONE);
        }
    }

    private static void action(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setRequestAction(View.OnClickListener listener) {
        action(requestButton, listener);
    }

    public void setRequestAVAction(View.OnClickListener listener) {
        action(requestAVButton, listener);
    }

    public void setReplaceHostAction(View.OnClickListener listener) {
        action(replaceHostButton, listener);
    }

    public void setTransferAction(View.OnClickListener listener) {
        action(transferButton, listener);
    }

    public void setInviteAction(View.OnClickListener listener) {
        action(inviteButton, listener);
    }
}
