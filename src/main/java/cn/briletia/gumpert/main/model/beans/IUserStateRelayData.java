package cn.briletia.gumpert.main.model.beans;

/**
 * Something the user taps that leads to a target only when the user state allows it: the caller
 * checks needLogin, then needVip, then opens getTargetUrl. A Java interface, so that Kotlin
 * callers can read it as the property targetUrl.
 */
public interface IUserStateRelayData {
    String getTargetUrl();

    boolean needLogin();

    boolean needVip();
}
