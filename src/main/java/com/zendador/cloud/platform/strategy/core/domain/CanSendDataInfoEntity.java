/*
 * Stores one CAN frame to send in can_send_data_: a remark, frame format and frame type codes, the
 * CAN ID, the data text and a sort order. The selected and active flags are held in memory only.
 * getCanMessageInfo turns the row into a CanMessageInfoEntity with the frame fields, and order()
 * gives a plain int for sorting.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("can_send_data_")
public class CanSendDataInfoEntity extends BaseTableEntity {

    /**
     * 备注（可为空）
     */
    @Column("remark_")
    private String remark;

    /**
     * 帧格式：标准，扩展
     */
    @Column("frame_format_")
    private int frameFormat;

    /**
     * 帧类型：数据帧，远程帧
     */
    @Column("frame_type_")
    private int frameType;

    /**
     * CAN_ID
     */
    @Column("can_id_")
    private String canId;

    /**
     * CAN发送数据
     */
    @Column("can_data_")
    private String canData;

    /**
     * 是否选中
     */
    @Ignore
    private Boolean selected;

    /**
     * 是否激活
     */
    @Ignore
    private Boolean active;

    /**
     * 排序
     */
    @Column("order_")
    private Long order;

    public CanSendDataInfoEntity() {
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(int frameFormat) {
        this.frameFormat = frameFormat;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getCanData() {
        return canData;
    }

    public void setCanData(String canData) {
        this.canData = canData;
    }

    public boolean isSelected() {
        return selected == Boolean.TRUE;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active == Boolean.TRUE;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * A null order becomes 0, and the long is narrowed by a cast. 7L gives 7, while values beyond
     * the int range wrap.
     */
    public int order(){
        return null == this.order ? 0 : (int) this.order.longValue();
    }

    @Override
    public int hashCode() {
        // The hash is built from the CAN ID followed by the data, each null read as empty. ID
        // '7DF' with data '0201' hashes the string '7DF0201', the same as ID '7DF02' with data
        // '01'.
        StringBuilder builder = new StringBuilder();
        builder.append(this.canId  != null ? this.canId : "");
        builder.append(this.canData != null ? this.canData : "");
        return builder.toString().hashCode();
    }

    /**
     * Copies only the four frame fields; remark, order and the flags stay behind.
     */
    public CanMessageInfoEntity getCanMessageInfo() {
        CanMessageInfoEntity entity = new CanMessageInfoEntity();
        entity.canId = this.canId;
        entity.canData = this.canData;
        entity.frameType = this.frameType;
        entity.frameFormat = this.frameFormat;
        return entity;
    }


}
