/*
 * Downloads a URL into savePath using several DownloadThread workers. It reads the content length,
 * splits it into contiguous ranges and starts one worker per range. It then polls them every 800
 * ms, sending progress to the Handler until all finish or goOn is cleared. Any failure, including
 * a worker's IOException, sends a single failure message instead.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.kymjs.kjframe.utils.KJLoger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MultiThreadDownloader extends Thread {
	private int threadCount = 5; // 线程个数
	String url;
	String savePath;
	private Handler handler;
	public int finish = 0;
	public int fileSize = 0;
	public boolean goOn = true;
	private int blockSize;
	private int blockSize2;
	private String jobName = null;
	private String jobKey = null;
	private Context context = null;
	public MultiThreadDownloader(String url, int threadCount, String savePath, Handler myHandle, Context context) {

		this.url = url;
		this.threadCount = threadCount;
		this.savePath = savePath;
		this.handler = myHandle;
		this.context = context;
		
	}

	@Override
	public void run() {
		DownloadThread[] threads = new DownloadThread[threadCount];
		URL MYURL;

		try {
			
			MYURL = new URL(url);

			// 获取文件长度
			URLConnection conn = MYURL.openConnection();
			int totalSize = conn.getContentLength();
			this.fileSize = totalSize;
			// A missing or zero length aborts through the catch with the failure message.
			if (totalSize <= 0) {
				throw new IOException("no content length");
			}

			// A threadCount of zero throws ArithmeticException here, which is also reported as a
			// failure.
			blockSize = totalSize / threadCount;
			blockSize2 = totalSize % threadCount;

			File aFile = new File(savePath);
			if (aFile.exists()) {
				// Removes any previous file so the workers write into a fresh one.
				aFile.delete();
			}
			File bFile = new File(savePath.substring(0,
					savePath.lastIndexOf("/") + 1));
			if (!bFile.exists()) {
			}

			for (int i = 0; i < threadCount; i++) {
				DownloadThread downloader = new DownloadThread(MYURL, aFile,
						i * blockSize, (i + 1) * blockSize - 1 + (i == threadCount - 1 ? blockSize2 : 0));
				downloader.setName("Thread" + i);
				downloader.start();
				threads[i] = downloader;

			}
			KJLoger.debug("down", "mHandle" + handler);
			// 状态跟进
			boolean isRunning = false;

			while ((!isRunning) && goOn) {
				finish = 0;
				isRunning = true;
				for (int i = 0; i < threads.length; i++) {
					// The first worker error found aborts the whole download.
					finish += threads[i].getDownloadedBytes();
					if (threads[i].getError() != null)
						throw threads[i].getError();
					if (!threads[i].isFinished())
						isRunning = false;
				}
				
				Message msg = Message.obtain();
				msg.arg1 = fileSize;
				msg.arg2 = finish;
				msg.what = 101010101;
				if(handler!=null){
					if (handler.hasMessages(101010101)) {
						// Drops an unhandled earlier progress message so the queue holds only the
						// latest. arg1 is the total and arg2 the bytes done, and one final message
						// is still sent after all workers finish.
						handler.removeMessages(101010101);
					}
					handler.sendMessage(msg);
				}
					
				sleep(800);
			}
			for (int i = 0; i < threads.length; i++) {
				// Tells the workers to stop, which matters when the loop ended because goOn was
				// cleared.
				threads[i].goOn = false;
				threads[i] = null;
			}
		}
		catch (Exception e) {
			
			Message msg = Message.obtain();
			msg.what = 101010102;
			if(handler!=null){
				if (handler.hasMessages(101010102)) {
					handler.removeMessages(101010102);
				}
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public synchronized void start() {
		goOn = true;
		super.start();
	}
}
