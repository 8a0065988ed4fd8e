/*
 * Abstract ECU connection screen that sets a centred title, binds the content holder and passes
 * user input to the presenter type P chosen by the subclass. The two CAN resistance switches send
 * their checked state straight to the presenter. The diagnosis and rewrite buttons both go through
 * onConnectEcu, each with its own DetectionType. On display the presenter is asked to configure,
 * and forwardDiagnose and forwardRewrite are the View callbacks that leave for a routed screen.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultEcuConnectPresenterImpl;

public abstract class DefaultEcuConnectFragment <P extends DefaultEcuConnectPresenterImpl> extends DefaultTitleBarFragment<P, CarBoxDataModel> implements IDefaultEcuConnectFunction.View {
    /**
     * Assigned in onContentLayoutCreated and null before the content layout exists, so subclasses
     * must not use it earlier.
     */
    protected DefaultEcuConnectViewHolder defaultViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_connect_label_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEcuConnectViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        defaultViewHolder = ViewHolderProviders.of(contentView).get(DefaultEcuConnectViewHolder.class);

        // Each switch reports only its new checked state, so the presenter receives one call per
        // toggle with true or false.
        defaultViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener( (buttonView,  isChecked) -> getPresenter().enableCanResistance1(isChecked));
        defaultViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener( (buttonView,  isChecked) -> getPresenter().enableCanResistance2(isChecked));

        // Both buttons are made visible here, so they show even if the layout hides them by
        // default.
        defaultViewHolder.diagnosisButton.setVisibility(View.VISIBLE) ;
        defaultViewHolder.diagnosisButton.setOnClickListener( (view) -> onConnectEcu(DetectionType.Diagnosis));

        defaultViewHolder.rewriteButton.setVisibility(View.VISIBLE) ;
        defaultViewHolder.rewriteButton.setOnClickListener( (view) -> onConnectEcu(DetectionType.Rewrite));
    }

    protected void onConnectEcu(DetectionType detectionType){
        // Progress is shown before the presenter call so feedback appears at once; nothing in this
        // class hides it again.
        getUiHelper().showProgress();
        getPresenter().connectEcu(detectionType);
    }

    @Override
    protected void onDisplay() {
        // Runs on every display, so the presenter is configured again each time the screen comes
        // back.
        getPresenter().config();
    }

    @Override
    public void forwardDiagnose() {
        // View callback from IDefaultEcuConnectFunction.View; it starts the routed activity from
        // this fragment's context.
        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }

    @Override
    public void forwardRewrite() {
        RouterWrapper.startActivity(getContext(), "detection$diagnosis$assembly");
    }
}
