package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultQrIqaCodeInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCodeInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.ListViewDataParserTools;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.List;

/**
 * The ECU's QR/IQA codes, one row a cylinder; the title bar menu reads, writes (the values typed in
 * the rows), imports (a picked code file) and exports them.
 */
@RequiresPresenter(DefaultCodeInfoPresenterImpl.class)
public class DefaultCodeInfoFragment
        extends BaseRemoteFragment<DefaultCodeInfoPresenterImpl, CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.View {

    protected DefaultQrIqaCodeInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultQrIqaCodeInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        this.viewHolder = new DefaultQrIqaCodeInfoViewHolder(getContext(), view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_code_info);
        Context context = getContext();
        TitleBarSupportDelegate delegate = getTitleBarDelegate();
        if (context == null || delegate == null)
            return;
        delegate.enableMoreMenuAction();
        PopMenuWrapper menuWrapper = delegate.getMenuWrapper();
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(context, item -> readCodeInfo()));
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createWriteOperationMenuItem(context, item -> writeCodeInfo()));
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createImportOperationMenuItem(context,
                item -> FilePickerHelper.openCodeFilePicker(this)));
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createExportOperationMenuItem(context, item -> exportCodeInfo()));
    }

    public void readCodeInfo() {
        getUiHelper().showProgress();
        getPresenter().readCodeInfo();
    }

    /** The codes as typed in the rows; null (a toast says why) when a row's input is refused. */
    protected List<CodeInfoEntity> obtainCodeInfos() {
        try {
            return ListViewDataParserTools.parseCodeInfos(viewHolder.getListView(), null);
        } catch (Exception e) {
            getUiHelper().showToastError(e.getMessage());
            return null;
        }
    }

    public void writeCodeInfo() {
        List<CodeInfoEntity> infos = obtainCodeInfos();
        if (infos == null)
            return;
        getUiHelper().showProgress();
        getPresenter().writeCodeInfo(infos);
    }

    public void exportCodeInfo() {
        List<CodeInfoEntity> infos = obtainCodeInfos();
        if (infos != null)
            getPresenter().exportCodeInfo(infos);
    }

    @Override
    public void showCodeInfo(List<CodeInfoEntity> codeInfos, List<CodeParameterInfoEntity> parameterInfos) {
        viewHolder.setList(codeInfos, parameterInfos);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        readCodeInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The expert's read and write requests run here; the controller answers the expert.
        OnCodeInfoReadListener readListener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel model) {
                DefaultCodeInfoFragment.this.readCodeInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        CodeInfoControllerHandler.registerReadListener(readListener);

        OnCodeInfoWriteListener writeListener = new OnCodeInfoWriteListener() {
            @Override
            protected void onWriteCodeInfo(CodeInfoDataModel model) {
                getUiHelper().showProgress();
                getPresenter().writeCodeInfo(model.getInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeListener);
        CodeInfoControllerHandler.registerWriteListener(writeListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        readCodeInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In a meeting the codes read or written by the others are shown as they arrive.
        OnCodeInfoReadListener readListener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel model) {
                DefaultCodeInfoFragment.this.onUpdateDataModel(model);
                showCodeInfo(model.getInfos(), model.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        CodeInfoControllerHandler.registerReadListener(readListener);

        OnCodeInfoWriteListener writeListener = new OnCodeInfoWriteListener() {
            @Override
            protected void onWriteCodeInfo(CodeInfoDataModel model) {
                DefaultCodeInfoFragment.this.onUpdateDataModel(model);
                showCodeInfo(model.getInfos(), model.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeListener);
        CodeInfoControllerHandler.registerWriteListener(writeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, result -> {
            // The first picked file is imported.
            if (result != null && result.size() > 0 && !Utils.isTextEmpty(result.get(0))) {
                File file = new File(result.get(0));
                if (file.exists()) {
                    getPresenter().importCodeInfo(file);
                    return;
                }
            }
            getUiHelper().showToast(R.string.dialog_message_info_import_failure);
        });
    }
}
