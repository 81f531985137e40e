package app.base.util.view

import android.view.View

/** Shows or hides a view; a null view is left alone. Java calls these statically. */
object ViewVisibility {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }
}
