/*
 * Gives a RecyclerView an item accessibility delegate that wraps the inherited one.
 * getItemDelegate returns the anonymous delegate. For node info, that delegate first lets the
 * inherited one fill the node, then finds the host row's adapter position. When the adapter is a
 * PreferenceGroupAdapter, it looks up the item at that position. Actions pass straight through to
 * the inherited delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

@Deprecated
public final class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
    /**
     * Kept because the inner delegate needs it to find the host row's position and the current
     * adapter.
     */
    public final RecyclerView recyclerView;
    /**
     * This is the inherited item delegate. Both overrides call it first, so default node info
     * and default actions are kept.
     */
    public final RecyclerViewAccessibilityDelegate.ItemDelegate superDelegate = (RecyclerViewAccessibilityDelegate.ItemDelegate) super.getItemDelegate();
    public final AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat() {
        @Override
        public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            PreferenceAccessibilityDelegate.this.superDelegate.onInitializeAccessibilityNodeInfo(host, info);
            // adapter position of the host view, -1 when it has no bound holder
            RecyclerView.ViewHolder holder = PreferenceAccessibilityDelegate.this.recyclerView.findContainingViewHolder(host);
            int position = -1;
            if (holder != null) {
                RecyclerView owner = PreferenceAccessibilityDelegate.this.recyclerView;
                if (owner != null) {
                    position = owner.getChildAdapterPosition(host);
                }
            }
            RecyclerView.Adapter adapter = PreferenceAccessibilityDelegate.this.recyclerView.getAdapter();
            // Any other adapter type stops here, with the node already filled in by the inherited
            // delegate.
            if (!(adapter instanceof PreferenceGroupAdapter)) {
                return;
            }

            ((PreferenceGroupAdapter)adapter).getItem(position);
        }

        @Override
        public final boolean performAccessibilityAction(View host, int action, Bundle args) {
            // Actions are passed on unchanged, so this wrapper only differs in node info.
            return PreferenceAccessibilityDelegate.this.superDelegate.performAccessibilityAction(host, action, args);
        }
    };

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final AccessibilityDelegateCompat getItemDelegate() {
        return this.delegate;
    }
}
