// Stand-in for the React Native community package react-native-svg (its modules need the JS engine): no modules.
package com.horcrux.svg;

import com.facebook.react.shell.MainReactPackage;

public class SvgPackage extends MainReactPackage {
}
