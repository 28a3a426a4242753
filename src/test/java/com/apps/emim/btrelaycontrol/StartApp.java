package com.apps.emim.btrelaycontrol;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app through its launcher intent and prints what the main screen shows.
 * Run by `mvn -q test -Dtest=StartApp`; with -Drelay=HOST:PORT the app starts with that relay
 * board address stored and auto-connect on, and prints the screen once the link has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String relay = System.getProperty("relay");
		if (relay != null) {
			Memory.Init(RuntimeEnvironment.getApplication());
			Memory.WriteString(IPset.EXTRA_IP, relay.substring(0, relay.lastIndexOf(':')));
			Memory.WriteString(IPset.EXTRA_PORT, relay.substring(relay.lastIndexOf(':') + 1));
			Memory.WriteByte(IPset.EXTRA_AUTOCONNECT, 1);
		}
		BTRelayControl main = (BTRelayControl) AppTest.launch();
		TextView status = (TextView) main.findViewById(R.id.tvStatus);
		String before = status.getText().toString();
		if (relay != null)
			AppTest.waitFor(() -> !status.getText().toString().equals(before));
		StringBuilder screen = new StringBuilder("Status: " + status.getText() + "\n");
		screen.append("Layout ").append(main.CurrentMainView + 1).append(":\n");
		for (int i = 0; i < EProp.RELAY_NO; i++) {
			StringBuilder row = new StringBuilder();
			add(row, main.texts[i], "text " + i + " \"" + main.texts[i].getText() + "\"");
			add(row, main.buttons[i], "button " + i + " [" + main.buttons[i].getText() + "]");
			add(row, main.pictures[i], "picture " + i);
			screen.append(row.toString().trim()).append("\n");
		}
		for (int i = 0; i < EProp.SEEK_BAR_NO; i++)
			add(screen, main.seekBars[i], "seekbar " + i + " at " + main.seekBars[i].getProgress() + "\n");
		for (int i = 0; i < EProp.A_BAR_NO; i++)
			add(screen, main.aBars[i], "analog bar " + i + " at " + main.aBars[i].getBarValue() + "\n");
		System.out.print(screen);
	}

	private static void add(StringBuilder screen, View control, String text) {
		if (control.getVisibility() == View.VISIBLE)
			screen.append(text).append(text.endsWith("\n") ? "" : "  ");
	}
}
