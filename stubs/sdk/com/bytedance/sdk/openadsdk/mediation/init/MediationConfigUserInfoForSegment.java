/* Stand-in for the ad SDK's user segment info (no fields are set by the app). */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfigUserInfoForSegment {
}
