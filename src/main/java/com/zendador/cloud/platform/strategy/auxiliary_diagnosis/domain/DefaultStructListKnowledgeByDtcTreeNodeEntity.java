/*
 * Gson-mapped result for one DTC tree node: node and code identifiers at the top, then a list of
 * named groups, each holding its knowledge items. Data nests from outer to inner: the entity owns
 * types, each TypesDTO owns knowledges, and each KnowledgesDTO is a flat record. Because every
 * level is Serializable, Java serialization can write the whole tree as long as the lists it holds
 * are serializable. Lists are stored and returned by reference, and absent keys leave lists and
 * strings null and ints 0.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Knowledge points attached to one DTC tree node, grouped by category in types. The top level,
 * TypesDTO and KnowledgesDTO all implement Serializable.
 */
public class DefaultStructListKnowledgeByDtcTreeNodeEntity implements Serializable {


    /**
     * id : 1000000386
     * dtcTreeNodeId : 111999267
     * pcode : P1356
     * spn : 1234
     * fmi : 35
     * dtcModelName : 迈瑞克
     * dtTreeName : 同心结尾盘夹转子固定
     * types : [{"typeName":"知识点分类1","knowledges":[{"id":1,"name":"test","type":1,"knowledgeTypeId":1,"content":"/group1/M00/01/77/ChEKy15fKrSEdEOmAABl-dcQWN8034.pdf","isProof":0,"imageAmount":5,"description":"描述信息","workHour":0,"dtcSuit":0,"partSuit":0,"vehicleSuit":1}]},{"typeName":"知识点分类2","knowledges":[{"id":2,"name":"test","type":1,"knowledgeTypeId":1,"content":"/group1/M00/01/77/ChEKy15fKrSEdEOmAABl-dcQWN8034.pdf","isProof":1,"imageAmount":5,"description":"描述信息","workHour":0,"dtcSuit":0,"partSuit":0,"vehicleSuit":1}]}]
     */

    @SerializedName("id")
    private int id;
    /**
     * Kept separate from id; in the sample id is 1000000386 and dtcTreeNodeId is 111999267, both
     * within int range, and a value above 2147483647 would make Gson fail to read the payload.
     */
    @SerializedName("dtcTreeNodeId")
    private int dtcTreeNodeId;
    /**
     * pcode, spn and fmi are Strings, and Gson accepts JSON numbers into String fields, so the
     * sample's spn 1234 arrives as the text "1234".
     */
    @SerializedName("pcode")
    private String pcode;
    @SerializedName("spn")
    private String spn;
    @SerializedName("fmi")
    private String fmi;
    /**
     * dtcModelName and dtTreeName are plain strings copied from the payload with no checks.
     */
    @SerializedName("dtcModelName")
    private String dtcModelName;
    @SerializedName("dtTreeName")
    private String dtTreeName;
    /**
     * Holds the groups in payload order; the sample has two groups, each with one knowledge item.
     */
    @SerializedName("types")
    private List<TypesDTO> types;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDtcTreeNodeId() {
        return dtcTreeNodeId;
    }

    public void setDtcTreeNodeId(int dtcTreeNodeId) {
        this.dtcTreeNodeId = dtcTreeNodeId;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSpn() {
        return spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getFmi() {
        return fmi;
    }

    public void setFmi(String fmi) {
        this.fmi = fmi;
    }

    public String getDtcModelName() {
        return dtcModelName;
    }

    public void setDtcModelName(String dtcModelName) {
        this.dtcModelName = dtcModelName;
    }

    public String getDtTreeName() {
        return dtTreeName;
    }

    public void setDtTreeName(String dtTreeName) {
        this.dtTreeName = dtTreeName;
    }

    /**
     * Returns the stored list itself. In the sample,
     * getTypes().get(1).getKnowledges().get(0).getId() gives 2; chaining like this throws if the
     * payload had no types key and this returns null.
     */
    public List<TypesDTO> getTypes() {
        return types;
    }

    public void setTypes(List<TypesDTO> types) {
        this.types = types;
    }

    /**
     * One named group of knowledge items, with typeName as the group label and knowledges as its
     * members in payload order.
     */
    public static class TypesDTO implements Serializable {
        /**
         * typeName : 知识点分类1
         * knowledges : [{"id":1,"name":"test","type":1,"knowledgeTypeId":1,"content":"/group1/M00/01/77/ChEKy15fKrSEdEOmAABl-dcQWN8034.pdf","isProof":0,"imageAmount":5,"description":"描述信息","workHour":0,"dtcSuit":0,"partSuit":0,"vehicleSuit":1}]
         */

        @SerializedName("typeName")
        private String typeName;
        @SerializedName("knowledges")
        private List<KnowledgesDTO> knowledges;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Returns the stored list by reference, or null when the group had no knowledges key.
         */
        public List<KnowledgesDTO> getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(List<KnowledgesDTO> knowledges) {
            this.knowledges = knowledges;
        }

        /**
         * Flat knowledge record with the same fields as DefaultStructKnowledgeGetEntity except
         * relations. It does not extend DefaultDataModel, so the two types are not
         * interchangeable.
         */
        public static class KnowledgesDTO implements Serializable {
            /**
             * id : 1
             * name : test
             * type : 1
             * knowledgeTypeId : 1
             * content : /group1/M00/01/77/ChEKy15fKrSEdEOmAABl-dcQWN8034.pdf
             * isProof : 0
             * imageAmount : 5
             * description : 描述信息
             * workHour : 0
             * dtcSuit : 0
             * partSuit : 0
             * vehicleSuit : 1
             */

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("type")
            private int type;
            @SerializedName("knowledgeTypeId")
            private int knowledgeTypeId;
            /**
             * A path-like string kept exactly as sent; nothing here resolves or checks it.
             */
            @SerializedName("content")
            private String content;
            /**
             * isProof, imageAmount, workHour and the three suit values are ints, so missing keys
             * read as 0. In the sample the two items differ only in id (1 and 2) and isProof (0
             * and 1).
             */
            @SerializedName("isProof")
            private int isProof;
            @SerializedName("imageAmount")
            private int imageAmount;
            @SerializedName("description")
            private String description;
            @SerializedName("workHour")
            private int workHour;
            @SerializedName("dtcSuit")
            private int dtcSuit;
            @SerializedName("partSuit")
            private int partSuit;
            @SerializedName("vehicleSuit")
            private int vehicleSuit;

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
        }
    }
}
