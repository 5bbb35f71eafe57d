// Stand-in for React Native's ViewManager: a native view that JS can place (none here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
