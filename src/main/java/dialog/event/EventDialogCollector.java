/*
 * Flow collector that shows each emitted EventDialogInfo as a dialog through the given
 * FragmentManager. It raises EventDialogCounter's shared count before every show. emit casts the
 * untyped value, so a flow that emits anything other than EventDialogInfo causes a
 * ClassCastException.
 */
package dialog.event;

import androidx.fragment.app.FragmentManager;

import cn.briletia.gumpert.main.model.beans.EventDialogInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventDialogCollector<T> implements FlowCollector {
    public final FragmentManager fragmentManager;

    @Nullable
    public final Object showDialog(@NotNull EventDialogInfo eventDialogInfo, @NotNull Continuation<? super Unit> continuation) {
        // The count rises before the dialog is shown, so the counter already includes this dialog
        // while showDialog runs. A count of 2 becomes 3 first.
        EventDialogCounter.setCount(EventDialogCounter.getCount() + 1);
        EventDialogCounter.showDialog(fragmentManager, eventDialogInfo);
        // Returns at once without suspending, so the continuation is never used.
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object emit(Object value, @NotNull Continuation continuation) {
        return showDialog((EventDialogInfo) value, continuation);
    }

    public EventDialogCollector(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
