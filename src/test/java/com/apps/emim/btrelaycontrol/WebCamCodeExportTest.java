/*
 * Checks web cam settings, the generated Arduino code and layout export and import by opening each
 * settings screen from the main screen's menu or a long-press, typing into its fields, confirming
 * and going back, then reopening the screen or reading stored values to see what stuck. The
 * inherited helpers and the main screen come from AppTest, while the two local helpers read and
 * write text fields by view id.
 */
package com.apps.emim.btrelaycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Web cam settings, Arduino code, and export and import of a layout, from the main screen. */
public class WebCamCodeExportTest extends AppTest {

	/**
	 * The id must belong to an EditText, or the cast throws ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void webCamSettingsAreStoredAndShownAgain() {
		menu(R.id.web_cam);
		IPset cam = open(IPset.class);
		assertEquals(View.VISIBLE, cam.findViewById(R.id.etUser).getVisibility());
		type(cam, R.id.etIPadd, "127.0.0.1");
		type(cam, R.id.etIPPORT, "8080");
		type(cam, R.id.etUser, "admin");
		type(cam, R.id.etPassword, "secret");
		cam.findViewById(R.id.btnSetIP).performClick();
		back(cam);
		// Saving also sets the stored enabled flag of the first web cam to 1, so this checks
		// stored state and not just the screen.
		assertEquals(1, Memory.ReadByte(EProp.FILE_WC_ENABLED[0]));
		menu(R.id.web_cam);
		IPset again = open(IPset.class);
		assertEquals("127.0.0.1", text(again, R.id.etIPadd));
		assertEquals("8080", text(again, R.id.etIPPORT));
		assertEquals("admin", text(again, R.id.etUser));
		assertEquals("secret", text(again, R.id.etPassword));

		// The size screen reuses EProp, with etSize and etSize1 holding the two dimensions.
		menu(R.id.web_cam_size);
		EProp size = open(EProp.class);
		type(size, R.id.etSize, "400");
		type(size, R.id.etSize1, "300");
		size.findViewById(R.id.btnGo).performClick();
		back(size);
		menu(R.id.web_cam_size);
		EProp sizeAgain = open(EProp.class);
		assertEquals("400", text(sizeAgain, R.id.etSize));
		assertEquals("300", text(sizeAgain, R.id.etSize1));
	}

	@Test
	public void arduinoCodeHoldsTheVisibleButton() {
		// The button is saved unchanged from its properties screen, so the code should hold one
		// toggle button with ID "00" and commands 'A' and 'a'.
		longPress(main.buttons[0], R.id.properties);
		EProp button = open(EProp.class);
		button.findViewById(R.id.btnGo).performClick();
		back(button);
		String code = arduinoCode();
		assertTrue(code.contains("#define MAX_TBUTTON 1\n"));
		assertTrue(code.contains("const String TButton_ID[MAX_TBUTTON] = {\"00\"};\n"));
		assertTrue(code.contains("const char TButton_CMD_ON[MAX_TBUTTON] = {'A'};\n"));
		assertTrue(code.contains("const char TButton_CMD_OFF[MAX_TBUTTON] = {'a'};\n"));
	}

	@Test
	public void anExportedLayoutImportsIntoAnotherLayout() throws IOException {
		menu(R.id.layouts);
		SelectLayout layouts = open(SelectLayout.class);
		rename(layouts, R.id.rbLay1, "Kitchen");
		layouts.findViewById(R.id.btnSetLayout).performClick();
		longPress(main.texts[0], R.id.properties);
		EProp text = open(EProp.class);
		type(text, R.id.etRespuesta, "Oven");
		text.findViewById(R.id.btnGo).performClick();
		back(text);
		longPress(main.buttons[0], R.id.properties);
		EProp button = open(EProp.class);
		type(button, R.id.etRespuesta, "O");
		type(button, R.id.etRespuesta2, "o");
		type(button, R.id.etSize, "150");
		button.findViewById(R.id.btnGo).performClick();
		back(button);
		menu(R.id.export_layout);
		// A trailing empty line, as an editor may leave, is skipped
		File exported = new File(Environment.getExternalStorageDirectory() + ExProp.ExportBasePath + "Kitchen", "layout.txt");
		// Opened in append mode, so the exported content stays and only a newline is added after
		// it.
		try (FileWriter out = new FileWriter(exported, true)) {
			out.write("\n");
		}

		menu(R.id.layouts);
		layouts = open(SelectLayout.class);
		// The second layout takes the same name, so importing into it finds the folder exported as
		// "Kitchen".
		rename(layouts, R.id.rbLay2, "Kitchen");
		((RadioGroup) layouts.findViewById(R.id.rgLayoutSel)).check(R.id.rbLay2);
		layouts.findViewById(R.id.btnSetLayout).performClick();
		back(layouts);
		// Before import the second layout still shows its own text, proving that "Oven" below
		// comes from the import.
		assertEquals("CIRC 0", main.texts[0].getText().toString());
		menu(R.id.import_layout);
		// The index is zero-based, so 1 means the second layout is still active after importing.
		assertEquals(1, main.CurrentMainView);
		assertEquals("Oven", main.texts[0].getText().toString());
		// The size 150 typed into etSize became the button's width.
		assertEquals(150, main.buttons[0].getLayoutParams().width);
		longPress(main.buttons[0], R.id.properties);
		EProp again = open(EProp.class);
		assertEquals("O", text(again, R.id.etRespuesta));
		assertEquals("o", text(again, R.id.etRespuesta2));
	}

	@Test
	public void importWithoutAnExportSaysSo() {
		menu(R.id.import_layout);
		// No layout was exported in this test, so import only reports this and the text is
		// unchanged.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No exported layout"));
		assertEquals("CIRC 0", main.texts[0].getText().toString());
	}
}
