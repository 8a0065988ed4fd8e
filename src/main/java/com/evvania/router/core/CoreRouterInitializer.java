/*
 * Supplies this module's route table to Router. Loading and initializing the class runs the static
 * block, which passes a new instance to Router.register. Later, init receives a map and stores
 * each route key with the activity class it opens. The keys here must equal the strings the
 * helpers in this package pass to super, or a helper's key has no entry in this table.
 */
package com.evvania.router.core;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fenretec_core.ui.activity.FenreTecAddEolOrderActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecApproveEolOrderActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecAuxDiagnosisActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecCanBusActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecDtcInfoActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecEcuConnectFailedActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecEolOrderDetailActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecEolRewriteActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecEolRewriteListActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecEolRewriteOfflineActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecRepositoryImageActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecRepositoryPdfActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleDiagnosisActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleDiagnosisPageMenuActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleEcuSwitchActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleRewritePageMenuActivity;

import java.util.Map;

public class CoreRouterInitializer implements RouterInitializer {
  static{
    
      // The static block runs once when the class is initialized, so registration happens only
      // after something loads this class.
      Router.register(new CoreRouterInitializer());  
    
  }
  /**
   * Each put replaces any class already stored under the same key, so if the map already holds one
   * of these keys, the class given here wins.
   */
  @Override
  public void init(Map<String, Class<? extends Activity>> m) {
    
          m.put("eol_add", FenreTecAddEolOrderActivity.class);
        
          m.put("eol_approve", FenreTecApproveEolOrderActivity.class);
        
          // Two keys point to FenreTecAuxDiagnosisActivity, so either name maps to the same
          // activity class.
          m.put("diagnosis_float_window$auxiliary_diagnosis", FenreTecAuxDiagnosisActivity.class);
        
          // None of the helpers in this package passes this second key to its constructor.
          m.put("app$auxiliary_diagnosis_detail", FenreTecAuxDiagnosisActivity.class);
        
          m.put("detection$diagnosis$can_bus", FenreTecCanBusActivity.class);
        
          m.put("detection$diagnosis$dtc_info", FenreTecDtcInfoActivity.class);
        
          m.put("ecu_connect_failed", FenreTecEcuConnectFailedActivity.class);
        
          m.put("eol_order_detail", FenreTecEolOrderDetailActivity.class);
        
          m.put("eol_rewrite", FenreTecEolRewriteActivity.class);
        
          // This key opens the list activity, while plain eol_rewrite above opens
          // FenreTecEolRewriteActivity, and the helpers follow the same split.
          m.put("detection$rewrite$eol_rewrite", FenreTecEolRewriteListActivity.class);
        
          m.put("detection$rewrite$eol_offline", FenreTecEolRewriteOfflineActivity.class);
        
          // Must stay identical to the string in FenreTecRepositoryImageActivityHelper. Change
          // both together.
          m.put("repository$iamge", FenreTecRepositoryImageActivity.class);
        
          m.put("repository$item_detail", FenreTecRepositoryPdfActivity.class);
        
          m.put("vehicle_diagnosis", FenreTecVehicleDiagnosisActivity.class);
        
          // detection$diagnosis$vehicle opens the page menu activity, separate from
          // vehicle_diagnosis, which opens FenreTecVehicleDiagnosisActivity.
          m.put("detection$diagnosis$vehicle", FenreTecVehicleDiagnosisPageMenuActivity.class);
        
          // The ECU switch activity sits under the connect segment, not under diagnosis or rewrite
          // like its neighbours.
          m.put("detection$connect$vehicle", FenreTecVehicleEcuSwitchActivity.class);
        
          m.put("detection$rewrite$vehicle", FenreTecVehicleRewritePageMenuActivity.class);
        
  }
}
