/*
 * Declares the contracts for an annual-survey check that returns RxJava Observables from its Model
 * instead of taking callbacks. subjectCheckStatus yields a stream of CheckEvent progress values,
 * and check yields the AnnualSurveyReportDataModel result. The View takes each event through
 * updateCheckState, shows failures through showFailMessage and is told of the end through
 * checkFinished.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import io.reactivex.Observable;

public interface IDefaultAnnualSurveyCheckFunction {

    public interface View extends IDefaultView<AnnualSurveyReportDataModel> {


        void updateCheckState(CheckEvent event);

        void showFailMessage(String message);

        void checkFinished();
    }

    public interface Model extends IDefaultModel<AnnualSurveyReportDataModel> {

        Observable<CheckEvent> subjectCheckStatus();

        Observable<AnnualSurveyReportDataModel> check();
    }

    public interface Presenter {

        void subjectCheckProgress();

        void check();
    }


    /**
     * Action codes are plain ints that no constructor or setter validates. The three shared EVENT_
     * instances still have public setters, so a setAction call on one changes it for every holder
     * of that reference.
     */
    class CheckEvent {

        public static final int BASIC_INFO_CHECKED  = 1;
        public static final int DTC_CHECKED         = 2;
        public static final int READY_STATE_CHECKED = 3;
        /**
         * CHANGE_ECU is 0, which is also the default value of action, so a CheckEvent built with
         * the no-argument constructor reads as CHANGE_ECU until setAction is called.
         */
        public static final int CHANGE_ECU          = 0;

        public static final CheckEvent EVENT_BASIC_INFO_CHECKED = new CheckEvent(BASIC_INFO_CHECKED);
        public static final CheckEvent EVENT_DTC_CHECKED        = new CheckEvent(DTC_CHECKED);
        public static final CheckEvent EVENT_READY_STATE_CHECKED= new CheckEvent(READY_STATE_CHECKED);

        private int action;

        private String ecuModel;

        private String ecuName;

        private int ecuType;

        public CheckEvent() {

        }

        public CheckEvent(int action) {
            this.action = action;
        }

        /**
         * Only this constructor fills the ECU fields; the others leave ecuModel and ecuName null
         * and ecuType 0.
         */
        public CheckEvent(int action, String ecuModel, String ecuName, int ecuType) {
            this.action = action;
            this.ecuModel = ecuModel;
            this.ecuName = ecuName;
            this.ecuType = ecuType;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getEcuModel() {
            return ecuModel;
        }

        public void setEcuModel(String ecuModel) {
            this.ecuModel = ecuModel;
        }

        public String getEcuName() {
            return ecuName;
        }

        public void setEcuName(String ecuName) {
            this.ecuName = ecuName;
        }

        public int getEcuType() {
            return ecuType;
        }

        public void setEcuType(int ecuType) {
            this.ecuType = ecuType;
        }
    }
}
