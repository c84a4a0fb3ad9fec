/*
 * Forwards each focus change of a view to one of two static handlers on the subscription detail
 * adapter, chosen by the mode fixed at construction, passing along the stored holder, the view and
 * the new focus state.
 */
package evdarix.milibrisreader;

import android.view.View;

import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

public final class DetailFocusListener implements View.OnFocusChangeListener {
   public final int mode;
   public final androidx.recyclerview.widget.i holder;

   public DetailFocusListener(androidx.recyclerview.widget.i holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // Mode 0 calls c; every other value, negative ones included, falls through to b.
      switch (this.mode) {
         case 0:
            PLYSubscriptionDetailTvFragment.DetailAdapter.c(this.holder, view, hasFocus);
            return;
         default:
            PLYSubscriptionDetailTvFragment.DetailAdapter.b(this.holder, view, hasFocus);
      }
   }
}
