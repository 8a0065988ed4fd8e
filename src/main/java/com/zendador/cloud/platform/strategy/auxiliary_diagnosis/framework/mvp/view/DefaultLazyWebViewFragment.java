package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.LazyFragmentPagerAdapter;

// 供 LazyFragmentPagerAdapter 懒加载使用的网页 Fragment
public class DefaultLazyWebViewFragment extends DefaultAuxCommWebViewFragment implements LazyFragmentPagerAdapter.Laziable{

}
