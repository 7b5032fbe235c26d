package com.bralador.pqbos.topebookatom.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookAvatarImageAttrib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An e-book avatar's view as it gets its gif. */
@RunWith(RobolectricTestRunner.class)
public class EBookAvatarofAtomTest
{
	/** An avatar whose gif is not on the device asks for it away from the UI thread. */
	@Test
	public void aMissingGifIsFetchedOffTheUiThread() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EBookAvatarImage objAtom = new EBookAvatarImage();
		EBookAvatarImageAttrib attrib = new EBookAvatarImageAttrib();
		attrib.setStrAvatarFolder("girl");
		attrib.setAvatarName("hello");
		objAtom.setAttrib(attrib);
		EBookAvatarofAtom objView = new EBookAvatarofAtom(activity, activity.getFilesDir() + "/avatar/girl/hello.gif", objAtom, null);

		// The request goes to a closed local port; the selector notes whether it was asked on the UI thread.
		final int nPort;
		try (ServerSocket socket = new ServerSocket(0)) { nPort = socket.getLocalPort(); }
		final BlockingQueue<Boolean> onUiThread = new ArrayBlockingQueue<>(1);
		final Looper mainLooper = Looper.getMainLooper();
		ProxySelector saved = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override public List<Proxy> select(URI uri) {
				onUiThread.offer(Looper.myLooper() == mainLooper);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", nPort)));
			}
			@Override public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
		});
		try {
			objView.setLandStyle(objAtom);
			assertEquals(Boolean.FALSE, onUiThread.poll(10, TimeUnit.SECONDS));
		} finally {
			ProxySelector.setDefault(saved);
		}
	}
}
