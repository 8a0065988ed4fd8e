/*
 * Static factories that each construct one route helper for an activity in this module, and every
 * call builds a new helper instead of reusing one. Each helper's constructor fixes its route key,
 * and CoreRouterInitializer maps that same string to the activity class. Adding a page therefore
 * means adding a helper class, a factory method here and a map entry there, with matching strings.
 */
package com.evvania.router.core;

public class CoreRouterHelper {
  /**
   * Returns a helper bound to eol_add, which CoreRouterInitializer maps to
   * FenreTecAddEolOrderActivity.
   */
  public static FenreTecAddEolOrderActivityHelper 
        getFenreTecAddEolOrderActivityHelper() {
    return new FenreTecAddEolOrderActivityHelper();
  }

  public static FenreTecApproveEolOrderActivityHelper 
        getFenreTecApproveEolOrderActivityHelper() {
    return new FenreTecApproveEolOrderActivityHelper();
  }

  /**
   * Reaches FenreTecAuxDiagnosisActivity through the diagnosis_float_window$auxiliary_diagnosis
   * key, not through app$auxiliary_diagnosis_detail.
   */
  public static FenreTecAuxDiagnosisActivityHelper 
        getFenreTecAuxDiagnosisActivityHelper() {
    // Among the helpers shown, only this one adds typed with setters for passing values to its
    // activity.
    return new FenreTecAuxDiagnosisActivityHelper();
  }

  public static FenreTecCanBusActivityHelper 
        getFenreTecCanBusActivityHelper() {
    return new FenreTecCanBusActivityHelper();
  }

  public static FenreTecDtcInfoActivityHelper 
        getFenreTecDtcInfoActivityHelper() {
    return new FenreTecDtcInfoActivityHelper();
  }

  public static FenreTecEcuConnectFailedActivityHelper 
        getFenreTecEcuConnectFailedActivityHelper() {
    return new FenreTecEcuConnectFailedActivityHelper();
  }

  public static FenreTecEolOrderDetailActivityHelper 
        getFenreTecEolOrderDetailActivityHelper() {
    return new FenreTecEolOrderDetailActivityHelper();
  }

  /**
   * Plain eol_rewrite opens FenreTecEolRewriteActivity, while the list helper below uses
   * detection$rewrite$eol_rewrite for a different activity.
   */
  public static FenreTecEolRewriteActivityHelper 
        getFenreTecEolRewriteActivityHelper() {
    return new FenreTecEolRewriteActivityHelper();
  }

  public static FenreTecEolRewriteListActivityHelper 
        getFenreTecEolRewriteListActivityHelper() {
    return new FenreTecEolRewriteListActivityHelper();
  }

  public static FenreTecEolRewriteOfflineActivityHelper 
        getFenreTecEolRewriteOfflineActivityHelper() {
    return new FenreTecEolRewriteOfflineActivityHelper();
  }

  /**
   * The image helper uses repository$iamge and the PDF helper below uses repository$item_detail.
   */
  public static FenreTecRepositoryImageActivityHelper 
        getFenreTecRepositoryImageActivityHelper() {
    return new FenreTecRepositoryImageActivityHelper();
  }

  public static FenreTecRepositoryPdfActivityHelper 
        getFenreTecRepositoryPdfActivityHelper() {
    return new FenreTecRepositoryPdfActivityHelper();
  }

  /**
   * vehicle_diagnosis is a separate key from the page menu helper's detection$diagnosis$vehicle,
   * and each opens its own activity.
   */
  public static FenreTecVehicleDiagnosisActivityHelper 
        getFenreTecVehicleDiagnosisActivityHelper() {
    return new FenreTecVehicleDiagnosisActivityHelper();
  }

  public static FenreTecVehicleDiagnosisPageMenuActivityHelper 
        getFenreTecVehicleDiagnosisPageMenuActivityHelper() {
    return new FenreTecVehicleDiagnosisPageMenuActivityHelper();
  }

  public static FenreTecVehicleEcuSwitchActivityHelper 
        getFenreTecVehicleEcuSwitchActivityHelper() {
    return new FenreTecVehicleEcuSwitchActivityHelper();
  }

  public static FenreTecVehicleRewritePageMenuActivityHelper 
        getFenreTecVehicleRewritePageMenuActivityHelper() {
    return new FenreTecVehicleRewritePageMenuActivityHelper();
  }

}
