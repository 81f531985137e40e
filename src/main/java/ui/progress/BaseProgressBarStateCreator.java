/*
 * Rebuilds BaseRoundCornerProgressBar.SavedState objects from a Parcel during Android state
 * restore, forwarding each call to the matching SavedState constructor.
 */
package ui.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.briletia.gumpert.common.widgets.progress.BaseRoundCornerProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BaseProgressBarStateCreator implements Parcelable.ClassLoaderCreator<BaseRoundCornerProgressBar.SavedState> {
    /**
     * The ClassLoader variant passes the loader on to the SavedState constructor; the one-argument
     * createFromParcel below uses the constructor without one.
     */
    @Override
    @NotNull
    public BaseRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source, @NotNull ClassLoader loader) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(loader, "loader");
        return new BaseRoundCornerProgressBar.SavedState(source, loader);
    }

    @Override
    @NotNull
    public BaseRoundCornerProgressBar.SavedState createFromParcel(@NotNull Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new BaseRoundCornerProgressBar.SavedState(source);
    }

    @Override
    @NotNull
    public BaseRoundCornerProgressBar.SavedState[] newArray(int size) {
        // Every slot of the returned array is null.
        return new BaseRoundCornerProgressBar.SavedState[size];
    }
}
