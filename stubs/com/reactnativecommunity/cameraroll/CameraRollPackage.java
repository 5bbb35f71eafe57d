// Stand-in for the React Native community package @react-native-community/cameraroll (its modules need the JS engine): no modules.
package com.reactnativecommunity.cameraroll;

import com.facebook.react.shell.MainReactPackage;

public class CameraRollPackage extends MainReactPackage {
}
