/*
 * Checks each home button's label, the screen it starts and, for the three frame kinds, the id it
 * leaves behind.
 */
package dratera.postermaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dratera.postermaker.LatterPhotoposter.PhotoPoster;
import dratera.postermaker.Magazine.MagazinePoster;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.magazine, R.id.pip, R.id.mobile, R.id.letter};
        String[] words = {"Magazine Poster", "Pip Poster", "Mobile Poster", "Letter Photo Poster"};
        // Three buttons share MagazinePoster; only MainActivity.id tells them apart.
        Class<?>[] screens = {MagazinePoster.class, MagazinePoster.class, MagazinePoster.class, PhotoPoster.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = home.findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            button.performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own button's start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The letter button, index 3, sets no id, so its value is not checked.
            if (i < 3) {
                assertEquals(i, MainActivity.id);
            }
        }
    }
}
