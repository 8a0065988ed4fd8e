/*
 * Builds the picker's home page from a default or last-visited folder, external storage and two
 * third-party app folders. Each item is added only when its factory returns non-null, and the list
 * is then sent to the view. showDefault must run first for the default item to appear, since it
 * stores the ParamEntity and the checked defaultPath that createUserStorageItem reads. The two
 * app-folder items are not built directly: each factory wraps a static body in a closure and
 * passes it, with a join point, to FilePickerPresenterImplAspect. Whatever the aspect returns
 * becomes the item.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;
import android.os.Environment;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;
import com.privobex.fenretec_core.aop.FilePickerPresenterImplAspect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FilePickerPresenterImpl extends BasePresenter<IFilePickerFunction.View> implements IFilePickerFunction.Presenter {
    // Join point metadata for the Tencent path lookups that are routed through the aspect
    private static JoinPoint.StaticPart qqFileRecvPathItemPart = null;
    /**
     * Filled once by initJoinPoints in the static initializer, before any factory can build a join
     * point from it.
     */
    private static JoinPoint.StaticPart microMsgDownloadPathItemPart = null;
    /**
     * Set by showDefault and read by createUserStorageItem to choose the item's label.
     */
    private ParamEntity paramEntity;
    private FilePickerPreferenceHelper preferenceHelper;

    static {
        initJoinPoints();
    }

    /**
     * Each static part records a method-execution signature for one of the two folder factories.
     * The aspect receives it through the join point built on each call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("FilePickerPresenterImpl.java", FilePickerPresenterImpl.class);
        qqFileRecvPathItemPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "createTencentQQFileRecvPathItem",
                        "com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FilePickerPresenterImpl", "",
                        "", "", "com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity"), 175);
        microMsgDownloadPathItemPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "createTencentMicroMsgDownloadPathItem",
                        "com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FilePickerPresenterImpl", "",
                        "", "", "com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity"), 196);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new FilePickerPreferenceHelper(getContext());
    }

    @Override
    public void showDefault(ParamEntity paramEntity) {
        this.paramEntity = paramEntity;
        String path;
        // When history saving is on, the path stored under the entity's key replaces the default
        // path.
        if (paramEntity.isSaveHistoricalPath()) {
            path = this.preferenceHelper.obtainHistoricalPath(paramEntity.getSaveHistoricalPathKey());
        } else {
            path = paramEntity.getDefaultPath();
        }
        // defaultPath is updated only for a non-empty path that is an existing directory. An
        // invalid path keeps the previous value, which is null on first use.
        if (path != null && !"".equals(path)) {
            File root = new File(path);
            if (root.exists() && root.isDirectory()) {
                this.defaultPath = path;
            }
        }
        showHomePage();
    }

    @Override
    public void showHomePage() {
        List<HomePageItemEntity> homePageData = new ArrayList<>();
        HomePageItemEntity userStorageItem = createUserStorageItem();
        if (userStorageItem != null) {
            homePageData.add(userStorageItem);
        }
        HomePageItemEntity externalStorageItem = createExternalStorageItem();
        if (externalStorageItem != null) {
            homePageData.add(externalStorageItem);
        }
        HomePageItemEntity tencentQQItem = createTencentQQFileRecvPathItem();
        if (tencentQQItem != null) {
            homePageData.add(tencentQQItem);
        }
        HomePageItemEntity microMsgItem = createTencentMicroMsgDownloadPathItem();
        if (microMsgItem != null) {
            homePageData.add(microMsgItem);
        }
        // getViewType may be null when no view is attached; the list is then built but dropped.
        if (getViewType() != null) {
            getViewType().onShowHomePage(homePageData);
        }
    }

    protected HomePageItemEntity createHomePageItem(String name, String path) {
        return new HomePageItemEntity(name, path);
    }

    /**
     * Written only by showDefault after a directory check, so whenever it is non-null, paramEntity
     * has also been set.
     */
    private String defaultPath;

    /**
     * Checks the directory again because it may have been removed since showDefault. The label
     * depends on whether the path came from history.
     */
    protected HomePageItemEntity createUserStorageItem() {
        if (this.defaultPath != null && !"".equals(this.defaultPath)) {
            File root = new File(this.defaultPath);
            if (root.exists() && root.isDirectory()) {
                return createHomePageItem(paramEntity.isSaveHistoricalPath()
                                ? getContext().getResources().getString(R.string.file_picker_label_last_visit)
                                : getContext().getResources().getString(R.string.file_picker_label_defual),
                        this.defaultPath);
            }
        }
        return null;
    }

    /**
     * Returns an item for the system root directory, or null when "/" is not an existing
     * directory.
     */
    protected HomePageItemEntity createDeviceStorageItem() {
        File root = new File("/");
        if (root.exists() && root.isDirectory()) {
            return createHomePageItem(getContext().getResources().getString(R.string.file_picker_label_item_device_storage)
                    , Environment.getRootDirectory().getAbsolutePath());
        }
        return null;
    }

    /**
     * Always returns an item, because the external storage path is not checked for existence.
     */
    protected HomePageItemEntity createExternalStorageItem() {
        return createHomePageItem(getContext().getResources().getString(R.string.file_picker_label_item_external_storage)
                , Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Prefers the folder under Android/data when it is a directory and Check.isEmpty does not
     * report its listing empty. Otherwise it takes the folder under the storage root, which only
     * needs to be an existing directory. Null when neither applies.
     */
    static final HomePageItemEntity createTencentQQFileRecvPathItemBody(FilePickerPresenterImpl presenter, JoinPoint joinPoint) {
        File root = Environment.getExternalStorageDirectory();
        File _tencent = new File(root, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        if (_tencent.exists() && _tencent.isDirectory() && !Check.isEmpty(_tencent.listFiles())) {
            String label = presenter.getContext().getResources().getString(R.string.file_picker_label_item_tencent_qq_file_recv_path);
            return new HomePageItemEntity(label, _tencent.getAbsolutePath());
        }
        _tencent = new File(root, "/tencent/QQfile_recv");
        if (_tencent.exists() && _tencent.isDirectory()) {
            String label = presenter.getContext().getResources().getString(R.string.file_picker_label_item_tencent_qq_file_recv_path);
            return new HomePageItemEntity(label, _tencent.getAbsolutePath());
        }
        return null;
    }

    /**
     * Builds a join point for this call and gives the aspect a closure holding this presenter and
     * the join point. The closure's run calls the static body, so the body runs only if the aspect
     * proceeds, and the result is whatever the aspect returns.
     */
    protected HomePageItemEntity createTencentQQFileRecvPathItem() {
        JoinPoint joinPoint = Factory.makeJP(qqFileRecvPathItemPart, this, this);
        FilePickerPresenterImplAspect aspect = FilePickerPresenterImplAspect.aspectOf();
        Object[] args = {this, joinPoint};
        return aspect.createTencentQQFileRecvPathItem(new QQFileRecvPathItemClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Uses the same two-step lookup as the other folder body. It takes the Android/data location
     * if it is a directory with a listing that Check.isEmpty does not report empty. Otherwise it
     * takes the root-level location if it is a directory, else null.
     */
    static final HomePageItemEntity createTencentMicroMsgDownloadPathItemBody(FilePickerPresenterImpl presenter, JoinPoint joinPoint) {
        File root = Environment.getExternalStorageDirectory();
        File _tencent = new File(root, "/Android/data/com.tencent.mm/MicroMsg/Download");
        if (_tencent.exists() && _tencent.isDirectory() && !Check.isEmpty(_tencent.listFiles())) {
            String label = presenter.getContext().getResources().getString(R.string.file_picker_label_item_Ttencent_micro_msg_download_path);
            return new HomePageItemEntity(label, _tencent.getAbsolutePath());
        }
        _tencent = new File(root, "/tencent/MicroMsg/Download");
        if (_tencent.exists() && _tencent.isDirectory()) {
            String label = presenter.getContext().getResources().getString(R.string.file_picker_label_item_Ttencent_micro_msg_download_path);
            return new HomePageItemEntity(label, _tencent.getAbsolutePath());
        }
        return null;
    }

    /**
     * Routed through the aspect the same way as the other folder factory, with its own static part
     * and closure.
     */
    protected HomePageItemEntity createTencentMicroMsgDownloadPathItem() {
        JoinPoint joinPoint = Factory.makeJP(microMsgDownloadPathItemPart, this, this);
        FilePickerPresenterImplAspect aspect = FilePickerPresenterImplAspect.aspectOf();
        Object[] args = {this, joinPoint};
        return aspect.createTencentMicroMsgDownloadPathItem(new MicroMsgDownloadPathItemClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

}
