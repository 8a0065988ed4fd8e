/*
 * An expandable Section over CanMonitorInfoEntity and DbcAnalysisInfoEntity whose identity is its
 * parent's CAN ID. Sections with the same ID compare equal and hash alike.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.expandable.Section;

import java.io.Serializable;

public class CanDbcDataInfoEntity
        extends Section<CanMonitorInfoEntity, DbcAnalysisInfoEntity>
        implements Serializable {
//--------------------------------------------------------------------------------------------------
// Member Methods
//--------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Two sections are equal when both parents are set and share a CAN ID; in every other case
        // the decision falls to Section's equals.
        if (this == obj) {
            return true;
        }
        if (obj instanceof CanDbcDataInfoEntity) {
            CanDbcDataInfoEntity that = (CanDbcDataInfoEntity) obj;
            if (null != this.parent && null != that.parent) {
                if (null != that.parent.canId && that.parent.canId.equals(this.parent.canId)) {
                    return true;
                }
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only the parent CAN ID, with a null ID hashing like the empty string. Sections
        // equal by CAN ID therefore share a hash.
        String string = "";
        if (null != this.parent.canId) {
            string = this.parent.canId;
        }
        return string.hashCode();
    }

}
