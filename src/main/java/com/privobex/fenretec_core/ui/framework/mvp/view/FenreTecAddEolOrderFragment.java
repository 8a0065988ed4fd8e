/*
 * Form for creating an EOL order. Each pick in the view holder's parameter selectors asks the
 * presenter for the next level of choices: a series loads models, an ECU type loads ECU models,
 * and an ECU model loads the ECU name. Each answer comes back through one of the loaded*
 * callbacks, which fills the matching array or field in the holder. The submit button sends the
 * entity parsed from the holder to the presenter, and addOrderResult then shows a dialog that
 * closes the host activity.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IAddEolOrderFunction;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecAddEolOrderViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecAddEolOrderPresenterImpl;

@RequiresPresenter(FenreTecAddEolOrderPresenterImpl.class)
public class FenreTecAddEolOrderFragment extends DefaultTitleBarFragment<FenreTecAddEolOrderPresenterImpl, AddEolOrderDataModel>
    implements IAddEolOrderFunction.View {

    /**
     * Created in onContentLayoutCreated, and every presenter callback below dereferences it, so no
     * result may arrive before the content layout exists.
     */
    protected FenreTecAddEolOrderViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle(R.string.title_apply_rewrite);
    }

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecAddEolOrderViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FenreTecAddEolOrderViewHolder(contentView);
        // The switch covers only SERIES, ECU_TYPE and ECU_MODEL; a pick for any other parameter
        // triggers no load.
        viewHolder.setOnParamSelectListener((seriesParam, selectValue) -> {
            switch (seriesParam) {
                case SERIES:
                    getPresenter().loadModel(selectValue);
                    break;
                case ECU_TYPE:
                    getPresenter().loadEcuModel(selectValue);
                    break;
                case ECU_MODEL:
                    getPresenter().loadEcuName(selectValue);
                    break;
            }
        });
        viewHolder.btn_add_order.setOnClickListener(v -> {
            // A blank or whitespace-only count (for example "  ") stops here with a toast, and no
            // request reaches the presenter; this handler checks no other field.
            if (viewHolder.et_add_order_rewrite_count.getText().toString().trim().isEmpty()) {
                getUiHelper().showToast("请输入刷写次数");
                return;
            }
            getPresenter().addEolOrder(viewHolder.parseAddEolOrderEntity());
        });
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    public void addOrderResult(AddEolOrderDataModel model) {
        // Whatever the returned model holds, confirming the dialog finishes the host activity, so
        // the form is left right after a successful submit.
        getUiHelper().showTips("提示", "提交成功, 待审核", "确定", (dialog, which) -> gainActivity().finish());
    }

    @Override
    public void loadedSeries(AddEolOrderDataModel model) {
        viewHolder.setSeriesArray(model.getSeriesArray());
        // If a series is already stored in FenreTecInfoUtil, its models load straight away
        // without waiting for a user pick.
        if (FenreTecInfoUtil.get().series != null) getPresenter().loadModel(FenreTecInfoUtil.get().series);
    }

    @Override
    public void loadedModel(AddEolOrderDataModel model) {
        viewHolder.setModelArray(model.getModelArray());
    }

    @Override
    public void loadedEcuSeries(AddEolOrderDataModel model) {
        viewHolder.setEcuSeriesArray(model.getEcuSeriesArray());
        // The assembly in the shared car-box controller's model preselects ECU models, in the same
        // way the stored series does in loadedSeries; when it is null, ECU models wait for the
        // user to pick an ECU type.
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = carBoxController.$model();
        if (carBoxDataModel.getAssembly() != null) {
            getPresenter().loadEcuModel(carBoxDataModel.getAssembly());
        }
    }

    @Override
    public void loadedEcuModel(AddEolOrderDataModel model) {
        viewHolder.setEcuModelArray(model.getEcuModelArray());
    }

    @Override
    public void loadedEcuName(AddEolOrderDataModel model) {
        viewHolder.setEntityEcuName(model.getEcuName());
    }
}
