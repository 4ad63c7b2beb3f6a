/*
 * Builds the main activity in a landscape 800 by 480 dp configuration and checks what the first
 * screen offers. That means six clickable, laid-out decks, the welcome panel with its fading text,
 * a screen kept on, help and share listeners, an empty banner and a hidden toolbar.
 */
package es.fenrotra.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The start shows the decks, the welcome panel and the banner. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void startShowsDecksWelcomeAndBanner() {
        // Only create runs here, so the welcome text's animation can be caught before start and
        // then seen to begin once the activity starts and becomes visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        Animation fadeIn = activity.findViewById(R.id.welcome_text).getAnimation();
        assertTrue(fadeIn instanceof AlphaAnimation);
        controller.start().resume().visible();
        assertTrue(fadeIn.hasStarted());

        int[] decks = {R.id.cd1, R.id.cd2, R.id.cd3, R.id.cd4, R.id.cd5, R.id.cd6};
        for (int id : decks) {
            assertTrue(activity.findViewById(id).isClickable());
            // A height above zero proves each deck was laid out at this screen size after visible.
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
        assertTrue(activity.findViewById(R.id.welcome_text).getHeight() > 0);
        // The window flag keeps the screen from turning off.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        LinearLayout publi = activity.findViewById(R.id.publiLayout);
        assertTrue(publi.getChildAt(0) instanceof MoPubView);
        // With no ad loaded, the banner takes zero height.
        assertEquals(0, publi.getChildAt(0).getHeight());
        assertTrue(activity.findViewById(R.id.help_icon).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.share_icon).hasOnClickListeners());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
