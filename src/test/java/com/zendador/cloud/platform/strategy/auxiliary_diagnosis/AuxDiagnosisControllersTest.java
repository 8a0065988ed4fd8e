package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.standin.DiagAuxEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisContainerControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisDtcListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxModelInfoListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisErrorTreeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDetailController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisTreeNodeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.RmiDtcInfoSolutionListControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructKnowledgeDetailDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The auxiliary diagnosis jobs through their controllers (as the screens' models call them), against
 * the knowledge stand-in of the diagnosis cloud: answers come on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxDiagnosisControllersTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        new DiagAuxEndpoints().run();
    }

    /** The model a request gives, as the screen's presenter receives it. */
    static <M> M await(DataModelObservable<M> request) throws InterruptedException {
        M got = BoxJobs.await(request);
        assertNotNull("no answer", got);
        return got;
    }

    /** Query screen: brand, series, model chosen one after the other, then a DTC searched on the vehicle. */
    @Test
    public void queryWalksTheVehicleTreeAndFindsTheDtc() throws Exception {
        DefaultAuxDiagnosisTypeControllerImpl query = new DefaultAuxDiagnosisTypeControllerImpl();
        DefaultAuxDiagnosisTypeDataModel m = await(query.getVehicleBrand());
        assertTrue(m.getMessage(), m.isSuccessful());
        assertEquals("重卡", m.getStructVehicleBrandList().get(0).getBrandName());
        m = await(query.getVehicleSeries("ZK"));
        assertEquals(2, m.getStructVehicleSeriesList().size());
        m = await(query.getVehicleModel("ZK", "H"));
        assertEquals(2, m.getStructVehicleModelList().size());

        DefaultStructListDtcTreeDataModel found = await(new DefaultStructAuxDiagnosisErrorTreeController()
                .initData("ZK", "H", "H7", null, null, "P0087", 1, 20));
        assertTrue(found.isSuccessful());
        assertEquals(1, found.getEntity().getTotal());
        DefaultStructListDtcTreeNodeEntity.RecordsDTO dtc = found.getEntity().getRecords().get(0);
        assertEquals("燃油轨压力过低", dtc.getName());
        // by name, with the vehicle given by names: a part of the fault's name finds it too
        found = await(new DefaultStructAuxDiagnosisErrorTreeController().initDataByName("重卡", "H系列", "H7", null, null, "增压", 1, 20));
        assertEquals("P0299", found.getEntity().getRecords().get(0).getPcode());
        // another model has none of them
        found = await(new DefaultStructAuxDiagnosisErrorTreeController().initData("ZK", "M", "M3", null, null, "P0087", 1, 20));
        assertTrue(found.isSuccessful());
        assertEquals(0, found.getEntity().getRecords().size());
    }

    /** Guided diagnosis steps: the DTC tree's nodes, the knowledge of the DTC by type, one entry in full. */
    @Test
    public void guidedStepsOfADtcTreeAndItsKnowledge() throws Exception {
        DefaultStructAuxDiagnosisTreeNodeController tree = new DefaultStructAuxDiagnosisTreeNodeController();
        DefaultStructListKnowledgeTreeNodeDataModel steps = await(tree.listPartTreeNodes("1"));
        assertTrue(steps.isSuccessful());
        assertEquals(4, steps.getPartTreeNodes().size());
        assertEquals("检查油箱油位", steps.getPartTreeNodes().get(0).getName());

        DefaultStructListKnowledgeTreeNodeDataModel knowledge = await(tree.listKnowledgeByDtcTreeNodeId(101));
        assertEquals("P0087", knowledge.getEntity().getPcode());
        assertEquals(2, knowledge.getEntity().getTypes().size());
        int id = knowledge.getEntity().getTypes().get(0).getKnowledges().get(0).getId();

        DefaultStructKnowledgeDetailDataModel detail = await(new DefaultStructAuxDiagnosisKnowledgeDetailController().getDetail(id));
        assertTrue(detail.isSuccessful());
        assertEquals("轨压低的排查步骤", detail.getEntity().getName());
        assertEquals("P0087", detail.getEntity().getRelations().get(0).getName());

        // a tree id that isn't a number is refused before any request; an unknown tree is the server's refusal
        steps = await(tree.listPartTreeNodes("P0087"));
        assertFalse(steps.isSuccessful());
        assertNull(steps.getPartTreeNodes());
        steps = await(tree.listPartTreeNodes("99"));
        assertFalse(steps.isSuccessful());
        assertEquals("DTC tree 99 not found", steps.getMessage());
    }

    /** DTC solutions: the knowledge types of a DTC with their counts, the entries of one type, and the solution pages. */
    @Test
    public void dtcSolutionsFromTheKnowledgeService() throws Exception {
        DefaultStructAuxDiagnosisKnowledgeDtcListController list = new DefaultStructAuxDiagnosisKnowledgeDtcListController();
        DefaultStructListKnowledgeDataModel types = await(list.initTypes("ZK", "H", "H7", null, null, "P0087"));
        List<Integer> counts = new ArrayList<>();
        for (DefaultStructListKnowledgeTypesEntity t : types.getTypes()) counts.add(t.getTotal());
        assertEquals("[1, 1]", counts.toString());

        DefaultStructListKnowledgeDataModel cases = await(list.initData("ZK", "H", "H7", null, null, "P0087", 2, 1, 20));
        assertEquals(1, cases.getEntity().getList().size());
        assertEquals("燃油滤清器堵塞案例", cases.getEntity().getList().get(0).getName());
        assertEquals("H7", cases.getEntity().getList().get(0).getVehicles().get(0).getModelName());
        // -1: no type filter
        assertEquals(2, await(list.initData("ZK", "H", "H7", null, null, "P0087", -1, 1, 20)).getEntity().getTotal());

        // the first-generation solution pages: page 2 of one entry a page
        RmiDtcInfoSolutionListControllerImpl solutions = new RmiDtcInfoSolutionListControllerImpl();
        DefaultDtcInfoSolutionListDataModel page = await(solutions.searchSolutionList(null, null, null, null, null, null, "P0087", null, 0, 2, 1));
        assertTrue(page.isSuccessful());
        assertEquals(1, page.reqType);
        assertEquals(2, page.getTotal());
        assertEquals("燃油滤清器堵塞案例", page.getRecords().get(0).getName());
        assertEquals(2, await(solutions.searchSolutionInfoList(null, null, null, null, null, null, "增压", null, 0, 1, 20)).reqType);
    }

    /** Auxiliary diagnosis page: its tabs by page type, the analysis of a DTC on the vehicle, the tabs of a node, closing it. */
    @Test
    public void containerAnalysesTheDtcOfTheVehicle() throws Exception {
        DefaultAuxDiagnosisContainerControllerImpl container = new DefaultAuxDiagnosisContainerControllerImpl();
        assertEquals("[AUX_DIAGNOSIS]", await(container.initContainer(DtcItemPageType.AUX_DIAGNOSIS.getValue())).getContainer().keySet().toString());
        assertEquals("[DTC_DETAIL, AUX_DIAGNOSIS]", await(container.initContainer(null)).getContainer().keySet().toString());
        assertEquals(DtcItemPageType.AUX_DIAGNOSIS, DtcItemPageType.valueOfString(DtcItemPageType.AUX_DIAGNOSIS.ordinal()));

        DefaultAuxDiagnosisDataModel m = await(container.getInfoByDtc("1", "H系列", "H7", "WP10", "P0299", true));
        assertTrue(m.getMessage(), m.isSuccessful());
        assertEquals("P0299", m.getData().getCode());
        assertEquals(2, m.getData().getTreeEntityList().size());
        assertTrue(m.getData().getTreeEntityList().get(0).isSelected());
        assertEquals("增压不足的排查步骤", m.getTabList().get(0).getName());

        DefaultAuxDiagnosisDataModel tabs = await(new DefaultAuxDiagnosisControllerImpl().searchTabList("101", "1", true));
        assertEquals(2, tabs.getTabList().size());

        m = await(container.getInfoByDtc("1", "H系列", "H7", "WP10", "B1234", true));
        assertFalse(m.isSuccessful());
        assertNull(m.getData());
        assertEquals("DTC B1234 not found", m.getMessage());
        assertNull(await(container.closeItem()).getData());
    }

    /** Fault list and model information: a page of fault records, and the coverage of an ECU model. */
    @Test
    public void faultPagesAndModelCoverage() throws Exception {
        DefaultAuxDiagnosisInfoDataModel faults = await(new DefaultAuxDiagnosisDtcListControllerImpl()
                .initData(null, null, null, null, null, null, null, null, 2, 2, 0));
        assertTrue(faults.getMessage(), faults.isSuccessful());
        assertEquals(3, faults.getTotal());
        assertEquals("U0100", faults.getRecords().get(0).getDtc());

        DefaultAuxModelInfoListDataModel models = await(new DefaultAuxModelInfoListControllerImpl().getModelInfo("WP10"));
        assertTrue(models.isSuccessful());
        assertEquals(1, models.getAuxModelInfoEntities().size());
        assertEquals("潍柴", models.getAuxModelInfoEntities().get(0).getAssemblySeries());

        // a refusal in the reply's code is no success
        DiagnosisCloudServer.get().register("GET", "/aux/ModelCoverageAction/page", (r, s) -> {
            throw new DiagnosisCloudServer.Failure(500, "coverage refused");
        });
        try {
            models = await(new DefaultAuxModelInfoListControllerImpl().getModelInfo("WP10"));
            assertFalse(models.isSuccessful());
            assertEquals("coverage refused", models.getMessage());
        } finally {
            new DiagAuxEndpoints().run();
        }
    }

    /** Without the server a request ends unsuccessful with the local failure text. */
    @Test
    public void failedRequestTellsSo() throws Exception {
        DiagnosisCloudServer.get().register("GET", "/kb/inner/brand/query", (r, s) -> {
            throw new IllegalStateException("down");
        });
        try {
            DefaultAuxDiagnosisTypeDataModel m = await(new DefaultAuxDiagnosisTypeControllerImpl().getVehicleBrand());
            assertFalse(m.isSuccessful());
            assertNull(m.getVehicleBrandList());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fail_request_toast), m.getMessage());
        } finally {
            new DiagAuxEndpoints().run();
        }
    }
}
