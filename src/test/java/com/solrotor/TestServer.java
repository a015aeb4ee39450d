/*
 * JUnit rule that, before each test, starts the stub server on port 8765 and resets the app's
 * static session to a logged-out user. After each test it ends RealSleepClock's sleeping threads
 * and stops the server. waitUntil is the tests' one way to wait for replies that arrive on other
 * threads.
 */
package com.solrotor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;
import com.solrotor.server.Server;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the server of stubs/ on the port of R.string.IP around each test, with a fresh session. */
public class TestServer extends ExternalResource {
	/**
	 * Public so tests can edit the server's data and swap handlers on its HttpServer.
	 */
	public Server server;

	@Override
	protected void before() throws Exception {
		server = Server.start(8765);
		// AppState is static, so these assignments make each test start as user "0" with an empty
		// nickname, whatever an earlier test left.
		AppState.init(RuntimeEnvironment.getApplication());
		AppState.userId = "0";
		AppState.nickname = "";
		new ByteCodec().initKey();
	}

	@Override
	protected void after() {
		try {
			// Ends threads still sleeping in RealSleepClock so none carries over into the next
			// test.
			RealSleepClock.stopSleepers();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		server.stop();
	}

	/**
	 * Runs the main looper, its clock 50 ms a step, until the condition holds (replies arrive on
	 * other threads).
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Running queued work once first lets a condition already met by posted tasks pass without
		// any sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The real 20 ms pause gives network threads time to deliver. idleFor then advances
			// the paused main clock by 50 ms and runs whatever became due. The whole wait fails
			// after 10 s of real time.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
