/*
 * Work-order states as integer codes, with parseStatus turning a raw value back into a constant.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * 工单状态
 *  -1：没有工单
 *   0：待开始
 *   1：待受理
 *   2：已受理
 *   3：已拒绝
 *   4：已取消
 *   5：已完结
 */
public enum WorkOrderStatus {
    NONE(-1),
    PREPARE(0),
    WORKING(1),
    ACCEPTED(2),
    REFUSED(3),
    CANCELLED(4),
    COMPLETED(5)
    ;

    int status = -1;

    WorkOrderStatus(int value) {
        this.status = value;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Turns any object into its string form and parses that, so both Integer 2 and "2" give
     * ACCEPTED. Null, non-numeric text or an unmatched code such as 9 returns NONE, and a parse
     * failure also prints a stack trace first.
     */
    public static WorkOrderStatus parseStatus(Object obj){
        try {
            int status = Integer.parseInt(String.valueOf(obj));

            for(WorkOrderStatus curr : values()){
                if(curr.status == status){
                    return curr;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return WorkOrderStatus.NONE;
    }

}
