package com.landenor.booksofpopeshenouda;

/**
 * One row of text from the bundled database: a paragraph of a chapter, or a chapter's heading.
 */
public class Content {

    private String text;

    public Content(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
