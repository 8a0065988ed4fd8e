/*
 * Android service that, on creation, runs one background task of upload checks in a fixed order.
 * The checks submit behaviour logs (ECU connection, then EOL rewrite), work-order logs for
 * technician clients when tasks are auto-created, collected data files, and annual survey results.
 * start launches it from any context, and it offers no binding.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.AnnualSurveySubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.DataFileSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.WorkOrderSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 采集上报服务.
 */
public class CollectionService extends Service {

    /**
     * A null context is ignored. Starting an already running service does not call onCreate again,
     * so the checks run once per service creation.
     */
    public static void start(Context context){
        if(context == null) return;
        Intent intent = new Intent(context,CollectionService.class);
        context.startService(intent);
    }

    private Context mContext;
    private ExecutorService mExecutorService;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // A single thread runs the checks one after another, off the main thread.
        mExecutorService = Executors.newSingleThreadExecutor();

        check();
    }

    private void check() {
        // An exception reaching this task stops the checks after it and makes the result false.
        // The last three checks catch exceptions from their own submit calls.
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            try{
                BehaviorLogChecker.check();
                TaskLogChecker.check();
                DataFileChecker.check();
                AnnualSurveyChecker.check();
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        });

        mExecutorService.submit(futureTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service is used only by starting it, never by binding.
        return null;
    }

    /*  行为数据- ECU连接日志 & EOL重写日志. */
    private static class BehaviorLogChecker{

        public static void check(){
            new BehaviorLogChecker().execute();
        }

        /**
         * The ECU connection log is submitted before the EOL rewrite log. Nothing is caught here,
         * so a failure ends the whole check task.
         */
        public void execute(){
            //Submit ECU connection log
            EcuConnectLogSubmitExecuteBuilder.create().build().execute();
            //Submit EOL rewrite log
            EolRewriteLogSubmitExecuteBuilder.create().build().execute();

        }
    }

    /*  工单日志- 诊断任务日志. */
    private static class TaskLogChecker{

        public static void check(){
            new TaskLogChecker().execute();
        }

        public void execute(){
            // Submits only when auto task creation is on and the stored client type is Technician.
            // A failure reading the type is printed and skipped.
            if (TaskCodeManager.getInstance().isAutoCreateTask()){
                try{
                    ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
                    if (ClientType.Technician == clientType){
                        WorkOrderSubmitExecutor.create().build().execute();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /*  数据文件- 采集的数据文件. */
    private static class DataFileChecker{

        public static void check(){
            new DataFileChecker().execute();
        }

        public void execute(){
            try{
                // A failure is printed and does not stop the annual survey check that follows.
                DataFileSubmitExecutor.create().build().execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /* 年检情况上传. */
    private static class AnnualSurveyChecker{

        public static void check(){
            new AnnualSurveyChecker().execute();
        }

        public void execute(){
            try{
                // Last check in the sequence; a failure is printed and the task still returns
                // true.
                AnnualSurveySubmitExecuteBuilder.create().build().execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
