/*
 * Hosts the repository home-page fragment under the router name given on the class. It creates
 * that fragment on the first request and lets it decide whether back navigation goes through.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewHomePageFragment;

@RouterName({"repository$home_page"})
public class DefaultRepositoryHomePageActivity extends DefaultFragmentActivity {

	protected RepositoryNewHomePageFragment fragment;

	@Override
	protected Fragment onProvideFragment() {
		if (this.fragment == null) {
			this.fragment = new RepositoryNewHomePageFragment();
		}
		return this.fragment;
	}

	@Override
	public void onBackPressed() {
		// The back press reaches the base activity only when the fragment returns true from
		// isBackPressed. If the fragment returns false, or was never created, the press is
		// dropped.
		if (this.fragment != null && this.fragment.isBackPressed()) {
			super.onBackPressed();
		}
	}
}
