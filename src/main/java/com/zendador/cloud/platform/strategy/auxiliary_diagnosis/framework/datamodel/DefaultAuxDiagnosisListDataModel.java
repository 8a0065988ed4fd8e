package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** The assemblies and solution types of a vehicle series (auxiliaryDiagnostic/assemblies). */
public class DefaultAuxDiagnosisListDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public java.util.List<SolutionTypesTabBean> solutionTypes;
    public SolutionsListBean solutions;

    public java.util.List<SolutionTypesTabBean> getSolutionTypes() { return solutionTypes; }
    public void setSolutionTypes(java.util.List<SolutionTypesTabBean> solutionTypes) { this.solutionTypes = solutionTypes; }
    public SolutionsListBean getSolutions() { return solutions; }
    public void setSolutions(SolutionsListBean solutions) { this.solutions = solutions; }

    /** A tab of solution types. */
    public static class SolutionTypesTabBean implements java.io.Serializable {
        public String id;
        public String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /** One page of parts with solutions. */
    public static class SolutionsListBean implements java.io.Serializable {
        /** A part and its solution. */
        public static class RecordsBean implements java.io.Serializable {
            public String id;
            public String partName;
            public String partCode;
            public String solution;
            /** The text a row shows. */
            public String name;
            public String getName() { return name; }
        }

        public int total;
        public java.util.List<RecordsBean> records;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public java.util.List<RecordsBean> getRecords() { return records; }
        public void setRecords(java.util.List<RecordsBean> records) { this.records = records; }
    }
}
