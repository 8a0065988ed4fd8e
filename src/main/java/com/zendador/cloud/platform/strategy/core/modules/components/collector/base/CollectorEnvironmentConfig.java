package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import java.io.File;

/**
 * Where the collectors keep their files: the task data folder (DATA/task) holds one folder per work
 * order, named by its code, with the playback files of its tasks; the work order submit packs and
 * sends each.
 */
public class CollectorEnvironmentConfig {

    private static final CollectorEnvironmentConfig INSTANCE = new CollectorEnvironmentConfig();

    public static CollectorEnvironmentConfig getInstance() {
        return INSTANCE;
    }

    public File getTaskDataDirectory() {
        File dir = new File(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA), "task");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
