/*
 * Menu entry held by MenuRegistry; its ordering comes from MenuItemComparator, not from compareTo.
 */
package garmeZo.OfficeWork.engine;

final class MenuItem2 implements Comparable
{
	public MenuItem2(int itemId, int order, String title) {
		this.itemId = itemId;
		this.order = order;
		this.title = title;
	}

	public int itemId;
	/**
	 * Stays 0 and is passed as the group id to Menu.add.
	 */
	public int groupId = 0;
	public int order;
	public String title;

	@Override
	public final int compareTo(Object object) {
		return 0;
	}
}
