/*
 * Receives a contact pick: status 0 with name and number, 1 failure, 2 cancel.
 */
package com.calrolio.mjandroid.ui.base;

public interface OnChosePhoneNumListener {
    void OnChosePhoneNum(int status, String errorMsg, String name, String phoneNum);
}
