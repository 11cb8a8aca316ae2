/*
 * Shows books stored in a database file shipped in the app's assets, one chapter at a time, in a
 * scrolling list. On the first launch the asset is copied to the app's database path. The last
 * saved book and chapter are then read from shared preferences and loaded through DatabaseHelper.
 * Previous and Next step the chapter index, and the navigation drawer opens a dialog of one book's
 * chapter titles; both paths reload the content, swap in a new adapter and set the buttons'
 * enabled state by the same bounds rule. The book and chapter fields are the shared reading
 * position, written back in onStop, and onStart sends the user to a starting screen while a
 * first-run flag is still set.
 */
package com.landenor.booksofpopeshenouda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected below receives the
 * taps from the NavigationView registered at the end of onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Previous and Next move the chapter index by one. Their enabled state is what keeps the index
     * between 0 and the chapter count minus one, because the click handlers change it without a
     * range check.
     */
    private FloatingActionButton btnPrevious, btnNext;
    /**
     * Lists the current chapter's Content rows vertically. It gets a new adapter each time the
     * chapter or book changes.
     */
    private RecyclerView rvMain;

    /**
     * Created in onCreate and used for every query: content for a book and chapter, and the
     * chapter list that sets the Next bound.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Replaced, not updated, on every chapter change. Each new adapter is built from the
     * contentList loaded just before it.
     */
    private ContentAdapter adapter;

    /**
     * Rows of the chapter on screen, as returned by getContentList for the current book and
     * chapter.
     */
    private List<Content> contentList;
    /**
     * Chapter list of the book whose dialog opened last. Only the dialog's click handler reads it,
     * for the Next bound.
     */
    private List<Content> chapterList;

    /**
     * Name of the book being read. It is the key passed to getContentList and getChapterList, the
     * toolbar title, and one of the two values saved in onStop.
     */
    private String book;
    /**
     * Zero-based chapter index within book, equal to a title's position in the chapter dialog, so
     * 0 is the first entry of that book's list.
     */
    private int chapter;

    /**
     * Sets things up in a fixed order: views, then the database file, then the saved position,
     * then the content and button states, then the listeners and the drawer. The database file has
     * to exist before the first getContentList call, so the copy comes before any query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every view looked up below comes from this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so getSupportActionBar below returns it and the drawer
        // toggle can put its icon on it.
        setSupportActionBar(toolbar);

        btnPrevious = findViewById(R.id.btnPrevious);
        // These views are always looked up, but their click listeners are attached further down,
        // after the database check.
        btnNext = findViewById(R.id.btnNext);

        rvMain = findViewById(R.id.rvMain);
        // A vertical linear layout; a RecyclerView with no layout manager lays out no rows.
        rvMain.setLayoutManager(new LinearLayoutManager(this));

        // Database initiating
        databaseHelper = new DatabaseHelper(this);
        // The same path that copyDatabase writes to. The copy runs only when no file is there yet,
        // so an existing database on the device is kept across launches.
        File database = getApplicationContext().getDatabasePath("booksofpopeshenouda.db");
        if (!database.exists()) {
            // The helper is opened and closed again before the copy, so it does not hold the file
            // open while copyDatabase writes to that path.
            databaseHelper.getReadableDatabase();
            databaseHelper.close();
            // When the copy fails, copyDatabase has already shown a toast and onCreate stops here:
            // no content is loaded, and neither the button listeners nor the drawer are set up.
            if (!copyDatabase(this)) {
                return;
            }
        }

        // Get last reading position
        SharedPreferences prefs = getSharedPreferences("readerPosition", MODE_PRIVATE);
        // Falls back to "Life of Faith" when nothing has been saved yet. The value is used as a
        // database key, so it has to match a stored book name just as the menu titles do.
        book = prefs.getString("book", "Life of Faith");
        // Falls back to 0, the first chapter. onStop writes both keys back to this same
        // readerPosition file.
        chapter = prefs.getInt("chapter", 0);

        // Not null here, because setSupportActionBar ran above. The saved book name becomes the
        // title.
        getSupportActionBar().setTitle(book);

        // The saved chapter's rows are loaded before the adapter is built, so the list shows them
        // on its first layout.
        contentList = databaseHelper.getContentList(book, chapter);
        adapter = new ContentAdapter(this, contentList);
        rvMain.setAdapter(adapter);
        // Each launch opens at the top of the chapter; only the book and chapter are saved, not
        // the scroll offset.
        rvMain.scrollToPosition(0);

        // Previous is off on the first chapter, so the index cannot be stepped below 0.
        if (chapter <= 0) {
            btnPrevious.setEnabled(false);
        } else {
            btnPrevious.setEnabled(true);
        }

        // Next is off on the last chapter. With 11 chapters, index 10 gives 10 + 1 >= 11 and turns
        // it off, while index 9 gives 10 < 11 and leaves it on. An empty chapter list gives 1 >=
        // 0, so Next is off.
        if (chapter + 1 >= databaseHelper.getChapterList(book).size()) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }

        // Previous moves back one chapter in the same book, reloads the rows, then applies both
        // bounds again.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No lower check is made here; the button is already disabled at index 0, so a
                // click always starts from 1 or higher.
                chapter--;

                // Reads the book field, so after a pick from the drawer this steps through the
                // newly chosen book.
                contentList = databaseHelper.getContentList(book, chapter);
                // A fresh adapter replaces the old one, so the list is rebuilt from the new
                // contentList.
                adapter = new ContentAdapter(getApplicationContext(), contentList);
                rvMain.setAdapter(adapter);

                // Going from 1 to 0 turns Previous off; from any higher index it stays on.
                if (chapter <= 0) {
                    btnPrevious.setEnabled(false);
                } else {
                    btnPrevious.setEnabled(true);
                }

                // Asks for the chapter list again on every click instead of using chapterList, so
                // the bound always comes from the current book.
                if (chapter + 1 >= databaseHelper.getChapterList(book).size()) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });

        // Next mirrors Previous: it moves forward one chapter and applies the same two bounds.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The upper bound holds only because Next is disabled at the last index, as set in
                // onCreate, in both click handlers and in selectChapter.
                chapter++;

                contentList = databaseHelper.getContentList(book, chapter);
                adapter = new ContentAdapter(getApplicationContext(), contentList);
                rvMain.setAdapter(adapter);

                // After any Next click the index is at least 1, so this branch turns Previous on.
                if (chapter <= 0) {
                    btnPrevious.setEnabled(false);
                } else {
                    btnPrevious.setEnabled(true);
                }

                // Reaching the last index turns Next off: in an 11-chapter book, going from 9 to
                // 10 gives 11 >= 11.
                if (chapter + 1 >= databaseHelper.getChapterList(book).size()) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the toolbar's navigation icon to the drawer. The two strings are the accessibility
        // descriptions for opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle's icon follows the drawer while it slides open or shut.
        drawer.addDrawerListener(toggle);
        // Sets the icon to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer taps go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Back first closes an open drawer. Only when the drawer is shut does it take the default
     * action and leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // START is the drawer's side as the layout is read, so the check also works when the
        // layout runs right to left.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true makes the inflated menu show in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The one handled item opens AboutActivity. The call still falls through to super, whose
        // result is returned for every item, this one included.
        if (item.getItemId() == R.id.action_action) {
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each book entry builds its chapter titles in order and opens the chapter dialog with them. A
     * tap on an id with no case changes nothing but still closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The tapped item's title is handed to selectChapter, and book takes it only once a
        // chapter is picked. Previous, Next and onStop all read that field. Menu titles must
        // therefore match the book names stored in the database exactly.

        switch (id) {
            // Eleven titles, indices 0 to 10. Picking "What is faith?" loads chapter 2 of the book
            // named by this item's title.
            case R.id.book_01_faith:
                // The trailing comma after the last title is allowed in a Java array initializer
                // and adds no entry.
                CharSequence[] list1 = {
                        "Introduction",
                        "How great faith is",
                        "What is faith?",
                        "Degrees and kinds of faith",
                        "The relationship...peace...",
                        "The relationship...purity...",
                        "Simplicity of faith",
                        "Obedience of faith...",
                        "What strengthens the faith",
                        "What weakens the faith",
                        "The test of faith ...",
                };
                selectChapter(item.getTitle().toString(), list1);
                break;
            // Five titles, so this book's chapters run from 0 to 4 and Next turns off at index 4
            // if the database also holds five.
            case R.id.book_02_thanksgiving:
                CharSequence[] list2 = {
                        "The Story of This Book",
                        "Life of thanksgiving",
                        "Fields of thanksgiving",
                        "Virtues relating to...",
                        "Why we give thanks?",
                };
                selectChapter(item.getTitle().toString(), list2);
                break;
            // Here "Introduction" is the third entry, so it loads chapter 2, not 0. A title's
            // chapter is always its position in the list, whatever its text says.
            case R.id.book_03_how:
                CharSequence[] list3 = {
                        "Preface",
                        "Psalm III",
                        "Introduction",
                        "David blames God",
                        "The reproach of other...",
                        "God likes us to reproach...",
                        "The occasion on which...",
                        "In fact, not all...",
                        "There is no help for...",
                        "You, o Lord, art a...",
                        "My Glory and the lifter...",
                        "I laid down and slept...",
                        "Three interpretations...",
                        "The interpretation...",
                        "Spiritual Contemplation...",
                        "David the symbol of...",
                        "I  will not be afraid...",
                        "Arise, O Lord",
                        "For Thou hast smitten all...",
                        "You have broken the...",
                        "Your blessing is upon...",
                        "So are Davids Psalms",
                };
                selectChapter(item.getTitle().toString(), list3);
                break;
            // Sixteen titles, indices 0 to 15; the list's order must follow the chapter order in
            // the database, since only the position is passed on.
            case R.id.book_04_return:
                CharSequence[] list4 = {
                        "In The Name Of The...",
                        "Introduction",
                        "Sin is the state of being...",
                        "Sin is being cut off from...",
                        "The serious...",
                        "The return to God",
                        "The story of mans...",
                        "What does in mean to...",
                        "God wants us to return",
                        "Prayer is the means of...",
                        "Adversity as a reason...",
                        "Reconciliation with God",
                        "Sin is contending against...",
                        "Sin being unfaithful to God",
                        "God is reconciled with us",
                        "How reconciliation takes...",
                };
                selectChapter(item.getTitle().toString(), list4);
                break;
            // "Back cover" is the ninth entry, so it loads as chapter 8 like any other title.
            case R.id.book_05_tears:
                CharSequence[] list5 = {
                        "The story of this book...",
                        "The pinnacle of tears",
                        "The beatification of tears",
                        "Types of weeping",
                        "Tears in the ministry",
                        "Tears in the lives of the...",
                        "The reasons for tears",
                        "The obstacles of tears",
                        "Back cover",
                };
                selectChapter(item.getTitle().toString(), list5);
                break;
            // Eleven titles; "The concept of sin" is the sixth entry and loads chapter 5.
            case R.id.book_06_ten:
                CharSequence[] list6 = {
                        "Introduction",
                        "The concept of power",
                        "The concept of freedom",
                        "The concept of rest &...",
                        "The concept of ambition",
                        "The concept of sin",
                        "The concept of love &...",
                        "The concept of offense",
                        "The concept of meekness",
                        "The concept of truth &...",
                        "The concept of knowledge",
                };
                selectChapter(item.getTitle().toString(), list6);
                break;
            // The text "Be released from the..." appears at indices 13, 16 and 18. The dialog
            // reports the tapped position, not the text, so each one still loads its own chapter.
            case R.id.book_07_release:
                CharSequence[] list7 = {
                        "The history of this book",
                        "The release from the...",
                        "The release unto the...",
                        "The release of the spirit",
                        "Enclosed within four walls",
                        "Greater than heaven and...",
                        "He was fast asleep",
                        "Know yourself",
                        "Your self and the praise...",
                        "Your self and the offences",
                        "Be released from your self",
                        "Your self in the presence...",
                        "Be released from your...",
                        "Be released from the...",
                        "I want nothing of the world",
                        "Learning from God",
                        "Be released from the...",
                        "Be released of the feeling...",
                        "Be released from the...",
                        "The wretched",
                        "It happened that nigh",
                        "And will leave me alone",
                        "Meditation on light and...",
                        "When I sit alone with...",
                        "Reveal to me Yourself",
                        "Love of the way which...",
                        "Leave me now",
                        "Our Lord is present",
                };
                selectChapter(item.getTitle().toString(), list7);
                break;
            // Ten titles; "Baptism" is the third entry and loads chapter 2.
            case R.id.book_08_comparative:
                CharSequence[] list8 = {
                        "Author's forward",
                        "Introduction",
                        "Baptism",
                        "Tradition",
                        "Intercession",
                        "Fasting",
                        "The veneration of the virgin Mary and...",
                        "Spiritual gifts and the gift of...",
                        "Rituals",
                        "Repentance",
                };
                selectChapter(item.getTitle().toString(), list8);
                break;
            // Twelve titles, indices 0 to 11.
            case R.id.book_09_discipleship:
                CharSequence[] list9 = {
                        "Introduction",
                        "The life of discipleship",
                        "The necessary conditions...",
                        "A beneficial word",
                        "Discipleship of life",
                        "Lessons to be learned from death",
                        "Discipleship from books",
                        "Learning from nature",
                        "Learning from the animal world",
                        "Learning from Christian rites and ritual",
                        "Learning from things that happen",
                        "Learning from a spiritual father",
                };
                selectChapter(item.getTitle().toString(), list9);
                break;
            // Five titles, indices 0 to 4.
            case R.id.book_10_zeal:
                CharSequence[] list10 = {
                        "Introduction",
                        "Holy zeal and how it works",
                        "Motives of holy zeal",
                        "The necessary conditions of holy zeal",
                        "Examples of holy zeal",
                };
                selectChapter(item.getTitle().toString(), list10);
                break;
            // Thirteen titles; "PREFACE" takes index 0.
            case R.id.book_11_resurrection:
                CharSequence[] list11 = {
                        "PREFACE",
                        "The Resurrection and Its Spiritual Depth",
                        "The Necessity of The Resurrection...",
                        "The Concept and Significance of...",
                        "The Message of The Resurrection",
                        "The Reality of Christ's Resurrection...",
                        "The Lie Concocted About the Stealing...",
                        "The Blessings of The Resurrection...",
                        "The Resurrection is Joy and Gladness",
                        "The Lord Jesus Christ's Resurrection...",
                        "Contemplations on The Resurrection",
                        "The Power of Christianity and Abolition...",
                        "Questions Related to The Resurrection",
                };
                selectChapter(item.getTitle().toString(), list11);
                break;
            // Six titles: two front entries, then "The First Commandment" at index 2 through "The
            // Fourth Commandment" at index 5.
            case R.id.book_12_commandments1:
                CharSequence[] list12 = {
                        "Preface",
                        "Introduction",
                        "The First Commandment",
                        "The Second Commandment",
                        "The Third Commandment",
                        "The Fourth Commandment",
                };
                selectChapter(item.getTitle().toString(), list12);
                break;
            // Twenty-one titles, indices 0 to 20. The typographic quotes in some of them are
            // ordinary characters in the dialog text.
            case R.id.book_13_contemplations:
                CharSequence[] list13 = {
                        "Introduction",
                        "Psalm Nineteen “20” May the...",
                        "All These Chant To You",
                        "In the Day of Trouble",
                        "Meaning of ‘May the Lord Answer you’",
                        "May the Lord Answer You",
                        "Meaning of Time of Trouble",
                        "Points about Acceptance of Requests",
                        "The Name of the God of...",
                        "Name of the God of Jacob",
                        "May He Send you Help from the...",
                        "May He Remember all your Offerings...",
                        "And Accept Your Burnt Sacrifice...",
                        "We Will Rejoice in Your Salvation...",
                        "And in the Name of our God we...",
                        "May the Lord Fulfill all your...",
                        "Now I Know that the Lord Saves...",
                        "With the Saving Strength of...",
                        "Some Trust in Chariots, and...",
                        "They have Bowed Down and...",
                        "Save, Lord!  May the King...",
                };
                selectChapter(item.getTitle().toString(), list13);
                break;
            // Six titles, indices 0 to 5.
            case R.id.book_14_diabolic:
                CharSequence[] list14 = {
                        "HISTORY OF THIS BOOK",
                        "THE NATURE OF DIABOLIC WARS",
                        "THE DEVIL'S ATTRIBUTES IN HIS WARS",
                        "THE INTRIGUES OF THE DEVIL",
                        "HOW TO OVERCOME DIABOLIC WARS",
                        "BENEFITS OF DIABOLIC WARS",
                };
                selectChapter(item.getTitle().toString(), list14);
                break;
            // Thirty-one entries: the introduction at index 0 and each proof at its own ordinal,
            // so "THE TENTH PROOF" loads chapter 10. The blank lines only group the source; they
            // add no entries.
            case R.id.book_15_divinity:
                CharSequence[] list15 = {
                        "INTRODUCTION",

                        "THE FIRST PROOF",
                        "THE SECOND PROOF",
                        "THE THIRD PROOF",
                        "THE FOURTH PROOF",
                        "THE FIFTH PROOF",

                        "THE SIXTH PROOF",
                        "THE SEVENTH PROOF",
                        "THE EIGHTH PROOF",
                        "THE NINTH PROOF",
                        "THE TENTH PROOF",

                        "THE ELEVENTH PROOF",
                        "THE TWELFTH PROOF",
                        "THE THIRTEENTH PROOF",
                        "THE FOURTEENTH PROOF",
                        "THE FIFTEENTH PROOF",

                        "THE SIXTEENTH PROOF",
                        "THE SEVENTEENTH PROOF",
                        "THE EIGHTEENTH PROOF",
                        "THE NINETEENTH PROOF",
                        "THE TWENTIETH PROOF",

                        "THE TWENTY-FIRST PROOF",
                        "THE TWENTY-SECOND PROOF",
                        "THE TWENTY-THIRD PROOF",
                        "THE TWENTY-FOURTH PROOF",
                        "THE TWENTY-FIFTH PROOF",

                        "THE TWENTY-SIXTH PROOF",
                        "THE TWENTY-SEVENTH PROOF",
                        "THE TWENTY-EIGHTH PROOF",
                        "THE TWENTY-NINTH PROOF",
                        "THE THIRTIETH PROOF",
                };
                selectChapter(item.getTitle().toString(), list15);
                break;
            // The introduction takes index 0, so each bracketed number equals its chapter index.
            // "[ 1 ] A wise Observation" loads chapter 1 and "[170] Forgiveness and Trust" loads
            // chapter 170, for 171 entries.
            case R.id.book_16_experiences:
                CharSequence[] list16 = {
                        "Introduction",
                        "[ 1 ] A wise Observation",
                        "[ 2 ] The Eye and the Eyebrow",
                        "[ 3 ] Tops without Supports",
                        "[ 4 ] Advice to a driver",
                        "[ 5 ] The Appropriate Time",
                        "[ 6 ] Silence",
                        "[ 7 ] Side Issues",
                        "[ 8 ] Easy and Difficult",
                        "[ 9 ] Rejection... !",
                        "[ 10 ] My Eyes and My Ears",
                        "[ 11 ] The dove returns to the Ark",
                        "[ 12 ] From the Inside",
                        "[ 13 ] A Shattered Mirror",
                        "[ 14 ] While...",
                        "[ 15 ] Only One Ear",
                        "[ 16 ] Sunset",
                        "[ 17 ] Which is Better?",
                        "[ 18 ] Team Work",
                        "[ 19 ] There are Two Roads Before Us",
                        "[ 20 ] With Your Father Confessor",
                        "[ 21 ] Problems or Solutions",
                        "[ 22 ] The Conceited ‘Right’",
                        "[ 23 ] Who are Those who are Suitable?",
                        "[ 24 ] It has a Will",
                        "[ 25 ] Nothing!",
                        "[ 26 ] Participating",
                        "[ 27 ] It is Not Enough",
                        "[ 28 ] Coping with Being Honoured",
                        "[ 29 ] What History Records",
                        "[ 30 ] Frankness",
                        "[ 31 ] Every Goliath has a David",
                        "[ 32 ] The Exploitation of Tolerance",
                        "[ 33 ] Taking Account of Reaction",
                        "[ 34 ] At the Most Critical Stage",
                        "[ 35 ] When? And When",
                        "[36] Simplicity and Wisdom",
                        "[37] A Beginning Without an End",
                        "[38] In the New Year",
                        "[39] People’s Respect for You",
                        "[40] The Celebration Period from...",
                        "[41] Preparing a Priest to go Overseas",
                        "[42] Whether to Cancel or Keep",
                        "[43] Recommendations",
                        "[44] In the Name of the People",
                        "[45] Even at the Hour of Death!!",
                        "[46] A Rumour!",
                        "[47] A common Error in Announcements...",
                        "[48] Trips to the Monasteries",
                        "[49] Freedom",
                        "[50] Popular Songs",
                        "[51] Variety and Difference",
                        "[52] Yesterday and Tomorrow",
                        "[53] Dealing With Problems",
                        "[54] Why go on at length?!",
                        "[55] The Chaos of the Organisers",
                        "[56] Remember and Forget",
                        "[57] Tomorrow is Better for You",
                        "[58] Unconditional Judgements",
                        "[59] Absolution, For Whom?",
                        "[60] Is the Leader Led?",
                        "[61] The Wisdom of Abigail",
                        "[62] All the Sins",
                        "[63] Pain",
                        "[64] Forgiveness, but no Sin!!",
                        "[65] Practical Information",
                        "[66] Orphanage or Vocational Institution?",
                        "[67] What God Wills or Permits",
                        "[68] The Devil Said to God",
                        "[69] Winning People",
                        "[70] Following Through",
                        "[71] People are the Stands they Take",
                        "[72] The Complaining Sinner",
                        "[73] The Spirit of the Law",
                        "[74] Fair Shares!",
                        "[75] God and the Problem",
                        "[76] Blessing and an Orderly Approach",
                        "[77] Forgetting the Good (1)",
                        "[78] Forgetting the Good (2)",
                        "[79] Getting into Difficulties",
                        "[80] Does Thinking Have a Price?",
                        "[81] The Policy of Transferring...",
                        "[82] Being a Pupil",
                        "[83] A School for Marriage",
                        "[84] In Spite of...",
                        "[85] Judas",
                        "[86] Who is Blown by the Storm?",
                        "[87] Repentance or Just an Attempt",
                        "[88] Four Kinds of Doing Good and Doing Harm",
                        "[89] Unexpected Events",
                        "[90] A Famous Preacher",
                        "[91] Fleeing from Sin and Being...",
                        "[92] Is Silence a Virtue?",
                        "[93] Within the Church",
                        "[94] When do You know Him?",
                        "[95] Stages",
                        "[96] When the Tape Recorder is Not There",
                        "[97] Tiring Conversations",
                        "[98] The Skilled Speaker",
                        "[99]Noisy Behaviour",
                        "[100]One Way of Life",
                        "[101] I had Done Wrong",
                        "[102]Teaching the Poor Man a Skill",
                        "[103] Wrong Estimations",
                        "[104] Mediators",
                        "[105] A Reverse Situation",
                        "[106] The Relative Truth",
                        "[107] Ways of Reprimanding",
                        "[108] Writing and the Conscience",
                        "[109] The Contagion of Psychological Illnesses",
                        "[110] The Limits of Leniency",
                        "[111] The Importance of Endurance",
                        "[112] Welding by oxygen",
                        "[113] A Car and a Cart",
                        "[114] The Gift of Thinking",
                        "[115] Their Religiosity Wears Them Out!",
                        "[116] On One Day",
                        "[117] Learning and Submitting",
                        "[118] Joining on Paper",
                        "[119] Relatives and Tithes",
                        "[120] A Worshipper Goes Wrong!",
                        "[121] He Doesn’t Benefit!",
                        "[122] Should I Tell Him Off?",
                        "[123] The Hand of God",
                        "[124] Saturday and Sunday",
                        "[125] Surrounded Only by Followers",
                        "[126] True Love",
                        "[127] Right Timing",
                        "[128] He Wants to Grumble",
                        "[129] Two Meanings of the Cross",
                        "[130] Force",
                        "[131] The Meaning of Simplicity",
                        "[132] A Child!",
                        "[133] Two Servers",
                        "[134] Collecting Experiences",
                        "[135] Everybody... and the Loner",
                        "[136] The Law: When?",
                        "[137] An Ant",
                        "[138] Two By Two",
                        "[139] Translating Faithfully",
                        "[140] The Priest and the People",
                        "[141] Problems and Crying",
                        "[142] Apology",
                        "[143] When?! and When?!",
                        "[144] The Pulpit of the Church",
                        "[145] Used Once",
                        "[146] Emotional Decisions",
                        "[147] Today and Tomorrow",
                        "[148] Tribalism",
                        "[149] A Pyramid Shape",
                        "[150] After the Loss",
                        "[151] The Seed and the Fruit",
                        "[152] Right and Wrong",
                        "[153] A Substitute Punishment",
                        "[154] The Limits of Obedience",
                        "[155] Too Much Explaining",
                        "[156] He Lives Outside Himself",
                        "[157] The Importance of the Individual",
                        "[158] Serving the Village",
                        "[159] Baptism and Holy Chrism in the “Mawalid’’",
                        "[160] God in Work",
                        "[161] Insistence!",
                        "[162] A Piece of Advice",
                        "[163] Give Time a Chance",
                        "[164] Special Treatment",
                        "[165] Encouraging and Not Forcing",
                        "[166] Wisdom in Time",
                        "[167] Passivity",
                        "[168] Covering Things Up or Solving Them",
                        "[169] Books and Notebooks",
                        "[170] Forgiveness and Trust",
                };
                selectChapter(item.getTitle().toString(), list16);
                break;
            // Seven titles, indices 0 to 6.
            case R.id.book_17_epiphany:
                CharSequence[] list17 = {
                        "MEDITATIONS UPON THE GLORIOUS...",
                        "THE LORD'S HUMILITY IN BAPTISM",
                        "THE BAPTIST'S GREATNESS",
                        "JOHN THE BAPTIST'S ICON",
                        "HIS BAPTISM OF CHRIST",
                        "NOT I",
                        "OUR OWN BAPTISM",
                };
                selectChapter(item.getTitle().toString(), list17);
                break;
            // Ten titles; "The Doctrine of Annihilation" is the eighth entry and loads chapter 7.
            case R.id.book_18_heresy:
                CharSequence[] list18 = {
                        "Introduction",
                        "The Heresy of Jehovah’s Witnesses",
                        "Their False Translation of the Bible",
                        "Some of their Heresies Regarding Christ",
                        "Is Jesus Christ the Archangel Michael?",
                        "The Eternal Earthly Paradise",
                        "Jehovah’s Witnesses do not Believe...",
                        "The Doctrine of Annihilation",
                        "Their Belief In Numerous Resurrections",
                        "The Holy Spirit, Hypostasis or Power?",
                };
                selectChapter(item.getTitle().toString(), list18);
                break;
            // Only three titles, so index 2 is the last one and disables Next when the database
            // also has three chapters.
            case R.id.book_19_homosexuality:
                CharSequence[] list19 = {
                        "INTRODUCTION",
                        "HOMOSEXUALITY",
                        "THE ORDINATION OF WOMEN",
                };
                selectChapter(item.getTitle().toString(), list19);
                break;
            // The introduction is index 0, the 26 early-childhood parts are 1 to 26, and the
            // late-childhood parts follow at 27 to 36, so "Late Childhood-1" loads chapter 27.
            // Blank lines add no entries.
            case R.id.book_20_children:
                CharSequence[] list20 = {
                        "INTRODUCTION",

                        "Part One-Stage of Early Childhood-1",
                        "Part One-Stage of Early Childhood-2",
                        "Part One-Stage of Early Childhood-3",
                        "Part One-Stage of Early Childhood-4",
                        "Part One-Stage of Early Childhood-5",

                        "Part One-Stage of Early Childhood-6",
                        "Part One-Stage of Early Childhood-7",
                        "Part One-Stage of Early Childhood-8",
                        "Part One-Stage of Early Childhood-9",
                        "Part One-Stage of Early Childhood-10",

                        "Part One-Stage of Early Childhood-11",
                        "Part One-Stage of Early Childhood-12",
                        "Part One-Stage of Early Childhood-13",
                        "Part One-Stage of Early Childhood-14",
                        "Part One-Stage of Early Childhood-15",

                        "Part One-Stage of Early Childhood-16",
                        "Part One-Stage of Early Childhood-17",
                        "Part One-Stage of Early Childhood-18",
                        "Part One-Stage of Early Childhood-19",
                        "Part One-Stage of Early Childhood-20",

                        "Part One-Stage of Early Childhood-21",
                        "Part One-Stage of Early Childhood-22",
                        "Part One-Stage of Early Childhood-23",
                        "Part One-Stage of Early Childhood-24",
                        "Part One-Stage of Early Childhood-25",

                        "Part One-Stage of Early Childhood-26",
                        "Part Two-Stage of Late Childhood-1",
                        "Part Two-Stage of Late Childhood-2",
                        "Part Two-Stage of Late Childhood-3",
                        "Part Two-Stage of Late Childhood-4",

                        "Part Two-Stage of Late Childhood-5",
                        "Part Two-Stage of Late Childhood-6",
                        "Part Two-Stage of Late Childhood-7",
                        "Part Two-Stage of Late Childhood-8",
                        "Part Two-Stage of Late Childhood-9",
                        "Part Two-Stage of Late Childhood-10",
                };
                selectChapter(item.getTitle().toString(), list20);
                break;
            // Seven titles, indices 0 to 6.
            case R.id.book_21_repentance:
                CharSequence[] list21 = {
                        "FOREWORD",
                        "WHAT IS REPENTANCE?",
                        "THE INCENTIVES FOR REPENTANCE",
                        "MEANS OF REPENTANCE (HOW TO REPENT)",
                        "THE SIGNS OF REPENTANCE",
                        "THE PURITY OF HEART",
                        "PROTECTING REPENTANCE",
                };
                selectChapter(item.getTitle().toString(), list21);
                break;
            // Twelve titles; "THE TEN DAYS" is the last entry, at index 11.
            case R.id.book_22_ascension:
                CharSequence[] list22 = {
                        "FOREWORD",
                        "The Church celebrates",
                        "HOW WAS THE ASCENSION",
                        "CHRIST DID NOT PART FROM...",
                        "WEANING",
                        "THE ASCENSION AND GRAVITATION",
                        "THE SITTING AT THE RIGHT...",
                        "THE END OF THE EXPRESSION...",
                        "MEDITATIONS ON THE ASCENSION",
                        "SOME ADVICES ON THE OCCASION...",
                        "THE CONTEMPLATION OF...",
                        "THE TEN DAYS",
                };
                selectChapter(item.getTitle().toString(), list22);
                break;
            // Two front entries come first, so "Blessed Are The Poor In Spirit" loads chapter 2.
            case R.id.book_23_sermon:
                CharSequence[] list23 = {
                        "THE STORY OF THIS BOOK",
                        "PREFACE",

                        "Blessed Are The Poor In Spirit",
                        "“Blessed Are Those Who Mourn...”",
                        "“Blessed Are The Meek...”",
                        "“Blessed Are Those Who Hunger...”",
                        "“Blessed Are The Merciful...”",
                        "“Blessed Are The Pure In Heart...”",
                        "“Blessed are the peacemakers...”",
                        "“Blessed Are Those Who Are Persecuted...”",
                        "“You Are The Salt Of The Earth...”",
                        "“Let Your Light So  Shine Before Men”",
                };
                selectChapter(item.getTitle().toString(), list23);
                break;
            // As with the sermon book, two front entries put "SOULS OF LIGHT" at chapter 2 and
            // "SATAN" at chapter 19.
            case R.id.book_24_angles:
                CharSequence[] list24 = {
                        "In the Name of...",
                        "PREFACE",

                        "SOULS OF LIGHT",
                        "HOLY",
                        "THEIR NUMBER",
                        "HAVING STRENGH AND POWER",
                        "RANKS",
                        "THE ARCHANGEL MIKHAIL",
                        "THE ARCHANGEL GABRIEL",
                        "THE CHERUBIM AND THE SERAPHIM",
                        "OTHER RANKS",
                        "THE ANGEL OF THE LORD",
                        "THE WORK OF THE ANGELS",
                        "ANGELS IN THE SECOND COMING",
                        "THE ANNUNCIATION",
                        "DELIVERING MESSAGES",
                        "MERCY, ASSISTANCE, AND PROTECTION",
                        "PUNISHMENT",
                        "OTHER JOBS",
                        "SATAN",
                };
                selectChapter(item.getTitle().toString(), list24);
                break;
            // The first entry is a row of dashes but still takes index 0, so "OUR MOTHER THE SAINT
            // VIRGIN" loads chapter 1.
            case R.id.book_25_stmary:
                CharSequence[] list25 = {
                        "-------",
                        "OUR MOTHER THE SAINT VIRGIN",
                        "THE OLDEST CHURCHES DEDICATED...",
                        "THE GREATNESS OF THE VIRGIN",
                        "A LIFE SURROUNDED BY MIRACLES",
                        "THE VIRGIN'S FAST",
                        "HER FEASTS",
                        "THE HOLY VIRGIN MARY IN THE...",
                        "HER SURNAMES AND SYMBOLS",
                        "THE VIRGIN'S VIRTUES",
                        "HER BLESSINGS",
                        "THE ICON OF THE VIRGIN",
                };
                selectChapter(item.getTitle().toString(), list25);
                break;
            // Sixteen titles, indices 0 to 15.
            case R.id.book_26_man:
                CharSequence[] list26 = {
                        "INTRODUCTION",
                        "THE IMAGE OF GOD",
                        "PUTS GOD FIRST IN ALL HIS CONCERNS",
                        "DEPTH",
                        "HIS HEART IS WITH GOD",
                        "A STRONG MAN",
                        "DOES NOT DEPEND ON HIS HUMAN HAND",
                        "IN THE CONCEPT OF REST AND LABOUR",
                        "LIVES BY THE SPIRIT, NOT BY...",
                        "BETWEEN THE SPIRIT, THE SOUL...",
                        "AMONG HIS QUALITIES: SELF-CONTROL",
                        "LIVES: ABOVE THE LEVEL OF...",
                        "HAS THE INTEGRAL PERSONALITY",
                        "AMONG HIS QUALITIES: PROSPERITY",
                        "LIVES ACCORDING TO THE PRINCIPLE...",
                        "THE LIFE OF VICTORY AND TRIUMPH",
                };
                selectChapter(item.getTitle().toString(), list26);
                break;
            // Twelve titles; "PRAYER" loads chapter 1.
            case R.id.book_27_means:
                CharSequence[] list27 = {
                        "INTRODUCTION",
                        "PRAYER",
                        "THE HOLY BIBLE",
                        "READING THE LIVES OF THE SAINTS",
                        "CONTEMPLATION",
                        "SPIRITUAL TRAINING",
                        "GIVING ACCOUNT OF ONESELF",
                        "CONFESSION",
                        "HOLY COMMUNION",
                        "FASTING",
                        "GIVING",
                        "THE SERVICE",
                };
                selectChapter(item.getTitle().toString(), list27);
                break;
            // Six titles, indices 0 to 5.
            case R.id.book_28_ministry:
                CharSequence[] list28 = {
                        "INTRODUCTION",
                        "WHAT IS THE SPIRITUAL MINISTRY?",
                        "THE PLACE OF GOD IN THE MINISTRY",
                        "HUMILITY IN THE MINISTRY",
                        "EVALUATING SUCCESSFUL MINISTRY",
                        "THE SPIRITUAL MINISTER",
                };
                selectChapter(item.getTitle().toString(), list28);
                break;
            // Six titles, indices 0 to 5.
            case R.id.book_29_fasting:
                CharSequence[] list29 = {
                        "INTRODUCTION",
                        "THE IMPORTANCE OF FASTING",
                        "FASTING AND THE BODY",
                        "CONSECRATE A FAST",
                        "VIRTUES AND FEELINGS THAT...",
                        "DRILLS WHILE FASTING",
                };
                selectChapter(item.getTitle().toString(), list29);
                break;
            // Ten titles; "THE FEAST OF THE TRANSFIGURATION" is last, at index 9.
            case R.id.book_30_transfiguration:
                CharSequence[] list30 = {
                        "PREFACE",
                        "THE STORY OF THE TRANSFIGURATION",
                        "THE GLORY AND DIVINITY OF CHRIST",
                        "GRADATION IN THE TRANSFIGURATION",
                        "WITH MOSES AND ELIJAH",
                        "THE TRANSFIGURATION OF OUR HUMAN NATURE",
                        "SOME EXAMPLES OF TRANSFIGURATION",
                        "OTHER KINDS OF TRANSFIGURATION",
                        "THE TRANSFIGURATION IS THE PLEDGE...",
                        "THE FEAST OF THE TRANSFIGURATION",
                };
                selectChapter(item.getTitle().toString(), list30);
                break;
        }

        // Runs for every tap, including ids with no case. A chapter dialog opened above stays on
        // screen after the drawer closes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped entry as the selected item in the drawer.
        return true;
    }

    /**
     * Shows a list dialog of chapter titles for one book and changes nothing else until a title is
     * tapped. If the dialog is dismissed, book, chapter and the list on screen stay as they were;
     * chapterList has already been replaced, but only the click handler reads it.
     */
    public void selectChapter(final String book, CharSequence[] items) {

        // chapterList is loaded once, when the dialog opens, and the click handler below uses its
        // size for the Next check. book is final so the listener can capture it and store it in
        // the field once a chapter is tapped.
        chapterList = databaseHelper.getChapterList(book);

        // Built on the activity, which a dialog needs as its window context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Chapter");
        // setItems makes one row per title. A tap calls onClick with that row's position and
        // dismisses the dialog.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {

                // The qualified name is needed because the parameter book hides the field of the
                // same name.
                MainActivity.this.book = book;
                // The tapped position is used directly as the chapter index, starting at 0.
                chapter = index;
                contentList = databaseHelper.getContentList(book, index);
                adapter = new ContentAdapter(getApplicationContext(), contentList);
                // Setting the new adapter switches the list to the chosen chapter.
                rvMain.setAdapter(adapter);
                // The title changes only here after onCreate, since only a dialog pick can change
                // the book.
                getSupportActionBar().setTitle(book);

                // Picking the first title turns Previous off; any later title turns it on.
                if (chapter <= 0) {
                    btnPrevious.setEnabled(false);
                } else {
                    btnPrevious.setEnabled(true);
                }

                // Uses the list loaded when the dialog opened. For a 5-chapter book, tapping the
                // fifth title gives 4 + 1 >= 5 and turns Next off.
                if (chapter + 1 >= chapterList.size()) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });
        // show() returns at once; the work happens later in the click handler.
        builder.show();
    }

    /**
     * Copies the database asset byte for byte to the app's database path. It returns true on
     * success, or shows a toast and returns false on any exception.
     */
    public boolean copyDatabase(Context context) {

        // The same file that getDatabasePath("booksofpopeshenouda.db") checks in onCreate, so
        // the exists() check and the copy always point at one file.
        String outFileName = context.getDatabasePath("booksofpopeshenouda.db").getPath();

        // Both streams are closed when the try block ends, whether or not the copy failed.
        try (InputStream inputStream = context.getAssets().open("booksofpopeshenouda.db");
             OutputStream outputStream = new FileOutputStream(outFileName)) {

            // A 1 KB buffer; any file size copies the same way, only the number of reads changes.
            byte[] buff = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop. A 2,500-byte asset is copied
            // in reads of 1024, 1024 and 452 bytes, then -1.
            while ((length = inputStream.read(buff)) > 0) {

                // Writes only the bytes filled by this read, so the short last chunk carries no
                // leftover bytes from the previous pass.
                outputStream.write(buff, 0, length);
            }

            // The output is flushed, and closed as the try block ends, before true is returned, so
            // the whole file is written before the helper opens it.
            outputStream.flush();

            return true;

        } catch (Exception e) {

            // Catching Exception covers a missing asset, a path that cannot be written, and read
            // or write errors alike.
            e.printStackTrace();

            // Shown on the context passed in, with the exception message added to say what failed.
            Toast.makeText(context, "Error in copying database " + e.getMessage(), Toast.LENGTH_LONG).show();
            // A false result makes onCreate return before any content is loaded.
            return false;
        }
    }

    /**
     * Runs after onCreate on each start, so on a first run the database copy and screen setup have
     * already happened before the redirect.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // A separate preferences file from readerPosition, holding the first-run flag read here.
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Defaults to true, so when no value is stored the starting screen opens.
        final boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            startActivity(new Intent(this, StartingScreenActivity.class));
            // finish() takes this activity off the back stack, so back from the starting screen
            // does not return here. onStop still runs afterwards and saves the position.
            finish();
        }
    }

    /**
     * Saves the reading position each time the activity leaves the screen, so the next onCreate
     * reopens the same book and chapter.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("readerPosition", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The same keys onCreate reads, so the saved pair is restored exactly.
        editor.putString("book", book);
        editor.putInt("chapter", chapter);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // onStop does not wait on file I/O.
        editor.apply();
    }
}
