/*
 * Base screen for two CAN resistance switches on a car box. User toggles go to the presenter's
 * enableCanResistance1 or enableCanResistance2, and the presenter pushes states back through
 * onShowCanResistance1 and onShowCanResistance2 without causing a second call. onConnected closes
 * the progress UI and leaves the screen. The four role display hooks are empty here, leaving any
 * role-specific setup to subclasses.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;
import android.widget.CompoundButton;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;

/**
 * The View of MVP-DefaultEcuSwitchFragment
 */
public abstract class DefaultEcuSwitchFragment<P extends DefaultEcuSwitchPresenterImpl>
        extends BaseRemoteFragment<P, CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.View {

    /**
     * Resolved in onContentLayoutCreated and null before then, so the onShow callbacks rely on the
     * layout already existing.
     */
    protected DefaultEcuSwitchViewHolder mViewHolder;

    /**
     * The listeners are held in fields so the onShow methods can reattach the exact same instances
     * after detaching them.
     */
    private final CompoundButton.OnCheckedChangeListener can1ResistanceListener = (buttonView, isChecked) -> getPresenter().enableCanResistance1(isChecked);
    private final CompoundButton.OnCheckedChangeListener can2ResistanceListener = (buttonView, isChecked) -> getPresenter().enableCanResistance2(isChecked);

    @Override
    protected int onBindContentLayoutId() {
        // Taking the id from the holder keeps the inflated layout and the holder's bound views in
        // step.
        return DefaultEcuSwitchViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // The holder is looked up from this root view, so its switch fields refer to this layout's
        // views.
        mViewHolder = ViewHolderProviders.of(rootView).get(DefaultEcuSwitchViewHolder.class);
        // CompoundButton also fires this listener when setChecked changes the state, so
        // onShowCanResistance1 and onShowCanResistance2 detach it while updating the switch.
        mViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener(can1ResistanceListener);
        mViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener(can2ResistanceListener);
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onShowCanResistance1(boolean enable) {
        mViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener(null);
        mViewHolder.can1ResistanceSwitchButton.setChecked(enable);
        // Reattached after the update, so later user taps still reach the presenter. For example,
        // the presenter reports true while the switch is off: the switch turns on, but
        // enableCanResistance1(true) is not called back.
        mViewHolder.can1ResistanceSwitchButton.setOnCheckedChangeListener(can1ResistanceListener);
    }

    @Override
    public void onShowCanResistance2(boolean enable) {
        mViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener(null);
        mViewHolder.can2ResistanceSwitchButton.setChecked(enable);
        // Same pattern as switch 1: detach, set, reattach, so only user taps call
        // enableCanResistance2.
        mViewHolder.can2ResistanceSwitchButton.setOnCheckedChangeListener(can2ResistanceListener);
    }

    @Override
    public void onConnected(CarBoxDataModel dataModel) {
        // Dismisses the progress UI that is still showing once the connection arrives, then leaves
        // the screen.
        getUiHelper().dismissProgress();
        onBackPressed();
    }
}
