/*
 * Exposes the lifecycle view-model library's view-tree id as a field on this class.
 */
package unnamed;

import androidx.lifecycle.viewmodel.R;

public final class ViewTreeIds {
    public static final int view_tree_view_model_store_owner =
            R.id.view_tree_view_model_store_owner;
}
