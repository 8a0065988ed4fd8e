/*
 * Removes two file-picker path items on newer Android versions. On API level R and above, both
 * advised methods return null without running the original; below R they proceed and return the
 * original item. The pointcut strings are built from constants; for example, START_STR +
 * PACKAGE_NAME + CLASS_NAME + QQ_FUNCTION + END gives an execution pointcut on
 * FilePickerPresenterImpl.createTencentQQFileRecvPathItem().
 */
package com.privobex.fenretec_core.aop;

import android.os.Build;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Description：文件选择器展示切面
 */
@Aspect
public class FilePickerPresenterImplAspect {
    /**
     * Annotation values must be compile-time constants, and concatenating static final Strings
     * meets that rule.
     */
    private static final String START_STR = "execution(* ";

    // 包名
    private static final String PACKAGE_NAME = "com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.";
    private static final String CLASS_NAME = "FilePickerPresenterImpl.";

    private static final String QQ_FUNCTION = "createTencentQQFileRecvPathItem()";
    private static final String WX_FUNCTION = "createTencentMicroMsgDownloadPathItem()";

    private static final String END = ")";

    // The singleton the woven FilePickerPresenterImpl reaches through aspectOf().
    private static final FilePickerPresenterImplAspect INSTANCE = new FilePickerPresenterImplAspect();

    public static FilePickerPresenterImplAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    @Pointcut(START_STR + PACKAGE_NAME + CLASS_NAME + WX_FUNCTION + END)
    public void createTencentMicroMsgDownloadPathItem() {

    }

    @Pointcut(START_STR + PACKAGE_NAME + CLASS_NAME + QQ_FUNCTION + END)
    public void createTencentQQFileRecvPathItem() {
    }

    @Around("createTencentQQFileRecvPathItem()")
    public HomePageItemEntity createTencentQQFileRecvPathItem(ProceedingJoinPoint joinPoint) {
        // The version check comes before proceed, so on R and above the original method is never
        // entered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return null;

        HomePageItemEntity result = null;
        try {
            result = (HomePageItemEntity) joinPoint.proceed();
        } catch (Throwable throwable) {
            Log.e("FilePickerPresenterImplAspect", String.valueOf(throwable.getMessage()));
        }
        return result;
    }

    @Around("createTencentMicroMsgDownloadPathItem()")
    public HomePageItemEntity createTencentMicroMsgDownloadPathItem(ProceedingJoinPoint joinPoint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return null;

        HomePageItemEntity result = null;
        try {
            // Mirrors the other advice: it proceeds only below R, and any throwable leaves result
            // at null.
            result = (HomePageItemEntity) joinPoint.proceed();
        } catch (Throwable throwable) {
            Log.e("FilePickerPresenterImplAspect", String.valueOf(throwable.getMessage()));
        }
        return result;
    }
}
