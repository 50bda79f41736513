/*
 * Builds the host app's launcher activity under Robolectric through setup and visible, and checks
 * it has a window and is not finishing.
 */
package es.zenrobex.mastergest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity comes up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertNotNull(activity.getWindow().getDecorView());
        assertFalse(activity.isFinishing());
    }
}
