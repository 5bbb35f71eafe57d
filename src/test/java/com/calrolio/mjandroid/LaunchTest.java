/*
 * Checks what a launch of MainActivity hands to the React root: the JS component name and a Bundle
 * of launch options built from device facts. The test fakes the Android id, an active Wi-Fi
 * network and its address. It then launches a second MainActivity so that those values are read
 * fresh. A second test shows that setAuditState carries into that Bundle.
 */
package com.calrolio.mjandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPStaticUtils;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.facebook.react.ReactRootView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

public class LaunchTest extends JsSideTest {

    /** The component name and launch options that a new launch hands to the React root. */
    private static ReactRootView launchAgain() {
        // Set up after the fakes are in place and torn down in finally, but the root view already
        // taken stays readable.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The React root is the first child of the content view.
            return (ReactRootView) ((ViewGroup) next.get().findViewById(android.R.id.content)).getChildAt(0);
        } finally {
            next.pause().stop().destroy();
        }
    }

    @Test
    public void launchStartsTheReactRootWithTheDeviceFacts() throws Exception {
        // The status bar transparency matches what StatusBarUtil.transparencyBar sets.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // Something in the running app is already subscribed to MessageEvent, so the module's
        // posts have a receiver.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 23}));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        ReactRootView root = launchAgain();
        assertEquals("qffinancialapp", root.getJSModuleName());
        Bundle options = root.getAppProperties();
        assertEquals("1.0.0", options.getString("appVersion"));
        // The Wi-Fi branch of CommonUtil.getIPAddress turns the int back into dotted form with the
        // octet order intact.
        assertEquals("192.168.1.23", options.getString("ipAddress"));
        assertEquals(Build.MODEL, options.getString("mobileName"));
        assertEquals("WIFI", options.getString("mobileNetwork"));
        assertEquals("mobile_system_Android", options.getString("mobileSystem"));
        assertEquals("a1b2c3d4e5f60789", options.getString("mobileUuid"));
        assertEquals(Build.VERSION.RELEASE, options.getString("mobileVersion"));
        Resources system = Resources.getSystem();
        // The expected height is read from the same system dimen that CommonUtil.getStatusHeight
        // looks up.
        assertEquals(system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")),
                options.getInt("statusHeight"));
        assertEquals("official", options.getString("channel"));
        assertEquals(SPStaticUtils.getString("audit_state"), options.getString("audit_state"));
    }

    @Test
    public void auditStateSetByJsReachesTheNextLaunch() {
        // The nanoTime suffix makes the value unique, so a value stored earlier can't pass.
        String auditState = "audit-" + System.nanoTime();
        module.setAuditState(auditState);
        assertEquals(auditState, launchAgain().getAppProperties().getString("audit_state"));
    }
}
