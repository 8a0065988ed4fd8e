/*
 * Adds a "more" menu entry to the one-key diagnosis DTC detail title bar that opens the
 * maintenance schedule hybrid page in create mode, carrying the selected fault code. initTitleBar
 * runs its setup inside try/finally so the aspect's init always receives a JoinPoint for this
 * call, even when setup throws; the static part of that JoinPoint is built once when the class
 * loads.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseDtcDetailFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.privobex.fenretec_technician.aop.DefaultClientVehicleDtcItemFragmentAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultClientVehicleDtcItemFragment extends DefaultOneKeyDiagnoseDtcDetailFragment {

  @Override
  protected void initTitleBar(TitleBar titleBar) {
    // Built before any setup so the finally block has it even if super.initTitleBar throws; it
    // records this fragment as both this and target, plus the titleBar argument.
    JoinPoint joinPoint = Factory.makeJP(initTitleBarStaticPart, this, this, titleBar);
    try {
      super.initTitleBar(titleBar);
      getTitleBarDelegate().enableMoreMenuAction();
      PopMenuItem menuItem = new PopMenuItem().setContent(getString(R.string.label_action_add_maintenance_schedule))
          .setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
              String code = "";
              try {
                // Read when the item is tapped, not when the menu is built, so it reflects the
                // selection at that moment.
                code = getPresenter().$model().getDataModel().getSelectedDtcItem().code;
              } catch (Exception ex) {
                // no selected DTC item, keep the empty code
              }
              // target is passed as the CREATE ordinal, the Integer form the maintenance schedule
              // route reads.
              RouterWrapper.newBuilder(getContext())
                  .setRouterName("hybrid$maintenance_schedule")
                  .setParams(RouterWrapper.ParameterBuilder.create()
                      .addParam("target", MaintenanceScheduleType.CREATE.ordinal())
                      .addParam("code", code)
                      .build())
                  .build()
                  .start();
            }
          });
      getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    } finally {
      // aspect advice runs after the title bar has been set up
      DefaultClientVehicleDtcItemFragmentAspect.aspectOf().init(joinPoint);
    }
  }

  static {
    // Sets initTitleBarStaticPart before any instance can call initTitleBar; the field below has
    // no initializer, so its later declaration does not reset it.
    initStaticParts();
  }

  private static JoinPoint.StaticPart initTitleBarStaticPart;

  private static void initStaticParts() {
    Factory factory = new Factory("DefaultClientVehicleDtcItemFragment.java", DefaultClientVehicleDtcItemFragment.class);
    // Describes initTitleBar(TitleBar) returning void as a method-execution join point.
    initTitleBarStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "initTitleBar", "com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment", "com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar", "titleBar", "", "void"), 48);
  }
}
