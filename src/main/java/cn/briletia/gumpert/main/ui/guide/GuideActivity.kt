package cn.briletia.gumpert.main.ui.guide

import cn.briletia.gumpert.main.ui.BaseAppActivity

/** Named by BaseAppActivity among the pages without the page dialogs; nothing starts it and it has no screen. */
class GuideActivity : BaseAppActivity() {
    override fun getLayoutId(): Int = 0
}
