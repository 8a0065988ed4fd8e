/*
 * Holds one vehicle model record as twelve String fields, each tied to a JSON key of the same name
 * through Gson's @SerializedName, and gives it value equality across all twelve fields. equals and
 * hashCode branch on the running Android API level. From KITKAT they use java.util.Objects, which
 * the platform provides only from API 19. On older devices they fall back to the private equalsStr
 * helper and a hand-rolled 31-multiplier hash. Every field can be changed through a plain setter,
 * so an instance used as a HashMap key or HashSet member must not be changed while it is stored
 * there.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor, and
 * every field is null until a setter or Gson fills it.
 */
public class KnowledgeVehicleModelData implements Serializable {

    /**
     * id takes part in equality like every other field, so two records that share an id but differ
     * in, say, brandName are not equal.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("brandName")
    private String brandName;
    @SerializedName("brandCode")
    private String brandCode;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("seriesCode")
    private String seriesCode;
    @SerializedName("vehicleModelName")
    private String vehicleModelName;
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @SerializedName("vehicleAnncModel")
    private String vehicleAnncModel;
    @SerializedName("tonnageLevel")
    private String tonnageLevel;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName("emissionStandard")
    private String emissionStandard;
    @SerializedName("engineBrandName")
    private String engineBrandName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleAnncModel() {
        return vehicleAnncModel;
    }

    public void setVehicleAnncModel(String vehicleAnncModel) {
        this.vehicleAnncModel = vehicleAnncModel;
    }

    public String getTonnageLevel() {
        return tonnageLevel;
    }

    public void setTonnageLevel(String tonnageLevel) {
        this.tonnageLevel = tonnageLevel;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(String emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public String getEngineBrandName() {
        return engineBrandName;
    }

    public void setEngineBrandName(String engineBrandName) {
        this.engineBrandName = engineBrandName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // This uses getClass rather than instanceof, so a subclass instance never equals a plain
        // KnowledgeVehicleModelData even when all fields match, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
            return false;

        KnowledgeVehicleModelData that = (KnowledgeVehicleModelData) o;
        // From API 19 each field pair goes through Objects.equals, so null matches only null and
        // an empty string does not match null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return !(!Objects.equals(id, that.id)
                    || !Objects.equals(brandName, that.brandName)
                    || !Objects.equals(brandCode, that.brandCode)
                    || !Objects.equals(seriesName, that.seriesName)
                    || !Objects.equals(seriesCode, that.seriesCode)
                    || !Objects.equals(vehicleModelName, that.vehicleModelName)
                    || !Objects.equals(vehicleModel, that.vehicleModel)
                    || !Objects.equals(vehicleAnncModel, that.vehicleAnncModel)
                    || !Objects.equals(tonnageLevel, that.tonnageLevel)
                    || !Objects.equals(purpose, that.purpose)
                    || !Objects.equals(emissionStandard, that.emissionStandard)
                    || !Objects.equals(engineBrandName, that.engineBrandName));
        } else {
            // Below API 19 each pair goes through equalsStr, which counts two values that
            // StringUtils.isEmpty judges empty as equal. The field order differs from the branch
            // above, but the result is the same because every field must match.
            return !(!equalsStr(id, that.id)
                    || !equalsStr(seriesName, that.seriesName)
                    || !equalsStr(seriesCode, that.seriesCode)
                    || !equalsStr(brandName, that.brandName)
                    || !equalsStr(brandCode, that.brandCode)
                    || !equalsStr(vehicleModelName, that.vehicleModelName)
                    || !equalsStr(vehicleModel, that.vehicleModel)
                    || !equalsStr(vehicleAnncModel, that.vehicleAnncModel)
                    || !equalsStr(tonnageLevel, that.tonnageLevel)
                    || !equalsStr(purpose, that.purpose)
                    || !equalsStr(emissionStandard, that.emissionStandard)
                    || !equalsStr(engineBrandName, that.engineBrandName));
        }
    }

    @Override
    public int hashCode() {
        // The two branches give different numbers for the same record, so a hash is only
        // comparable with hashes computed on the same API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(id, brandName, brandCode, seriesName, seriesCode, vehicleModelName
                    , vehicleModel, vehicleAnncModel, tonnageLevel, purpose, emissionStandard
                    , engineBrandName);
        } else {
            // Starts at 93 plus the id hash, then folds in each further field as hash*31 plus that
            // field's hash; null and the empty string both add 0. With id and seriesName null the
            // value is 93 after this line and 93*31 = 2883 after the next one, and int overflow
            // wraps silently.
            int hash = 93 + ((id == null) ? 0 : id.hashCode());
            hash = hash * 31 + ((seriesName == null) ? 0 : seriesName.hashCode());
            hash = hash * 31 + ((seriesCode == null) ? 0 : seriesCode.hashCode());
            hash = hash * 31 + ((brandCode == null) ? 0 : brandCode.hashCode());
            hash = hash * 31 + ((vehicleModelName == null) ? 0 : vehicleModelName.hashCode());
            hash = hash * 31 + ((vehicleModel == null) ? 0 : vehicleModel.hashCode());
            hash = hash * 31 + ((brandName == null) ? 0 : brandName.hashCode());
            hash = hash * 31 + ((vehicleAnncModel == null) ? 0 : vehicleAnncModel.hashCode());
            hash = hash * 31 + ((tonnageLevel == null) ? 0 : tonnageLevel.hashCode());
            hash = hash * 31 + ((purpose == null) ? 0 : purpose.hashCode());
            hash = hash * 31 + ((emissionStandard == null) ? 0 : emissionStandard.hashCode());
            hash = hash * 31 + ((engineBrandName == null) ? 0 : engineBrandName.hashCode());
            return hash;
        }
    }

    /**
     * Returns true when StringUtils.isEmpty judges both values empty, false when only newStr is
     * empty, and otherwise newStr.equals(oldStr). For example, ("A", "A") gives true; ("A", null)
     * reaches "A".equals(null) and gives false; an empty newStr with oldStr "B" gives false at the
     * second test.
     */
    private boolean equalsStr(String newStr, String oldStr) {
        if (StringUtils.isEmpty(newStr) && StringUtils.isEmpty(oldStr)) {
            return true;
        } else {
            if (StringUtils.isEmpty(newStr)) {
                return false;
            } else {
                return newStr.equals(oldStr);
            }
        }
    }
}
