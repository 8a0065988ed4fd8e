/*
 * Runs an offline rewrite ("flash") of a selected EOL file, with the presenter doing the work and
 * this fragment only driving the view holder. The user picks a file through the presenter, starts
 * the rewrite, and confirms a dialog before the presenter's rewrite() is called. Progress and
 * results come back through updateProgress, showResult and onChangedDataModel, and all of them
 * write into the same view holder. onDisplay and every view callback dereference viewHolder, so
 * they rely on onContentLayoutCreated having run first.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteOfflineViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * The presenter type is bound through this annotation and the generic parameter, and every user
 * action here is forwarded to that presenter.
 */
@RequiresPresenter(DefaultEolRewriteOfflinePresenterImpl.class)
public class DefaultEolRewriteOfflineFragment
        extends DefaultTitleBarFragment<DefaultEolRewriteOfflinePresenterImpl, EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.View {

    /**
     * Created once on the first content layout and then reused; the other methods assume it is
     * non-null.
     */
    protected DefaultEolRewriteOfflineViewHolder viewHolder;
    /**
     * Null until the first showMenu call builds it; after that the same window is toggled.
     */
    protected ListPopupWindow menuListPopupWindow;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEolRewriteOfflineViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // If this callback runs again, the null check keeps the first holder, so listeners already
        // set on it stay in place.
        if (viewHolder == null) {
            viewHolder = new DefaultEolRewriteOfflineViewHolder(getContext(), contentLayout);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.eol_flash_offline_title);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_more_1) {
            @Override
            public void performAction(View view) {
                // The soft keyboard is hidden before the overflow menu is toggled.
                DeviceManager.hideSoftInput(getActivity());
                showMenu(view);
            }
        });
    }


    protected void showMenu(View anchor) {
        if (menuListPopupWindow == null) {
            // The click lambda captures this same list, so the clicked position indexes it
            // directly.
            List<PopMenuItem> menuItems = getPresenter().createMenuItems();
            menuListPopupWindow = PopupWindowFactory.Builder
                    .create(anchor)
                    .setPopMenuItems(menuItems)
                    .setAdapter(new PopMenuAdapter(gainActivity()))
                    .setClickListener((parent, view, position, id) -> {

                        PopMenuItem item = menuItems.get(position);
                        // Items are matched by comparing the item id with the enum ordinal. Only
                        // EXPORT is handled here; any other item does nothing.
                        if (item.getItemId() == OperationType.EXPORT.ordinal()) {
                            exportFlashLog();
                        }
                    }).createPopupWindowForMenu();
        }

        // A tap on the action while the menu is open closes it, and a second tap reopens it.
        if (menuListPopupWindow.isShowing()) {
            menuListPopupWindow.dismiss();
        } else {
            menuListPopupWindow.show();
        }
    }

    @Override
    protected void onDisplay() {
        viewHolder.resetRewriteButton();//重置刷写按钮
        // The file picker opens only when isPrepareReturn passes; otherwise the user sees a tip
        // and nothing opens.
        viewHolder.setSelectEolFileAction(view -> {
            if (isPrepareReturn()) {
                getPresenter().openEolFilePicker(this);
            }
        });
        viewHolder.setRewriteHandleListener(view -> {
            startFlash();
        });
    }

    @Override
    public void showEolFile(EolFileEntity eolFile) {
        // A null entity still reaches the holder, as a null file name.
        viewHolder.setEolFileName(eolFile != null ? eolFile.getFileName() : null);
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity progressEntity) {

        if (progressEntity != null) {
            // The bar moves only when both counters are positive. For example, position 3 and
            // total 10 give setRewriteProgress(3, 10), while position 0 or total 0 skips the bar.
            // The entity is still passed to the holder on the next step either way.
            if (progressEntity.position > 0 && progressEntity.total > 0) {
                viewHolder.setRewriteProgress(progressEntity.position, progressEntity.total);
            }

            viewHolder.updateProgress(progressEntity);
        }
    }

    @Override
    public void showResult(boolean isSuccessful, String message) {
        viewHolder.resetRewriteButton();
        // The message is wrapped in a progress entity so it goes through the same updateProgress
        // path as live progress.
        UpdateProgressInfoEntity progressEntity = new UpdateProgressInfoEntity(message);
        updateProgress(progressEntity);
    }

    protected void exportFlashLog() {
        if (isPrepareReturn()) {
            getPresenter().exportRewriteLog(viewHolder.getEolRewriteLogInfos());
        }
    }

    /**
     * Gates both file picking and log export. It shows a tip and returns false while the presenter
     * reports no operation result.
     */
    public boolean isPrepareReturn() {
        if (!getPresenter().isHasOperationResult()) {
            getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_cannot_return);
            return false;
        }

        return true;
    }

    public void prepareReturn(final Consumer<Boolean> furture) {
        // The presenter's answer is turned into a plain boolean: Boolean.TRUE gives true, and null
        // or false give false.
        getPresenter().prepareReturn(result -> {
            if (result == Boolean.TRUE) {
                furture.accept(true);
            } else {
                furture.accept(false);
            }
        });
    }

    @Override
    public void onChangedDataModel(EolRewriteDataModel dataModel) {
        super.onChangedDataModel(dataModel);

        // A fresh entity is built on each change, holding only the data model's file name.
        EolFileEntity eolFile = new EolFileEntity();
        eolFile.setFileName(dataModel.getFileName());

        showEolFile(eolFile);

        EolRewriteDataModel.OperationState state = dataModel.getOperationState();
        // The result is shown only for COMPLETE or STOP; any other state only refreshes the file
        // name.
        if (state == EolRewriteDataModel.OperationState.COMPLETE || state == EolRewriteDataModel.OperationState.STOP) {
            showResult(dataModel.isSuccessful(), dataModel.getMessage());
        }
    }

    protected void startFlash() {
        File eolFile = getPresenter().getCurrentEolFile();
        // The file must be non-null, exist and be a regular file. Otherwise the button is reset, a
        // tip is shown, and no confirmation dialog appears.
        if (eolFile == null || !eolFile.exists() || !eolFile.isFile()) {
            UiHandler.runOnUiThread(() -> {
                viewHolder.resetRewriteButton();
                getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_no_eol_file);
            });
            return;
        }

        UiHandler.runOnUiThread(() -> {
            try {
                // The log is cleared before the dialog. If anything throws, the button is reset so
                // the user can start again.
                viewHolder.clearFlashLog();
                showInterceptCallDialog();
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.resetRewriteButton();
            }
        });
    }

    protected void showInterceptCallDialog() {
        // Confirm starts the presenter's rewrite; cancel resets the button and clears the whole
        // log.
        getUiHelper().showTips(
                R.string.eol_flash_offline_dialog_title_attention,
                R.string.eol_flash_offline_dialog_message_intercept_call,
                R.string.dialog_button_confirm,
                (dialog, which) -> getPresenter().rewrite(),
                R.string.dialog_button_cancel,
                (dialog, which) -> {
                    viewHolder.resetRewriteButton();
                    viewHolder.clearAllFlashLog();
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the presenter receives the result of the file picker, which it opened with
        // this fragment as host.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }
}
