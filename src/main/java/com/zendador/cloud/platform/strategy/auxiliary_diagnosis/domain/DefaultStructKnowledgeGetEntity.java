/*
 * Gson-mapped knowledge point fetched as a single item, extending DefaultDataModel, with its
 * linked items listed as RelationsDTO entries. Numeric fields are primitive ints, so a key missing
 * from the JSON leaves 0, which cannot be told apart from an explicit 0. The string fields and the
 * relations list stay null when their keys are absent. Accessors copy values in and out with no
 * checks.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class DefaultStructKnowledgeGetEntity extends DefaultDataModel {
    /**
     * id : 1
     * name : test
     * type : 1
     * knowledgeTypeId : 1
     * content : 文件路径
     * isProof : 0
     * imageAmount : 5
     * description : 描述信息
     * workHour : 0
     * dtcSuit : 0
     * partSuit : 0
     * vehicleSuit : 1
     * relations : [{"relationId":1,"name":"知识点关联的名称","type":"知识点关联的类型"}]
     */

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("knowledgeTypeId")
    private int knowledgeTypeId;
    @SerializedName("content")
    private String content;
    /**
     * Stored as a plain int with no range check, so whatever number the payload carries is kept as
     * is.
     */
    @SerializedName("isProof")
    private int isProof;
    /**
     * A count taken straight from the payload, 5 in the sample; nothing in this class ties it to a
     * list or checks it.
     */
    @SerializedName("imageAmount")
    private int imageAmount;
    @SerializedName("description")
    private String description;
    @SerializedName("workHour")
    private int workHour;
    /**
     * Like workHour, dtcSuit, partSuit and vehicleSuit are copied from the payload unchecked; the
     * sample carries 0, 0 and 1.
     */
    @SerializedName("dtcSuit")
    private int dtcSuit;
    @SerializedName("partSuit")
    private int partSuit;
    @SerializedName("vehicleSuit")
    private int vehicleSuit;
    /**
     * Null when the payload has no relations key and an empty list for []; setRelations stores the
     * given list itself.
     */
    @SerializedName("relations")
    private List<RelationsDTO> relations;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKnowledgeTypeId() {
        return knowledgeTypeId;
    }

    public void setKnowledgeTypeId(int knowledgeTypeId) {
        this.knowledgeTypeId = knowledgeTypeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsProof() {
        return isProof;
    }

    public void setIsProof(int isProof) {
        this.isProof = isProof;
    }

    public int getImageAmount() {
        return imageAmount;
    }

    public void setImageAmount(int imageAmount) {
        this.imageAmount = imageAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWorkHour() {
        return workHour;
    }

    public void setWorkHour(int workHour) {
        this.workHour = workHour;
    }

    public int getDtcSuit() {
        return dtcSuit;
    }

    public void setDtcSuit(int dtcSuit) {
        this.dtcSuit = dtcSuit;
    }

    public int getPartSuit() {
        return partSuit;
    }

    public void setPartSuit(int partSuit) {
        this.partSuit = partSuit;
    }

    public int getVehicleSuit() {
        return vehicleSuit;
    }

    public void setVehicleSuit(int vehicleSuit) {
        this.vehicleSuit = vehicleSuit;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<RelationsDTO> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationsDTO> relations) {
        this.relations = relations;
    }

    /**
     * One linked item of the knowledge point. Its type is a String, whereas the outer entity's
     * type is an int, so the two values cannot be compared directly.
     */
    public static class RelationsDTO {
        /**
         * relationId : 1
         * name : 知识点关联的名称
         * type : 知识点关联的类型
         */

        @SerializedName("relationId")
        private int relationId;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;

        /**
         * Reads as 0 when the relationId key is missing.
         */
        public int getRelationId() {
            return relationId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
