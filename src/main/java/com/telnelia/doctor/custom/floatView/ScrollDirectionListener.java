/*
 * Callback pair for reporting whether a scroll went up or down.
 */
package com.telnelia.doctor.custom.floatView;

public interface ScrollDirectionListener {
   public  void onScrollUp();
   public void onScrollDown();
}
