package util;

/**
 * Texts for the screens: a length as minutes:seconds, e.g. 65 gives "1:5", and a file size in K or
 * M.
 */
public class DurationFormatter {
	public static String formatDuration(int seconds) {
		return seconds / 60 + ":" + seconds % 60;
	}

	/**
	 * Below one megabyte whole kilobytes, e.g. 2048 gives "2K"; else megabytes to one decimal, e.g.
	 * 1572864 gives "1.5M".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024 * 1024)
			return bytes / 1024 + "K";
		return bytes * 10 / (1024 * 1024) / 10.0 + "M";
	}
}
