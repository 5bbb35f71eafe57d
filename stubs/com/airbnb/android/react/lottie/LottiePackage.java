// Stand-in for the React Native community package lottie-react-native (its modules need the JS engine): no modules.
package com.airbnb.android.react.lottie;

import com.facebook.react.shell.MainReactPackage;

public class LottiePackage extends MainReactPackage {
}
