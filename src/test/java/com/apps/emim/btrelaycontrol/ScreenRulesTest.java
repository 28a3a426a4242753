package com.apps.emim.btrelaycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of the screens, each opened by the main screen. */
public class ScreenRulesTest extends AppTest {

	@Test
	public void ipSetKeepsABadPortAndReturnsGoodInput() {
		menu(R.id.relay_board);
		IPset screen = open(IPset.class);
		assertEquals("192.168.1.60", ((EditText) screen.findViewById(R.id.etIPadd)).getText().toString());
		((EditText) screen.findViewById(R.id.etIPadd)).setText("127.0.0.1");
		((EditText) screen.findViewById(R.id.etIPPORT)).setText("8o");
		screen.findViewById(R.id.btnSetIP).performClick();
		assertFalse(screen.isFinishing());
		assertEquals("Not a valid port", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getResultIntent());

		((EditText) screen.findViewById(R.id.etIPPORT)).setText("2323");
		((CheckBox) screen.findViewById(R.id.cbAutoconnWifi)).setChecked(true);
		screen.findViewById(R.id.btnSetIP).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("127.0.0.1", result.getStringExtra(IPset.EXTRA_IP));
		assertEquals(2323, result.getIntExtra(IPset.EXTRA_PORT, -1));
		assertTrue(result.getBooleanExtra(IPset.EXTRA_AUTOCONNECT, false));
	}

	@Test
	public void ePropGivesEmptyCodesTheirDefaultsAndRaisesSmallSizes() {
		longPress(main.buttons[0], R.id.properties);
		EProp screen = open(EProp.class);
		((EditText) screen.findViewById(R.id.etSize)).setText("10");
		((EditText) screen.findViewById(R.id.etSize1)).setText("5");
		screen.findViewById(R.id.btnGo).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("A", result.getStringExtra(EProp.EXTRA_COMD_BTN_ON));
		assertEquals("a", result.getStringExtra(EProp.EXTRA_COMD_BTN_OFF));
		assertEquals(80, result.getIntExtra(EProp.EXTRA_BTN_SIZE[0], 0));
		assertEquals(40, result.getIntExtra(EProp.EXTRA_BTN_SIZE[1], 0));
		assertEquals("A", Memory.ReadString(EProp.CmdBtnOnFiles[0][0]));
		assertEquals("a", Memory.ReadString(EProp.CmdBtnOffFiles[0][0]));
		assertEquals(40, Memory.ReadInt32(EProp.BtnSizeFiles[0][0][1], 0));
	}

	@Test
	public void channelSelectorWritesOnlyTheSlotsThatChange() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:01");
		BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:02");
		shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(first, second)));
		String[] mask = EProp.BtnDeviceMaskFiles[4][0], address = EProp.BtnTDeviceFiles[4][0];

		longPress(main.buttons[4], R.id.devices);
		ChannelSelector screen = open(ChannelSelector.class);
		((CheckBox) screen.findViewById(R.id.cbChan1)).setChecked(true);
		screen.findViewById(R.id.btnGo).performClick();
		back(screen);
		assertEquals(1, Memory.ReadByte(mask[0]));
		assertEquals("00:11:22:33:44:01", Memory.ReadString(address[0]));

		longPress(main.buttons[4], R.id.devices);
		screen = open(ChannelSelector.class);
		((CheckBox) screen.findViewById(R.id.cbChan1)).setChecked(false);
		screen.findViewById(R.id.btnGo).performClick();
		back(screen);
		assertEquals(0, Memory.ReadByte(mask[0]));
		assertNull(Memory.ReadString(address[0]));
		assertEquals(-1, Memory.ReadByte(mask[1]));
		assertNull(Memory.ReadString(address[1]));
	}

	@Test
	public void channelSelectorClosesWithoutWritingWhenBluetoothIsDeclined() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Memory.WriteByte(EProp.BtnDeviceMaskFiles[4][0][0], 1);
		longPress(main.buttons[4], R.id.devices);
		ChannelSelector screen = open(ChannelSelector.class);
		shadowOf(screen).callOnActivityResult(3, Activity.RESULT_CANCELED, null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertEquals(1, Memory.ReadByte(EProp.BtnDeviceMaskFiles[4][0][0]));
	}

	@Test
	public void ePropShowsAGoneControlAsGoneAgain() {
		longPress(main.buttons[2], R.id.properties);
		EProp screen = open(EProp.class);
		((RadioGroup) screen.findViewById(R.id.radioGroup1)).check(R.id.rbGone);
		screen.findViewById(R.id.btnGo).performClick();
		back(screen);
		longPress(main.buttons[2], R.id.properties);
		screen = open(EProp.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.rbGone)).isChecked());
		screen.findViewById(R.id.btnGo).performClick();
		assertEquals(EProp.STATUS_GONE, Memory.ReadByte(EProp.BtnVisibilityFiles[2][0]));
	}

	/** Toggle buttons, then image buttons, then plain pictures take pins 13 down to 2, and start again. */
	@Test
	public void arduinoCodeKeepsEveryPinInRangeAndEveryPlainPicture() {
		for (int i = 0; i < 2; i++) {
			Memory.WriteByte(EProp.BtnVisibilityFiles[i][0], 0);
			Memory.WriteString(EProp.CmdBtnOnFiles[i][0], "A");
			Memory.WriteString(EProp.CmdBtnOffFiles[i][0], "a");
		}
		// Pictures 0..10 have a touch action, 11 is a touch pad and 12..23 are plain
		for (int i = 0; i < 24; i++) {
			Memory.WriteByte(EProp.ImgVisibilityFiles[i][0], 0);
			Memory.WriteByte(EProp.PicActionFiles[i][0], i < 11 ? 1 : 0);
			Memory.WriteByte(EProp.PicLongActionFiles[i][0], 0);
			Memory.WriteByte(EProp.PicPadFiles[i][0], i == 11 ? 1 : 0);
			Memory.WriteString(EProp.CmdPicOnFiles[i][0], "T");
			Memory.WriteString(EProp.CmdPicOffFiles[i][0], "t");
		}
		String code = arduinoCode();
		assertTrue(code.contains("TButton_Output[MAX_TBUTTON] = {13, 12};\n"));
		assertTrue(code.contains("IButton_Output[MAX_IBUTTON] = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 13};\n"));
		assertTrue(code.contains("IMG_ID[MAX_IMG] = {\"12\", \"13\", \"14\", \"15\", \"16\", \"17\", \"18\", \"19\", \"20\", \"21\", \"22\", \"23\"};\n"));
		assertTrue(code.contains("IMG_Input[MAX_IMG] = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 11, 10};\n"));
	}

	@Test
	public void codeGeneratorHasNoCodeForTheOtherBoards() {
		menu(R.id.arduino_code);
		CodeGeneratorClass screen = open(CodeGeneratorClass.class);
		((RadioButton) ((RadioGroup) screen.findViewById(R.id.rgBoardSel)).getChildAt(2)).setChecked(true);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
		assertFalse(shadowOf(screen).getResultIntent().hasExtra(CodeGeneratorClass.EXTRA_GENERATED_CODE));
		back(screen);
		assertEquals(main.getString(R.string.no_code), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void editNameWithAnEmptyNameKeepsTheStoredName() {
		Memory.WriteString(SelectLayout.FileName + 1, "Hall");
		menu(R.id.layouts);
		SelectLayout layouts = open(SelectLayout.class);
		layouts.findViewById(R.id.rbLay2).performLongClick();
		EditName edit = open(layouts, EditName.class);
		EditText name = (EditText) edit.findViewById(R.id.etNewName);
		assertEquals("Hall", name.getText().toString());
		name.setText("");
		edit.findViewById(R.id.btnSetName).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		back(layouts, edit);
		assertEquals("Hall", ((RadioButton) layouts.findViewById(R.id.rbLay2)).getText().toString());
		assertEquals("Hall", Memory.ReadString(SelectLayout.FileName + 1));
	}
}
