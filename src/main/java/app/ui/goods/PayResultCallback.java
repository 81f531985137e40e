/*
 * Handles a payment result from the e-commerce helper: unless it failed, the returned address is
 * opened through the router from the given activity, and a failure is ignored.
 */
package app.ui.goods;

import androidx.fragment.app.FragmentActivity;

import app.core.kit.common.router.Router;

import cn.briletia.gumpert.ecommerce.BaseECommerceHelper;

import org.jetbrains.annotations.NotNull;

public final class PayResultCallback implements BaseECommerceHelper.ECommerceResultCallBack {
    public final FragmentActivity activity;

    public PayResultCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean fail, @NotNull String url) {
        if (!fail) {
            Router.INSTANCE.openUrl(this.activity, url);
        }
    }
}
