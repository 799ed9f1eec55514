/*
 * Stand-in for BlueHomeStudio's LuckyWheel library: told when the wheel stops at its target.
 */
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
