package cn.briletia.gumpert.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.image.ScaledBitmapTarget
import com.bumptech.glide.Glide

/**
 * A text with pictures inline (a shop logo, a label ...). create() builds the text from a prefix,
 * picture URLs and the text; setRichText() shows it, each picture loaded from its URL and scaled to
 * imageHeight px high.
 */
class RichText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @JvmField
    var imageHeight: Float = textSize

    fun setRichText(richText: CharSequence) {
        text = Html.fromHtml(richText.toString(), ImageGetter(), null)
    }

    inner class ImageGetter : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable {
            val drawable = ImageDrawable()
            Glide.with(this@RichText).asBitmap().load(source).into(ScaledBitmapTarget(this@RichText, drawable))
            return drawable
        }

        /** Draws nothing until its picture has loaded. */
        inner class ImageDrawable : Drawable() {
            private var bitmap: Bitmap? = null

            fun setBitmap(bitmap: Bitmap) {
                this.bitmap = bitmap
            }

            override fun draw(canvas: Canvas) {
                bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            }

            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
    }

    companion object {
        /** The text to give setRichText: prefix, then one picture per URL, then text. */
        fun create(prefix: String, images: List<String>, text: String): CharSequence =
            TextUtils.htmlEncode(prefix) + images.joinToString("") { "<img src=\"${TextUtils.htmlEncode(it)}\"/>" } +
                TextUtils.htmlEncode(text)
    }
}
