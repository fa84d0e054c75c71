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
                if (searchView.A.equals(SearchView.b.HIDDEN) || searchView.A.equals(SearchView.b.HIDING)) {
                    return;
                }
                com.google.android.material.search.e helper = searchView.q;
                if (helper.m != null) {
                    if (helper.a.c()) {
                        helper.a.b();
                    }
                    AnimatorSet animatorSet = helper.c(false);
                    animatorSet.addListener(new com.google.android.material.search.b(helper));
                    animatorSet.start();
                } else {
                    if (helper.a.c()) {
                        helper.a.b();
                    }
                    AnimatorSet animatorSet = helper.g(false);
                    animatorSet.addListener(new com.google.android.material.search.d(helper));
                    animatorSet.start();
                }
                searchView.setModalForAccessibility(false);
                return;
            default:
                SearchView searchView2 = this.searchView;
                searchView2.l.setText("");
                searchView2.d();
                return;
        }
    }

    public SearchViewClickListener(SearchView searchView, int i) {
        this.action = i;
        this.searchView = searchView;
    }
}
