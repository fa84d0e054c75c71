package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

/**
 * Reports a menu row's place in the collection to accessibility services, with groupCount as the
 * row's adapter position.
 */
public final class GroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MenuPresenter.MenuAdapter owner;
    public final int groupCount;
    public final boolean expanded;

    public GroupAccessibilityDelegate(MenuPresenter.MenuAdapter owner, int groupCount, boolean expanded) {
        this.owner = owner;
        this.groupCount = groupCount;
        this.expanded = expanded;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);

        MenuPresenter.MenuAdapter menuAdapter = owner;

        int groupIndex = groupCount;

        // items of type 2 before this one do not count towards the position
        for (int i = 0; i < groupCount; i++) {
            int type = menuAdapter.outer.adapter.getItemViewType(i);
            if (type == 2) --groupIndex;
        }

        // When the header layout has no children the position is one lower. For example,
        // groupCount 3 with one type 2 item before it gives 1 instead of 2.
        int position = menuAdapter.outer.headerLayout.getChildCount() == 0 ? groupIndex - 1 : groupIndex;
        nodeInfo.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(position, 1, 1, 1, expanded, view.isSelected()));
    }
}
