/*
 * Shows a dialog for choosing which ValueFormData rows are selected, with a select-all checkbox, a
 * keyword search box and cancel/confirm buttons. Callers configure it through the chained setters
 * before calling show, because onCreateDialog reads mRawData, maxItemNum and showAllSelect only
 * once, when it builds the view. On creation it records the ids already selected so that cancel
 * can restore them. It then hands the rows to a DefaultOBDInfoFormView in check mode and keeps the
 * checkbox and the form in step in both directions. Results leave only through the FilterListener
 * callbacks; the shown code never dismisses the dialog itself.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultOBDInfoFilterDialog extends DialogFragment {

    private CheckBox cbSelect;
    private DefaultOBDInfoFormView formView;
    private SearchView searchView;

    /**
     * Holds the ids that were selected when the dialog was built; cancel rebuilds every row's flag
     * from this set.
     */
    private final Set<String> rawSelectedIdSet = new HashSet<>();
    /**
     * A list owned by the dialog but holding the caller's row objects, so calling setSelected on
     * cancel changes those same objects.
     */
    private final List<ValueFormData> mRawData = new ArrayList<>();
    /**
     * Passed unchanged to the form; it is 0 when the data came through setData(List).
     */
    private int maxItemNum;
    private boolean showAllSelect = true;
    private FilterListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(BoxClientConfig.getInstance().getAppContext())
                .inflate(R.layout.dialog_obd_info_check_form, null);
        formView = contentView.findViewById(R.id.obd_info_form_view);
        searchView = contentView.findViewById(R.id.search_view);
        cbSelect = contentView.findViewById(R.id.cb_all);
        cbSelect.setVisibility(showAllSelect ? View.VISIBLE : View.GONE);
        // Starts true and turns false at the first unselected row, so an empty list leaves the box
        // checked. Example: A is selected and B is not, so the set becomes {A} and the box is
        // unchecked.
        boolean isAllCheck = true;
        // 记录已经选择的id
        rawSelectedIdSet.clear();
        for (ValueFormData datum : mRawData) {
            if (datum.isSelected()) {
                rawSelectedIdSet.add(datum.getId());
            } else {
                isAllCheck = false;
            }
        }
        cbSelect.setChecked(isAllCheck);
        // Pushes the box's new state to the form rows through setAllSelectState.
        cbSelect.setOnClickListener(view -> formView.setAllSelectState(cbSelect.isChecked()));

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            // 还原之前的选择
            for (ValueFormData datum : mRawData) {
                // Example: with snapshot {A}, A becomes selected and B unselected whatever was
                // toggled meanwhile, and these restored rows are passed to onClickCancel.
                datum.setSelected(rawSelectedIdSet.contains(datum.getId()));
            }
            if (listener != null) {
                listener.onClickCancel(mRawData);
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (listener != null) {
                // Confirm reports the form's selected rows, not mRawData.
                listener.onClickConfirm(formView.getSelectedData());
            }
        });
        // The form calls back with an all-selected state, so the checkbox follows single-row
        // clicks.
        formView.setCheckForm(isChecked -> cbSelect.setChecked(isChecked));
        formView.setData(maxItemNum, mRawData);
        searchView.setOnSearchClickListener(view -> {
            // The trimmed keyword filters the form first; only then is the listener told.
            String keyword = searchView.getText().toString().trim();
            formView.updateByKeyword(keyword);
            if (listener != null) {
                listener.onSearchClick(keyword);
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.filter_dialog_style)
                .setView(contentView).create();
        Window window = dialog.getWindow();
        if (null != window) {
            // Keeps the dialog from resizing or panning when the keyboard opens for the search
            // box.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchView.setOnSearchClickListener(null);
    }

    public DefaultOBDInfoFilterDialog show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return this;
        }
        // Any fragment already tagged "filterDialog" is removed in the same transaction that adds
        // this one, so only one fragment holds that tag; a null manager returns without showing
        // anything.
        Fragment fragment = fragmentManager.findFragmentByTag("filterDialog");
        final FragmentTransaction ts = fragmentManager.beginTransaction();
        if (null != fragment) {
            ts.remove(fragment);
        }
        show(ts, "filterDialog");
        return this;
    }

    public List<ValueFormData> getRawData() {
        return mRawData;
    }

    /**
     * searchView exists only after onCreateDialog, and the flag is not stored, so a call made
     * before the dialog is created has no effect.
     */
    public DefaultOBDInfoFilterDialog setShowSearch(boolean showSearch) {
        if (searchView != null) {
            searchView.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void setSearchText(String text) {
        if (searchView != null) {
            searchView.setText(text);
        }
    }

    public DefaultOBDInfoFilterDialog setShowAllSelect(boolean showAllSelect) {
        // Stored so that onCreateDialog applies it later, and also applied at once if the checkbox
        // already exists.
        this.showAllSelect = showAllSelect;
        if (cbSelect != null) {
            cbSelect.setVisibility(showAllSelect ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DefaultOBDInfoFilterDialog setData(int maxItemNum, List<ValueFormData> data) {
        // Null data keeps the previous rows, but maxItemNum is still replaced.
        if (data != null) {
            mRawData.clear();
            mRawData.addAll(data);
        }
        this.maxItemNum = maxItemNum;
        return this;
    }

    public DefaultOBDInfoFilterDialog setData(List<ValueFormData> data) {
        return setData(0, data);
    }

    public DefaultOBDInfoFilterDialog setListener(FilterListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Cancel and confirm must be implemented; onSearchClick does nothing unless overridden.
     */
    public static abstract class FilterListener {

        public abstract void onClickCancel(List<ValueFormData> data);

        public abstract void onClickConfirm(List<ValueFormData> data);

        public void onSearchClick(String keyword) {

        }
    }
}
