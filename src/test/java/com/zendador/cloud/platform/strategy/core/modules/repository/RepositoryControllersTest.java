package com.zendador.cloud.platform.strategy.core.modules.repository;

import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.config.RepositoryInitType;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The knowledge base's controllers, as the StrategyCore loaders register them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryControllersTest {

    interface Call<M> {
        void run(ExecuteConsumer<M> consumer);
    }

    static <M> M await(Call<M> call) throws Exception {
        AtomicReference<M> got = new AtomicReference<>();
        call.run(got::set);
        BoxJobs.await(() -> got.get() != null);
        assertNotNull("no answer", got.get());
        return got.get();
    }

    /** The box link's model that the old knowledge base's request reads the ECU from (no ECU connected here). */
    public static final class BoxLinkLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("carBoxController", new DiagnosisBoxSetup.BoxLinkController());
        }
    }

    @Before
    public void setUp() throws Exception {
        RepositoryCloudSetup.start();
        Knife.registerKnifeLoader(BoxLinkLoader.class);
        publish("title", "Rail pressure too low", "pcode", "P0087", "typeId", "1", "typeName", "Fault cases",
                "vehicleBrand", "JF", "vehicleSeries", "J6", "vehicleModel", "J6P", "ecuModel", "EDC17");
        publish("title", "Boost leak check", "pcode", "P0299", "typeId", "2", "typeName", "Repair guides",
                "vehicleBrand", "JF", "vehicleSeries", "J7", "vehicleModel", "J7H", "ecuModel", "EDC17");
        publish("title", "Injector wiring", "pcode", "P0087", "typeId", "2", "typeName", "Repair guides",
                "vehicleBrand", "DF", "vehicleSeries", "KL", "vehicleModel", "KL5", "ecuModel", "DCM3.7");
    }

    /** Old knowledge base: categories, then the articles of a fault code, counted per category; one article in full. */
    @Test
    public void categoriesListAndDetail() throws Exception {
        RmiRepositoryController repository = (RmiRepositoryController) ControllerSupportWrapper.getController(RmiRepositoryController.ControllerName);
        RepositoryDataModel m = await(repository::getCategory);
        assertEquals(2, m.getCategories().size());
        assertEquals("Fault cases", m.getCurrentCategory().getName());

        m.InitType = RepositoryInitType.WithDtCode;
        m.setDtCode("P0087");
        m = await(repository::initData);
        assertTrue(m.isSuccessful());
        assertEquals(2, m.getCurrentKnowledgeData().getContent().size());
        assertEquals(1, m.getCategories().get(0).getNum());
        assertEquals(1, m.getCategories().get(1).getNum());
        assertEquals("Rail pressure too low", m.getListByCategory().get(0).getTitle());

        assertEquals(Integer.valueOf(2), RepositoryControllersTest.<Integer>await(c -> repository.getNumByDtcode(c, "P0087")));
        m = await(c -> repository.getDetailById(c, 2));
        assertEquals("Boost leak check", m.getCurrentDetail().getTitle());
    }

    /** New knowledge base: search with the type counts, detail, recently read, and the vehicle pickers. */
    @Test
    public void searchDetailRecentAndVehicles() throws Exception {
        RmiRepositoryNewController repository = (RmiRepositoryNewController) ControllerSupportWrapper.getController(RmiRepositoryNewController.ControllerName);
        KnowledgeNewListRequestEntity request = new KnowledgeNewListRequestEntity("", "", "");
        request.setKeyWord("P0087");
        RepositoryNewDataModel m = await(c -> repository.searchRepositoryData(RuntimeEnvironment.getApplication(), c, request));
        KnowledgeNewData.KnowledgeNewInfoListEntity found = m.getCurrentKnowledgeData().getList().get(0);
        assertEquals(2, found.getCyclopediList().size());
        assertEquals(1, found.getCyclopediaTypes().get(0).getTotal());

        m = await(c -> repository.getDetailData(c, 3));
        assertEquals("Injector wiring", m.getKnowledgeDetailData().getTitle());
        RepositoryControllersTest.<RepositoryNewDataModel>await(c -> repository.addRecentlyRecord(3, c));
        m = await(c -> repository.searchRecentlyData(c, "", 0));
        assertEquals("Injector wiring", m.getBrowHistoryKnowledgeData().getContent().get(0).getCyclopedia().getTitle());
        RepositoryControllersTest.<RepositoryNewDataModel>await(repository::clearRecentlyRecord);
        m = await(c -> repository.searchRecentlyData(c, "", 0));
        assertTrue(m.getBrowHistoryKnowledgeData().getContent().isEmpty());

        m = await(repository::searchByBrand);
        assertEquals("JF", m.getKnowledgeBrandsDataList().get(0).getVehicleName());
        m = await(c -> repository.searchBySeries("JF", c));
        assertEquals(2, m.getKnowledgeSeriesDataList().size());
        m = await(c -> repository.searchByModel("JF", "J7", c));
        assertEquals("J7H", m.getKnowledgeVehicleModelDataList().get(0).getVehicleName());
    }
}
