package cn.briletia.gumpert.main.ui

import android.content.Intent
import android.os.Bundle
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.base.BaseRedirectActivity
import cn.briletia.gumpert.main.ui.splash.SplashActivity

/**
 * Opens a push message's target, or a link the system hands over: through the splash (which
 * routes it when it leaves) when need_show_splash asks for it, else straight through the router.
 */
class RedirectActivity : BaseRedirectActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("push_target_url") ?: intent.dataString ?: ""
        if (intent.getBooleanExtra("need_show_splash", false)) {
            startActivity(Intent(this, SplashActivity::class.java).putExtra(SplashActivity.REDIRECT_URL_KEY, url))
        } else {
            Router.open(this, url)
        }
        finish()
    }
}
