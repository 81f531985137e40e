package cn.briletia.gumpert.umeng

/**
 * A WeChat sign-in's outcome: the message the login page shows, and the WeChat auth code (null
 * when the sign-in failed) that the login sends to the server.
 */
data class WxLoginResult(val message: String, val code: String? = null)
