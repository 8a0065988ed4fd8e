/*
 * Hands out one process-wide FeedBackApiProviderImpl through getInstance using the holder idiom.
 * Inner, and so the instance, is initialized on the first getInstance call, and JVM class
 * initialization makes that happen once. IFeedBackAction creates a FeedBackActionImpl on its first
 * call and returns that same object afterwards.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IFeedBackApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FeedBackActionImpl;

public class FeedBackApiProviderImpl implements IFeedBackApiProvider {

    protected IFeedBackAction feedBackAction;

    public static FeedBackApiProviderImpl getInstance(){
        return Inner.sInstance;
    }

    protected static class Inner{
        static FeedBackApiProviderImpl sInstance = new FeedBackApiProviderImpl();
    }

    @Override
    public IFeedBackAction IFeedBackAction() {
        return feedBackAction == null ? feedBackAction = new FeedBackActionImpl() : feedBackAction;
    }
}
