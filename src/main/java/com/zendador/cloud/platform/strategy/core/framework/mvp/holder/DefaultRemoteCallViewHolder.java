/*
 * Holds the remote-call screen's profile views and two containers, and adds one nested sub-holder
 * per call state into remoteOperationLayout. Each display method inflates a nested layout into
 * that container and returns the matching holder. That holder's public final fields expose the
 * state's buttons for callers to wire up. Every nested holder follows one pattern: a LAYOUT_ID, a
 * constructor that finds its buttons, and a static inflate that attaches the layout to the given
 * parent.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.button.RemoteCallButton;

public class DefaultRemoteCallViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_remote_call;

    /**
     * Public and final so callers fill and wire the views directly. Each is looked up once in the
     * constructor.
     */
    public final ImageButton avatarImageButton;
    public final TextView usernameTextView;
    public final TextView phoneTextView;
    public final TextView wechatTextView;
    public final FrameLayout ecuInfoLayout;
    public final FrameLayout remoteOperationLayout;

    public DefaultRemoteCallViewHolder(View view) {
        super(view);

        this.avatarImageButton = view.findViewById(R.id.avatar_imageButton);
        this.usernameTextView = view.findViewById(R.id.username_textView);
        this.phoneTextView = view.findViewById(R.id.phone_textView);
        this.wechatTextView = view.findViewById(R.id.wechat_textView);
        this.ecuInfoLayout = view.findViewById(R.id.ecu_info_layout);
        this.remoteOperationLayout = view.findViewById(R.id.remote_operation_layout);
    }

    /**
     * Each display call appends another layout to remoteOperationLayout, and no method here
     * removes earlier children.
     */
    public DefaultTechnicianRemoteCallingViewHolder displayTechnicianCalling() {
        return DefaultTechnicianRemoteCallingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public DefaultTechnicianRemoteHandlingViewHolder displayTechnicianHandling() {
        return DefaultTechnicianRemoteHandlingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public DefaultExpertRemoteCallingViewHolder displayExpertCalling() {
        return DefaultExpertRemoteCallingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public DefaultExpertRemoteHandlingViewHolder displayExpertHandling() {
        return DefaultExpertRemoteHandlingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public DefaultExpertRemoteMeetingViewHolder displayExpertMeeting() {
        return DefaultExpertRemoteMeetingViewHolder.inflate($context(), remoteOperationLayout);
    }

    public void displayOperation() {
    }

    /**
     * Sub-holder for the technician calling state. It exposes only the hang-up button.
     */
    public static class DefaultTechnicianRemoteCallingViewHolder extends ViewHolder {
        public static final int LAYOUT_ID = R.layout.layout_default_technician_remote_calling;

        public final RemoteCallButton hangupRemoteButton;

        public DefaultTechnicianRemoteCallingViewHolder(View view) {
            super(view);
            this.hangupRemoteButton = view.findViewById(R.id.hangup_remote_button);
        }

        /**
         * With attachToRoot true, inflate returns viewGroup itself, not the new layout's root.
         * This holder's view is therefore the shared container, and findViewById searches
         * everything inside it.
         */
        public static DefaultTechnicianRemoteCallingViewHolder inflate(Context context, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(LAYOUT_ID, viewGroup, true);
            return new DefaultTechnicianRemoteCallingViewHolder(view);
        }
    }

    public static class DefaultTechnicianRemoteHandlingViewHolder extends ViewHolder {
        public static final int LAYOUT_ID = R.layout.layout_default_technician_remote_handling;

        public final RemoteCallButton cancelTaskButton;

        public DefaultTechnicianRemoteHandlingViewHolder(View view) {
            super(view);
            this.cancelTaskButton = view.findViewById(R.id.cancel_task_button);
        }

        public static DefaultTechnicianRemoteHandlingViewHolder inflate(Context context, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(LAYOUT_ID, viewGroup, true);
            return new DefaultTechnicianRemoteHandlingViewHolder(view);
        }
    }

    /**
     * Sub-holder for the expert calling state, with accept, transfer and refuse buttons.
     */
    public static class DefaultExpertRemoteCallingViewHolder extends ViewHolder {
        public static final int LAYOUT_ID = R.layout.layout_default_expert_remote_calling;

        public final RemoteCallButton acceptRemoteButton;
        public final RemoteCallButton transferRemoteButton;
        public final RemoteCallButton refuseRemoteButton;

        public DefaultExpertRemoteCallingViewHolder(View view) {
            super(view);

            this.acceptRemoteButton = view.findViewById(R.id.accept_remote_button);
            this.transferRemoteButton = view.findViewById(R.id.transfer_remote_button);
            this.refuseRemoteButton = view.findViewById(R.id.refuse_remote_button);
            // The transfer action is hidden as soon as the holder is built, and nothing in this
            // file shows it again.
            transferRemoteButton.setVisibility(View.GONE);
        }

        public static DefaultExpertRemoteCallingViewHolder inflate(Context context, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(LAYOUT_ID, viewGroup, true);
            return new DefaultExpertRemoteCallingViewHolder(view);
        }
    }

    public static class DefaultExpertRemoteHandlingViewHolder extends ViewHolder {
        public static final int LAYOUT_ID = R.layout.layout_default_expert_remote_handling;

        public final RemoteCallButton finishTaskButton;
        public final RemoteCallButton transferTaskButton;
        public final RemoteCallButton cancelTaskButton;

        public DefaultExpertRemoteHandlingViewHolder(View view) {
            super(view);

            this.finishTaskButton = view.findViewById(R.id.finish_task_button);
            this.transferTaskButton = view.findViewById(R.id.transfer_task_button);
            // The technician handling layout uses the same id. Lookups run on the shared
            // container, so if both layouts are present the first match found is returned.
            this.cancelTaskButton = view.findViewById(R.id.cancel_task_button);
            // As in the calling holder, transfer is hidden at construction.
            transferTaskButton.setVisibility(View.GONE);
        }

        public static DefaultExpertRemoteHandlingViewHolder inflate(Context context, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(LAYOUT_ID, viewGroup, true);
            return new DefaultExpertRemoteHandlingViewHolder(view);
        }
    }

    /**
     * Sub-holder for the expert meeting state. It exposes the exit button.
     */
    public static class DefaultExpertRemoteMeetingViewHolder extends ViewHolder {
        public static final int LAYOUT_ID = R.layout.layout_default_expert_remote_meeting;

        public final RemoteCallButton exitMeetingButton;

        public DefaultExpertRemoteMeetingViewHolder(View view) {
            super(view);
            this.exitMeetingButton = view.findViewById(R.id.exit_meeting_button);
        }

        public static DefaultExpertRemoteMeetingViewHolder inflate(Context context, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(LAYOUT_ID, viewGroup, true);
            return new DefaultExpertRemoteMeetingViewHolder(view);
        }
    }
}
