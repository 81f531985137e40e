/*
 * Implements both init callbacks with empty bodies, so init progress is not acted on.
 */
package app.setup;

import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback implements QbSdk.PreInitCallback {
    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
    }
}
