/*
 * Runs one function once the ad SDK finishes initialising, whether initialisation succeeded or
 * failed.
 */
package ad.listener;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class SdkInitCallback implements TTAdSdk.Callback {
    public final Function0<Unit> onComplete;

    public SdkInitCallback(Function0<Unit> onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    public void fail(int code, @Nullable String message) {
        // Failure is handled like success: the code and message are dropped and onComplete runs
        // the same way, so callers cannot tell the two outcomes apart.
        onComplete.invoke();
    }

    @Override
    public void success() {
        onComplete.invoke();
    }
}
