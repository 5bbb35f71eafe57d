// Stand-in for the React Native community package react-native-fs (its modules need the JS engine): no modules.
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
