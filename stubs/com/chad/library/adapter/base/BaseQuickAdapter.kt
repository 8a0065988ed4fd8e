// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), not served under this package:
// a RecyclerView adapter over a list, inflating one layout per row and binding it in convert().
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.animation.BaseAnimation
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var onItemClickListener: OnItemClickListener? = null
    private var adapterAnimation: BaseAnimation? = null
    private var recyclerViewOrNull: RecyclerView? = null

    val recyclerView: RecyclerView get() = recyclerViewOrNull!!
    val context: Context get() = recyclerView.context

    protected abstract fun convert(holder: VH, item: T)
    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)
    override fun getItemViewType(position: Int): Int = getDefItemViewType(position)
    override fun getItemCount(): Int = data.size

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateDefViewHolder(parent, viewType)
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick(v, pos)
        }
        return holder
    }

    protected open fun onItemClick(v: View, position: Int) {
        onItemClickListener?.onItemClick(this, v, position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, getItem(position))

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else convert(holder, getItem(position), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewOrNull = recyclerView
    }

    private var lastAnimatedPosition = -1

    /** Each row plays the adapter's animation once, the first time it comes into view. */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        val animation = adapterAnimation ?: return
        if (holder.layoutPosition > lastAnimatedPosition) {
            lastAnimatedPosition = holder.layoutPosition
            animation.animators(holder.itemView).forEach { it.setDuration(300L).start() }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewOrNull = null
    }

    /** The holder of the class the subclass names as VH: a nested class takes (View), an inner one (outer, View). */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        var c: Class<*>? = javaClass
        var vh: Class<*>? = null
        while (vh == null && c != null) {
            (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
                if (it is Class<*> && BaseViewHolder::class.java.isAssignableFrom(it)) vh = it
            }
            c = c.superclass
        }
        val k = vh ?: return BaseViewHolder(view) as VH
        k.declaredConstructors.forEach { ctor ->
            ctor.isAccessible = true
            val p = ctor.parameterTypes
            if (p.size == 1 && p[0] == View::class.java) return ctor.newInstance(view) as VH
            if (p.size == 2 && p[1] == View::class.java && p[0].isInstance(this)) return ctor.newInstance(this, view) as VH
        }
        return BaseViewHolder(view) as VH
    }

    fun getItem(position: Int): T = data[position]
    fun getItemOrNull(position: Int): T? = data.getOrNull(position)
    fun getItemPosition(item: T?): Int = if (item != null) data.indexOf(item) else -1

    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }
    fun setAdapterAnimation(animation: BaseAnimation?) { adapterAnimation = animation }

    /** After the data list was changed in place: redraws all rows when the data now has [size] rows. */
    protected fun compatibilityDataSizeChanged(size: Int) {
        if (data.size == size) notifyDataSetChanged()
    }

    /** Shows [list] as the rows, the list itself kept as data. */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) return
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    /** Shows a copy of [list] as the rows. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        } else if (list != null) {
            val copy = ArrayList(list)
            data.clear(); data.addAll(copy)
        }
        notifyDataSetChanged()
    }

    open fun addData(item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyItemRangeInserted(data.size - newData.size, newData.size)
    }

    open fun setData(index: Int, item: T) {
        if (index >= data.size) return
        data[index] = item
        notifyItemChanged(index)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    open fun remove(item: T) {
        val index = data.indexOf(item)
        if (index != -1) removeAt(index)
    }
}
