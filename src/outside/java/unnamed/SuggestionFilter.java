/*
 * Filter that queries search suggestions for the adapter's search view and swaps the resulting
 * cursor into the adapter. Android runs performFiltering on a worker thread and publishResults on
 * the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionFilter extends Filter {
    public CursorAdapterBase adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return adapter.convertToString((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        // The adapter must be a SearchSuggestionsAdapter here, or the cast fails.
        SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.adapter;
        View searchView = suggestionsAdapter.searchView;
        // A null constraint is queried as an empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        // Suggestions are fetched only while both the view and its window are
        // shown; otherwise the result is empty.
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionsAdapter.getSuggestions(suggestionsAdapter.searchable, query);
                if (cursor != null) {
                    // Calling getCount inside the try means a RuntimeException from it is also
                    // caught here.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failed query is logged and treated like no suggestions.
                cursor = null;
            }
        }
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        CursorAdapterBase adapter = this.adapter;
        Cursor oldCursor = adapter.cursor;
        Object newCursor = results.values;
        // A null result or the same cursor leaves the adapter untouched, so an empty result keeps
        // the current suggestions.
        if (newCursor != null && newCursor != oldCursor) {
            adapter.changeCursor((Cursor) newCursor);
        }
    }
}
