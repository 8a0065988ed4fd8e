/*
 * Holds one node of a checkable tree of problem descriptions. Each node has a parent label, a
 * checked flag, a description and child nodes of the same type, so a tree can be built to any
 * depth. Clearing checks through setAllChildUnCheck reaches direct children only, so grandchildren
 * keep their flags.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.util.ArrayList;
import java.util.List;

public class ProblemPhenomenonBean {

   private String parentPhenomenon;
   private boolean isChecked = false;
   private List<ProblemPhenomenonBean> childPhenomenonList;
   private String description;

   public boolean isChecked() {
      return isChecked;
   }

   public void setChecked(boolean checked) {
      isChecked = checked;
   }

   public String getParentPhenomenon() {
      return parentPhenomenon;
   }

   public void setParentPhenomenon(String parentPhenomenon) {
      this.parentPhenomenon = parentPhenomenon;
   }

   /**
    * Creates an empty ArrayList on first read so callers can add children without a null check;
    * after a null is passed to the setter, the next read replaces it again.
    */
   public List<ProblemPhenomenonBean> getChildPhenomenonList() {
      if(childPhenomenonList == null) {
         childPhenomenonList = new ArrayList<>();
      }
      return childPhenomenonList;
   }

   public void setChildPhenomenonList(List<ProblemPhenomenonBean> childPhenomenonList) {
      this.childPhenomenonList = childPhenomenonList;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Reads the field directly rather than through the getter, so a list that was never created
    * stays null.
    */
   public void setAllChildUnCheck(){
      if(childPhenomenonList != null && childPhenomenonList.size() > 0){
         for (int i = 0;i<childPhenomenonList.size();i++){
            ProblemPhenomenonBean bean = childPhenomenonList.get(i);
            bean.setChecked(false);
         }
      }
   }
}
