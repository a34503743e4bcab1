// Small replacement for com.mancj.materialsearchbar (MaterialSearchBar), not the library itself.
// Built in code: a search field with a search/close button, and the suggestion list under it.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mancj.materialsearchbar.adapter.SuggestionsAdapter;

import java.util.List;

public class MaterialSearchBar extends LinearLayout {

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /**
         * Nothing in this stub ever calls onButtonClicked, while the library reports taps on its
         * own navigation, speech and back buttons through it.
         */
        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private final TextView placeholder;
    private final ImageView button;
    private final RecyclerView suggestionsList;
    private SuggestionsAdapter adapter;
    private OnSearchActionListener listener;
    private int maxSuggestionCount = 5;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // while search is off the bar shows the hint and a search icon; a tap turns search on
        placeholder = new TextView(context);
        placeholder.setPadding(24, 24, 24, 24);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setVisibility(GONE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearchConfirmed(searchEdit.getText());
                }
                return true;
            }
        });
        button = new ImageView(context);
        button.setImageResource(android.R.drawable.ic_menu_search);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchEnabled) {
                    enableSearch();
                }
            }
        });
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEnabled) {
                    disableSearch();
                } else {
                    enableSearch();
                }
            }
        });
        row.addView(placeholder, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(searchEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        suggestionsList.setVisibility(GONE);
        addView(suggestionsList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setMaxSuggestionCount(int count) {
        maxSuggestionCount = count;
        sizeSuggestions();
    }

    public void setCardViewElevation(int elevation) {
        ViewCompat.setElevation(this, elevation);
    }

    public CharSequence getHint() {
        return searchEdit.getHint();
    }

    public void setHint(CharSequence hint) {
        searchEdit.setHint(hint);
        placeholder.setText(hint);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void setCustomSuggestionAdapter(SuggestionsAdapter suggestionsAdapter) {
        adapter = suggestionsAdapter;
        suggestionsList.setAdapter(suggestionsAdapter);
        suggestionsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sizeSuggestions();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                sizeSuggestions();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                sizeSuggestions();
            }
        });
        sizeSuggestions();
    }

    public List getLastSuggestions() {
        return adapter == null ? null : adapter.getSuggestions();
    }

    public void enableSearch() {
        searchEnabled = true;
        placeholder.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        searchEdit.requestFocus();
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        sizeSuggestions();
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    public void disableSearch() {
        searchEnabled = false;
        searchEdit.setText("");
        searchEdit.clearFocus();
        searchEdit.setVisibility(GONE);
        placeholder.setVisibility(VISIBLE);
        button.setImageResource(android.R.drawable.ic_menu_search);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        sizeSuggestions();
        if (listener != null) {
            listener.onSearchStateChanged(false);
        }
    }

    /** Shows the list while searching, as high as its rows, at most maxSuggestionCount of them. */
    private void sizeSuggestions() {
        int rows = adapter == null ? 0 : Math.min(adapter.getItemCount(), maxSuggestionCount);
        if (!searchEnabled || rows == 0) {
            suggestionsList.setVisibility(GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        suggestionsList.getLayoutParams().height = (int) (rows * adapter.getSingleViewHeight() * density);
        suggestionsList.setVisibility(VISIBLE);
        suggestionsList.requestLayout();
    }
}
