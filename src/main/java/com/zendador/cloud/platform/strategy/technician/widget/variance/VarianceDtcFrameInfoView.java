/*
 * Shows a title above a StaticListView of VarianceInfoBaseEntity items. setFreezeFrameInfos and
 * setXsetInfos fill the same title, list and shared adapter and differ only in their title
 * strings, so the last call decides what is shown. A null list hides the whole view, and an empty
 * list shows an "empty" title with the list hidden. The adapter reports edits back through
 * onUpdate, which passes them to the listener given to setUpdateListener.
 */
package com.zendador.cloud.platform.strategy.technician.widget.variance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcFrameInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;

import java.util.List;

/**
 * @describe	通过诊断发布-DTC信息-冻结帧阀控件
 */
public class VarianceDtcFrameInfoView extends LinearLayout implements OnVarianceUpdateListener {

    /**
     * Kept for the string lookups that build titles.
     */
    protected   Context                                 context;
    protected   ViewHolder                              mViewHolder;
    /**
     * Created on the first non-empty list and reused afterwards, so the list view's adapter is set
     * only once.
     */
    protected   DefaultVarianceDtcFrameInfoAdapter      mFrameInfoAdapter;
    protected   OnVarianceUpdateListener                listener;

    public VarianceDtcFrameInfoView(Context context) {
        this(context, null);
    }

    public VarianceDtcFrameInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VarianceDtcFrameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context    = context;
        initView(context);
    }


    protected void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // ViewHolder can find them on this.
        LayoutInflater.from(context).inflate(R.layout.widget_variance_dtc_frame_info, this, true);
        mViewHolder = new ViewHolder(this);
    }

    public void setFreezeFrameInfos(List<VarianceInfoBaseEntity> freezeFrameInfos) {

        // Null hides the whole view and skips the title and list, whereas an empty list keeps the
        // view visible.
        if (freezeFrameInfos == null) {
            setVisibility(GONE);
            return;
        }

        if (freezeFrameInfos.isEmpty()) {

            mViewHolder.frameFormTitle.setText(context.getString(R.string.dtc_info_frame_form_title_empty));
            mViewHolder.frameFormList.setVisibility(GONE);

        } else {

            // The title is formatted with the entry count, so a list of 3 entries puts 3 into the
            // title string.
            mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_frame_form_title), freezeFrameInfos.size()));

            // The first non-empty call binds the adapter and routes its updates to this view;
            // later calls reuse it.
            if (mFrameInfoAdapter == null) {
                mFrameInfoAdapter = new DefaultVarianceDtcFrameInfoAdapter(context);
                mViewHolder.frameFormList.setAdapter(mFrameInfoAdapter);
                mFrameInfoAdapter.setUpdateListener(this);
            }

            // Each call replaces the adapter's contents with the new list.
            mFrameInfoAdapter.setList(freezeFrameInfos);

            mViewHolder.frameFormList.setVisibility(VISIBLE);

        }

        // Restores visibility in case an earlier null call hid the view.
        setVisibility(VISIBLE);
    }

    /**
     * A null or empty name rebuilds the default title from the list's current item count; if
     * getCount throws, the title shows 0.
     */
    public void setFreezeFrameTitle(String name) {
        if (TextUtils.isEmpty(name)) {
            int number = 0;
            try {
                number = mViewHolder.frameFormList.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_frame_form_title), number));
        } else {
            mViewHolder.frameFormTitle.setText(name);
        }
    }

    /**
     * Follows the same flow as setFreezeFrameInfos but with the environment title strings, and it
     * shares the same adapter, so it replaces any freeze-frame entries.
     */
    public void setXsetInfos(List<VarianceInfoBaseEntity> xsetInfos) {

        if (xsetInfos == null) {
            setVisibility(GONE);
            return;
        }

        if (xsetInfos.isEmpty()) {

            mViewHolder.frameFormTitle.setText(context.getString(R.string.dtc_info_environment_form_title_empty));
            mViewHolder.frameFormList.setVisibility(GONE);

        } else {

            mViewHolder.frameFormTitle.setText(String.format(context.getString(R.string.dtc_info_environment_form_title), xsetInfos.size()));

            if (mFrameInfoAdapter == null) {
                mFrameInfoAdapter = new DefaultVarianceDtcFrameInfoAdapter(context);
                mViewHolder.frameFormList.setAdapter(mFrameInfoAdapter);
                mFrameInfoAdapter.setUpdateListener(this);
            }

            mFrameInfoAdapter.setList(xsetInfos);

            mViewHolder.frameFormList.setVisibility(VISIBLE);

        }

        setVisibility(VISIBLE);
    }

    public void setUpdateListener(OnVarianceUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdate(VarianceInfoBaseEntity entity) {

        if (listener != null) {
            listener.onUpdate(entity);
        }

    }

    public static class ViewHolder {
        private TextView    frameFormTitle;
        private StaticListView frameFormList;

        public ViewHolder(View rootView) {
            // Forces the ll_variance_unit view to be visible whatever the layout's default is.
            rootView.findViewById(R.id.ll_variance_unit).setVisibility(VISIBLE);
            frameFormTitle  = rootView.findViewById(R.id.frame_form_title);
            frameFormList   = rootView.findViewById(R.id.frame_form_list);
        }
    }

}
