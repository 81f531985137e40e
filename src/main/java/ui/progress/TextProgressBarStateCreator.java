/*
 * Rebuilds TextRoundCornerProgressBar.SavedState objects from a Parcel during Android state
 * restore, forwarding each call to the matching SavedState constructor.
 */
package ui.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.gumpert.common.widgets.progress.TextRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextProgressBarStateCreator implements Parcelable.ClassLoaderCreator<TextRoundCornerProgressBar.SavedState> {
    /**
     * The ClassLoader variant passes the loader on to the SavedState constructor; the one-argument
     * createFromParcel below uses the constructor without one.
     */
    @Override
    @NotNull
    public TextRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source, @NotNull ClassLoader loader) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(loader, "loader");
        return new TextRoundCornerProgressBar.SavedState(source, loader);
    }

    @Override
    @NotNull
    public TextRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new TextRoundCornerProgressBar.SavedState(source);
    }

    @Override
    @NotNull
    public TextRoundCornerProgressBar.SavedState[] newArray(int size) {
        // Every slot of the returned array is null.
        return new TextRoundCornerProgressBar.SavedState[size];
    }
}
