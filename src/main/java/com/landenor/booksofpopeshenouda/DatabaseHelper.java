package com.landenor.booksofpopeshenouda;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the books from the database that MainActivity copies from assets. Its table is
 * content(book, chapter, paragraph, text): chapter and paragraph are zero-based, and paragraph 0
 * of each chapter is the chapter's heading.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "booksofpopeshenouda.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The database comes from assets, nothing is created here.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The paragraphs of one chapter of a book, in order. */
    public List<Content> getContentList(String book, int chapter) {
        return query("SELECT text FROM content WHERE book = ? AND chapter = ? ORDER BY paragraph",
                book, String.valueOf(chapter));
    }

    /** The headings of a book's chapters, one per chapter, in order. */
    public List<Content> getChapterList(String book) {
        return query("SELECT text FROM content WHERE book = ? AND paragraph = 0 ORDER BY chapter",
                book);
    }

    private List<Content> query(String sql, String... args) {
        List<Content> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new Content(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }
}
