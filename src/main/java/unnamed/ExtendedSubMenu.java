package unnamed;

import android.view.SubMenu;

/**
 * This combines MenuItemBase with the platform SubMenu and adds no members.
 */
public interface ExtendedSubMenu extends MenuItemBase, SubMenu {
}
