package expandable;

import java.util.List;

/**
 * A parent row of an expandable list: its children and whether it starts expanded.
 */
public interface ParentListItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
