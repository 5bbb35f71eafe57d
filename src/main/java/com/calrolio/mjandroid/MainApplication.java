/*
 * Starts the app process by hosting the React Native runtime and setting up Bugly crash reporting,
 * native library loading, the Moxie SDK and JPush. The framework asks getReactNativeHost for the
 * single host kept in a field, and that host supplies the package list and the JS entry module.
 * onCreate runs once per process before any activity is created, so all SDK setup happens there.
 */
package com.calrolio.mjandroid;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.calrolio.mjandroid.rn.MyReactPackage;
import com.moxie.client.manager.MoxieSDK;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.streem.selectcontact.SelectContactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Static so any class can post to it without a reference to the application; the no-argument
   * constructor binds it to the Looper of the thread that loads this class.
   */
  public static Handler mHandler = new Handler();

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native runs the JS bundle packaged with the app
            // rather than one from a dev server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // JS can reach only the modules and views these packages register; removing one makes
            // its JS calls fail at runtime.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new AsyncStoragePackage(),
                  new CameraRollPackage(),
                  new RNFSPackage(),
                  new NetInfoPackage(),
                  new RNCWebViewPackage(),
                  new SelectContactPackage(),
                  new SvgPackage(),
                  new LottiePackage(),
                  new LinearGradientPackage(),
                  new RNGestureHandlerPackage(),
                  // 与JS之间进行通信
                  new MyReactPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Crash reporting starts first so that failures in the later init calls are reported.
    CrashReport.initCrashReport(getApplicationContext());
    SoLoader.init(this, /* native exopackage */ false);
    MoxieSDK.init(this);
    // 极光推送
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
  }
}
