/*
 * INI information screen with a centred title and a write-operation menu item whose creation
 * passes through DefaultIniInfoFragmentAspect. getWriteOperationMenuItem packs the fragment, the
 * context and a join point into a closure and returns whatever the aspect returns. When the aspect
 * proceeds, the closure calls getWriteOperationMenuItem_aroundBody0, which builds the item.
 * Clicking that item asks for confirmation before writeIniInfo runs.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultIniInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.aop.DefaultIniInfoFragmentAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultIniInfoPresenterImpl.class)
public class FenreTecIniInfoFragment extends DefaultIniInfoFragment {
    // AspectJ join point for the execution of getWriteOperationMenuItem
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs once at class load, so ajc$tjp_0 is set before any getWriteOperationMenuItem call
        // builds a join point from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FenreTecIniInfoFragment.java", FenreTecIniInfoFragment.class);
        // The signature names the method, its declaring class, its single Context parameter
        // "context" and its PopMenuItem return type. The modifier string "1" is the public flag.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getWriteOperationMenuItem",
                        "com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecIniInfoFragment", "android.content.Context",
                        "context", "", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem"), 29);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle(R.string.ini_info_title_bar_title);
    }

    // Original method body, invoked by the aspect through the around closure
    static final PopMenuItem getWriteOperationMenuItem_aroundBody0(FenreTecIniInfoFragment fragment, Context context,
            JoinPoint point) {
        // The click shows a warning that this feature writes data and the vehicle must be powered
        // on but not started. Confirming calls writeIniInfo and then dismisses the dialog;
        // cancelling only dismisses it.
        return TitleBarActionMenuTools.createWriteOperationMenuItem(context, item -> fragment.getUiHelper().showTips("该功能具有写入操作，请确保车辆处于上电未启动状态！", "确定", (dialog, which) -> {
            fragment.writeIniInfo();
            dialog.dismiss();
        }, "取消", (dialog, which) -> dialog.dismiss()).show());
    }

    @Override
    public PopMenuItem<?> getWriteOperationMenuItem(Context context) {
        // A new join point is made for each call, with this fragment as both caller and target and
        // the context as its argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context);
        DefaultIniInfoFragmentAspect aspect = DefaultIniInfoFragmentAspect.aspectOf();
        // The order fragment, context, join point must match the indexes read in
        // FenreTecIniInfoFragment$AjcClosure1.run.
        Object[] closureState = {this, context, point};
        return aspect.getWriteOperationMenuItem(new FenreTecIniInfoFragment$AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }
}
