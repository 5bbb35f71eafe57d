// Stand-in for the React Native community package react-native-gesture-handler (its modules need the JS engine): no modules.
package com.swmansion.gesturehandler.react;

import com.facebook.react.shell.MainReactPackage;

public class RNGestureHandlerPackage extends MainReactPackage {
}
