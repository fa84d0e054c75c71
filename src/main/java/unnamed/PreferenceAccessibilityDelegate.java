package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

@Deprecated
public final class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
    public final RecyclerView recyclerView;
    /**
     * This is the inherited item delegate e. Both overrides call it first, so default node info
     * and default actions are kept.
     */
    public final RecyclerViewAccessibilityDelegate.ItemDelegate superDelegate = this.e;
    public final ViewAccessibilityDelegate delegate = new ViewAccessibilityDelegate() {
        @Override
        public final void onInitializeNodeInfo(View host, NodeInfo info) {
            PreferenceAccessibilityDelegate.this.superDelegate.onInitializeNodeInfo(host, info);
            // adapter position of the host view, -1 when it has no bound holder
            RecyclerView.ViewHolder holder = RecyclerView.J(host);
            int position = -1;
            if (holder != null) {
                RecyclerView owner = holder.r;
                if (owner != null) {
                    position = owner.G(holder);
                }
            }
            RecyclerView.Adapter adapter = PreferenceAccessibilityDelegate.this.recyclerView.getAdapter();
            // Only the preferences adapter gets the extra per-position call. Any other adapter
            // keeps only the default node info.
            if (!(adapter instanceof androidx.preference.c)) {
                return;
            }

            ((androidx.preference.c)adapter).j(position);
        }

        @Override
        public final boolean performAction(View host, int action, Bundle args) {
            return PreferenceAccessibilityDelegate.this.superDelegate.performAction(host, action, args);
        }
    };

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final ViewAccessibilityDelegate getItemDelegate() {
        return this.delegate;
    }
}
