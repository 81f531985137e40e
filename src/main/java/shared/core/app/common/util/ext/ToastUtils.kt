/*
 * Shows a short toast through the application context, also callable as Context.showToast.
 */
package shared.core.app.common.util.ext

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showToast(msg: String) = ToastUtils.showToast(this, msg)
