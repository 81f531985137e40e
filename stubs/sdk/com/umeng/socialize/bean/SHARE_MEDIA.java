// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core, not on a registry): the platforms
// the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
