// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not on a registry): a push message.
package com.umeng.message.entity;

public class UMessage {
    /** The page the message opens ("after_open" = "go_url"). */
    public String url;
}
