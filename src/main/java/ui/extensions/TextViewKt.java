package ui.extensions;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextViewKt {
    /**
     * Exactly one callback runs: f when the view already shows text, t when its text is empty.
     */
    public static final void whenTextNotEmpty(@NotNull TextView view, @NotNull Function1<? super TextView, Unit> f,
            @NotNull Function1<? super TextView, Unit> t) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(f, "f");
        Intrinsics.checkNotNullParameter(t, "t");
        if(view.getText().toString().length() > 0) {
            f.invoke(view);
        } else {
            t.invoke(view);
        }

    }

    /**
     * An empty s hides the view (GONE) and leaves its previous text in place; otherwise the text
     * is set and the view made VISIBLE.
     */
    public static final void setTextOrHide(@NotNull TextView view, @NotNull String s) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(s, "s");
        if(s.length() > 0) {
            view.setText(s);
            view.setVisibility(0);
        } else {
            view.setVisibility(8);
        }

    }
}
