// Stand-in for Brigadier (com.mojang.brigadier.suggestion.Suggestion, one completion offered): plain working replacement, not the real code.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
