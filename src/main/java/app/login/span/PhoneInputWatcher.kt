/*
 * Watches the login phone field after each edit and hides the keyboard when the text is exactly
 * eleven characters long.
 */
package app.login.span

import android.text.Editable
import android.text.TextWatcher
import cn.briletia.gumpert.main.ui.account.login.LoginActivity

/** Puts the keyboard away once a whole phone number (11 digits) is typed. */
class PhoneInputWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only the length is compared, so any 11 characters count, while shorter or longer text or
        // a null Editable leaves the keyboard up.
        if (s?.length == PHONE_LENGTH) activity.hideSoftInput()
    }

    private companion object {
        const val PHONE_LENGTH = 11
    }
}
