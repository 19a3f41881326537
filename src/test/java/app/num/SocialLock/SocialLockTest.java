/*
 * Robolectric tests that drive the app's screens with synthetic touches on the lock view and with
 * button clicks, then check saved preferences, started activities and the lock view's private
 * fields. draw sends one down, some moves and one up over cell centres, and the view's listener
 * then reacts. click and answer idle the main looper so that posted work has run before anything
 * is asserted. next takes the next started intent off Robolectric's list, so each call sees a
 * later start. Each test relies on Robolectric giving it a fresh application, so preferences start
 * empty.
 */
package app.num.SocialLock;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.amnix.materiallockview.MaterialLockView.DisplayMode;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialLockTest {

    /**
     * Every test reads and writes the saved pattern under "key" in this file, so its name and mode
     * must match the file the activities use.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyApp_Settings", Activity.MODE_PRIVATE);
    }

    /** Drags a finger over the given cells (1 to 9, row by row) of the lock view. */
    private static void draw(Activity activity, String cells) {
        View view = activity.findViewById(R.id.pattern);
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (char cell : cells.toCharArray()) {
            // Cell digits map to grid centres: index = cell - '1', column = index % 3, row = index
            // / 3, and the centre lies at (2k+1)/6 of the size. For '6', index 5 gives column 2
            // and row 1, so x = 5/6 of the width and y = 3/6 of the height.
            x = view.getWidth() * (2 * ((cell - '1') % 3) + 1) / 6f;
            y = view.getHeight() * (2 * ((cell - '1') / 3) + 1) / 6f;
            // The first point gets ACTION_DOWN and later ones ACTION_MOVE. Only the listed points
            // are touched, with nothing in between, so every cell wanted in the pattern must be
            // listed.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The up event at the last point ends the gesture; an empty string sends only this up, at
        // (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The lock view's drawn cells ("pattern") or display mode ("mode"). */
    private static Object lock(Activity activity, String name) throws Exception {
        // getDeclaredField looks only at fields declared by the view's own runtime class, and
        // setAccessible lets a private one be read; an unknown name throws NoSuchFieldException
        // and fails the test.
        Field field = activity.findViewById(R.id.pattern).getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity.findViewById(R.id.pattern));
    }

    private static String next(Activity activity) {
        // Robolectric removes the intent it returns from its started list, so a second call with
        // no new start gives null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static SetPatteren setup() {
        // setup() moves the activity through create to visible, so its layout and listeners exist
        // before any drawing.
        return buildActivity(SetPatteren.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, such as showing a dialog,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        // Presses a button on the most recently shown dialog; the argument is
        // AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String heading(Activity activity) {
        return ((TextView) activity.findViewById(R.id.heading)).getText().toString();
    }

    @Test
    public void splashOpensSetupWithoutPatternAndUnlockWithOne() {
        Splash splash = buildActivity(Splash.class).setup().get();
        // Waiting 2900 ms, then 100 more, pins the splash delay between 2.9 and 3 seconds: nothing
        // has started before that, and SetPatteren has started at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SetPatteren.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // With a pattern saved, the splash opens the unlock screen instead; commit writes
        // synchronously, so the next activity sees the key.
        prefs().edit().putString("key", "123").commit();
        splash = buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void setupFirstDrawingIsKeptAndShowsMiddleButtons() {
        SetPatteren setup = setup();
        draw(setup, "1236");
        assertEquals("1236", setup.firstMatch);
        assertFalse(shown(setup, R.id.buttonContainer0));
        assertTrue(shown(setup, R.id.buttonContainer1));
    }

    @Test
    public void setupCancel0ClearsPattern() throws Exception {
        SetPatteren setup = setup();
        draw(setup, "147");
        click(setup, R.id.cancel0);
        assertEquals(List.of(), lock(setup, "pattern"));
    }

    @Test
    public void setupConfirm0AsksNoKeepsScreenYesSavesAndCloses() {
        SetPatteren setup = setup();
        draw(setup, "159");
        click(setup, R.id.confirm0);
        // Answering no closes the dialog and changes nothing: no key is saved and the screen stays
        // open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing() || prefs().contains("key") || setup.isFinishing());

        click(setup, R.id.confirm0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("159", prefs().getString("key", null));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void setupRetryTakesNewFirstDrawing() throws Exception {
        SetPatteren setup = setup();
        draw(setup, "123");
        click(setup, R.id.retry);
        // Retry brings back the first set of buttons and clears the view, so the next drawing
        // counts as a new first pattern.
        assertTrue(shown(setup, R.id.buttonContainer0) && !shown(setup, R.id.buttonContainer1));
        assertEquals(List.of(), lock(setup, "pattern"));
        draw(setup, "789");
        assertEquals("789", setup.firstMatch);
    }

    @Test
    public void setupContinueAsksAgainAndKeepsFirstMatch() throws Exception {
        SetPatteren setup = setup();
        draw(setup, "123");
        click(setup, R.id.continuebutton);
        assertTrue(shown(setup, R.id.buttonContainer2));
        assertEquals("Draw Same patteren Again", heading(setup));
        assertEquals(List.of(), lock(setup, "pattern"));
        // A drawing made on the second step must leave firstMatch at the first pattern.
        draw(setup, "456");
        assertEquals("123", setup.firstMatch);
    }

    @Test
    public void setupConfirm1SavesSameDrawingAndRejectsOther() throws Exception {
        SetPatteren setup = setup();
        draw(setup, "2589");
        click(setup, R.id.continuebutton);
        // Confirming straight after Continue, with nothing drawn yet, saves nothing and keeps the
        // screen open.
        click(setup, R.id.confirm1);
        assertFalse(prefs().contains("key") || setup.isFinishing());
        // 258 is a prefix of 2589 and is still rejected, which shows the whole string is compared.
        draw(setup, "258");
        click(setup, R.id.confirm1);
        assertEquals(DisplayMode.Wrong, lock(setup, "mode"));
        assertEquals("Pattren does not match", heading(setup));
        assertFalse(prefs().contains("key") || setup.isFinishing());

        draw(setup, "2589");
        click(setup, R.id.confirm1);
        assertEquals("2589", prefs().getString("key", null));
        assertEquals(SocialNetworkList.class.getName(), next(setup));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void setupCancel1Closes() {
        SetPatteren setup = setup();
        draw(setup, "123");
        click(setup, R.id.continuebutton);
        click(setup, R.id.cancel1);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void unlockOpensListOnlyForSavedPattern() throws Exception {
        MainActivity unlock = buildActivity(MainActivity.class).setup().get();
        // With no key saved, any drawing is marked wrong.
        draw(unlock, "123");
        assertEquals(DisplayMode.Wrong, lock(unlock, "mode"));

        prefs().edit().putString("key", "7415").commit();
        // A prefix of the saved pattern is rejected and starts no activity.
        draw(unlock, "741");
        assertEquals(DisplayMode.Wrong, lock(unlock, "mode"));
        assertFalse(next(unlock) != null || unlock.isFinishing());

        draw(unlock, "7415");
        assertEquals(DisplayMode.Correct, lock(unlock, "mode"));
        assertEquals(SocialNetworkList.class.getName(), next(unlock));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void socialNetworkListShowsNetworks() {
        ListView list = buildActivity(SocialNetworkList.class).setup().get().findViewById(R.id.list);
        // Five entries with Facebook first must come from the layout's string array, since the
        // activity adds none itself.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Facebook", list.getAdapter().getItem(0));
    }
}
