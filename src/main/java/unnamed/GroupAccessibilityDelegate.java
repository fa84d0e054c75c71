package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

/**
 * Reports a menu row's place in the collection to accessibility services, with adapterPosition as the
 * row's adapter position.
 */
public final class GroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MenuPresenter.MenuAdapter owner;
    public final int adapterPosition;
    public final boolean isHeader;

    public GroupAccessibilityDelegate(MenuPresenter.MenuAdapter owner, int adapterPosition, boolean isHeader) {
        this.owner = owner;
        this.adapterPosition = adapterPosition;
        this.isHeader = isHeader;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);

        MenuPresenter.MenuAdapter menuAdapter = owner;

        int rowIndex = adapterPosition;

        // items of type 2 before this one do not count towards the position
        for (int i = 0; i < adapterPosition; i++) {
            int type = menuAdapter.outer.adapter.getItemViewType(i);
            if (type == 2) --rowIndex;
        }

        // When the header layout has no children the position is one lower. For example,
        // adapterPosition 3 with one type 2 item before it gives 1 instead of 2.
        int position = menuAdapter.outer.headerLayout.getChildCount() == 0 ? rowIndex - 1 : rowIndex;
        nodeInfo.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(position, 1, 1, 1, isHeader, view.isSelected()));
    }
}
