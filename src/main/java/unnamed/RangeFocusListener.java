package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Clamps the entered number to [min, max] once the field loses focus.
 */
public final class RangeFocusListener implements View.OnFocusChangeListener
{
    public final EditText editText;
    public final int min;
    public final int max;

    public RangeFocusListener(final EditText editText, final int min, final int max) {
        this.editText = editText;
        this.min = min;
        this.max = max;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Checks only when focus leaves, so typing is never interrupted.
        if (!hasFocus) {
            final EditText editText = this.editText;
            final String trimmed = editText.getText().toString().trim();
            // Empty or blank input becomes min.
            if (trimmed.isEmpty()) {
                editText.setText(String.valueOf(this.min));
                return;
            }
            try {
                // Example with min 1 and max 100: "0" becomes 1 and "250" becomes 100. " 42 " is
                // accepted, and its spaces stay in the field because the trimmed text is only
                // parsed.
                final int value = Integer.parseInt(trimmed);
                if (value < this.min) {
                    editText.setText(String.valueOf(this.min));
                    return;
                }
                if (value <= this.max) {
                    return;
                }
                editText.setText(String.valueOf(this.max));
            }
            catch (final NumberFormatException ex) {
                // Text that does not parse as an int, such as letters or a value beyond the int
                // range, is replaced with min.
                editText.setText(String.valueOf(this.min));
            }
        }
    }
}
