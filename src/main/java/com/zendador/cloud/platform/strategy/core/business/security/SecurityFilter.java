package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters items by security level (secrecy): an item filter decides for each item whether a user
 * with the given level may see it.
 */
public final class SecurityFilter {

    private SecurityFilter() {
    }

    public interface IItemFilter<T> {
        boolean acceptSecurityLevel(T data, int extendSecurityLevel);
    }

    public static <T> List<T> filter(Iterable<? extends T> items, IItemFilter<? super T> filter, int securityLevel) {
        List<T> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (T item : items) {
            if (filter.acceptSecurityLevel(item, securityLevel)) {
                result.add(item);
            }
        }
        return result;
    }
}
