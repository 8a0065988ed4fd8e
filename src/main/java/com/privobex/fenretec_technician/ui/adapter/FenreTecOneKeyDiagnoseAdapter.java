/*
 * Lists the current vehicle's ECUs for one-key diagnosis, each with its fault-code count.
 * setDtInfos keeps the vehicle entities whose series and model match FenreTecInfoUtil, collects
 * their distinct sids into list_size, and counts matching DTCs into list_num. getView turns each
 * sid into an assembly style through getEcuStyle, then picks a name and an icon from it. list_size
 * and list_num share indices, and vehicleInfoEntities is kept for the style lookups.
 */
package com.privobex.fenretec_technician.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FenreTecOneKeyDiagnoseAdapter extends BaseAdapter {
    /**
     * Scratch set used only inside setDtInfos to drop duplicate sids.
     */
    protected LinkedHashSet<Integer> set =new LinkedHashSet<>();
    /**
     * Holds the distinct sids. Its positions are the adapter positions.
     */
    protected List<Integer> list_size = new ArrayList<>();
    /**
     * DTC count for each sid, at the same index as list_size.
     */
    protected List<Integer> list_num = new ArrayList<>();
    /**
     * Last non-null entity list passed in. getEcuStyle searches it.
     */
    protected List<VehicleInfoEntity> vehicleInfoEntities=new ArrayList<>();

    /**
     * set is rebuilt from the given entities on each call, in first-seen order and
     * without duplicates. With null vehicleInfoEntities both lists end empty and the old entity
     * list is kept.
     */
    public void setDtInfos(List<DtcInfoEntity> dtInfos,List<VehicleInfoEntity> vehicleInfoEntities) {
        this.list_size.clear();
        this.list_num.clear();
        if(vehicleInfoEntities != null){
            this.vehicleInfoEntities=vehicleInfoEntities;
            set.clear();
            for(VehicleInfoEntity vehicleInfoEntity:vehicleInfoEntities){
                // Only entities whose series and model equal those from FenreTecInfoUtil are
                // listed.
                if(vehicleInfoEntity.vehicleSeries.equals(FenreTecInfoUtil.get().series)&&vehicleInfoEntity.vehicleModel.equals(FenreTecInfoUtil.get().model)){
                    set.add(vehicleInfoEntity.sid);
                }
            }
            list_size.addAll(set);
        }
        // A DTC counts for a sid when its style equals that sid, and null entries are skipped.
        // Example: sids [7, 9] and DTC styles 7, 7, null, 9 give list_num [2, 1]. With null
        // dtInfos every count is 0.
        for (Integer ecu : this.list_size) {
            int num=0;
            if(dtInfos!=null){
                for(DtcInfoEntity dtcInfoEntity:dtInfos){
                    if (dtcInfoEntity==null) continue;
                    if(dtcInfoEntity.style==ecu){
                        num++;
                    }
                }
            }
            list_num.add(num);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_size.size();
    }

    /**
     * Reads the count at the same position as getItem. Like getItem, it throws for a position
     * outside the lists.
     */
    public int getCurrentDtcodeNum(int position) {
        return list_num.get(position);
    }

    @Override
    public Object getItem(int position) {
        // The item is the sid as an Integer, not the entity.
        return list_size.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused. Visibility, text and icon are all set below on every
            // call, so nothing stale stays.
            convertView = View.inflate(parent.getContext(), R.layout.adapter_one_key_diagnose, null);
        }
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.one_key_diagnose_icon_ecu_item);
        TextView textView = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_name_item);
        // The name and icon are keyed by assembly style, not by the sid. A sid with no matching
        // entity yields style 0 and falls to the default branch.
        int ecuStyle=getEcuStyle(list_size.get(position));
        textView.setText(BoxClientConfig.getInstance().matchNameById(ecuStyle));
        TextView numView = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_num_item);
        Integer num = list_num.get(position);
        // A zero count hides the badge, but its text is still set.
        if (num <= 0) {
            numView.setVisibility(View.GONE);
        } else {
            numView.setVisibility(View.VISIBLE);
        }
        // Styles without a case below show no icon.
        numView.setText("" + num);
        // icon per assembly style, grayed out when there are no fault codes
        switch (ecuStyle) {
            case 1:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_engine_gray);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_engine);
                }
                break;
            case 3:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_abs_gray);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_abs);
                }
                break;
            case 4:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_recorder_gray);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_recorder);
                }
                break;
            case 5:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_bcm_gray);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_bcm);
                }
                break;
            case 2:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_exhaust_gray);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.icon_one_key_exhaustprocessor);
                }
                break;
            case 47:
                if (num <= 0) {
                    iconImageView.setBackgroundResource(R.drawable.ic_menu_detection_dpf_disable);
                } else {
                    iconImageView.setBackgroundResource(R.drawable.ic_menu_detection_dpf_normal);
                }
                break;
            default:
                iconImageView.setBackgroundResource(0);
                break;
        }
        return convertView;
    }

    /**
     * Linear search that returns the assemblyStyle of the first entity with that sid, so if sids
     * repeat the earlier entity wins. Returns 0 when no entity matches.
     */
    public int getEcuStyle(int sid){
        for(VehicleInfoEntity vehicleInfoEntity:vehicleInfoEntities){
            if(vehicleInfoEntity.sid==sid){
                return vehicleInfoEntity.assemblyStyle;
            }
        }
        return 0;
    }

}
