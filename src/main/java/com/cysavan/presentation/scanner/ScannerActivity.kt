/*
 * Scans QR codes with the camera and passes the first non-null decoded text to
 * EventManager.qrCodeResult before closing. It fills BaseActivity's requestPermissionList,
 * getLayoutId, initView and initData overrides. The camera preview runs between onStart and
 * onStop, so it is released whenever the screen is hidden. pickPicture opens an EasyPhotos album,
 * and a chosen JPEG or PNG is decoded by zxingView in onActivityResult. A camera open failure
 * closes the screen.
 */
package com.cysavan.presentation.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.scanner.QRCodeView
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.presentation.utils.GlideEngine
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import kotlinx.android.synthetic.main.activity_scanner.*

/**
 * Description: 扫码页面
 *
 */
class ScannerActivity : BaseActivity(), QRCodeView.Delegate {
    override var TAG = "ScannerActivity"
    // Request code given to EasyPhotos in pickPicture and matched in onActivityResult.
    private val CHOOSE_QRCODE_FROM_GALLERY = 0x297
    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature only works before the content view is set, so the window setup
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 防止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    override fun requestPermissionList() {
        // Asks for CAMERA only; onStart opens the camera only when hasPermission() is true.
        requestList.add(Manifest.permission.CAMERA)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scanner
    }

    override fun initView() {
        zxingView.setDelegate(this)
        findViewById<HiAlphaImageButton>(R.id.scanner_back).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                finish()
            }
        })

    }

    override fun initData() {
        // Starts preview and recognition without checking permission, unlike onStart.
        zxingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStart() {
        super.onStart()
        Log.i("Test", "onStart")
        if (hasPermission()) {
            zxingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
            zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
        }
    }

    override fun onStop() {
        Log.i("Test", "onStop")
        // Stopping the camera before super.onStop frees it while the screen is hidden, and onStart
        // turns it back on.
        zxingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    fun pickPicture() {
        EasyPhotos.createAlbum(
            this,
            false,
            false,
            GlideEngine.getInstance()
        )
            .setFileProviderAuthority(LeiaBoxUtils.context.packageName + ".hileiaps.fileprovider")
            .setCleanMenu(false)
            .setPuzzleMenu(false)
            .start(CHOOSE_QRCODE_FROM_GALLERY)
    }
    override fun onDestroy() {
        // Clearing the delegate first stops scan callbacks from reaching this activity while the
        // view is torn down.
        zxingView.setDelegate(null)
        zxingView.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }
    override fun onScanQRCodeSuccess(result: String?) {
        DebugUtils.logI("onScanQRCodeSuccess:$result")
        // A null result keeps the screen open; a non-null one is published and the screen closes.
        if (result != null) {
            EventManager.qrCodeResult(result)
            finish()
        }
    }

    // Adds or removes the dark-scene hint on the scan box tip. For example, tip "Align code" gains
    // the hint when dark, and the contains check stops a second copy on repeated dark callbacks.
    // When light returns, substring(0, indexOf(hint)) cuts the tip back to "Align code", dropping
    // anything after the hint as well.
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tipText: String = zxingView.scanBoxView.tipText
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingView.scanBoxView.setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                val tipTextSub = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                zxingView.scanBoxView.setTipText(tipTextSub)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        DebugUtils.loge("onScanQRCodeOpenCameraError 打开相机出错")
        // No toast or message is shown; the screen just closes.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugUtils.logI("onActivityResult:" + requestCode + "," + resultCode, 1)
        // Recognition restarts on every result, whatever the request code or outcome.
        zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
        if (requestCode == CHOOSE_QRCODE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            val resultPhotos =
                data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            resultPhotos?.let {
                // Only the first selected photo is used.
                XLog.i(TAG, "imgPath: %s", resultPhotos[0].uri)
                resultPhotos[0].uri?.let {
                    // A null file ends handling silently, with no toast.
                    val file = FileUtils.uriToFile(resultPhotos[0].uri, LeiaBoxUtils.context)
                    file?.let{
                        // Files other than JPEG or PNG get a toast and are not decoded.
                        if (FileUtils.isJpg(it.absolutePath) || it.extension.equals("png", ignoreCase = true)) {
                            zxingView.decodeQRCode(file.absolutePath)
                        } else {
                            ToastUtils.show(getString(R.string.pick_pic_error))
                        }
                    }
                }
            }
        }
    }
}
