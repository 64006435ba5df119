/*
 * Runs DownloadThread against SiteServer, which serves a temporary tone folder and is made this
 * JVM's HTTP proxy so the app's host name reaches it. The tests cover three cases: a full download
 * into folders that do not exist yet, a name the server answers with 404, and a cancel issued
 * while the server is held busy.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import site.SiteServer;

public class DownloadThreadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private SiteServer server;
	/**
	 * Filled from seed 7 in setUp, so every run writes and compares the same 50001 bytes.
	 */
	private byte[] source = new byte[50001];

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(source);
		File tones = tmp.newFolder("tones");
		Files.write(new File(tones, "tone.mp3").toPath(), source);
		// Port 0 lets the system pick a free port; proxyThisJvm reads the chosen port back through
		// port().
		server = new SiteServer(0, tones);
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DownloadThread thread(String name, File target) {
		return new DownloadThread(3, SiteServer.HOST + "/ringtones/files/" + name, target.getPath(),
				tmp.getRoot() + "/temp");
	}

	@Test
	public void rangedDownloadCopiesSourceIntoNewFolderAndReaches100OnlyThen() throws Exception {
		File target = new File(tmp.getRoot(), "new/dir/tone.mp3");
		DownloadThread download = thread("tone.mp3", target);
		download.start();
		// Checked on every pass while the thread runs: progress may only read 100 once the target
		// file exists.
		while (download.isAlive())
			assertTrue(download.getProgress() < 100 || target.isFile());
		assertEquals(100, download.getProgress());
		assertArrayEquals(source, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void failedUrlNeverReaches100AndLeavesNoFile() throws Exception {
		File target = new File(tmp.getRoot(), "out/missing.mp3");
		DownloadThread download = thread("missing.mp3", target);
		download.start();
		download.join(10000);
		assertEquals(0, download.getProgress());
		assertFalse(target.exists());
	}

	@Test
	public void cancelLeavesNoFile() throws Exception {
		File target = new File(tmp.getRoot(), "out/tone.mp3");
		DownloadThread download = thread("tone.mp3", target);
		// a half-sent request holds the stand-in's one dispatcher thread until closed
		try (Socket stall = new Socket("127.0.0.1", server.port())) {
			stall.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
			download.start();
			// Cancel follows start at once, while the half-sent request keeps the server from
			// answering.
			download.cancel();
		}
		download.join(10000);
		assertFalse(download.isAlive());
		assertTrue(download.getProgress() < 100);
		assertFalse(target.exists());
	}
}
