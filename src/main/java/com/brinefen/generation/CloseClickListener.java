/*
 * Lets the close button end the hosting NlngTestActivity by calling finish on the activity it was
 * built with.
 */
package com.brinefen.generation;

import android.view.View;

//关闭按钮的点击监听 结束当前H5的activity
public final class CloseClickListener implements View.OnClickListener {

   public final NlngTestActivity activity;

   public CloseClickListener(NlngTestActivity context) {
      this.activity = context;
   }

   @Override
   public final void onClick(View view) {
      activity.finish();
   }
}
