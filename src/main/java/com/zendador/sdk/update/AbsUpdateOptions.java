package com.zendador.sdk.update;

import android.content.Context;

import com.evvania.update.UpdateOptions;
import com.evvania.update.UpdatePeriod;

public abstract class AbsUpdateOptions extends UpdateOptions {

    private Context context;
    private UpdateConfig config;

    public AbsUpdateOptions (Context context){
        this.context = context;
        this.config = UpdateServerPropertiesHelper.createUpdateConfig();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getCheckUrl() {
        return new StringBuffer()
                .append(config.obtainServerApiUrl())
                .append("/app/version/getValid")
                .toString();
    }

    @Override
    public UpdatePeriod getUpdatePeriod() {
        return new UpdatePeriod(0);
    }

    @Override
    public boolean shouldCheckPackageName() {
        return false;
    }

    @Override
    public boolean shouldForceUpdate() {
        return false;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public boolean shouldOverWrite() {
        return true ;
    }

    @Override
    public boolean shouldCheckUpdate() {
        return true;
    }

    public abstract String getLocalVersionName();

    public abstract int getLocalVersionCode();

    protected String createParams(String currentAppId, UpdateType updateType){
        return new StringBuffer()
                .append("customer").append("=").append(currentAppId)
                .append("&")
                .append("type").append("=").append(updateType.getType())
                .toString();
    }
}
