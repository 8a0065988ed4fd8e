/*
 * Records a curve chart test session for playback. Start picks a timestamped zip message file and
 * creates a text collector in its folder. It stores the file's relative path on the template model
 * and attaches both the template model and a new curve chart model to the caller's data model.
 * Monitor writes samples to that collector, and stop packs the collector's files into the message
 * file. The two fields are the state shared by these steps. Before any start, monitor drops
 * samples and stop does nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.CurveChartTestTextCollector;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 主要功能：实时数据测试 操作记录 管理器
 */
public abstract class CurveChartTestOperationRecorder<T extends DefaultTestDataModel> extends BasePlaybackRecorder implements CurveChartTestControllerHandler.Methods {

    //<editor-fold desc="2F -   ====Attribute====">    /*............................. Attribute .............................*/
    private File currentMsgFile;
    /**
     * Writes into the message file's directory; stop later finds its output there by file suffix.
     */
    private CurveChartTestTextCollector collector;
    //</editor-fold>



    //<editor-fold desc="1F -   ====Methods====">    /*............................. Methods .............................*/

    public void recordStart(T dataModel){
        execute(()-> onRecordStart(dataModel));
    }

    public void recordStop(){
        execute(()-> onRecordStop());
    }

    public void recordMonitor(ParameterMonitorDataModel dataModel){
        execute(()-> onRecordMonitor(dataModel));
    }
    //</editor-fold>



    //<editor-fold desc="2F -   ====Interior_Methods====">    /*............................. Interior_Methods .............................*/
    protected void onRecordStart(T dataModel) {

        /*保存测试配置*/
        currentMsgFile = buildMsgFile("test", System.currentTimeMillis()+".zip");
        // Sharing the folder with the message file is what lets stop find the collected files.
        collector = CurveChartTestTextCollector.create(currentMsgFile.getParentFile());

        // The relative path is what gets stored on the template model, so a playback reader can
        // locate the zip.
        String msgFilePath = gainTaskFileRelativePath(currentMsgFile);
        RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel templateDataModel = controller.$model();
        // Sets the path on the model object returned by $model(), then attaches that same object
        // to the test data model.
        templateDataModel.setMsgFilePath(msgFilePath);
        dataModel.setTestTemplateModel(templateDataModel);

        //保存测试图表配置
        CurveChartDataModel curveDataModel = new CurveChartDataModel();
        // The template's selected parameters become the chart items, so the flags set below land
        // on those item objects.
        curveDataModel.setSelectedItems(templateDataModel.getSelectedParamItems());

        if(curveDataModel.getSelectedItems()!= null){
            for (ParameterItemModel paramItem:curveDataModel.getSelectedItems()){
                // Every selected item is named on the chart; only items equal to one of the
                // selected curve items are also marked for the report.
                paramItem.setNameSelected(true);
                for (ParameterItemModel curveItem:templateDataModel.getSelectedCurveItems()){
                    // Matching relies on ParameterItemModel.equals; break stops at the first
                    // match.
                    if(paramItem.equals(curveItem)){
                        paramItem.setReportSelected(true);
                        break;
                    }
                }
            }
        }
        dataModel.setCurveChartModel(curveDataModel);
    }

    /**
     *  将采集文件打包进当前消息文件，并删除原采集文件
     */
    protected void onRecordStop() {
        // Nothing was started, so there is no folder to scan.
        if(currentMsgFile == null) return;


        // Only files ending in the collector's suffix are picked up; the message zip itself is not
        // packed unless it shares that suffix.
        File[] files = currentMsgFile.getParentFile().listFiles(
                (pathname)-> pathname.getName().endsWith(collector.getFileSuffix()));
        // listFiles returns null when the folder cannot be read or is not a directory; in that
        // case nothing is zipped or deleted.
        if(files != null){
            try {
                // Collected files are zipped into this separate archive first, and that archive is
                // then zipped into the message file, so the message file holds a nested zip.
                File target = buildMsgFile("test", System.currentTimeMillis() + ".zip");
                ZipUtils.zipFiles(Arrays.asList(files), target);
                ZipUtils.zipFiles(Arrays.asList(target), currentMsgFile);
                // The intermediate archive is only needed for nesting and is removed once copied
                // into the message file.
                target.delete();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here keeps the collected files on disk when zipping failed.
                return;
            }
            // This loop runs only when the zip steps did not throw.
            for (File file : files) {
                // Each delete is guarded on its own, so one failure does not stop the rest.
                try {file.delete();}
                catch (Exception e) {e.printStackTrace();}
            }
        }
    }


    protected void onRecordMonitor(ParameterMonitorDataModel model) {
        // Neither field is reset by stop, so samples arriving after stop still go to the last
        // collector.
        if(collector == null) return;
        collector.write(model);
    }

    //</editor-fold>

}
