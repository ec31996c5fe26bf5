/*
 * Single no-argument callback, so implementers receive no tab reference and must already know
 * which tab they own.
 */
package com.telnelia.doctor.interf;

/**
 * 在点击tabLayout选择同一个选项时
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
