package app.crash

import android.content.Context
import com.wanjian.cockroach.Cockroach
import com.wanjian.cockroach.ExceptionHandler

/**
 * The app's crash guard (Cockroach): after a crash the app keeps running, and every crash goes to
 * the handler. A second install does nothing.
 */
object CrashGuard {

    @JvmStatic
    fun install(context: Context?, handler: ExceptionHandler) {
        Cockroach.install(context, handler)
    }
}
