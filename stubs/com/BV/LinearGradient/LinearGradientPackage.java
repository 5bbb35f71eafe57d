// Stand-in for the React Native community package react-native-linear-gradient (its modules need the JS engine): no modules.
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}
