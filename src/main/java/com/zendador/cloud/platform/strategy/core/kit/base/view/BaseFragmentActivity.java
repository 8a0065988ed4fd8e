/*
 * Activity that hosts a single fragment container: initCreate sets the shared layout and installs
 * the subclass's first fragment, and push and replace swap fragments in that container.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

public abstract class BaseFragmentActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_base_fragment);
        // On recreation the fragment manager restores its fragments itself, so the first fragment
        // is added only on a fresh start; a null fragment leaves the container empty.
        if (savedInstanceState == null) {
            Fragment fragment = onProvideFragment();
            if (fragment == null) {return;}
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_fragment_container, fragment)
                    .commit();
        }
    }

    protected abstract Fragment onProvideFragment();

    protected void push(Fragment fragment) {
        // Recorded on the back stack, so Back returns to the previous fragment.
        this.getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.base_fragment_container, fragment)
                .commit();
    }

    protected void replace(Fragment fragment) {
        // Null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the new fragment
        // becomes the root with no history.
        this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_fragment_container, fragment)
                .commit();
    }
}
