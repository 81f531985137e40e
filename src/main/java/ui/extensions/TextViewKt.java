package ui.extensions;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextViewKt {
    /**
     * Exactly one callback runs: onNotEmpty when the view already shows text, onEmpty when its
     * text is empty.
     */
    public static final void whenTextNotEmpty(@NotNull TextView view, @NotNull Function1<? super TextView, Unit> onNotEmpty,
            @NotNull Function1<? super TextView, Unit> onEmpty) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onNotEmpty, "onNotEmpty");
        Intrinsics.checkNotNullParameter(onEmpty, "onEmpty");
        if(view.getText().toString().length() > 0) {
            onNotEmpty.invoke(view);
        } else {
            onEmpty.invoke(view);
        }

    }

    /**
     * An empty text hides the view (GONE) and leaves its previous text in place; otherwise the text
     * is set and the view made VISIBLE.
     */
    public static final void setTextOrHide(@NotNull TextView view, @NotNull String text) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        if(text.length() > 0) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }
}
