package com.norvozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the backend stand-in, started once a run, and main-looper idling. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File SERVER_LOG = new File("target/server.log");
	static final ProxySelector DIRECT = ProxySelector.getDefault();
	static HttpServer other;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (System.getProperty("norvozo.server") != null) {
			return;
		}
		int port;
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/ShopServer.java", "" + port).redirectErrorStream(true)
				.redirectOutput(SERVER_LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(100)) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		System.setProperty("norvozo.server", "http://127.0.0.1:" + port + "/");
	}

	/** Until the test ends, every request of the app gets this status and body, as from a backend that answers so. */
	protected static void backendAnswers(int status, String body) throws IOException {
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		other.start();
		// It is reached as the HTTP proxy, so the app keeps its server address.
		ProxySelector.setDefault(ProxySelector.of(other.getAddress()));
	}

	@After
	public void backendAgain() {
		if (other != null) {
			ProxySelector.setDefault(DIRECT);
			other.stop(0);
			other = null;
		}
	}

	/** Idles the main looper, where Volley and the image loader answer, until done holds. */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The screen the app started last, which the test then takes off the list. */
	protected static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
