// Stand-in for the React Native community package @react-native-community/netinfo (its modules need the JS engine): no modules.
package com.reactnativecommunity.netinfo;

import com.facebook.react.shell.MainReactPackage;

public class NetInfoPackage extends MainReactPackage {
}
