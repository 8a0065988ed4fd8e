package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The vehicle's assemblies of a one-key read: one item per assembly style of the vehicle's ECUs
 * (first-seen order), each with the count of fault codes whose style is that assembly's ECU style.
 */
public class DefaultOneKeyDiagnoseAdapter extends BaseAdapter {

    protected final List<Integer> assemblyStyles = new ArrayList<>();
    protected final List<Integer> dtcNums = new ArrayList<>();
    protected List<VehicleInfoEntity> vehicleInfoEntities = new ArrayList<>();

    public void setDtInfos(List<DtcInfoEntity> dtInfos, List<VehicleInfoEntity> vehicleInfos) {
        assemblyStyles.clear();
        dtcNums.clear();
        vehicleInfoEntities = vehicleInfos == null ? new ArrayList<>() : vehicleInfos;
        LinkedHashSet<Integer> styles = new LinkedHashSet<>();
        for (VehicleInfoEntity vehicle : vehicleInfoEntities) {
            styles.add(vehicle.assemblyStyle);
        }
        assemblyStyles.addAll(styles);
        for (Integer assemblyStyle : assemblyStyles) {
            int ecuStyle = getEcuStyle(assemblyStyle);
            int num = 0;
            if (dtInfos != null) {
                for (DtcInfoEntity dtc : dtInfos) {
                    if (dtc != null && dtc.style == ecuStyle) num++;
                }
            }
            dtcNums.add(num);
        }
        notifyDataSetChanged();
    }

    /** The ECU style (the vehicle entry's id) of the first ECU of this assembly style, or 0. */
    public int getEcuStyle(int assemblyStyle) {
        for (VehicleInfoEntity vehicle : vehicleInfoEntities) {
            if (vehicle.assemblyStyle == assemblyStyle) {
                return vehicle.sid == null ? 0 : vehicle.sid;
            }
        }
        return 0;
    }

    public int getCurrentDtcodeNum(int position) {
        return dtcNums.get(position);
    }

    @Override
    public int getCount() {
        return assemblyStyles.size();
    }

    @Override
    public Object getItem(int position) {
        return assemblyStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_default_one_key_diagnose, null);
        }
        int assemblyStyle = assemblyStyles.get(position);
        String name = BoxClientConfig.getInstance().matchNameById(assemblyStyle);
        ((TextView) convertView.findViewById(R.id.one_key_diagnose_tv_name_item)).setText(name == null ? String.valueOf(assemblyStyle) : name);
        int num = dtcNums.get(position);
        TextView numView = convertView.findViewById(R.id.one_key_diagnose_tv_num_item);
        numView.setText(String.valueOf(num));
        numView.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
        convertView.setEnabled(num > 0);
        return convertView;
    }
}
