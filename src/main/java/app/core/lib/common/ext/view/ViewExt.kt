/*
 * Extension forms of ViewVisibility, with show and hide as aliases for visible and gone.
 */
package app.core.lib.common.ext.view

import android.view.View
import app.base.util.view.ViewVisibility

fun View.visible() = ViewVisibility.show(this)
fun View.gone() = ViewVisibility.hide(this)
fun View.invisible() = ViewVisibility.invisible(this)

fun View.show() = visible()
fun View.hide() = gone()
