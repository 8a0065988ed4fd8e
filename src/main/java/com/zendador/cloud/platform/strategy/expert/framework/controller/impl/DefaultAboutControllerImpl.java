/*
 * Serves the About screen. It reports the local version name and code of the technician Android
 * client. It also builds the About data model with an HTML block of version and provider details
 * and one check-update menu item. loadData takes the model from getDataModel, fills it through
 * getVersionInfos, and passes it to the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(AboutDataModel.class)
@Controller(name = "aboutController")
public class DefaultAboutControllerImpl
        extends AbstractController<AboutDataModel>
        implements RmiAboutController
{
    @Override
    public String getVersionName(Context context, UpdateType updateType)
    {
        String name = "";
        // Only TechnicianAndroidClient is handled. Any other update type leaves name as the empty
        // string, and a null updateType makes the switch throw NullPointerException.
        switch (updateType)
        {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions clientOptions = new AndroidClientUpdateOptions(context, updateType);
                name = clientOptions.getLocalVersionName();
                break;
            }
        }
        return name;
    }

    @Override
    public int getVersionCode(Context context, UpdateType updateType)
    {
        int code = 0;
        // Same rule as getVersionName: any other update type returns 0.
        switch (updateType)
        {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions clientOptions = new AndroidClientUpdateOptions(context, updateType);
                code = clientOptions.getLocalVersionCode();
                break;
            }
        }
        return code;
    }

    @Override
    public void loadData( final Context context, ExecuteConsumer<AboutDataModel> consumer) {
        // No scheduler is applied, so the subscribe body runs on the calling thread during
        // subscribe(consumer). It emits one model and never calls onComplete.
        Observable
                .create(new ObservableOnSubscribe<AboutDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<AboutDataModel> emitter) throws Exception
                    {
                        AboutDataModel dataModel = getDataModel().execute();
                        dataModel.setVersionInfos( getVersionInfos( context ) );
                        List<AboutMenuItemEntity> items = new ArrayList<>();
                        // The menu holds exactly one entry, the check-update item, keyed by the
                        // fixed string passed as its third argument.
                        items.add(new AboutMenuItemEntity( DefaultAboutControllerImpl.this.getContext().getString(R.string.app_info_about_check_update), null, "app$upgrade_menu") );
                        dataModel.setItems( items );
                        emitter.onNext( dataModel );
                    }
                })
                .subscribe( consumer );
    }

    private String getVersionInfos( Context context )
    {
        // The three paragraphs come from string resources. String.format at the end fills any
        // format specifiers in those resources with the version name and then the provider name.
        String detail = "<p>"+this.getContext().getString(R.string.app_info_about_software_version)+"</p>" +
                "<p>" +
                this.getContext().getString( R.string.app_info_about_software_provider ) +
                "</p>" +
                "<p>" +
                this.getContext().getString( R.string.app_info_about_provider_address ) +
                "<a href=\"http://www.provider.example\">http://www.provider.example</a>" +
                "</p>";

        DeviceHelper.getAppName( context );
        DeviceHelper.getAppVersionCode( context );
        String appVersionName = DeviceHelper.getAppVersionName( context );

        String providerName;
        String softwareProvider = BoxClientConfig.getInstance().softwareProvider();
        try
        {
            // The configured provider value is treated as a string resource name in this app's
            // package. getIdentifier returns 0 when no such resource exists, getString(0) then
            // throws, and the catch falls back to the default provider name resource.
            int resId = getContext().getResources().getIdentifier(
                    softwareProvider, "string",
                    Utils.getPackNmae( getContext() )
            );
            providerName = getContext().getResources().getString( resId );
        }
        catch (Exception e)
        {
            providerName = getContext().getResources().getString( R.string.software_provider_name );
        }

        // If the resources hold fewer format specifiers than arguments, String.format ignores the
        // extra arguments.
        return String.format(detail, appVersionName, providerName);
    }
}
