// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk, a local aar, not on a
// registry): the result of the one-key login (1000 = result is the token JSON).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
