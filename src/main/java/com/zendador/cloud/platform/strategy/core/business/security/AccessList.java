package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.List;

/**
 * A list whose items can be filtered by the user's security level.
 */
public interface AccessList<T> extends List<T> {
    /** The items that the filter lets a user of this security level see, in order. */
    List<T> filter(SecurityFilter.IItemFilter<? super T> filter, int securityLevel);
}
