package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete view IDs using constants to make it
 * possible to avoid having to work directly with the large integers associated
 * with R identifiers in application code.
 */
public final class ViewIds {

	public final static int flurryApiKey;
	
	static {
		// Fixed literal; it must stay equal to the flurry_api_key string ID fixed in public.xml.
		flurryApiKey = 0x7f070053;
	}
	
}
