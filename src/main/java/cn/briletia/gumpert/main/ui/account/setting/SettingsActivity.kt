/*
 * Settings with two ways out, log out and delete account. Logging out happens at once; deleting
 * asks for confirmation and waits for the server before ending the session.
 */
package cn.briletia.gumpert.main.ui.account.setting

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.account.api.AccountRepository
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity
import dialog.event.UserSession
import kotlinx.coroutines.launch
import shared.core.app.common.util.ext.showToast

/** Settings: log out, or delete the account (after a confirmation); either ends the session and closes the page. */
class SettingsActivity : BaseAppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun getPageName(): String = "设置"

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_logout).setOnClickListener {
            // Logging out makes no request here; the session ends and the page closes right away.
            UserSession.logout()
            finish()
        }
        findViewById<View>(R.id.tv_delete_account).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.settings_delete_confirm)
                .setPositiveButton(R.string.account_ok) { _, _ -> deleteAccount() }
                .setNegativeButton(R.string.account_cancel, null)
                .show()
        }
    }

    /**
     * The session ends only after the server confirms the deletion; on failure the user stays
     * signed in, sees the error and the page stays open.
     */
    private fun deleteAccount() {
        lifecycleScope.launch {
            val result = AccountRepository.deleteUser()
            if (result is APIResult.Success) {
                UserSession.logout()
                finish()
            } else {
                (result as? APIResult.Error)?.let { showToast(it.exception.msg) }
            }
        }
    }
}
