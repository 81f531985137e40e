/*
 * Rebuilds AnimatedRoundCornerProgressBar.SavedState objects from a Parcel during Android state
 * restore, forwarding each call to the matching SavedState constructor.
 */
package ui.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.gumpert.common.widgets.progress.AnimatedRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnimatedProgressBarStateCreator implements Parcelable.ClassLoaderCreator<AnimatedRoundCornerProgressBar.SavedState> {
    /**
     * The ClassLoader variant hands the loader on to the SavedState constructor; the one-argument
     * createFromParcel below uses the constructor without one.
     */
    @Override
    @NotNull
    public AnimatedRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source, @NotNull ClassLoader loader) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(loader, "loader");
        return new AnimatedRoundCornerProgressBar.SavedState(source, loader);
    }

    @Override
    @NotNull
    public AnimatedRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new AnimatedRoundCornerProgressBar.SavedState(source);
    }

    @Override
    @NotNull
    public AnimatedRoundCornerProgressBar.SavedState[] newArray(int size) {
        // Returns an array of the given size with every slot null, as Parcelable array creation
        // expects.
        return new AnimatedRoundCornerProgressBar.SavedState[size];
    }
}
