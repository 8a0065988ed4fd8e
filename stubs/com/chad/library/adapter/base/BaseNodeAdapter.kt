// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base): a tree shown as a flat list,
// each expanded node followed by its children; each item type drawn by its BaseNodeProvider.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeAdapter(nodeList: MutableList<BaseNode>? = null) :
    BaseQuickAdapter<BaseNode, BaseViewHolder>(0, null) {

    private val providers = SparseArray<BaseNodeProvider>()

    init {
        if (!nodeList.isNullOrEmpty()) data.addAll(flatten(nodeList))
    }

    protected abstract fun getItemType(data: List<BaseNode>, position: Int): Int

    fun addNodeProvider(provider: BaseNodeProvider) {
        provider.adapter = this
        providers.put(provider.itemViewType, provider)
    }

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = providers.get(viewType) ?: throw IllegalStateException("No provider for type $viewType")
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(provider.layoutId, parent, false))
    }

    override fun onItemClick(v: View, position: Int) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
        providers.get(getItemViewType(position))?.onClick(holder, v, data[position], position)
        super.onItemClick(v, position)
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        providers.get(holder.itemViewType)?.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        providers.get(holder.itemViewType)?.convert(holder, item, payloads)
    }

    override fun setList(list: Collection<BaseNode>?) = super.setList(flatten(list ?: emptyList()))
    override fun setNewInstance(list: MutableList<BaseNode>?) = super.setNewInstance(flatten(list ?: emptyList()))

    private fun flatten(list: Collection<BaseNode>): MutableList<BaseNode> {
        val out = arrayListOf<BaseNode>()
        for (node in list) {
            out.add(node)
            val children = node.childNode
            if (!children.isNullOrEmpty() && (node !is BaseExpandNode || node.isExpanded)) {
                out.addAll(flatten(children))
            }
        }
        return out
    }

    /** Collapses the node at [position]: its shown descendants leave the list. Returns how many left. */
    @JvmOverloads
    fun collapse(position: Int, animate: Boolean = true, notify: Boolean = true, parentPayload: Any? = null): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        if (!node.isExpanded) return 0
        val count = node.childNode?.let { flatten(it).size } ?: 0
        node.isExpanded = false
        repeat(count) { data.removeAt(position + 1) }
        if (notify) {
            notifyItemChanged(position, parentPayload)
            notifyItemRangeRemoved(position + 1, count)
        }
        return count
    }

    /** Expands the node at [position]: its children (and their expanded descendants) follow it. */
    @JvmOverloads
    fun expand(position: Int, animate: Boolean = true, notify: Boolean = true, parentPayload: Any? = null): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        if (node.isExpanded) return 0
        node.isExpanded = true
        val shown = node.childNode?.let { flatten(it) } ?: arrayListOf()
        data.addAll(position + 1, shown)
        if (notify) {
            notifyItemChanged(position, parentPayload)
            notifyItemRangeInserted(position + 1, shown.size)
        }
        return shown.size
    }

    /** Expands the node at [position] and collapses the other expanded nodes of its level. */
    @JvmOverloads
    fun expandAndCollapseOther(
        position: Int, animate: Boolean = true, notify: Boolean = true,
        expandPayload: Any? = null, collapsePayload: Any? = null
    ) {
        val node = data.getOrNull(position) ?: return
        val siblings = siblingsOf(node)
        var pos = position
        for (other in siblings) {
            if (other === node || other !is BaseExpandNode || !other.isExpanded) continue
            val at = data.indexOf(other)
            if (at == -1) continue
            val removed = collapse(at, animate, notify, collapsePayload)
            if (at < pos) pos -= removed
        }
        expand(pos, animate, notify, expandPayload)
    }

    private fun siblingsOf(node: BaseNode): List<BaseNode> {
        for (candidate in data) {
            val children = candidate.childNode ?: continue
            if (children.any { it === node }) return children
        }
        // a top-level node: the nodes that no shown node holds as a child
        return data.filter { n -> data.none { p -> p.childNode?.any { it === n } == true } }
    }
}
