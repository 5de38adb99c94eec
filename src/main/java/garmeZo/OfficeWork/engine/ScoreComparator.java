/*
 * Parses a score out of each byte record and returns -1, 1 or 0, so a sort places higher scores
 * earlier.
 */
package garmeZo.OfficeWork.engine;

import garmeZo.framework.util.ByteComparator;

// Orders records by the number between their first and last comma, highest first.
public final class ScoreComparator implements ByteComparator {
	@Override
	public final int compare(byte[] b1, byte[] b2) {
		boolean retValue = false;
		int score1 = 0;
		int score2 = 0;
		boolean set1 = false;
		boolean set2 = false;
		
		int len = b1.length - 1;

		while (len >= 0) {
			if (b1[len] == 0x2C) {
				set1 = true;
				break;
			}
			
    		len --;
		}
		
		if (set1) {
			for (int i = 0; i < b1.length; i++) {
				// The number starts two bytes after the first comma, skipping the comma and one
				// more byte, and ends before the last comma: "ann, 120,x" has commas at 3 and 8,
				// giving "120" from offset 5, length 3. A record with fewer than two commas makes
				// the whole comparison return 0, and a field that is not a number throws
				// NumberFormatException.
				if (b1[i] == 0x2C && i != len) {
					String s = new String(b1, i + 2, len - i - 2);
					score1 = Integer.parseInt(s);
	    			set2 = true;
	    			break;
				}
			}
		}
		
		if (!set2)
			return 0;
		
		set1 = false;
		set2 = false;
		len = b2.length - 1;

		while (len >= 0) {
			if (b2[len] == 0x2C) {
				set1 = true;
				break;
			}
			
    		len --;
		}
		
		if (set1) {
			for (int i = 0; i < b2.length; i++) {
				if (b2[i] == 0x2C && i != len) {
					String s = new String(b2, i + 2, len - i - 2);
					score2 = Integer.parseInt(s);
	    			set2 = true;
	    			break;
				}
			}
		}
		
		if (!set2)
			return 0;
		
		if (score1 > score2)
			retValue = true;
		
		if (score1 < score2)
			return 1;
		
		return retValue ? -1 : 0;
	}
}
