package com.apps.emim.btrelaycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** The start, the properties of each kind of control, their devices and the layouts. */
public class MainScreenTest extends AppTest {

	@Test
	public void startShowsLayoutZeroAsStored() throws Exception {
		Memory.WriteString(EProp.RelayNameFiles[3][0], "Pump");
		Memory.WriteString(EProp.RelayNameFiles[3][1], "Not this layout");
		Memory.WriteByte(EProp.BtnVisibilityFiles[5][0], View.INVISIBLE);
		try (FileOutputStream out = main.openFileOutput(EProp.SavedPicsFiles[2][0], 0)) {
			Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		main = (BTRelayControl) launch();

		assertEquals(0, main.CurrentMainView);
		assertEquals("Pump", main.texts[3].getText().toString());
		assertEquals("CIRC 4", main.texts[4].getText().toString());
		assertEquals(View.INVISIBLE, main.buttons[5].getVisibility());
		assertEquals(View.VISIBLE, main.buttons[4].getVisibility());
		assertEquals(5, ((BitmapDrawable) main.pictures[2].getDrawable()).getBitmap().getWidth());
		assertEquals(48, ((BitmapDrawable) main.pictures[3].getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void buttonPropertiesShowOnThePanel() {
		longPress(main.buttons[1], R.id.properties);
		EProp screen = open(EProp.class);
		assertEquals("120", ((EditText) screen.findViewById(R.id.etSize)).getText().toString());
		((EditText) screen.findViewById(R.id.etRespuesta)).setText("K");
		((EditText) screen.findViewById(R.id.etRespuesta2)).setText("k");
		((EditText) screen.findViewById(R.id.etSize)).setText("150");
		((EditText) screen.findViewById(R.id.etSize1)).setText("70");
		((SeekBar) screen.findViewById(R.id.sbRed)).setProgress(0x12);
		((SeekBar) screen.findViewById(R.id.sbGreen)).setProgress(0x34);
		((SeekBar) screen.findViewById(R.id.sbBlue)).setProgress(0x56);
		((RadioButton) screen.findViewById(R.id.rbInvisible)).setChecked(true);
		screen.findViewById(R.id.btnGo).performClick();
		assertEquals(0xFF123456, shadowOf(screen).getResultIntent().getIntExtra(EProp.EXTRA_BTNCOLOR, 0));
		back(screen);

		assertEquals(View.INVISIBLE, main.buttons[1].getVisibility());
		assertEquals(150, main.buttons[1].getLayoutParams().width);
		assertEquals(70, main.buttons[1].getLayoutParams().height);
		assertEquals(0xFF123456, ((ColorDrawable) main.buttons[1].getBackground()).getColor());
		assertEquals("K", Memory.ReadString(EProp.CmdBtnOnFiles[1][0]));
		assertEquals("k", Memory.ReadString(EProp.CmdBtnOffFiles[1][0]));
	}

	@Test
	public void textNameAndVerticalAnalogBarShowOnThePanel() {
		main.texts[2].performLongClick();
		assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.devices).isVisible());
		longPress(main.texts[2], R.id.properties);
		EProp text = open(EProp.class);
		((EditText) text.findViewById(R.id.etRespuesta)).setText("Lamp");
		text.findViewById(R.id.btnGo).performClick();
		back(text);
		assertEquals("Lamp", main.texts[2].getText().toString());

		longPress(main.aBars[1], R.id.properties);
		EProp bar = open(EProp.class);
		((CheckBox) bar.findViewById(R.id.cbOption)).setChecked(true);
		bar.findViewById(R.id.btnGo).performClick();
		back(bar);
		assertTrue((Boolean) ReflectionHelpers.getField(main.aBars[1], "isVerticalBar"));
		assertFalse((Boolean) ReflectionHelpers.getField(main.aBars[0], "isVerticalBar"));
	}

	@Test
	public void seekBarDevicesAreStoredAndShownAgain() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice board = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(board).setName("Relay board");
		shadowOf(adapter).setBondedDevices(Collections.singleton(board));

		longPress(main.seekBars[2], R.id.devices);
		ChannelSelector devices = open(ChannelSelector.class);
		CheckBox slot = (CheckBox) devices.findViewById(R.id.cbChan1);
		assertEquals("Relay board", slot.getText().toString());
		assertFalse(slot.isChecked());
		slot.setChecked(true);
		devices.findViewById(R.id.btnGo).performClick();
		back(devices);
		assertEquals("00:11:22:33:44:55", Memory.ReadString(EProp.SbTDeviceFiles[2][0][0]));

		longPress(main.seekBars[2], R.id.devices);
		assertTrue(((CheckBox) open(ChannelSelector.class).findViewById(R.id.cbChan1)).isChecked());
	}

	@Test
	public void pickedLayoutShowsAndRenamedLayoutKeepsItsName() {
		Memory.WriteString(EProp.RelayNameFiles[0][2], "Garden");
		menu(R.id.layouts);
		SelectLayout layouts = open(SelectLayout.class);
		assertTrue(((RadioButton) layouts.findViewById(R.id.rbLay1)).isChecked());
		((RadioGroup) layouts.findViewById(R.id.rgLayoutSel)).check(R.id.rbLay3);
		layouts.findViewById(R.id.btnSetLayout).performClick();
		back(layouts);
		assertEquals(2, main.CurrentMainView);
		assertEquals("Garden", main.texts[0].getText().toString());
		assertEquals("CIRC 1", main.texts[1].getText().toString());

		menu(R.id.layouts);
		layouts = open(SelectLayout.class);
		rename(layouts, R.id.rbLay2, "Kitchen");
		assertEquals("Kitchen", ((RadioButton) layouts.findViewById(R.id.rbLay2)).getText().toString());
		menu(R.id.layouts);
		assertEquals("Kitchen", ((RadioButton) open(SelectLayout.class).findViewById(R.id.rbLay2)).getText().toString());
	}
}
