// Small replacement for com.mancj.materialsearchbar (SuggestionsAdapter), not the library itself.
package com.mancj.materialsearchbar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion list of a MaterialSearchBar. suggestions is what is shown; suggestions_clone is the
 * whole list that subclasses filter from. setSuggestions keeps the given list itself, not a copy.
 */
public abstract class SuggestionsAdapter<S, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements Filterable {

    public interface OnItemViewClickListener {
        void OnItemClickListener(int position, View v);

        void OnItemDeleteListener(int position, View v);
    }

    protected List<S> suggestions = new ArrayList<>();
    protected List<S> suggestions_clone = new ArrayList<>();
    private final LayoutInflater inflater;

    public SuggestionsAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public void setSuggestions(List<S> suggestions) {
        this.suggestions = suggestions;
        this.suggestions_clone = suggestions;
        notifyDataSetChanged();
    }

    public List<S> getSuggestions() {
        return suggestions;
    }

    public abstract void onBindSuggestionHolder(S suggestion, V holder, int position);

    /** Height of one row in dp; the bar sizes its list by it. */
    public abstract int getSingleViewHeight();

    @Override
    public void onBindViewHolder(V holder, int position) {
        onBindSuggestionHolder(suggestions.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
