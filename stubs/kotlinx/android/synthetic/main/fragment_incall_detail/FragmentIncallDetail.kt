// The view properties that the kotlinx.android.synthetic import of layout fragment_incall_detail gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_incall_detail

import com.drasarex.hileiaps.R

val androidx.fragment.app.Fragment.rv_avatar: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_avatar)
val androidx.fragment.app.Fragment.rv_avatar_active: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_avatar_active)
val androidx.fragment.app.Fragment.btn_invite: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = requireView().findViewById(R.id.btn_invite)
val androidx.fragment.app.Fragment.btn_gone: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = requireView().findViewById(R.id.btn_gone)
val androidx.fragment.app.Fragment.tv_room_title: android.widget.TextView get() = requireView().findViewById(R.id.tv_room_title)
val androidx.fragment.app.Fragment.txt_connection_hint: android.widget.TextView get() = requireView().findViewById(R.id.txt_connection_hint)
val androidx.fragment.app.Fragment.tv_meeting: android.widget.TextView get() = requireView().findViewById(R.id.tv_meeting)
val androidx.fragment.app.Fragment.ll_time: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_time)
val androidx.fragment.app.Fragment.rl_mask: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.rl_mask)
