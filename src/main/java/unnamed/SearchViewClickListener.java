/*
 * Click handler for a Material SearchView, with behaviour picked by the action code. Action 0
 * hides the view and turns off its accessibility modality. Any other action clears the query text
 * and, when auto-show is on, focuses the field and opens the keyboard.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchView searchView;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Clicks while the view is already hidden or hiding are ignored, so hide is not
                // started twice.
                if (searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDDEN) || searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDING)) {
                    return;
                }
                searchView.hide();
                searchView.setModalForAccessibility(false);
                return;
            default:
                searchView.getEditText().setText("");
                if (searchView.isAutoShowKeyboard()) searchView.requestFocusAndShowKeyboard();
                return;
        }
    }

    public SearchViewClickListener(SearchView searchView, int action) {
        this.action = action;
        this.searchView = searchView;
    }
}
