/*
 * Estimates the seconds of recording left, from free space on the chosen storage and from a byte
 * limit on the target file. Callers set the bit rate, target file and storage choice, then poll
 * getRemainingSeconds. getStatus reports which limit was tighter at the last poll: 1 for the file
 * limit, 2 for disk space or no file.
 */
package util;

import android.os.StatFs;

import java.io.File;

/**
 * 對錄制可用時間進行一個預估
 * 
 */
class StorageTimeEstimator {
	private long maxBytes;
	private int bitRate;

	private int status;

	private long fileLengthBase;
	private long fileBaseTime;
	private File file;

	private long freeBaseTime;
	private long freeBlocksBase;
	private File storageDir;

	public StorageTimeEstimator() {
		this.status = 0;
		this.storageDir = SoundRecorder.internalDir();
	}

	/**
	 * Clearing both base times forces fresh snapshots on the next poll.
	 */
	public void reset() {
		this.status = 0;
		this.freeBaseTime = -1;
		this.fileBaseTime = -1;
	}

	public void setBitRate(int pBitRate) {
		// Stored as bytes per second, so 12200 bits/s becomes 1525.
		this.bitRate = (pBitRate / 8);
	}

	public void setTarget(File pTarget, long pLimit) {
		this.file = pTarget;
		this.maxBytes = pLimit;
	}

	public void setUseExternal(boolean pExtern) {
		if (pExtern)
			this.storageDir = SoundRecorder.externalDir();
		else
			this.storageDir = SoundRecorder.internalDir();
	}

	public long getRemainingSeconds() {
		// 計算空閑區大小
		StatFs stat = new StatFs(storageDir.getAbsolutePath());
		long availableBlocks = stat.getAvailableBlocks();
		long blockSize = stat.getBlockSize();

		// 計算剩餘空間所能支持的錄制時間
		long remSeconds = 0;
		long now = System.currentTimeMillis();
		// The snapshot is retaken whenever the free block count changes. Elapsed time is
		// subtracted only while the count stays the same.
		if (freeBaseTime == -1 || availableBlocks != freeBlocksBase) {
			freeBaseTime = now;
			freeBlocksBase = availableBlocks;
		}

		// For example, 1000 blocks of 4096 bytes at 1525 bytes/s gives 2685 s, minus the seconds
		// since the snapshot.
		remSeconds = freeBlocksBase * blockSize / bitRate
				- (now - freeBaseTime) / 1000;

		// 計算文件剩餘空間
		if (file == null) {
			status = 2;
			return remSeconds;
		}
		file = new File(file.getAbsolutePath());

		long length = file.length();
		if (fileBaseTime == -1 || length != fileLengthBase) {
			fileBaseTime = now;
			fileLengthBase = length;
		}
		// One second is held back. For example, a limit of 100000 with a length of 39000 at 1525
		// gives 40, minus elapsed time, minus 1, which is 39.
		long remSeconds2 = (maxBytes - length) / bitRate - (now - fileBaseTime)
				/ 1000 - 1;

		if (remSeconds < remSeconds2) {
			status = 2;
		} else {
			status = 1;
		}

		return Math.min(remSeconds, remSeconds2);
	}

	public int getStatus() {
		return this.status;
	}

	
	public boolean hasSpace() {
		StatFs stat = new StatFs(storageDir.getAbsolutePath());
		long availableBlocks = stat.getAvailableBlocks();
		// Requires more than one available block.
		if (availableBlocks > 1)
			return true;
		else
			return false;
	}
}
