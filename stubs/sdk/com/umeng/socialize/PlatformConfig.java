// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core, not on a registry): the WeChat
// app id and secret, and the FileProvider authority WeChat reads shared files through. The
// sign-in stand-in needs none of them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
