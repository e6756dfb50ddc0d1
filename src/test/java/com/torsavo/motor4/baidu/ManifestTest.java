/*
 * Checks under Robolectric that the app runs under the expected package name and that its manifest
 * declares the permission named by the app's Manifest.permission.baidu constant.
 */
package com.torsavo.motor4.baidu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void appDeclaresPushPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.torsavo.motor4.baidu", app.getPackageName());
        // getPermissionInfo throws NameNotFoundException for a permission the app does not
        // declare, and that exception fails the test.
        assertEquals(Manifest.permission.baidu,
                app.getPackageManager().getPermissionInfo(Manifest.permission.baidu, 0).name);
    }
}
