// Stand-in for the React Native community package react-native-webview (its modules need the JS engine): no modules.
package com.reactnativecommunity.webview;

import com.facebook.react.shell.MainReactPackage;

public class RNCWebViewPackage extends MainReactPackage {
}
