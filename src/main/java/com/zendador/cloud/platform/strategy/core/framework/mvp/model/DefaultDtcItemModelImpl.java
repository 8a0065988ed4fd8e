/*
 * Model for the detail view of a single DTC. loadDtcItem picks the selected entry by id from the
 * data model's source, sends a selection behavior event, and emits the model. The other operations
 * delegate to the injected dtcController: some return an observable that is executed with the
 * consumer, and others pass the consumer to the controller directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDtcItemModelImpl
      extends DefaultModel<DtcInfoDataModel>
      implements IDefaultDtcItemFunction.Model{

   @ControllerInject(name = "dtcController")
   protected RmiDtcController controller;
   public DefaultDtcItemModelImpl(Context context) {
      super(context);
   }

   @Override
   public RmiDtcController getController() {
      return controller;
   }

   /**
    * Returns the data model that the base class already holds, so no new instance is created.
    */
   @Override
   public DtcInfoDataModel initDataModel() {
      return super.getDataModel();
   }


   @Override
   public void loadDtcItem(String itemId,ExecuteConsumer<DtcInfoDataModel> consumer) {
      DataModelObservable.<DtcInfoDataModel>put(emitter->{
          // The search starts from the current selection, so a null itemId, or an id with no
          // match, leaves that selection in place.
          DtcInfoEntity dtc = DefaultDtcItemModelImpl.this
                  .getDataModel()
                  .getSelectedItem();
          for (DtcInfoEntity _dtc : getDataModel().getSource()) {
              // The match ignores case, so itemId "p0100" selects an entry whose id is "P0100"; if
              // several entries match, the first one wins.
              if(itemId != null && itemId.equalsIgnoreCase(_dtc.id)){
                  dtc = _dtc;
                  break;
              }
          }
          getDataModel().setSelectedItem(dtc);
          emitter.onNext(getDataModel());
      }).transform(observable->{
          return observable.map(model->{
              UmengBehaviorCollector.create(getContext())
                      .setBehavior(IDtcInfoBehaviorHandler.SelectItem.create(model))
                      .exec();
              return model;
          });
      }).execute(consumer);
   }

   @Override
   public void selectDtcItem(String id,ExecuteConsumer<DtcInfoDataModel> consumer) {
      getController()
              .selectDtcItem(id)
              .execute(consumer);
   }

   @Override
   public void readSubFreezeFrame(String id, ExecuteConsumer<DtcInfoDataModel> consumer) {
      getController()
              .readSubFreezeFrame(id)
              .execute(consumer);
   }

   @Override
   public void closeItem(ExecuteConsumer<DtcInfoDataModel> consumer) {
      getController()
              .closeItem()
              .execute(consumer);
   }

   @Override
   public void getPartsList(String sn,ExecuteConsumer<DtcInfoDataModel> consumer) {
      // The consumer is passed to the controller together with sn, and no observable is executed
      // here, so the controller is responsible for delivering the result.
      getController().getPartsList(consumer,sn);
   }

   @Override
   public void getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
      // The consumer is passed to the controller and also used to execute the observable the
      // controller returns.
      getController()
              .getFunction(consumer)
              .execute(consumer);
   }

   @Override
   public void getFaultPhenomena(String sn, ExecuteConsumer<DtcInfoDataModel> consumer) {
      getController().getFaultPhenomena(sn,consumer);
   }
}
