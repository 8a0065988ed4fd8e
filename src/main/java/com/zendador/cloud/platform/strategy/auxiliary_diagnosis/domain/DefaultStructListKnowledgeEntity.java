package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** One page of knowledge entries (api/knowledge/listKnowledges). */
public class DefaultStructListKnowledgeEntity implements java.io.Serializable {
    public int total;
    public int pageIndex;
    public int pageSize;
    public java.util.List<ListDTO> list;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public java.util.List<ListDTO> getList() { return list; }
    public void setList(java.util.List<ListDTO> list) { this.list = list; }

    /** A knowledge entry of the page. */
    public static class ListDTO implements java.io.Serializable {
        public int id;
        public String name;
        public int type;
        public int knowledgeTypeId;
        public String typeName;
        public String description;
        public String content;
        public int workHour;
        public java.util.List<VehiclesDTO> vehicles;

        public java.util.List<VehiclesDTO> getVehicles() { return vehicles; }

        /** A vehicle the entry applies to. */
        public static class VehiclesDTO implements java.io.Serializable {
            public String brandName, seriesName, modelName, assemblySeriesName, assemblyModel;

            public String getBrandName() { return brandName; }
            public String getSeriesName() { return seriesName; }
            public String getModelName() { return modelName; }
            public String getAssemblySeriesName() { return assemblySeriesName; }
            public String getAssemblyModel() { return assemblyModel; }
        }

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getKnowledgeTypeId() { return knowledgeTypeId; }
        public void setKnowledgeTypeId(int knowledgeTypeId) { this.knowledgeTypeId = knowledgeTypeId; }
        public String getTypeName() { return typeName; }
        public void setTypeName(String typeName) { this.typeName = typeName; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public int getWorkHour() { return workHour; }
        public void setWorkHour(int workHour) { this.workHour = workHour; }
    }
}
