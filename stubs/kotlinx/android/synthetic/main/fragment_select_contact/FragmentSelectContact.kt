// The view properties that the kotlinx.android.synthetic import of layout fragment_select_contact gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_select_contact

import com.drasarex.hileiaps.R

val androidx.fragment.app.Fragment.create_group_rvContacts: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = requireView().findViewById(R.id.create_group_rvContacts)
val androidx.fragment.app.Fragment.rv_organization: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = requireView().findViewById(R.id.rv_organization)
val androidx.fragment.app.Fragment.pull_imageview: android.widget.ImageView get() = requireView().findViewById(R.id.pull_imageview)
val androidx.fragment.app.Fragment.tvSelectTitle: android.widget.TextView get() = requireView().findViewById(R.id.tvSelectTitle)
val androidx.fragment.app.Fragment.tvSelectBack: android.widget.TextView get() = requireView().findViewById(R.id.tvSelectBack)
val androidx.fragment.app.Fragment.tvContactEnd: android.widget.TextView get() = requireView().findViewById(R.id.tvContactEnd)
val androidx.fragment.app.Fragment.create_group_confirm_tv: android.widget.TextView get() = requireView().findViewById(R.id.create_group_confirm_tv)
val androidx.fragment.app.Fragment.create_group_confirm_tv_expand: android.widget.TextView get() = requireView().findViewById(R.id.create_group_confirm_tv_expand)
val androidx.fragment.app.Fragment.member_count: android.widget.TextView get() = requireView().findViewById(R.id.member_count)
val androidx.fragment.app.Fragment.rlSelectedContacts: android.widget.RelativeLayout get() = requireView().findViewById(R.id.rlSelectedContacts)
val androidx.fragment.app.Fragment.ll_bottom_view: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_bottom_view)
val androidx.fragment.app.Fragment.rvSelectedContacts: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rvSelectedContacts)
val androidx.fragment.app.Fragment.swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val androidx.fragment.app.Fragment.et_search: android.widget.EditText get() = requireView().findViewById(R.id.et_search)
val androidx.fragment.app.Fragment.editText_external: android.widget.EditText get() = requireView().findViewById(R.id.editText_external)
val androidx.fragment.app.Fragment.externalInputLayout: com.google.android.material.textfield.TextInputLayout get() = requireView().findViewById(R.id.externalInputLayout)
val androidx.fragment.app.Fragment.ll_corp: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_corp)
val androidx.fragment.app.Fragment.external_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.external_layout)
val androidx.fragment.app.Fragment.root_create_group: android.widget.LinearLayout get() = requireView().findViewById(R.id.root_create_group)
val androidx.fragment.app.Fragment.btn_external: android.widget.Button get() = requireView().findViewById(R.id.btn_external)
