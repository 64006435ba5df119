package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP in threadCount byte ranges at once into a part file in tempDir, then
 * moves the finished file to targetPath. getProgress() is the share of bytes received, and reaches
 * 100 only once the whole file stands at targetPath.
 */
public class DownloadThread extends Thread {
	private final int threadCount;
	private final String url;
	private final String targetPath;
	private final String tempDir;
	private final Thread[] parts;
	private volatile boolean cancelled = false;
	private volatile boolean finished = false;
	private volatile long fileSize = 0;
	private volatile long received = 0;

	public DownloadThread(int threadCount, String url, String targetPath,
			String tempDir) {
		this.threadCount = threadCount;
		this.url = url;
		this.targetPath = targetPath;
		this.tempDir = tempDir;
		this.parts = new Thread[threadCount];
	}

	@Override
	public void run() {
		File target = new File(targetPath);
		File partFile = new File(tempDir, target.getName() + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("HEAD");
			long size = connection.getContentLengthLong();
			connection.disconnect();
			if (size <= 0)
				throw new IOException("No length for " + url);
			FileUtil.createDirectory(tempDir);
			RandomAccessFile file = new RandomAccessFile(partFile, "rw");
			file.setLength(size);
			file.close();
			fileSize = size;
			long block = (size + threadCount - 1) / threadCount;
			for (int i = 0; i < threadCount; i++) {
				long start = i * block;
				long end = Math.min(size, start + block) - 1;
				parts[i] = new Thread(new RangePart(partFile, start, end));
				parts[i].start();
			}
			for (Thread part : parts)
				part.join();
			if (!cancelled && received == size) {
				FileUtil.createDirectory(target.getParent());
				target.delete();
				if (partFile.renameTo(target))
					finished = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		partFile.delete();
	}

	public int getProgress() {
		if (finished)
			return 100;
		if (fileSize <= 0)
			return 0;
		return (int) Math.min(99, received * 100 / fileSize);
	}

	/**
	 * Stops every part; the file is then never moved to targetPath.
	 */
	public void cancel() {
		cancelled = true;
		interrupt();
	}

	private synchronized void addReceived(int count) {
		received += count;
	}

	/**
	 * Fetches bytes start to end (inclusive) and writes them at the same place in the part file.
	 */
	private class RangePart implements Runnable {
		private final File partFile;
		private final long start;
		private final long end;

		RangePart(File partFile, long start, long end) {
			this.partFile = partFile;
			this.start = start;
			this.end = end;
		}

		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url)
						.openConnection();
				connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
					throw new IOException("No range answer from " + url);
				InputStream in = connection.getInputStream();
				RandomAccessFile file = new RandomAccessFile(partFile, "rw");
				file.seek(start);
				byte[] buffer = new byte[8192];
				int len;
				while (!cancelled && (len = in.read(buffer)) != -1) {
					file.write(buffer, 0, len);
					addReceived(len);
				}
				file.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
