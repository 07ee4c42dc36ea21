// Stand-in for Brigadier (com.mojang.brigadier.suggestion.Suggestion, one completion offered for the text from a position): plain working replacement, not the real code.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() {
        return this.start;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
