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
        CharSequence charSequence = source;
        Objects.requireNonNull(charSequence);
        boolean shouldReturnZeroDot = TextUtils.equals(charSequence, ".") && String.valueOf(dest).length() == 0;//首位添加.变成0.
        // Returning source keeps the typed text. Returning an empty string drops it.
        return shouldReturnZeroDot ? "0." : this.isAllowInput(dest, charSequence) ? source : "";
    }

    private boolean isAllowInput(Spanned dest, CharSequence source) {
        if (!String.valueOf(dest).contains("."))//如果已有“.” ,需要判断输入的前后位置是否小数点后2位
            return true;
        else {
            int dotIndex = String.valueOf(dest).indexOf(".");

            String decimalPart = String.valueOf(dest).substring(dotIndex);
            // The part from the dot on includes the dot, so length 3 means two decimals are
            // already present. For "12.34" the part is ".34", and further input is rejected.
            return decimalPart.length() != 3 && !TextUtils.equals(source, ".");
        }
    }
}
