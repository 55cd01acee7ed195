/*
 * Implements an accessibility action for a side sheet by passing the stored integer to the
 * behavior's Ψ method when the action runs.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetCommand implements AccessibilityViewCommand {
   public final SideSheetBehavior behavior;
   public final int value;

   public SideSheetCommand(SideSheetBehavior behavior, int value) {
      this.behavior = behavior;
      this.value = value;
   }

   @Override
   public final boolean ൔ(View view) {
      this.behavior.Ψ(this.value);
      // The action is reported as handled every time, whatever the view or the effect of Ψ.
      return true;
   }
}
