/*
 * SimpleSearchView without animations or extras: showing and closing change visibility at once and
 * call both the plain and the animation callbacks immediately.
 */
package com.ferfalk.simplesearchview;

// Stand-in for SimpleSearchView: a search bar (back button, text field, clear button) that is
// hidden until showSearch(). Typed text goes to the query listener, the keyboard's search action
// submits it, and the back button closes the bar and tells the search view listener.

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SimpleSearchView extends FrameLayout {

    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    public interface OnSearchViewListener {

        void onSearchViewShown();

        void onSearchViewClosed();

        void onSearchViewShownAnimation();

        void onSearchViewClosedAnimation();
    }

    private final EditText searchEditText;

    private OnQueryTextListener onQueryTextListener;

    private OnSearchViewListener onSearchViewListener;

    private boolean searchOpen;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        ImageButton backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setBackground(null);
        backButton.setOnClickListener(v -> closeSearch());

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) onQueryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (onQueryTextListener != null) {
                onQueryTextListener.onQueryTextSubmit(searchEditText.getText().toString());
            }
            return true;
        });

        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        clearButton.setOnClickListener(v -> {
            searchEditText.setText(null);
            if (onQueryTextListener != null) onQueryTextListener.onQueryTextCleared();
        });

        bar.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(searchEditText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(clearButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        onSearchViewListener = listener;
    }

    /** Shows the bar, focuses the text field and opens the keyboard. */
    public void showSearch() {
        if (searchOpen) return;
        searchOpen = true;
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchViewShown();
            // Here the animation callback comes right after onSearchViewShown; in SimpleSearchView
            // it comes only when the reveal animation ends, and not at all when the view is shown
            // without animation.
            onSearchViewListener.onSearchViewShownAnimation();
        }
    }

    /** Empties and hides the bar, closes the keyboard and tells the search view listener. */
    public void closeSearch() {
        if (!searchOpen) return;
        searchOpen = false;
        searchEditText.setText(null);
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        setVisibility(GONE);
        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchViewClosed();
            onSearchViewListener.onSearchViewClosedAnimation();
        }
    }
}
