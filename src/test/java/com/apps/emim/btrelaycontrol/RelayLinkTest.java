package com.apps.emim.btrelaycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The relay board link, set up through the Relay board screen against a server in the test. */
public class RelayLinkTest extends AppTest {

	private boolean status(String text) {
		return ((TextView) main.findViewById(R.id.tvStatus)).getText().toString().equals(text);
	}

	private void touch(int picture, int action) {
		long now = SystemClock.uptimeMillis();
		main.pictures[picture].dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void codesGoToTheBoardAndItsLinesAndStateShow() throws Exception {
		longPress(main.pictures[1], R.id.properties);
		EProp picture = open(EProp.class);
		((CheckBox) picture.findViewById(R.id.cbOption)).setChecked(true);
		((EditText) picture.findViewById(R.id.etRespuesta)).setText("T");
		((EditText) picture.findViewById(R.id.etRespuesta2)).setText("t");
		picture.findViewById(R.id.btnGo).performClick();
		back(picture);

		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			main.buttons[0].performClick();
			menu(R.id.relay_board);
			IPset address = open(IPset.class);
			((EditText) address.findViewById(R.id.etIPadd)).setText("127.0.0.1");
			((EditText) address.findViewById(R.id.etIPPORT)).setText("" + server.getLocalPort());
			address.findViewById(R.id.btnSetIP).performClick();
			back(address);
			Socket board = server.accept();
			board.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(board.getInputStream()));
			assertTrue(waitFor(() -> status("Connected")));

			main.buttons[0].performClick();
			assertEquals("a", in.readLine());
			main.buttons[0].performClick();
			assertEquals("A", in.readLine());
			// Codes that wait in the send queue together still go out each as given
			CountDownLatch hold = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
			touch(1, MotionEvent.ACTION_DOWN);
			touch(1, MotionEvent.ACTION_UP);
			hold.countDown();
			assertEquals("T", in.readLine());
			assertEquals("t", in.readLine());

			new PrintWriter(board.getOutputStream(), true).println("Relay 1 on");
			assertTrue(waitFor(() -> status("Relay 1 on")));
			board.close();
			assertTrue(waitFor(() -> status("Connection lost")));

			menu(R.id.connect);
			board = server.accept();
			assertTrue(waitFor(() -> status("Connected")));
			menu(R.id.disconnect);
			assertTrue(waitFor(() -> status("Connection lost")));
			board.close();
		}
	}
}
