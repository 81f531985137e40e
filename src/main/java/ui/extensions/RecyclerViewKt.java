/*
 * Kotlin extension helpers that give a RecyclerView item padding by adding a
 * PaddingItemDecoration; each call adds a further decoration rather than replacing an earlier one.
 */
package ui.extensions;

import androidx.recyclerview.widget.RecyclerView;

import cn.briletia.gumpert.common.utils.ext.view.PaddingItemDecoration;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RecyclerViewKt {
    public static final void addPadding(@NotNull RecyclerView view, int padding) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The same padding is used on every side.
        view.addItemDecoration(new PaddingItemDecoration(padding, padding, padding, padding));
    }

    // Default-argument variant: bits 4 and 8 of mask reset right and bottom to 0.
    public static void addPadding(RecyclerView view, int left, int top, int right, int bottom, int mask, Object ignored) {
        // Example: left 4, top 8, right 2, bottom 3 with mask 12 adds padding (4, 8, 0, 0); other
        // mask bits have no effect here.
        if((mask & 4) != 0) {
            right = 0;
        }

        if((mask & 8) != 0) {
            bottom = 0;
        }

        addPadding(view, left, top, right, bottom);
    }

    public static final void addPadding(@NotNull RecyclerView view, int left, int top, int right, int bottom) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.addItemDecoration(new PaddingItemDecoration(left, top, right, bottom));
    }
}
