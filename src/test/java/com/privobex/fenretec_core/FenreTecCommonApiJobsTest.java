package com.privobex.fenretec_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privobex.fenretec_core.api.action.impl.CommonActionImpl;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecAddEolOrderControllerImpl;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolOrderDetailController;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolRewriteOrderControllerImpl;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_sdk.ui.framework.controller.impl.DefaultVerifyCarModelControllerImpl;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.standin.DiagSdkEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's common API against the cloud stand-in: the logged-in user's registration, the VIN check, EOL orders. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecCommonApiJobsTest {

    @Before
    public void setUp() {
        BoxJobs.platform(RuntimeEnvironment.getApplication());
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagSdkEndpoints().run();
        FenreTecInfoUtil.get().userId = "tech01";
        FenreTecInfoUtil.get().station = "长沙服务站";
        FenreTecInfoUtil.get().userPhone = "13800000000";
        FenreTecInfoUtil.get().hardOwner = null;
    }

    private static <M extends DefaultDataModel> M run(DataModelObservable<M> observable) throws Exception {
        AtomicReference<M> got = new AtomicReference<>();
        observable.execute(got::set);
        for (int i = 0; i < 250 && got.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return got.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLoggedInUserIsRegisteredAsAnAppUser() {
        ResponseResult<Object> result = new CommonActionImpl().updateFenretecUser().blockingFirst();
        assertEquals(200, result.getCode());
        List<Object> users = DiagnosisCloudServer.get().table("sdk.appUsers");
        assertEquals(1, users.size());
        Map<String, Object> user = (Map<String, Object>) users.get(0);
        assertEquals("tech01", user.get("userName"));
        assertEquals("长沙服务站", user.get("serviceStation"));

        FenreTecInfoUtil.get().userId = null;
        assertEquals(400, new CommonActionImpl().updateFenretecUser().blockingFirst().getCode());
    }

    @Test
    public void theVinCheckFindsTheVehicleOrAnswersNone() throws Exception {
        VerifyCarModelDataModel found = run(new DefaultVerifyCarModelControllerImpl().checkVin("LZZ1CLVB8JD123456"));
        assertTrue(found.isSuccessful());
        assertEquals("H系列", found.getEntity().getSeries());
        assertEquals("H7", found.getEntity().getModel());

        VerifyCarModelDataModel unknown = run(new DefaultVerifyCarModelControllerImpl().checkVin("LZZ0000000000000"));
        assertEquals("暂无", unknown.getEntity().getModel());
        assertEquals("未查询到该VIN的车辆信息", unknown.getMessage());
    }

    @Test
    public void anEolOrderCarriesTheHardOwnersSupplierIdAndOnlyApprovedOrdersArePassed() throws Exception {
        AddEolOrderEntity entity = new AddEolOrderEntity();
        entity.setApplicantUserName("tech01");
        entity.setApplicantStation("长沙服务站");
        entity.setVin("LZZ1CLVB8JD123456");
        entity.setEcuModel("EDC17");
        entity.setApplyRewriteTimes(2);
        FenreTecInfoUtil.get().hardOwner = "1A(博世)";
        assertTrue(run(new FenreTecAddEolOrderControllerImpl().addEolOrder(entity)).isSuccessful());
        entity.setApplyRewriteTimes(0);
        assertFalse(run(new FenreTecAddEolOrderControllerImpl().addEolOrder(entity)).isSuccessful());

        EolRewriteOrderDataModel list = run(new FenreTecEolRewriteOrderControllerImpl().getFlashApplyList("123456", null, 0, 10));
        assertTrue(list.isSuccessful());
        assertEquals(1, list.getOrderListEntity().getTotalElements());
        EolOrderListEntity.ContentDTO order = list.getOrderListEntity().getContent().get(0);
        assertEquals(0, order.getApprovalStatus());
        assertEquals(0, run(new FenreTecEolRewriteOrderControllerImpl().getPassFlashApplyList(null, null, 0, 10))
                .getOrderListEntity().getTotalElements());

        EolOrderDetailDataModel detail = run(new FenreTecEolOrderDetailController().getOrderDetail(order.getId()));
        assertEquals(26, detail.getEntity().getSupplierId());
    }
}
