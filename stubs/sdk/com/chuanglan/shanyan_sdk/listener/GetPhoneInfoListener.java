// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk, a local aar, not on a
// registry): the result of the number prefetch (1022 = a number is ready).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
