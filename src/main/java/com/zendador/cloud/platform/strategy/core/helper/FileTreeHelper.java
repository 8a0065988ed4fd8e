/*
 * Keeps a root directory for the app's files and gives back named subdirectories under it,
 * creating them when needed. init must run first; until it succeeds, getInnerDir logs an error and
 * returns null. An override set with setInnerDir takes priority over the default path
 * rootDir/dirName. For example, with root /r, DATA resolves to /r/data unless an override exists.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * App文件树管理类
 */

public class FileTreeHelper {
    public static final String TAG = "FileTreeHelper";


    private static FileTreeHelper INSTANCE;
    private File rootDir;
    /**
     * Overrides per subdirectory; only setInnerDir adds entries.
     */
    private Map<InnerDir, File> fileMap;

    private FileTreeHelper(){
        fileMap = new HashMap<>();
    }

    public static FileTreeHelper getInstance(){
        if(INSTANCE == null){
            synchronized (FileTreeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FileTreeHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sets rootDir only if the directory already exists or mkdirs creates it; on failure, any
     * earlier root is kept.
     */
    public void init(File rootDir){
        if(!rootDir.exists()){
            if(rootDir.mkdirs()){
                this.rootDir = rootDir;
            }else{
                Log.e(TAG,"Cannot create the rootDir("+rootDir.getPath()+")");
            }
        }else{
            this.rootDir = rootDir;
        }


    }

    public File getRootDir(){
        return rootDir;
    }

    public File getInnerDir(InnerDir innerDir){
        if(rootDir == null){
            Log.e(TAG,"The rootDir is not set");
            return null;
        }
        // An override is returned as it is, without checking that it exists or creating it.
        File file = fileMap.get(innerDir);
        if(file != null){
            return file;
        }else{
            // The default path is rebuilt on each call and is not stored in fileMap, so a later
            // setInnerDir still takes effect.
            file = new File(rootDir, innerDir.getDirName());
            if(file.exists()){
                return file;
            }else{
                if(file.mkdirs()){
                    return file;
                }else{
                    Log.e(TAG,"Cannot create the dir("+file.getPath()+")");
                    return null;
                }
            }
        }
    }

    public void setInnerDir(InnerDir innerDir,File file){
        fileMap.put(innerDir,file);
    };






    /**
     * Each constant carries the subdirectory name that getInnerDir appends to the root.
     */
    public enum InnerDir {
        CAR_BOX("CarBox"),
        DATA("data"),
        DOWNLOAD("Download");
        private String dirName;
        InnerDir(String dirName){
            this.dirName = dirName;
        }
        public String getDirName(){
            return dirName;
        }
    }
}
