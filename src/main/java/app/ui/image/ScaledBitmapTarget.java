/*
 * A Glide target that scales a loaded bitmap to the RichText's image height with its aspect ratio
 * kept. It puts the result into an image drawable and sets the text again so the drawable is laid
 * out.
 */
package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.briletia.gumpert.main.widget.RichText;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScaledBitmapTarget extends SimpleTarget<Bitmap> {
    public final RichText richText;
    public final RichText.ImageGetter.ImageDrawable drawable;

    public ScaledBitmapTarget(RichText richText, RichText.ImageGetter.ImageDrawable drawable) {
        this.richText = richText;
        this.drawable = drawable;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Matrix matrix = new Matrix();
        // 根据设置的imageHeight，调整图片大小，并且保持宽高比
        float ratio = richText.imageHeight / resource.getHeight();
        matrix.postScale(ratio, ratio);
        resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);

        drawable.setBitmap(resource);
        // The bounds are 5 pixels taller than the scaled bitmap.
        drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight() + 5);
        // Setting the same text again makes the view measure and draw the updated drawable.
        richText.setText(richText.getText());
    }
}
