package com.zendador.cloud.platform.sdk.service.api.repository.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseApiActionTest {

    @RequestAction("note")
    static class NoteAction extends BaseClientApiAction {
        Observable<ResponseResult<List<String>>> add(String text) {
            return buildList(() -> service.post(getActionPath("add"), ParameterBuilder.create().addParam("text", text).build()), String.class);
        }

        @RequestMethod("add")
        Observable<ResponseResult<List<String>>> note(String text) {
            return buildList(() -> service.post(getActionPath(), ParameterBuilder.create().addParam("text", text).build()), String.class);
        }
    }

    @Test
    public void callsTheCloudStandInThroughTheApiActions() {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("POST", "/api/client/note/add", (req, s) -> {
            if (req.param("text").isEmpty()) throw new DiagnosisCloudServer.Failure(400, "empty note");
            s.table("notes").add(req.param("text"));
            return new ArrayList<>(s.table("notes"));
        });

        NoteAction action = new NoteAction();
        action.add("first").blockingFirst();
        ResponseResult<List<String>> result = action.add("second").blockingFirst();
        assertTrue(result.isSuccessful());
        assertEquals(2, result.getData().size());
        assertEquals("second", result.getData().get(1));

        ResponseResult<List<String>> refused = action.add("").blockingFirst();
        assertFalse(refused.isSuccessful());
        assertEquals("empty note", refused.getMsg());
    }

    @Test
    public void anActionMethodWithParametersIsSentToItsRequestMethodsPath() {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().register("POST", "/api/client/note/add", (req, s) -> Collections.singletonList(req.param("text")));

        ResponseResult<List<String>> result = new NoteAction().note("third").blockingFirst();
        assertTrue(result.getMsg(), result.isSuccessful());
    }
}
