/*
 * Declares an empty interface that has no methods or constants.
 */
package com.calrolio.mjandroid.ui.idcard;

public interface IdCardScan {
}
