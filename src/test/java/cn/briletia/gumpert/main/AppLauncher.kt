package cn.briletia.gumpert.main

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.kit.common.router.Router
import app.ui.splash.agreement.UserAgreementDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command, not a test (surefire's name patterns skip it):
 * `mvn -q test -Dtest=AppLauncher [-Dlink=URL] [-Dtest.jvm.args=-Drobolectric.graphicsMode=NATIVE]`.
 * It does the host's part: starts the backend replacement, lets Robolectric create the app from
 * the manifest, launches the launcher activity, agrees in the consent dialog as a user would,
 * starts each activity the app asks for, hands the link (if any) to the app's router, then prints
 * the view tree of the screen on top and, with native graphics, writes it to target/app.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launch() {
        val server = BackendServer.start(18931)
        try {
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var top = follow(start(launcher.component!!.className, launcher))
            System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let {
                Router.open(top, it)
                top = follow(top)
            }
            println("== ${top.javaClass.name}")
            println(tree(top.window.decorView, ""))
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog: Dialog ->
                println("== dialog ${dialog.javaClass.name}")
                println(tree(dialog.window!!.decorView, ""))
            }
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") png(top.window.decorView)
        } finally {
            server.stop()
        }
    }

    private fun start(className: String, intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(className).asSubclass(Activity::class.java), intent).setup().get()

    /** Lets the app run for a while, as time passes, starting what it asks for; the screen on top. */
    private fun follow(first: Activity): Activity {
        var top = first
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val consent = ShadowDialog.getLatestDialog()
            if (consent is UserAgreementDialog && consent.isShowing) consent.findViewById<View>(R.id.tv_agree).performClick()
            val next = shadowOf(app).nextStartedActivity
            if (next?.component != null) top = start(next.component!!.className, next)
        }
        return top
    }

    private fun tree(view: View, indent: String): String {
        if (view.visibility == View.GONE) return ""
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val sb = StringBuilder("$indent${view.javaClass.simpleName}$id$text\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(tree(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }

    private fun png(view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/app.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== wrote ${file.absolutePath}")
    }
}
