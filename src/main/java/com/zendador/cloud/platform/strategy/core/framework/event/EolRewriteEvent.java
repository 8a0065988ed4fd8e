/*
 * Events for an Eol rewrite: progress updates carrying an UpdateProgressInfoEntity, plus
 * payload-free return and finish. Each factory builds a new event named after its Type constant.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

/**
 * Eol 刷写事件
 */
public class EolRewriteEvent<T> extends BaseEventImpl<T> {
    public EolRewriteEvent(Type type) {
        super(type.name());
    }

    /**
     * Returns a new object on every call, even for repeated progress updates.
     */
    public static EolRewriteEvent<UpdateProgressInfoEntity> updateProgress(){
        return new EolRewriteEvent(Type.UPDATE_PROGRESS);
    }

    public static EolRewriteEvent<Void> rewriteReturn(){
        return new EolRewriteEvent(Type.REWRITE_RETURN);
    }

    public static EolRewriteEvent<Void> finish(){
        return new EolRewriteEvent(Type.FINISH);
    }

    public enum Type{
        UPDATE_PROGRESS,
        REWRITE_RETURN,
        FINISH,
    }
}
