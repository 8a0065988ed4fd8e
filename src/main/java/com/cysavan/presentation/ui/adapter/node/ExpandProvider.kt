/*
 * Draws and drives the collapsible group rows of the organization tree. The full convert fills the
 * title, indents the arrow by level and sets its rotation at once. A tap collapses the row, or
 * expands it while collapsing the others. The adapter then rebinds with EXPAND_COLLAPSE_PAYLOAD,
 * so the payload convert animates the arrow to the new state.
 */
package com.cysavan.presentation.ui.adapter.node

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.utils.DisplayUtils

class ExpandProvider : BaseNodeProvider() {

    /**
     * Must equal OrganizationNodeAdapter.EXPAND_EXPAND_TYPE, which getItemType returns for
     * ExpandNode, or these rows never reach this provider.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_node_expand

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as ExpandNode
        helper.setText(R.id.title, entity.title)
        // Indent is dp2px of level times 20, with 14 added after conversion, so level 0 gets only
        // the 14 base.
        leftMargin(
            helper.getView<AppCompatImageView>(R.id.iv_expand_node),
            DisplayUtils.dp2px((entity.level * 20).toFloat()) + 14
        )
        setArrowSpin(helper, item, false) //旋转箭头
    }

    private fun leftMargin(v: View, leftMargin: Int) {
        // The cast requires the arrow's parent to be a LinearLayout; reassigning layoutParams
        // makes the view apply the new margin.
        val lp = v.layoutParams as LinearLayout.LayoutParams
        lp.marginStart = leftMargin
        v.layoutParams = lp
    }


    /**
     * Partial rebind: only the expand/collapse payload is handled, by animating the arrow; any
     * other payload leaves the row as it is.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == OrganizationNodeAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        data as ExpandNode
        val arrow = helper.getView<AppCompatImageView>(R.id.iv_expand_node)
        // Expanded points the arrow at 0°, collapsed at -90°; full binds skip the animation so
        // recycled rows show the right angle at once.
        if (data.isExpanded) {
            //展开
            if (isAnimate) {
                ViewCompat.animate(arrow)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                arrow.rotation = 0f
            }
        } else {
            //收起
            if (isAnimate) {
                ViewCompat.animate(arrow)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(-90f)
                    .start()
            } else {
                arrow.rotation = -90f
            }
        }
    }

    /**
     * Both calls pass the expand/collapse payload so the changed rows go through the payload
     * convert and animate rather than fully rebinding.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        data as ExpandNode
        if (data.isExpanded) {
            adapter?.collapse(
                position,
                true,
                true,
                OrganizationNodeAdapter.EXPAND_COLLAPSE_PAYLOAD
            )
        } else {
            adapter?.expandAndCollapseOther(
                position,
                animate = true,
                notify = true,
                expandPayload = OrganizationNodeAdapter.EXPAND_COLLAPSE_PAYLOAD,
                collapsePayload = OrganizationNodeAdapter.EXPAND_COLLAPSE_PAYLOAD
            )
        }
    }

}
