/*
 * Footer view for a SwipeRecyclerView that shows the load-more state with a progress bar and a
 * message text. The list calls onLoading, onLoadFinish, onWaitToLoadMore and onLoadError as paging
 * goes on. onWaitToLoadMore and setLoadMoreListener store the listener that a tap on the footer
 * triggers. The click handler reads the state back from the views: a tap asks for more only when
 * the message is not the no-more-data text and the progress bar is not visible.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.drasarex.hileiaps.R
import com.cysavan.publiclib.utils.DensityUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * 加载视图
 */
class DefineLoadMoreView(context: Context)
    : LinearLayout(context), SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    private val mProgressBar: ProgressBar
    private val mTvMessage: TextView
    private var mLoadMoreListener: SwipeRecyclerView.LoadMoreListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        visibility = View.VISIBLE

        // Minimum height is 36 dp converted to pixels, so the footer keeps its height even when
        // its children are hidden.
        minimumHeight = DensityUtil.dp2px(LeiaBoxUtils.getContext(), 36f)

        // Inflates into this view, so the findViewById calls below find the layout's children.
        inflate(context, R.layout.layout_fotter_loadmore, this)

        mProgressBar = findViewById(R.id.loadingView)
        mTvMessage = findViewById(R.id.tv_message)

        setOnClickListener(this)
    }

    /**
     * 设置加载更多的监听。
     *
     * @param mLoadMoreListener {@link LoadMoreListener}.
     */
    fun setLoadMoreListener(mLoadMoreListener: SwipeRecyclerView.LoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener
    }

    /**
     * 正在加载更多数据。
     */
    override fun onLoading() {
        visibility = View.VISIBLE
        mProgressBar.visibility = View.VISIBLE

        mTvMessage.visibility = View.VISIBLE
        mTvMessage.text = context.getString(R.string.more_loading)
    }

    /**
     * 加载更多数据完成。
     * @param dataEmpty 本次加载是否请求空，根据此值可判断数据是否全部加载完成，并以此提升用户体验。
     * @param hasMore   更多参数将通知是否还有更多。
     */
    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        // With nothing left, the footer stays visible with the no-more-data text. That text also
        // makes onClick ignore taps from then on.
        if (!hasMore) {
            visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE
            mTvMessage.visibility = View.VISIBLE
            mTvMessage.text = context.getString(R.string.no_more_data)
        } else {
            // INVISIBLE hides the footer but keeps its height in the layout.
            visibility = View.INVISIBLE
        }
    }

    /**
     * 等待加载更多，该方法主要负责通知用户点击也可以加载更多。
     */
    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener) {
        mLoadMoreListener = loadMoreListener
        visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
        // The text is set but hidden, so the footer appears blank. Because the text is not the
        // no-more-data string and the progress bar is gone, a tap anywhere on it triggers
        // onLoadMore.
        mTvMessage.visibility = View.GONE //隐藏提示，空白点击加载,
        mTvMessage.text = context.getString(R.string.click_load_more)
    }

    /**
     * 对发生的错误进行处理
     */
    override fun onLoadError(errorCode: Int, errorMessage: String) {
        visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE

        mTvMessage.visibility = View.VISIBLE
        // The progress bar is hidden and the error text shown, so a tap on the footer retries
        // through the stored listener.
        mTvMessage.text = errorMessage
        Log.i("xyz", "加载失败啦")
        //此处可根据errorCode自定义错误信息,不同的错误可以以不同的样式或者Dialog显示.
    }

    override fun onClick(v: View) {
        // 没有更多数据或正在加载时不响应点击
        mLoadMoreListener?.run {
            // Visible progress means a load is running, and the no-more-data text means paging has
            // ended. Either one blocks the tap.
            if (mTvMessage.text != context.getString(R.string.no_more_data)&&mProgressBar.visibility!=VISIBLE) {
                onLoadMore()
            }
        }

    }

    fun setLoadViewColor(colorstatelist: ColorStateList){
        // The indeterminate tint properties exist only from API 21. On older releases this call
        // leaves the bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mProgressBar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
            mProgressBar.indeterminateTintList = colorstatelist
        }
    }




}
