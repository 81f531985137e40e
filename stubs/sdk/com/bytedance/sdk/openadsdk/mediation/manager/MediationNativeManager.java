/*
 * Stand-in for the ad SDK's mediation manager of an ad: ready until destroyed, with dislike, and
 * the ecpm and network of the ad shown (one fixed answer: the stand-in has no auction), which a
 * destroyed manager no longer has.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationNativeManager {
    private static final MediationAdEcpmInfo SHOW_ECPM = new MediationAdEcpmInfo("100", "pangle");
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public boolean hasDislike() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ready ? SHOW_ECPM : null;
    }

    public void destroy() {
        ready = false;
    }
}
