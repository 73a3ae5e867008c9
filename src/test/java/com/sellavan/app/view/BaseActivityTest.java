/*
 * Checks that BaseActivity starts on its own through Robolectric's full setup and that ShowToast
 * shows the text it is given.
 */
package com.sellavan.app.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void startsAndShowsToast() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.ShowToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
