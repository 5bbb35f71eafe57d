/*
 * Marker interface tying a presenter to its view type; it declares no methods.
 */
package com.calrolio.mjandroid.ui.base;

public interface IPresenter<V extends IMvpView> {

}
