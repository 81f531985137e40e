/* Stand-in for the ad SDK's mediation start-up config: taken and ignored. */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private MediationConfig() {
    }

    public static final class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
