/*
 * Lists parameter templates using two row types, offline and online, each supplied by its own
 * view-holder type. After the base class binds a row, onBindViewHolder sets up that row's
 * callbacks. Offline rows take the current edit mode, and their checked, rename and selected
 * events are forwarded to the registered listener. Their default toggle writes the category's
 * default template to the DAO. Online rows forward download requests. setCategory must be called
 * before a default is toggled, because the saved default and the tracked event both depend on the
 * category.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OfflineTemplateViewHolderType;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OnlineTemplateViewHolderType;

// 参数模板管理编辑列表适配器
public class ParameterTemplateListAdapter extends SimpleListAdapter {

    // 参数模板监听器
    public interface OnParameterTemplateListener {
        /**
         * Callbacks run only while a listener is registered. Without one, events from rows are
         * dropped.
         */
        void onTemplateSelected(ParameterTemplateItemEntity entity, boolean isChecked);
        void onTemplateChecked(ParameterTemplateItemEntity entity, boolean isChecked);
        void onTemplateRename(ParameterTemplateItemEntity entity);
        void onTemplateDownload(TemplateEntity entity);
    }

    /**
     * Applied to every offline row on bind, which is why setEditMode refreshes the whole list.
     */
    private boolean isEditMode = false;
    private ParameterTemplateCategory category;
    private OnParameterTemplateListener onParameterTemplateListener;

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnParameterTemplateListener(OnParameterTemplateListener onParameterTemplateListener) {
        this.onParameterTemplateListener = onParameterTemplateListener;
    }

    /**
     * Passes the two view-holder types to the base adapter in this order, offline before online.
     */
    public ParameterTemplateListAdapter() {
        super(new ViewHolderType[] {new OfflineTemplateViewHolderType(), new OnlineTemplateViewHolderType()});
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The callbacks are set again on every bind, replacing those of the row's previous
        // binding.
        if (holder instanceof OfflineTemplateViewHolderType.ViewHolder) {
            OfflineTemplateViewHolderType.ViewHolder viewHolder = (OfflineTemplateViewHolderType.ViewHolder) holder;
            viewHolder.setupView(isEditMode);
            viewHolder.setOnTemplateCheckedListener((entity, isChecked)->{
                if (onParameterTemplateListener != null)
                    onParameterTemplateListener.onTemplateChecked(entity, isChecked);
            });
            viewHolder.setOnTemplateDefaultListener((entity, isChecked)->{
                // Checking a row saves its entry as the category's default. Only the
                // parameter-test and dynamic-test categories also record a behavior event.
                if (isChecked) {
                    if (category == ParameterTemplateCategory.ParameterTest) {
                        UmengBehaviorCollector.create(holder.itemView.getContext()).setEventId("detection.diagnosis.parameter_template.action.setDefaultTemplate").exec();
                    } else if(category == ParameterTemplateCategory.DynamicTest){
                        UmengBehaviorCollector.create(holder.itemView.getContext()).setEventId("detection.diagnosis.dynamic_template.action.setDefaultTemplate").exec();
                    }
                    ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, entity);
                } else {
                    // Unchecking saves null, which clears the category's default.
                    ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, null);
                }
                // Every row is rebound, so all rows can reflect the default that was just changed.
                notifyDataSetChanged();
            });
            viewHolder.setOnTemplateRenameListener((entity)->{
                if (onParameterTemplateListener != null)
                    onParameterTemplateListener.onTemplateRename(entity);
            });
            viewHolder.setOnTemplateSelectedListener((entity, isChecked)->{
                if (onParameterTemplateListener != null)
                    onParameterTemplateListener.onTemplateSelected(entity, isChecked);
            });

        }  else if (holder instanceof OnlineTemplateViewHolderType.ViewHolder) {
            OnlineTemplateViewHolderType.ViewHolder viewHolder = (OnlineTemplateViewHolderType.ViewHolder) holder;
            // Online rows expose only the download action. It passes the template entity to the
            // listener's download callback.
            viewHolder.setOnTemplateDownloadListener((entity)->{
                if (onParameterTemplateListener != null)
                    onParameterTemplateListener.onTemplateDownload(entity);
            });
        }
    }
}
