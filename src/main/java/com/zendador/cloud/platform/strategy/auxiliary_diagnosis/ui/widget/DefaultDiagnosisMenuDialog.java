package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDiagnosisMenuAdapter;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.List;

/**
 * The float menu of a DTC item page: its entries (auxiliary diagnosis, knowledge push, ...) as a grid
 * of buttons; picking one closes the menu and hands the entry to the listener.
 */
public class DefaultDiagnosisMenuDialog extends Dialog {

    protected final DefaultDiagnosisMenuAdapter adapter = new DefaultDiagnosisMenuAdapter();
    protected DefaultDiagnosisMenuAdapter.OnItemClickListener onItemClickListener;

    public DefaultDiagnosisMenuDialog(@NonNull Context context) {
        super(context);
        adapter.setOnItemClickListener(menu -> {
            dismiss();
            if (onItemClickListener != null) onItemClickListener.onClick(menu);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_diagnosis_menu);
        RecyclerView menuView = findViewById(R.id.diagnosis_menu_rv);
        menuView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        menuView.setAdapter(adapter);
    }

    public void updateMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        adapter.resetMenuList(menuList);
    }

    public void setOnItemOnClickListener(DefaultDiagnosisMenuAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
