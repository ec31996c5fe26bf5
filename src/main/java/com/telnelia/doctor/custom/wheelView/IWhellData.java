/*
 * Supplies the display text for one item shown in a wheel view.
 */
package com.telnelia.doctor.custom.wheelView;

public interface IWhellData {
    String getText();
}
