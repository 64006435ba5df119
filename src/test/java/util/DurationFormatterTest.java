/*
 * Pins formatter output: 65 seconds is 1:5, unpadded; 1048575 bytes is 1023K, truncated rather
 * than rounded; 1572864 bytes is 1.5M.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationFormatterTest {
	@Test
	public void lengthsAsMinutesAndSecondsAndSizesInKOrM() {
		assertEquals("0:0", DurationFormatter.formatDuration(0));
		assertEquals("1:5", DurationFormatter.formatDuration(65));
		assertEquals("1023K", DurationFormatter.formatSize(1024 * 1024 - 1));
		assertEquals("1.5M", DurationFormatter.formatSize(1572864));
	}
}
