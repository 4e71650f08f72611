/*
 * Checks that test-keys tags alone, and an su file alone, each mark the device rooted.
 */
package com.bratevik.fakecheckerforsamsung.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RootUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachRootSignCounts() throws Exception {
        ShadowBuild.setTags("release-keys");
        assertFalse(RootUtils.isDeviceRooted());
        // A tags list such as "dev-keys,test-keys" counts, because the check looks for the
        // substring.
        ShadowBuild.setTags("dev-keys,test-keys");
        assertTrue(RootUtils.isDeviceRooted());

        ShadowBuild.setTags("release-keys");
        File su = folder.newFile("su");
        String usual = RootUtils.SU_PATHS[3];
        // Points one SU_PATHS entry at a real temporary file. SU_PATHS is package-private, which
        // this test can reach from the same package. It is a shared static array, so finally
        // restores the entry for the other tests.
        RootUtils.SU_PATHS[3] = su.getPath();
        try {
            assertTrue(RootUtils.isDeviceRooted());
        } finally {
            RootUtils.SU_PATHS[3] = usual;
        }
    }
}
