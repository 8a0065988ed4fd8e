package com.zendador.cloud.platform.strategy.core.business.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import org.junit.Test;

import java.util.Collections;

/** The data models controllers hold: put, clear, copy and their observables. */
public class DataModelBindingTest {

    public static class VinModel extends DataModel {
        public String vin;
        @ClearIgnore
        public String station;
    }

    @RequiresDataModel(VinModel.class)
    public static class VinController extends AbstractController<VinModel> {
    }

    @Test
    public void controllersPutClearAndCopyTheirModels() {
        VinController controller = new VinController();
        VinModel given = new VinModel();
        given.vin = "LFV123";
        given.station = "north";
        VinModel held = controller.putDataModel(given).execute();
        assertEquals("LFV123", held.vin);
        assertTrue(held != given);
        // What is marked ClearIgnore is neither taken over nor cleared.
        assertNull(held.station);
        held.station = "north";

        VinModel cleared = controller.clearDataModel().execute();
        assertNull(cleared.vin);
        assertEquals("north", cleared.station);

        // A transformed observable delivers the transformed model.
        VinModel marked = controller.getDataModel()
                .transform(o -> o.map(m -> { m.setMessageAlert(true); m.setMessage("checked"); return m; }))
                .execute();
        assertEquals(DataModel.MessageType.Alert, marked.obtainMessageType());
        marked.clearResult();
        assertEquals(DataModel.MessageType.Null, marked.obtainMessageType());
        assertFalse(marked.isSuccessful());
    }

    @Test
    public void accessListsSurviveTheJsonModelsTravelIn() {
        BasicInfoDataModel model = new BasicInfoDataModel();
        BasicInfoEntity e = new BasicInfoEntity();
        e.name = "vin";
        e.value = "LFV123";
        model.setInfos(Collections.singletonList(e));
        BasicInfoDataModel copy = ObservableModelAssistant.copyModel(model);
        AccessList<BasicInfoEntity> source = copy.getSource();
        assertEquals(1, source.size());
        assertEquals("LFV123", source.get(0).value);
    }
}
