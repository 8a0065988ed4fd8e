/*
 * CAN message screen in which the insert button opens a dialog with two choices. One choice posts
 * a CanMessageEvent insert. The other opens a file picker for xls or xlsx files in the import
 * folder. The picked file returns through onActivityResult, is parsed by ExcelParseUtil into CAN
 * send entities, and each entity is saved through the presenter.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.widget.SelectAddCanMessageDialog;
import com.privobex.fenretec_core.utils.ExcelParseUtil;

import java.io.File;
import java.util.List;

public class FenreTecCanMessageFragment extends DefaultCanMessageFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The super call has to run first, because it creates mViewHolder, whose insert button is
        // wired below.
        super.onCreateViewLazy(savedInstanceState);
        mViewHolder.insertButton.setOnClickListener(v -> {
            SelectAddCanMessageDialog dialog = new SelectAddCanMessageDialog(gainActivity());
            dialog.btn_add.setOnClickListener(v1 -> {
                CanMessageEvent.insert().post();
                dialog.dismiss();
            });
            dialog.btn_input.setOnClickListener(v1 -> {
                // The picker starts in ImportExportTools' ini info folder; its result comes back
                // through onActivityResult below, not through this listener.
                FilePickerHelper.openFilePicker(this, "选择导入的报文文件", ImportExportTools.getInstance().getIniInfoFolder().getAbsolutePath(), new String[]{"xls", "xlsx"},false);
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only the first picked path is used. A null or empty path list does nothing, while a
        // blank path or a file that doesn't exist shows the import-failure toast.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data,paths -> {
            if (paths != null && paths.size() > 0) {
                String sheetName = paths.get(0);
                if (!Utils.isTextEmpty(sheetName)) {
                    File excelFile = new File(sheetName);
                    if (excelFile.exists()) {
                        // A null list from the parser saves nothing and shows no message;
                        // otherwise each entity is saved one by one, in list order.
                        List<CanSendDataInfoEntity> dataEntityList = readCanMassageCan(excelFile);
                        if (dataEntityList != null) {
                            for (CanSendDataInfoEntity entity : dataEntityList) {
                                getPresenter().save(entity);
                            }
                        }
                    } else {
                        getUiHelper().showToast(getResources().getString(R.string.dialog_message_info_import_failure));
                    }
                } else {
                    getUiHelper().showToast(getResources().getString(R.string.dialog_message_info_import_failure));
                }
            }
        });
    }

    public List<CanSendDataInfoEntity> readCanMassageCan(File excel) {
        return ExcelParseUtil.getInstance().loadExcelData(excel);
    }
}
