/*
 * Kinds of collectible item; Magnet.applyItem gives each its effect.
 */
package garmeZo.OfficeWork.engine;

public enum ItemKind 
{
	FILE,
	FOOD,
	PINK_SLIP,
	MONEY,
	DOCS
}
