/*
 * Drives MainActivity through Robolectric, checking the first-start handover to the starting
 * screen, paging with Previous and Next, choosing a book in the drawer and a chapter in its
 * dialog, Back with the drawer open, the saved reading position, and the About item. All tests
 * except the first begin with launch, which stores isFirstRun as false so MainActivity goes
 * straight to the reader. The first test writes nothing beforehand and expects the handover. After
 * each action the main looper is idled so work the activity posted runs before the assertions.
 * Expected headings and counts come from the bundled database's data.
 */
package com.landenor.booksofpopeshenouda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application whose SharedPreferences the activities under test read and write.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as RecyclerView layout after the
        // adapter changes, so the next assertion sees their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A start after the first run, as the starting screen leaves it. */
    private static ActivityController<MainActivity> launch() {
        // commit writes synchronously, so the key is stored before setup runs onStart, which
        // StartingScreenActivity's comment names as the reader of this file and key.
        context().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        // setup takes the activity through create, start, resume and becoming visible.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static String title(MainActivity activity) {
        // Assumes a support action bar whose title is set; a null title would throw here.
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The first row that the reader shows: the chapter's heading. */
    private static String heading(MainActivity activity) {
        // Idles first so rows for a just-loaded chapter are laid out before they are read.
        idle();
        RecyclerView rvMain = activity.findViewById(R.id.rvMain);
        // Child 0 is the first row laid out, which is position 0 only while the list is at its
        // top, and the cast requires each row's root to be the TextView itself.
        return ((TextView) rvMain.getChildAt(0)).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean enabled(MainActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    /** The drawer only moves in computeScroll, which a draw pass calls. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give about 1.6 seconds of simulated frames. Each computeScroll moves
        // the drawer by the time that has passed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static AlertDialog tapBook(MainActivity activity, int id) {
        NavigationView navView = activity.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap would, reaching the NavigationView's item listener.
        navView.getMenu().performIdentifierAction(id, 0);
        idle();
        // Returns the latest AlertDialog shown, so a tap that opened no dialog would return an
        // older one or null.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void firstStartCopiesDatabaseAndHandsOverToStartingScreen() {
        // Nothing is written to the preferences first, so this start counts as the first run.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();

        // MainActivity is expected to finish at once and start the starting screen.
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(StartingScreenActivity.class.getName(), next.getComponent().getClassName());

        StartingScreenActivity start =
                Robolectric.buildActivity(StartingScreenActivity.class, next).setup().get();
        // apply updates the in-memory preferences at once, so the read below sees false before any
        // disk write.
        start.findViewById(R.id.btnStart).performClick();
        assertFalse(context().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true));
        assertTrue(start.isFinishing());
        Intent reader = shadowOf(start).getNextStartedActivity();

        // Reuses the Intent the starting screen sent, so the reader starts as it would in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        assertFalse(main.isFinishing());
        // The heading comes from the asset's database, copied to getDatabasePath on first start.
        assertEquals("Introduction", heading(main));
    }

    @Test
    public void startShowsDefaultBookAndFirstChapter() {
        MainActivity activity = launch().get();

        assertEquals("Life of Faith", title(activity));
        assertEquals("Introduction", heading(activity));
        // On chapter index 0 only Next is enabled.
        assertFalse(enabled(activity, R.id.btnPrevious));
        assertTrue(enabled(activity, R.id.btnNext));
    }

    @Test
    public void previousAndNextStepThroughChapters() {
        MainActivity activity = launch().get();

        click(activity, R.id.btnNext);
        assertEquals("How great faith is", heading(activity));
        assertTrue(enabled(activity, R.id.btnPrevious));

        click(activity, R.id.btnPrevious);
        assertEquals("Introduction", heading(activity));
        assertFalse(enabled(activity, R.id.btnPrevious));

        // "Life of Faith" has 11 chapters: index 10 is the last.
        for (int i = 0; i < 10; i++) {
            click(activity, R.id.btnNext);
        }
        assertEquals("The test of faith ...", heading(activity));
        // At chapter index 10, the last, Next is disabled while Previous stays enabled.
        assertFalse(enabled(activity, R.id.btnNext));
        assertTrue(enabled(activity, R.id.btnPrevious));
    }

    @Test
    public void drawerBookAndDialogChapterLoadThatChapter() {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Without animation the drawer is fully open at once, so the close below has something to
        // undo.
        drawer.openDrawer(GravityCompat.START, false);

        AlertDialog dialog = tapBook(activity, R.id.book_02_thanksgiving);
        // The book tap is expected to start closing the drawer; settle runs that animation to its
        // end.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Select Chapter", shadowOf(dialog).getTitle().toString());

        // Dismissing the dialog keeps the book on screen: Next steps through it.
        dialog.cancel();
        idle();
        click(activity, R.id.btnNext);
        assertEquals("Life of Faith", title(activity));
        assertEquals("How great faith is", heading(activity));

        dialog = tapBook(activity, R.id.book_02_thanksgiving);
        // Item 4 is the fifth chapter, index 4, and the assertions below expect it to be this
        // book's last, so Next is disabled.
        shadowOf(dialog).clickOnItem(4);
        idle();
        assertEquals("Life of Thanksgiving", title(activity));
        assertEquals("Why we give thanks?", heading(activity));
        assertTrue(enabled(activity, R.id.btnPrevious));
        assertFalse(enabled(activity, R.id.btnNext));
    }

    @Test
    public void backClosesOpenDrawerFirstThenLeaves() {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, Back only closes it and the activity keeps running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the drawer closed, Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionSavedOnStopIsShownOnNextLaunch() {
        ActivityController<MainActivity> controller = launch();
        click(controller.get(), R.id.btnNext);
        click(controller.get(), R.id.btnNext);
        // Two Next taps reach chapter index 2; going through stop is where the test expects the
        // position to be saved.
        controller.pause().stop().destroy();

        // A new activity must reopen chapter index 2 of the same book, not the first chapter.
        MainActivity activity = launch().get();
        assertEquals("Life of Faith", title(activity));
        assertEquals("What is faith?", heading(activity));
        assertTrue(enabled(activity, R.id.btnPrevious));
    }

    @Test
    public void everyDrawerBookDialogMatchesItsChaptersInTheDatabase() {
        MainActivity activity = launch().get();
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        Menu books = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer is expected to hold 30 books, one menu item each.
        assertEquals(30, books.size());

        for (int i = 0; i < books.size(); i++) {
            // The item's title serves as the book key for getChapterList, so it must match the
            // database's book value exactly.
            String book = books.getItem(i).getTitle().toString();
            ListAdapter items = tapBook(activity, books.getItem(i).getItemId()).getListView()
                    .getAdapter();
            List<Content> chapters = databaseHelper.getChapterList(book);
            // The book name is the failure message, so a mismatch names the book whose dialog
            // differs.
            assertEquals(book, chapters.size(), items.getCount());
            for (int chapter = 0; chapter < chapters.size(); chapter++) {
                // Each dialog entry must equal that chapter's heading, paragraph 0, in chapter
                // order.
                assertEquals(book, items.getItem(chapter).toString(),
                        chapters.get(chapter).getText());
            }
        }
    }

    @Test
    public void aboutItemOpensAboutScreen() {
        MainActivity activity = launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // The toolbar item with id action_action is expected to start AboutActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_action, 0);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        View content = screen.findViewById(android.R.id.content);
        // The about layout's root is expected to be a TextView, the first child of the content
        // frame, holding about_text.
        TextView text = (TextView) ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(screen.getString(R.string.about_text), text.getText().toString());
    }
}
