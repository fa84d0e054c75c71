package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchView searchView;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SearchView searchView = this.searchView;
                if (searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDDEN) || searchView.getCurrentTransitionState().equals(SearchView.TransitionState.HIDING)) {
                    return;
                }
                searchView.hide();
                searchView.setModalForAccessibility(false);
                return;
            default:
                SearchView searchView2 = this.searchView;
                searchView2.getEditText().setText("");
                if (searchView2.isAutoShowKeyboard()) searchView2.requestFocusAndShowKeyboard();
                return;
        }
    }

    public SearchViewClickListener(SearchView searchView, int i) {
        this.action = i;
        this.searchView = searchView;
    }
}
