package app.core.base.common.util.ext.image

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/** Loads the picture at url into this view; an empty url clears it. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.load(url: String?) = loadImage(url)

/** Loads the picture scaled to width px, its height following the picture's aspect. */
fun ImageView.loadSizedImage(url: String, width: Int) {
    Glide.with(this).load(url).override(width, Target.SIZE_ORIGINAL).into(this)
}

fun ImageView.loadImageResource(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

/** Loads the picture at url as this view's background. */
fun View.loadBackground(url: String?) {
    Glide.with(this).load(url).into(object : CustomViewTarget<View, Drawable>(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }
    })
}
