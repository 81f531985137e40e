package app.ui.image.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DecimalInputFilter implements InputFilter {
    @Override
    @NotNull
    public CharSequence filter(@Nullable CharSequence source, int start, int end, @Nullable Spanned dest, int dstart, int dend) {
        Objects.requireNonNull(source);
        boolean shouldReturnZeroDot = TextUtils.equals(source, ".") && String.valueOf(dest).length() == 0;//首位添加.变成0.
        // Returning source keeps the typed text. Returning an empty string drops it.
        return shouldReturnZeroDot ? "0." : this.isAllowInput(dest, source, dstart, dend) ? source : "";
    }

    private boolean isAllowInput(Spanned dest, CharSequence source, int dstart, int dend) {
        if (!String.valueOf(dest).contains("."))//如果已有“.” ,需要判断输入的前后位置是否小数点后2位
            return true;
        else {
            int dotIndex = String.valueOf(dest).indexOf(".");
            // Input before the dot goes into the integer part, which has no limit.
            if (dstart <= dotIndex) return !TextUtils.equals(source, ".");

            String decimalPart = String.valueOf(dest).substring(dotIndex);
            // The part from the dot on includes the dot; with the replaced text out and the input
            // in, it may hold two decimals. For "12.34" the part is ".34", and further input is
            // rejected.
            return decimalPart.length() - (dend - dstart) + source.length() <= 3 && !TextUtils.equals(source, ".");
        }
    }
}
