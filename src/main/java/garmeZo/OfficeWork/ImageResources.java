package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete resource IDs using constants and
 * making it possible to avoid having to work directly with the large integers
 * associated with R identifiers in application code.
 */
public final class ImageResources {

	// Login/Logout image resources
	public final static int loggedOutImage;
	public final static int loggedInImage;
	
	// Account validity image resources
	public final static int inactiveImage;
	public final static int activeImage;
	
	static {
		// These are fixed literals, not read from R, so they must be updated by hand when the
		// drawables change.
		loggedOutImage 	= 0x7f020020;
		loggedInImage	= 0x7f020023;
		inactiveImage	= 0x7f020027;
		activeImage		= 0x7f020028;
	}
	
}
