package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import java.util.List;

/** The CAN bus messages exchanged with the remote side. */
public class CanBusMsg {

    /** The CAN bus page shows another tab. */
    public static class ChangeTab {
        public Integer index;
    }

    /** Displaying received frames is paused (true) or resumed. */
    public static class PauseDisplaying {
        public Boolean flag;
    }

    /** Frames recorded on the technician's side, one per line. */
    public static class Recording {
        public String data;
        public int sentTimes;
    }

    /** Send CAN frames: how often, with which intervals. */
    public static class SendCanMessage {
        public int sendTimes;
        public int timesInterval;
        public int frameInterval;
        public List<CanMessageInfoEntity> messages;
    }

    /** The CAN id filter is switched on (with the ids, comma separated) or off. */
    public static class SetFilterActive {
        public Boolean enabled;
        public String filterIds;
    }

    /** The channel, baud rate and DBC file chosen. */
    public static class SelectDbcFile {
        public Integer canIndex;
        public Integer baud;
        public String dbcFileName;
        public String dbcFileUrl;

        public Integer getCanIndex() {
            return canIndex;
        }

        public Integer getBaud() {
            return baud;
        }

        public String getDbcFileName() {
            return dbcFileName;
        }

        public String getDbcFileUrl() {
            return dbcFileUrl;
        }
    }

    /** The channel, baud rate and DBC file in use on the other side. */
    public static class GetSelectedDbcFile extends SelectDbcFile {
    }
}
