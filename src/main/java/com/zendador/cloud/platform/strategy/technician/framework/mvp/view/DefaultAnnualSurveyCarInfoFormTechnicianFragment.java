/*
 * Reads the vehicle's basic data from the car box when the form is created and fills the annual
 * survey form with it. onCreate shows progress, starts a 35-second timeout and runs one RxJava
 * chain on an IO thread: it searches vehicle models over OBD, connects with the first protocol of
 * the first vehicle, then reads basic info for the VIN and fuel type. Success and error both
 * dismiss progress, stop the timer and disconnect the ECU, and the timeout does the same except
 * stopping itself. mDisposable is shared by the chain, the timeout task and onDestroy, so any of
 * them can cancel the read.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DefaultAnnualSurveyCarInfoFormTechnicianFragment extends DefaultAnnualSurveyCarInfoFormFragment{

    /**
     * Created lazily in startTimer and set back to null in stopTimer, so the next start builds a
     * new Timer; a cancelled Timer cannot schedule again.
     */
    protected Timer mTimer;
    protected TimerTask mTimerTask;
    /**
     * Subscription to the read chain. The timeout task and onDestroy dispose it to stop a read
     * that is still running.
     */
    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUiHelper().showProgress();
        startTimer();

        // The one emitted value only starts the chain; the first flatMap does not read it.
        mDisposable = Observable.just((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>)emitter -> emitter.onNext(new AnnualSurveyCarInfoFormDataModel()))

        .flatMap(model -> CarBoxManager.getInstance().getEcuAction().searchVehicleModel("obd")
                .get()
                .filter(result -> result.enOK)
                .doOnNext(result -> getPresenter().$model().getDataModel().setVehicleList(result.infos))
                .map(result -> getPresenter().$model().getDataModel()))

        .flatMap(model ->  {
            // If the model search reports failure, the filter above passes nothing, so this step
            // never runs. The chain then completes without calling either subscriber callback, and
            // only the timer ends the wait. An empty vehicle or protocol list throws here and
            // reaches the error callback.
            return CarBoxManager.getInstance().getEcuAction().connectSearchEcu(((VehicleInfoEntity) getEcuList(model).get(0)).protocols.get(0)).get().map(result -> {
                // A failed connect becomes an IOException, so the error callback dismisses
                // progress and disconnects.
                if (!result.enOK) {
                    throw new IOException(result.message);
                }

                AnnualSurveyEcuItemCheckResult itemCheckResult = new AnnualSurveyEcuItemCheckResult();
                itemCheckResult.setCreateTime(System.currentTimeMillis());
                return itemCheckResult;
            });

        })


        .flatMap(ecuItemInfoResult -> CarBoxManager.getInstance().getBasicInfoAction()
                           .readBasicInfo()
                           .get()
                           .map(result -> {
                               if (!result.enOK) {
                                   throw new IOException(result.message);
                               }

                               // Stays null unless a VIN entry has a non-empty value. If there are
                               // several such entries, the last one wins.
                               BasicInfoEntity entity = null;
                               for(BasicInfoEntity basicInfo : result.infos) {
                                   if ("VIN".equalsIgnoreCase(basicInfo.code)) {
                                       if (basicInfo.value != null && !basicInfo.value.isEmpty()) {
                                           entity = basicInfo;
                                       }

                                   } else if ("GSorDS".equalsIgnoreCase(basicInfo.code)) {
                                       // "1" selects diesel. Any other value, including null,
                                       // selects petrol.
                                       setFuelType("1".equals(basicInfo.value) ? AnnualSurveyCarInfoFormDataModel.FuelType.DIESEL : AnnualSurveyCarInfoFormDataModel.FuelType.PETROL);
                                   }
                               }

                               return entity;
                           }))
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(entity -> {
                                  if (null != entity) {
                                      setBasicInfoEntity(entity);
                                  }

                                  // Stopping the timer here keeps the timeout task from disposing
                                  // and disconnecting a second time after the read has ended.
                                  getUiHelper().dismissProgress();
                                  stopTimer();
                                  CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute();
                              },
                              e -> {
                                  getUiHelper().dismissProgress();
                                  stopTimer();
                                  CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute();
                              });
    }

    // Gives up reading the car info after 35 seconds
    private void startTimer() {
        // An existing task is reused. stopTimer sets both fields to null so that a later call
        // builds fresh ones, because a cancelled TimerTask cannot be scheduled again.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    // The TimerTask runs on the Timer's own thread, so the form update is posted
                    // to the UI thread.
                    getActivity().runOnUiThread(() -> {
                        setBasicInfoEntity(null);
                    });
                    getUiHelper().dismissProgress();
                    CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute();
                }
            };
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // Fires once, 35000 ms from now, unless stopTimer cancels it first.
        mTimer.schedule(mTimerTask, 35000);
    }

    public void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timeout. The read chain keeps running until it finishes
        // or onDestroy disposes it.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a read still running is stopped here; a finished one has already disconnected, and
        // the next screen may have connected the ECU again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute();
        }
    }
}
