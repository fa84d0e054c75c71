package unnamed;

import androidx.core.internal.view.SupportMenu;
import android.view.SubMenu;

/**
 * This combines SupportMenu with the platform SubMenu and adds no members.
 */
public interface ExtendedSubMenu extends SupportMenu, SubMenu {
}
