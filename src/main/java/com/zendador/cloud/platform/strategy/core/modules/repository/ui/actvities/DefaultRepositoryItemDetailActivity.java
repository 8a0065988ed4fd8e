/*
 * Hosts the repository item-detail fragment under its router name. The fragment is created on the
 * first request, and the same instance is returned on every later call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewItemDetailFragment;

@RouterName({"repository$item_detail"})
public class DefaultRepositoryItemDetailActivity extends DefaultFragmentActivity {

	private RepositoryNewItemDetailFragment fragment;

	@Override
	protected Fragment onProvideFragment() {
		if (this.fragment == null) {
			this.fragment = new RepositoryNewItemDetailFragment();
		}
		return this.fragment;
	}
}
