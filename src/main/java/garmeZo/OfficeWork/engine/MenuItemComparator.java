package garmeZo.OfficeWork.engine;

import java.util.Comparator;

/**
 * Sorts by order, ascending. Items with equal titles or equal orders compare as equal.
 */
final class MenuItemComparator implements Comparator
{
	@Override
	public final int compare(Object objectA, Object objectB) {
		MenuItem2 menuItem = (MenuItem2) objectA;
		MenuItem2 otherItem = (MenuItem2) objectB;

		
		if (!menuItem.title.equals(otherItem.title)) {
			if (menuItem.order < otherItem.order) {
				return -1;	
			} else if (menuItem.order > otherItem.order) {
				return 1;
			}
		}
		return 0;
	}
}
