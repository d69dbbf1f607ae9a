package com.quicksdk.test;

import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void layoutResolvesByName() {
        Context c = RuntimeEnvironment.getApplication();
        assertNotEquals(0, c.getResources().getIdentifier("activity_main", "layout", c.getPackageName()));
    }
}
