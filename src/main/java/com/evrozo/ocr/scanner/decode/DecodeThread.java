/*
 * Hosts a Looper whose messages go to a DecodeHandler. getHandler blocks on a one-shot latch until
 * run has created the handler, so the thread must be started before getHandler is called, or the
 * caller waits forever.
 */
package com.evrozo.ocr.scanner.decode;

import android.os.Handler;
import android.os.Looper;

import com.evrozo.ocr.scanner.ScanController;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
final class DecodeThread extends Thread {

	private Handler handler;
	private final CountDownLatch handlerReady;
	private final ScanController scanner; // 主控制器ScanController

	DecodeThread(ScanController scanner, String bankIdNo) {
		this.scanner = scanner;
		handlerReady = new CountDownLatch(1);// 在完成一组正在执行的操作之前，允许当前的线程一直阻塞
	}

	Handler getHandler() {
		try {
			handlerReady.await();// 等待本线程创建好handler
		} catch (InterruptedException ie) {
			// continue
		}
		// If the wait is interrupted, this can return null.
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// 实例化消息处理机
		handler = new DecodeHandler(scanner);
		// 唤起等待本线程的线程
		handlerReady.countDown();
		Looper.loop();
	}

}
