package unnamed;

import android.view.View;

import com.calvoto.audiomediaconverter.adapter.MyMultiSelectAdapter;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

/**
 * Click handler for the item at position. position indexes both enabledStates and checkedStates,
 * so it must be within both arrays or the click throws ArrayIndexOutOfBoundsException.
 */
public final class MultiSelectClickListener implements View.OnClickListener {
    public final MyMultiSelectAdapter adapter;
    public final int position;
    public final CheckableLinearLayout layout;

    public MultiSelectClickListener(MyMultiSelectAdapter myMultiSelectAdapter, int position, CheckableLinearLayout checkableLinearLayout) {
        this.adapter = myMultiSelectAdapter;
        this.position = position;
        this.layout = checkableLinearLayout;
    }

    @Override
    public final void onClick(View view) {
        MyMultiSelectAdapter myMultiSelectAdapter = this.adapter;
        boolean[] toggleable = myMultiSelectAdapter.enabledStates;
        boolean canToggle = toggleable[this.position];
        CheckableLinearLayout checkableLinearLayout = this.layout;
        // Items that cannot be toggled always stay checked.
        if (!canToggle) {
            checkableLinearLayout.setChecked(true);
            return;
        }
        checkableLinearLayout.toggle();
        // Read after the toggle so checkedStates mirrors the new state. In the non-toggleable
        // branch above, checkedStates is left as it was.
        myMultiSelectAdapter.checkedStates[this.position] = checkableLinearLayout.checked;
    }
}
