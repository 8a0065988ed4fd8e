package com.privobex.fenretec_technician.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The platform's ECU tree (series, model, protocol) is replaced through the aspect by the SDK's (ECU type, ECU name, protocol). */
@RunWith(RobolectricTestRunner.class)
public class EcuSelectNodeModelWrapperAspectTest {

    @Test
    public void ecusAreGroupedByTypeAndNameNotBySeries() {
        BoxClientConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        EcuInfoEntity ecu = new EcuInfoEntity();
        ecu.ecuType = 1;
        ecu.ecuName = "EDC17";
        ecu.ecuSeries = "WP10";
        ecu.ecuModel = "WP10.336";
        EcuProtocolEntity protocol = new EcuProtocolEntity();
        protocol.name = "J1939";
        ecu.protocols = Collections.singletonList(protocol);

        NodeModel root = EcuSelectNodeModelWrapper.convertEcuInfos(Collections.singletonList(ecu));

        NodeModel type = root.getNode(BoxClientConfig.getInstance().matchNameById(1));
        assertNotNull(type);
        assertEquals(protocol, type.getNode("EDC17").getNode("J1939").getValue());
        assertNull(root.getNode("WP10"));
    }
}
