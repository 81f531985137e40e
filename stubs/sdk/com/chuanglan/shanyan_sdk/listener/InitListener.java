// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk, a local aar, not on a
// registry): the result of the SDK's set-up (1022 = ready).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
