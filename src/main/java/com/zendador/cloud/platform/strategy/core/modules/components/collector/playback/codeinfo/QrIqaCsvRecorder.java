/*
 * Turns the cylinder code entries of a code-info model into CSV rows and passes them, under the QR
 * read title, to the shared DataCsvFileCollector. The layout depends on the ECU style read from
 * the stored DiagnoseEcuInfoCompat target info. DENSO gets a header of cylinder, each parameter
 * name and write count, then one cylinder,value,writeNum row per entry. Bosch and Delphi get a
 * two-column cylinder/value table. Any other style yields an empty list.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

public class QrIqaCsvRecorder extends BaseCsvRecorder {

    /**
     * Returns a new recorder on each call.
     */
    public static QrIqaCsvRecorder create() {
        return new QrIqaCsvRecorder();
    }

    public void recordReadOperation(CodeInfoDataModel dataModel) {
        execute(()->                    DataCsvFileCollector.getInstance().record(getString(R.string.collector_csv_file_data_qr_read_title),
                                                                                  _generate_csv_text(dataModel)));
    }

    private List<String> _generate_csv_text(CodeInfoDataModel dataModel) {
        List<String> cvsTextList = new ArrayList<>();
        // Both lists stay null for a null model. DENSO then produces an empty result, and
        // Bosch/Delphi produce a header only.
        List<CodeParameterInfoEntity> paramsList = null;
        List<CodeInfoEntity> datasList = null;
        if (dataModel != null) {
            paramsList = dataModel.getParameterInfos();
            datasList = dataModel.getInfos();
        }

        switch (getEcuStyle()) {
            case DENSO:{
                // DENSO needs both lists, since the header comes from the parameters and the rows
                // from the entries; if either is missing, not even the header is written.
                if (paramsList == null || datasList == null) {
                    break;
                }

                // With parameters named A and B, the header is the cylinder label, A, B and the
                // write-count label, joined by commas.
                StringBuilder csvLine = new StringBuilder();
                csvLine.append(getString(R.string.collector_csv_file_data_qr_column_cylinder)).append(",");
                for (CodeParameterInfoEntity entity : paramsList) {
                    csvLine.append(entity.name).append(",");
                }
                csvLine.append(getString(R.string.collector_csv_file_data_qr_column_write_num));
                cvsTextList.add(csvLine.toString());

                for (CodeInfoEntity entity : datasList) {
                    // The builder is reused, so it is cleared before each row; otherwise each row
                    // would carry the header and all earlier rows.
                    csvLine.setLength(0);
                    // Fields are joined with plain commas here, while the Bosch/Delphi branch
                    // builds its lines through generateLineCsvText.
                    csvLine.append(entity.cylinder).append(",")
                            .append(entity.value).append(",")
                            .append(entity.writeNum);
                    cvsTextList.add(csvLine.toString());
                }
                break;
            }
            case Bosch:
            case Delphi:{
                cvsTextList.add(DataCsvFileCollector.getInstance().generateLineCsvText(getString(R.string.collector_csv_file_data_qr_column_cylinder),
                        getString(R.string.collector_csv_file_data_qr_column_value)));
                if (datasList != null) {
                    for (CodeInfoEntity entity : datasList) {
                        cvsTextList.add(DataCsvFileCollector.getInstance().generateLineCsvText(entity.cylinder,
                                entity.value));
                    }
                }

                break;
            }
            default:
                break;
        }

        return cvsTextList;
    }

    /**
     * The style is looked up each time a CSV is generated, so a change to the stored target info
     * affects the next recording.
     */
    private EcuStyle getEcuStyle() {
        return EcuStyle.parseStyle(PreferenceSettings.getInstance()
                .obtainTargetInfo(DiagnoseEcuInfoCompat.class)
                .getEcuStyle());
    }
}
