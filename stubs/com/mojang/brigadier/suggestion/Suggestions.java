// Stand-in for Brigadier (com.mojang.brigadier.suggestion.Suggestions, the completions offered): plain working replacement, not the real code.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return this.suggestions;
    }
}
