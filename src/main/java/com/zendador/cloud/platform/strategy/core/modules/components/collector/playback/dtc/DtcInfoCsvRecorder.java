/*
 * Turns diagnostic trouble code data held in a DtcInfoDataModel into CSV text lines and passes
 * them, with a title, to the shared DataCsvFileCollector. Each public record method first checks
 * its matching custom listener; when one is set, the listener receives this recorder and the
 * default CSV path is skipped entirely. Otherwise the content is built and recorded inside
 * execute. List records share _generate_dtc_csv_content, while selected-item and sub freeze frame
 * records use _generate_dtc_detail_csv_content, which ends by appending freeze frame and xset
 * sections through generateFreezeFrameContent. All labels are string resources read through
 * getContext().
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc;

import android.content.res.Resources;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

public class DtcInfoCsvRecorder extends BasePlaybackRecorder {

    /**
     * Optional overrides, one per record method; a non-null listener replaces that method's
     * default CSV output rather than adding to it.
     */
    protected CustomReadDtcRecordListener customReadDtcRecordListener;
    protected CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener;
    protected CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener;
    protected CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener;

    public void setCustomReadDtcRecordListener(CustomReadDtcRecordListener listener) {
        this.customReadDtcRecordListener = listener;
    }

    public void setCustomSelectDtcItemRecordListener(CustomSelectDtcItemRecordListener listener) {
        this.customSelectDtcItemRecordListener = listener;
    }

    public void setCustomReadFreezeFrameRecordListener(CustomReadFreezeFrameRecordListener listener) {
        this.customReadFreezeFrameRecordListener = listener;
    }

    public void setCustomReadSubFreezeFrameRecordListener(CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener) {
        this.customReadSubFreezeFrameRecordListener = customReadSubFreezeFrameRecordListener;
    }

    /**
     * Plain factory; unlike DtcOperationRecorder this class is not a singleton, so each caller can
     * hold its own listeners.
     */
    public static DtcInfoCsvRecorder create() {
        return new DtcInfoCsvRecorder();
    }

    //region ---------------------
    //region DTC信息

    /**
     * 功能说明：输出读取DTC操作列表
     */
    public void recordReadDtcOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        // Fetched before the listener check and captured by the lambda below, so the same
        // collector instance records the CSV.
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();

        // The listener is called directly, not through execute, and the early return means no CSV
        // is recorded for this call.
        if (customReadDtcRecordListener != null) {
            customReadDtcRecordListener.onReadDtcOperation(this);
            return;
        }

        execute(() -> {
            // A null item list counts as zero, so the title is still written; for example a type
            // described as "Current" with three items gives "[Current(3)]".
            int dtcSize = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();
            String csvTitle = "[" + dtcType.getDescription() + "(" + dtcSize + ")]";
            collector.record(csvTitle, _generate_dtc_csv_content(dataModel));
        });
    }


    /**
     * 功能说明：输出读取DTC选中项详细信息
     */
    public void recordSelectDtcItemOperation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {

        // Same override rule as the DTC list: a set listener gets this recorder and nothing else
        // is recorded here.
        if (customSelectDtcItemRecordListener != null) {
            customSelectDtcItemRecordListener.onSelectDtcItemOperation(this);
            return;
        }

        execute(() -> {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            // The title is a resource template filled with the selected item's code, and the rows
            // are its detail fields followed by the freeze frame and xset sections.
            collector.record(
                getString(R.string.collector_csv_file_data_dtc_selected_item_title, selectedItem.code),
                _generate_dtc_detail_csv_content(selectedItem, dataModel)
            );
        });
    }

    /**
     * 功能说明：输出读取冻结帧列表
     */
    public void recordReadFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();

        if (customReadFreezeFrameRecordListener != null) {
            customReadFreezeFrameRecordListener.onReadFreezeFrameOperation(this);
            return;
        }

        execute(() -> {
            // Builds the same bracketed title and code/content table as recordReadDtcOperation,
            // using the model's DTC item count.
            int dtcSize = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();
            String csvTitle = "[" + dtcType.getDescription() + "(" + dtcSize + ")]";
            collector.record(csvTitle, _generate_dtc_csv_content(dataModel));
        });
    }

    /**
     * 功能说明：输出读取子冻结帧详细数据
     */
    public void recordReadSubFreezeFrameOperation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {

        // A set listener takes over this call and the early return skips the detail CSV.
        if (customReadSubFreezeFrameRecordListener != null) {
            customReadSubFreezeFrameRecordListener.onReadSubFreezeFrameOperation(this);
            return;
        }

        execute(() -> {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            // The title takes its code from the model's selected item, while the rows below are
            // built from the selectedItem argument.
            collector.record(
                getString(R.string.collector_csv_file_data_dtc_selected_sub_freeze_frame_title, dataModel.getSelectedItem().code),
                _generate_dtc_detail_csv_content(selectedItem, dataModel)
            );
        });
    }

    //endregion

    protected List<String> _generate_dtc_csv_content(DtcInfoDataModel dataModel) {
        List<String> csvContent = new ArrayList<>();
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();

        // The header row is always added, so an empty or null item list still yields one line.
        csvContent.add(collector.generateLineCsvText(new String[]{
            getString(R.string.collector_csv_file_data_dtc_fault_code),
            getString(R.string.collector_csv_file_data_dtc_content)
        }));

        List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
        // Null items are skipped rather than failing; each present item becomes one code,content
        // row.
        if (dtcItems != null) {
            for (DtcInfoEntity dtcItem : dtcItems) {
                csvContent.add(collector.generateLineCsvText(new String[]{dtcItem.code, dtcItem.content}));
            }
        }

        return csvContent;
    }

    /**
     * Produces four label/value rows (description, reason, check, result) for the selected item,
     * then delegates so freeze frame and xset sections follow them in the same list.
     */
    protected List<String> _generate_dtc_detail_csv_content(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {
        List<String> csvContent = new ArrayList<>();
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        Resources resources = getContext().getResources();

        csvContent.add(collector.generateLineCsvText(new String[]{
            resources.getString(R.string.collector_csv_file_data_dtc_fault_des),
            selectedItem.content
        }));

        csvContent.add(collector.generateLineCsvText(new String[]{
            resources.getString(R.string.collector_csv_file_data_dtc_reason),
            selectedItem.reason
        }));

        csvContent.add(collector.generateLineCsvText(new String[]{
            resources.getString(R.string.collector_csv_file_data_dtc_check),
            selectedItem.check
        }));

        csvContent.add(collector.generateLineCsvText(new String[]{
            resources.getString(R.string.collector_csv_file_data_dtc_result),
            selectedItem.result
        }));

        // The detail rows list is passed in and extended in place, so the section order in the
        // output is detail, freeze frames, xsets.
        return generateFreezeFrameContent(dataModel, csvContent);
    }


    /**
     * Public so callers can append the freeze frame and xset sections to their own list, or get a
     * fresh list by passing null.
     */
    public List<String> generateFreezeFrameContent(DtcInfoDataModel dataModel, List<String> csvContent) {
        // A null list is replaced with a new one, so the caller must use the return value rather
        // than relying on its argument being filled.
        csvContent = csvContent == null ? new ArrayList<>() : csvContent;

        Resources resources = getContext().getResources();
        List<FreezeFrameInfoEntity> freezeFrames = dataModel.getFreezeFrames();
        int freezeFrameSize = freezeFrames == null ? 0 : freezeFrames.size();
        // The leading newline separates this section from earlier rows; the title carries the
        // count even when it is zero.
        csvContent.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_freeze_frame_title, String.valueOf(freezeFrameSize)));
        // The header and rows are added only when frames exist; with two frames this adds the
        // title, one header row and two name/value/unit rows.
        if (freezeFrameSize > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            csvContent.add(collector.generateLineCsvText(new String[]{
                resources.getString(R.string.collector_csv_file_data_dtc_type),
                resources.getString(R.string.collector_csv_file_data_dtc_content),
                resources.getString(R.string.collector_csv_file_data_dtc_unit)
            }));
            for (FreezeFrameInfoEntity freezeFrameItem : freezeFrames) {
                csvContent.add(collector.generateLineCsvText(new String[]{
                    freezeFrameItem.name, freezeFrameItem.value, freezeFrameItem.unitName
                }));
            }
        }

        List<XsetInfoEntity> xsets = dataModel.getXsets();
        int xsetSize = xsets == null ? 0 : xsets.size();
        // The xset section follows the same shape as the freeze frames, so with zero xsets only
        // its titled line with "0" is added.
        csvContent.add("\n" + resources.getString(R.string.collector_csv_file_data_dtc_xset_title, String.valueOf(xsetSize)));
        if (xsetSize > 0) {
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            csvContent.add(collector.generateLineCsvText(new String[]{
                resources.getString(R.string.collector_csv_file_data_dtc_type),
                resources.getString(R.string.collector_csv_file_data_dtc_content),
                resources.getString(R.string.collector_csv_file_data_dtc_unit)
            }));
            for (XsetInfoEntity xset : xsets) {
                csvContent.add(collector.generateLineCsvText(new String[]{
                    xset.name, xset.value, xset.unitName
                }));
            }
        }

        return csvContent;
    }

    //endregion ---------------------

    public interface CustomReadDtcRecordListener {

        /**
         * Receives the recorder itself, so an implementation can call its public helpers such as
         * generateFreezeFrameContent to build its own output.
         */
        void onReadDtcOperation(DtcInfoCsvRecorder recorder);
    }

    public interface CustomSelectDtcItemRecordListener {

        void onSelectDtcItemOperation(DtcInfoCsvRecorder recorder);
    }

    public interface CustomReadFreezeFrameRecordListener {

        void onReadFreezeFrameOperation(DtcInfoCsvRecorder recorder);
    }

    public interface CustomReadSubFreezeFrameRecordListener {

        void onReadSubFreezeFrameOperation(DtcInfoCsvRecorder recorder);
    }
}
