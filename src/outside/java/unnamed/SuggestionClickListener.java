/*
 * Forwards clicks on suggestion list items to the SearchView it wraps.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final SearchView searchView;

    public SuggestionClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only the clicked position is passed on to g; the parent, view and id are ignored.
        searchView.g(position);
    }
}
