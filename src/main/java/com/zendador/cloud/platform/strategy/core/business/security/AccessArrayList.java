package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccessArrayList<T> extends ArrayList<T> implements AccessList<T> {

    public AccessArrayList() {
    }

    public AccessArrayList(Collection<? extends T> c) {
        super(c);
    }

    @Override
    public List<T> filter(SecurityFilter.IItemFilter<? super T> filter, int securityLevel) {
        return SecurityFilter.filter(this, filter, securityLevel);
    }
}
