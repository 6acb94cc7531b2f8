/*
 * Worker thread that fetches one inclusive byte range of a URL using a Range header and writes it
 * into a shared file at the same offset. It exposes progress, completion and any IOException for a
 * coordinator to poll.
 */
package com.fenratix.customer.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private URL url;
	private File file;
	private int startOffset;
	private int position;
	private boolean finished = false;
	private int downloaded = 0;
	private int endOffset;
	/**
	 * Cleared from outside to stop the loop after the current read.
	 */
	public boolean goOn = true;
	private IOException error = null;

	public DownloadThread(URL url, File file, int startOffset, int endOffset) {
		this.url = url;
		this.file = file;
		this.startOffset = startOffset;
		this.position = startOffset;
		this.endOffset = endOffset;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadedBytes() {
		return downloaded;
	}

	public IOException getError() {
		return error;
	}

	@Override
	@SuppressWarnings("resource")
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[1024];
		URLConnection con = null;
		try {
			con = url.openConnection();
			con.setAllowUserInteraction(true);
			con.setRequestProperty("Range", "bytes=" + startOffset + "-"
					+ endOffset);
			fos = new RandomAccessFile(file, "rw");
			fos.seek(startOffset);
			bis = new BufferedInputStream(con.getInputStream());

			while (position <= endOffset && goOn) {
				int len;
				len = bis.read(buf, 0, 1024);
				if (len == -1)
					break;
				fos.write(buf, 0, len);
				position = len + position;
				if (position > endOffset) {
					// Counts only bytes inside the range. With endOffset 999 and position 900, a
					// 200-byte read moves position to 1100 and adds 200 − 101 + 1 = 100.
					downloaded += len - (position - endOffset) + 1;
				} else
					downloaded += len;
			}

			// Also set when the loop stops through goOn or at end of stream.
			finished = true;
			bis.close();
			fos.close();
		} catch (IOException e) {
			// Stored rather than thrown, because run cannot throw checked exceptions; the
			// coordinator rethrows it.
			error = e;
		}

	}

	@Override
	public synchronized void start() {
		goOn = true;
		super.start();
	}
}
