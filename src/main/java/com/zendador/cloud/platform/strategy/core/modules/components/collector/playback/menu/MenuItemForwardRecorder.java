/*
 * Singleton that records menu item navigation as playback log info. recordForwardOperation hands
 * the class path to a task via execute. The task maps the full name through the router map in
 * BoxClientConfig and logs the result as both the method's name and the label.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * 主要功能：菜单【项】跳转记录管理器
 */
public class MenuItemForwardRecorder extends BasePlaybackRecorder {

    //<editor-fold desc="3F -   ====Singleton====">    /*..................... Singleton .............................*/
    private MenuItemForwardRecorder() {
    }

    private volatile static MenuItemForwardRecorder mInstance;
    public static MenuItemForwardRecorder getInstance() {
        if (mInstance == null) {
            synchronized (MenuItemForwardRecorder.class) {
                if (mInstance == null) {
                    mInstance = new MenuItemForwardRecorder();
                }
            }
        }
        return mInstance;
    }
    //</editor-fold>






    //<editor-fold desc="1F -   ====Methods====">    /*............................. Methods .............................*/

    public void recordForwardOperation(String classPath){
        // classPath arrives in the private method as fullName.
        execute(()-> _record_forward_operation(classPath));
    }

    //</editor-fold>


    //<editor-fold desc="2F -   ====Private Methods & Classes====">    /*............................. 2F -   Private Methods & Classes .............................*/


    /**
     *  路由表中查不到时，直接记录原始名称
     */
    private void _record_forward_operation(String fullName) {
        try {
            // Router lookup of the full class path; the value returned here becomes both method
            // name and label.
            String className = BoxClientConfig.getInstance().getValueByRouterMap(fullName);
            // The trailing {} creates an anonymous subclass; only the middle constructor argument
            // carries a name, and the other two are empty strings.
            generateTaskOperationLogInfo(new BaseControllerMethod("", className, ""){}, className);
        }catch (Exception e){
            e.printStackTrace();

            // Runs when either the lookup or the first logging call throws, so in the second case
            // two log entries may be attempted.
            generateTaskOperationLogInfo(new BaseControllerMethod("", fullName, ""){}, fullName);
        }
    }
    //</editor-fold>

}
