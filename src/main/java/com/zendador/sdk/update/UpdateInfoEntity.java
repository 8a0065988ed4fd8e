package com.zendador.sdk.update;

import android.text.TextUtils;

import com.evvania.update.UpdateInfo;

import java.util.List;

public class UpdateInfoEntity extends UpdateInfo {

    private UpdateConfig config;
    private String result;
    private List<UpdateItemInfo> items;

    private UpdateItemInfo currentItem;

    public boolean isSuccess(){
        return result != null && result.equals("success");
    }

    private UpdateItemInfo getValidUpdateItemInfo(){
        if(items != null){
            for (UpdateItemInfo item : items) {
                if(!TextUtils.isEmpty(item.fileName)
                        && !TextUtils.isEmpty(item.sysFile)
                        && !TextUtils.isEmpty(item.num)){
                    return item;
                }
            }
        }
        return null;
    }

    public UpdateItemInfo getItemInfo(UpdateType updateType){
        if(items != null){
            for (UpdateItemInfo item : items) {
                if(item.getType() == updateType.getType()){
                    return item;
                }
            }
        }
        return null;
    }

    public UpdateItemInfo getCurrentItem() {
        if(currentItem == null){
            currentItem = getValidUpdateItemInfo();
        }
        return currentItem;
    }

    public void setCurrentItem(UpdateType updateType) {
        currentItem = getItemInfo(updateType);
    }

    @Override
    public String getAppName() {
        if(getCurrentItem() != null)
            return currentItem.getFileName();
        else return null;
    }

    @Override
    public String getAppDescription() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return VersionTools.parseVersion(getVersionName());
    }

    @Override
    public String getVersionName() {
        if(getCurrentItem() != null)
            return currentItem.getNum();
        else return null;
    }

    @Override
    public boolean isForceUpdate() {
        if(getCurrentItem() != null)
            return currentItem.isForced();
        else return false;
    }

    @Override
    public String getApkUrl() {
        StringBuffer buffer = new StringBuffer()
                .append(config.obtainServerDataUrl());

        if(getCurrentItem() != null)
            return buffer
                    .append(currentItem.getSysFile())
                    .toString();
        else return null;
    }

    @Override
    public String getUpdateTips() {
        if(getCurrentItem() != null){
            String remark = currentItem.getRemark();
            int fileSize = currentItem.getFileSize();
            if(fileSize > 1){
                remark = remark + "\n\n" + "更新包大小：" + fileSize + "MB";
            }
            return remark;
        }
        else return null;
    }

    @Override
    public boolean isInstallApk() {
        return !TextUtils.isEmpty(getAppName()) && getAppName().endsWith(".apk");
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isAutoUpdate(){
        return false;
    }

    public UpdateInfoEntity(){
        this.config = UpdateServerPropertiesHelper.createUpdateConfig();
    }

    public static class UpdateItemInfo{
        private int type;
        private String fileName;
        private String sysFile;
        private String num;
        private String remark;
        private String lowerNum;
        private int fileSize;
        private boolean forced;

        public String getSysFile() {
            return sysFile;
        }

        public String getRemark() {
            return remark;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public boolean isForced() {
            return forced;
        }

        public String getLowerNum() {
            return lowerNum;
        }
    }
}
