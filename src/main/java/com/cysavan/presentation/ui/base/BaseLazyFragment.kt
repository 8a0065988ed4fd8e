/*
 * Base fragment that inflates the layout given by getLayoutId and runs initView, initData,
 * initListener and requestData in that order at one of two points. The constructor flag chooses
 * the point through isNeedLoad: tryLoad runs the sequence on view creation only when the flag is
 * true, and lazyLoad runs it on resume only when it is false, then sets it true. The fragment also
 * stores its hidden state and reapplies hide or show when it is recreated, and offers a back-press
 * hook.
 */
package com.cysavan.presentation.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.miriren.common.utils.XLog

/**
 * 基类
 * @param lazyLoad true是懒加载模式，反之非懒加载模式
 */
abstract class BaseLazyFragment @JvmOverloads constructor(lazyLoad: Boolean = true) :
    Fragment(), IFragment {

    protected open var TAG: String = this.javaClass.simpleName

    /**
     * Example: lazyLoad = true starts this at false, so the first onResume runs the sequence and
     * sets it true; any later view creation then runs it again through tryLoad.
     */
    private var isNeedLoad = !lazyLoad

    private val stateSaveIsHidden = "STATE_SAVE_IS_HIDDEN"

    fun setOnHandleBackPressed(
        type: Boolean = true, onBackPressed: (() -> Unit)? = null
    ): Unit {
        // With type true the callback disables itself, dispatches back again so the next handler
        // or the default behaviour runs, then re-enables so it catches later presses.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (type) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                } else {
                    onBackPressed?.invoke()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //重建时恢复之前保存的显示/隐藏状态
        savedInstanceState?.run {
            val isHidden = this.getBoolean(stateSaveIsHidden)
            // Reapplies the visibility saved in onSaveInstanceState.
            parentFragmentManager
                .beginTransaction()
                .run {
                    if (isHidden) hide(this@BaseLazyFragment)
                    else show(this@BaseLazyFragment)
                }
                .commitAllowingStateLoss()
        }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tryLoad()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun onVisible() {}

    override fun onInVisible() {}

    /**
     * 获取布局ID
     *
     * @return layout id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化
     */
    override fun initView() {}

    /**
     * 建议在该方法中初始化一些数据源
     */
    override fun initData() {}

    override fun initListener() {}

    /**
     * 如果[lazyLoad]==true,在[lazyLoad]方法中加载数据，反之在[tryLoad]中加载数据
     */
    override fun requestData() {}


    override fun refreshView() {
    }

    protected open fun lazyLoad() {
        if (!isNeedLoad) {
            XLog.i(TAG, "lazyLoad")
            initView()
            initData()
            initListener()
            requestData()
            // Set after the first run, so later resumes skip the sequence.
            isNeedLoad = true
        }
    }

    protected open fun tryLoad() {
        if (isNeedLoad) {
            XLog.i(TAG, "tryLoad")
            initView()
            initData()
            initListener()
            requestData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate.
        outState.putBoolean(stateSaveIsHidden, isHidden)
    }
}
