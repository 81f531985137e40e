/* Stand-in for the Umeng share SDK's platforms: those the app signs in with and shares to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
