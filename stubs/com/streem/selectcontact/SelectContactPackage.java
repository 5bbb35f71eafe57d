// Stand-in for the React Native community package react-native-select-contact (its modules need the JS engine): no modules.
package com.streem.selectcontact;

import com.facebook.react.shell.MainReactPackage;

public class SelectContactPackage extends MainReactPackage {
}
