package shared.kit.app.common.image.loader.ext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.core.base.common.util.ext.image.loadImage
import com.bumptech.glide.Glide

/** The image loads of app.core.base.common.util.ext.image, called with the view as argument. */
object ImageBinder {
    fun loadImage(iv: ImageView, url: String?) = iv.loadImage(url)

    /** placeholder shows while loading, error when the load fails. */
    fun loadImage(iv: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        Glide.with(iv).load(url).placeholder(placeholder).error(error).into(iv)
    }

    fun load(iv: ImageView, url: String?) = loadImage(iv, url)
    fun bind(iv: ImageView, url: String?) = loadImage(iv, url)
    fun bind_image_url_src(iv: ImageView, url: String?) = loadImage(iv, url)
}
