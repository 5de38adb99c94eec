/*
 * Possible results of a version check, including not yet checked.
 */
package garmeZo.OfficeWork.engine;

public enum VersionStatus 
{
	VERSION_NOT_CHECKED,
	VERSION_CHECKED_OK,
	VERSION_CHECKED_WRONG,
	VERSION_UNKNOWN
}
