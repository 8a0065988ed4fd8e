package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * The signed-in user's details: account, name, phone, WeChat and service station.
 */
public class DefaultUserInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_user_info;

    public final TextView userNameTextView;
    public final TextView realNameTextView;
    public final TextView phoneTextView;
    public final TextView wechatTextView;
    public final TextView stationTextView;

    public DefaultUserInfoViewHolder(View view) {
        super(view);
        userNameTextView = view.findViewById(R.id.user_info_user_name_textView);
        realNameTextView = view.findViewById(R.id.user_info_real_name_textView);
        phoneTextView = view.findViewById(R.id.user_info_phone_textView);
        wechatTextView = view.findViewById(R.id.user_info_wechat_textView);
        stationTextView = view.findViewById(R.id.user_info_station_textView);
    }

    /** No user (the load failed) empties the rows. */
    public void onShowLoginInfo(IUserInfoEntity user) {
        userNameTextView.setText(user == null ? "" : user.getUserName());
        realNameTextView.setText(user == null ? "" : user.getRealName());
        phoneTextView.setText(user == null ? "" : user.getPhone());
        wechatTextView.setText(user == null ? "" : user.getWechat());
        stationTextView.setText(user == null || user.getServiceStation() == null ? "" : user.getServiceStation().getName());
    }
}
