// Stand-in for the React Native community package @react-native-community/async-storage (its modules need the JS engine): no modules.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.shell.MainReactPackage;

public class AsyncStoragePackage extends MainReactPackage {
}
