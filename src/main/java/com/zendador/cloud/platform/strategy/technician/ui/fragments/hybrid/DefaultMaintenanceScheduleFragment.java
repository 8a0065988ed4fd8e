/*
 * Shows the maintenance schedule web page in a hybrid fragment. Route parameters are injected in
 * onCreate, handed to the presenter in onDisplay(), and onDisplay(String) loads the resulting URL.
 * A JavaScript bridge lets the page read the vehicle ECU configuration as JSON and switch modes by
 * reopening this same route with another target. A static set shared by every instance tracks
 * which targets are currently open, so moving to a list page can close back to an open list
 * instead of stacking a second one.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseClientJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseHybridFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultMaintenanceSchedulePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(DefaultMaintenanceSchedulePresenterImpl.class)
public class DefaultMaintenanceScheduleFragment extends BaseHybridFragment<DefaultMaintenanceSchedulePresenterImpl>
    implements IDefaultMaintenanceScheduleFunction.View {

  public static DefaultMaintenanceScheduleFragment newInstance() {
    Bundle args = new Bundle();
    DefaultMaintenanceScheduleFragment fragment = new DefaultMaintenanceScheduleFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Shared by all instances; as a Set it holds each target once, so if two open screens share a
   * target, the first one destroyed removes the entry for both.
   */
  private static final Set<Integer> TARGET_TYPE = new HashSet<>();

  /**
   * -1 is the value when the route sets no target; enum ordinals start at 0, so it matches no
   * MaintenanceScheduleType.
   */
  @RouterParam("target")
  protected Integer target = -1;

  @RouterParam("item_id")
  protected String itemId;

  @RouterParam("code")
  protected String code;

  @RouterParam("is_connected_ecu")
  protected Boolean isConnectedEcu;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before the add below, so the set records the injected target rather than the
    // default.
    Router.inject(gainActivity(), this);
    TARGET_TYPE.add(target);
  }

  @Override
  public void onDestroy() {
    // Removed before super.onDestroy so the set no longer lists this screen once it is going away.
    TARGET_TYPE.remove(target);
    super.onDestroy();
  }

  @Override
  protected void onViewCreated(View contentView) {
    super.onViewCreated(contentView);
  }

  @Override
  protected JavaScriptInterface addJavaScriptInterface() {
    // The bridge is bound to this fragment and its web view, which gives its forward methods the
    // context and activity they use.
    return hybrid().addJavaScriptInterface(new ClientJavaScriptInterface(this, mDynamicWebView));
  }

  @Override
  protected void onDisplay() {
    // Passed as-is to the presenter; note the key here is "itemId" while the route parameter is
    // named "item_id".
    Map<String, Object> objectMap = new HashMap<>();
    objectMap.put("target", target);
    objectMap.put("itemId", itemId);
    objectMap.put("code", code);
    objectMap.put("is_connected_ecu", isConnectedEcu);
    getPresenter().load(objectMap);
  }

  @Override
  public void onDisplay(String hybridUrl) {
    hybrid().loadUrl(hybridUrl);
  }

  protected class ClientJavaScriptInterface extends BaseClientJavaScriptInterface{

    public ClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView dynamicWebView, String packageName) {
      super(fragment, dynamicWebView, packageName);
    }

    public ClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView dynamicWebView) {
      super(fragment, dynamicWebView);
    }

    public ClientJavaScriptInterface(DynamicWebView dynamicWebView, String packageName) {
      super(dynamicWebView, packageName);
    }

    public ClientJavaScriptInterface(DynamicWebView dynamicWebView) {
      super(dynamicWebView);
    }

    @JavascriptInterface
    public String loadVehicleInfos() {
      VehicleInfoJsonResult vehicleInfoJsonResult = CarBoxManager
          .getInstance()
          .getAssistantAction()
          .initVehicleEcuConfig()
          .execute();
      return GsonConvertFactory.getInstance().toJson(vehicleInfoJsonResult);
    }

    @JavascriptInterface
    public void forwardHandleList() {
      // Only launches a handle list when none is open; the current activity is finished either
      // way, so from an edit page opened over an existing list the page just closes.
      if (!TARGET_TYPE.contains(MaintenanceScheduleType.HANDLE_LIST.ordinal())) {
        RouterWrapper.newBuilder(getContext())
            .setRouterName("hybrid$maintenance_schedule")
            .setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("target", MaintenanceScheduleType.HANDLE_LIST.ordinal())
                .build())
            .build()
            .start();
      }
      gainActivity().finish();
    }

    @JavascriptInterface
    public void forwardHistoryList() {
      if (!TARGET_TYPE.contains(MaintenanceScheduleType.HISTORY_LIST.ordinal())) {
        RouterWrapper.newBuilder(getContext())
            .setRouterName("hybrid$maintenance_schedule")
            .setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("target", MaintenanceScheduleType.HISTORY_LIST.ordinal())
                .build())
            .build()
            .start();
      }
      // The handle list stays open under the history list; any other target closes itself.
      if (target != MaintenanceScheduleType.HANDLE_LIST.ordinal()) {
        gainActivity().finish();
      }
    }

    @JavascriptInterface
    public void forwardItemCreate() {
      // Create and edit always open a new page, skip the TARGET_TYPE check and leave the current
      // page open.
      RouterWrapper.newBuilder(getContext())
          .setRouterName("hybrid$maintenance_schedule")
          .setParams(RouterWrapper.ParameterBuilder.create()
              .addParam("target", MaintenanceScheduleType.CREATE.ordinal())
              .build())
          .build()
          .start();
    }

    @JavascriptInterface
    public void forwardItemEdit(String itemId) {
      // This itemId parameter shadows the field, so the id sent is the one supplied by the page.
      RouterWrapper.newBuilder(getContext())
          .setRouterName("hybrid$maintenance_schedule")
          .setParams(RouterWrapper.ParameterBuilder.create()
              .addParam("target", MaintenanceScheduleType.EDIT.ordinal())
              .addParam("item_id", itemId)
              .build())
          .build()
          .start();
    }
  }
}
