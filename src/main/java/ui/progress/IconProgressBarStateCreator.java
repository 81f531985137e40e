/*
 * Rebuilds IconRoundCornerProgressBar.SavedState objects from a Parcel during Android state
 * restore, forwarding each call to the matching SavedState constructor.
 */
package ui.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.gumpert.common.widgets.progress.IconRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IconProgressBarStateCreator implements Parcelable.ClassLoaderCreator<IconRoundCornerProgressBar.SavedState> {
    /**
     * The ClassLoader variant passes the loader on to the SavedState constructor; the one-argument
     * createFromParcel below uses the constructor without one.
     */
    @Override
    @NotNull
    public IconRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source, @NotNull ClassLoader loader) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(loader, "loader");
        return new IconRoundCornerProgressBar.SavedState(source, loader);
    }

    @Override
    @NotNull
    public IconRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new IconRoundCornerProgressBar.SavedState(source);
    }

    @Override
    @NotNull
    public IconRoundCornerProgressBar.SavedState[] newArray(int size) {
        // Every slot of the returned array is null.
        return new IconRoundCornerProgressBar.SavedState[size];
    }
}
