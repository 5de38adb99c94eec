/*
 * Contract for ordering two records by their raw byte contents.
 */
package garmeZo.framework.util;

// Orders two records: a negative result puts b1 first, a positive one b2, 0 keeps their order.
public interface ByteComparator {
	int compare(byte[] b1, byte[] b2);
}
