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
		Object objectB2 = (MenuItem2) objectB;

		
		if (!menuItem.title.equals(((MenuItem2)objectB2).title)) {
			if (menuItem.order < ((MenuItem2)objectB2).order) {
				return -1;	
			} else if (menuItem.order > ((MenuItem2)objectB2).order) {
				return 1;
			}
		}
		return 0;
	}
}
