/*
 * Keeps named groups of menu entries in one static map, so any code can add or remove entries and
 * later fill an Android Menu from a group. Every method is static synchronized, so all calls share
 * the class lock.
 */
package garmeZo.OfficeWork.engine;

import android.view.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Allows objects to register menu options in a static way, grouped by name,
 * so that a menu can later be populated from a group.
 */
public final class MenuRegistry 
{
	/**
	 * Maps a group name to an ArrayList of MenuItem2; the list is created by the group's first
	 * addItem.
	 */
	private static final HashMap registry;
	
	static {
		registry = new HashMap();
	}
	
	public static synchronized void addItem(String group, int itemId, 
			int order, String title) {
		ArrayList menuItems = (ArrayList)registry.get(group);
		
		if (menuItems != null) {
			// Check that we haven't got the item already.
			boolean alreadyHave = false;
			
			for (Iterator it = menuItems.iterator(); it.hasNext(); ) {
				MenuItem2 item = (MenuItem2) it.next();
				
				// Titles are matched ignoring case, so a later entry with the same title is
				// dropped even if its id or order differs.
				if (item.title.equalsIgnoreCase(title)) {
					alreadyHave = true;
					break;
				}
			}
			
			if (!alreadyHave) {
				MenuItem2 menuItem = new MenuItem2(itemId, order, title);
				menuItems.add(menuItem);
			}
		} else {
			ArrayList newItems = new ArrayList();
			MenuItem2 menuItem = new MenuItem2(itemId, order, title);
			newItems.add(menuItem);
			registry.put(group, newItems);
		}
	}

	public static synchronized void clearGroup(String group) {
		ArrayList item = (ArrayList)registry.get(group);
		
		// The emptied list stays in the map, so later addItem calls go through the duplicate
		// check.
		if (item != null) {
			item.clear();
		}
	}
	
	public static synchronized void removeItem(String group, String title) {
		ArrayList menuItems = (ArrayList)registry.get(group);
		
		if (menuItems != null) {
			for (Iterator it = menuItems.iterator(); it.hasNext(); ) {
				MenuItem2 item = (MenuItem2) it.next();
				
				// Unlike addItem, this match is case-sensitive. Returning right after the remove
				// keeps the iterator from advancing over the changed list.
				if (item.title.equals(title)) {
					menuItems.remove(item);
					return;
				}
			}
		}
	}
	
	public static synchronized void populateMenu(String group, Menu menu) {
		ArrayList menuItems = (ArrayList)registry.get(group);
		
		// An unknown group leaves the menu as it was.
		if (menuItems != null) {
			menu.clear();
			// This reorders the stored list itself, by ascending order value.
			Collections.sort(menuItems, new MenuItemComparator());
			
			for (Iterator it = menuItems.iterator(); it.hasNext(); ) {
				MenuItem2 item = (MenuItem2) it.next();
				
				menu.add(item.groupId, item.itemId, item.order, 
						item.title);	
			}
		}
	}
}
