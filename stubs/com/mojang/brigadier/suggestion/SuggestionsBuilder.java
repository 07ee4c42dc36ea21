// Stand-in for Brigadier (com.mojang.brigadier.suggestion.SuggestionsBuilder, collects the completions for the text from a position): plain working replacement, not the real code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() {
        return this.input.substring(this.start);
    }

    /**
     * Adds the text unless it is exactly what is already typed; no prefix filtering.
     */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(this.getRemaining())) {
            this.result.add(new Suggestion(text));
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(new ArrayList<>(this.result));
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(this.build());
    }
}
