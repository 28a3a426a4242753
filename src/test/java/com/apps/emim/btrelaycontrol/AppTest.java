package com.apps.emim.btrelaycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Starts the app as its launcher does, and runs the screens it opens as the system would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	BTRelayControl main;
	private final Map<Activity, Integer> requests = new HashMap<>();

	@Before
	public void startApp() throws Exception {
		main = (BTRelayControl) launch();
	}

	/** Starts the activity that the manifest's launcher intent names. */
	static Activity launch() throws Exception {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> type = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, start).setup().get();
	}

	/** Runs the screen that parent started last, with the intent it gave. */
	<T extends Activity> T open(Activity parent, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, started.intent).setup().get();
		requests.put(screen, started.requestCode);
		return screen;
	}

	<T extends Activity> T open(Class<T> type) {
		return open(main, type);
	}

	/** Hands the result of a finished screen back to the one that started it. */
	void back(Activity parent, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(parent).callOnActivityResult(requests.get(screen), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	void back(Activity screen) {
		back(main, screen);
	}

	void menu(int item) {
		shadowOf(main).clickMenuItem(item);
	}

	/** Long-presses a control and picks an item of the menu it opens. */
	void longPress(View control, int item) {
		control.performLongClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	/** Generates the current layout's Arduino code for the first board, and returns what the main screen shows. */
	String arduinoCode() {
		menu(R.id.arduino_code);
		CodeGeneratorClass screen = open(CodeGeneratorClass.class);
		((RadioButton) ((RadioGroup) screen.findViewById(R.id.rgBoardSel)).getChildAt(0)).setChecked(true);
		back(screen);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/** Renames a layout through a long press in SelectLayout and EditName. */
	void rename(SelectLayout layouts, int radioButton, String name) {
		layouts.findViewById(radioButton).performLongClick();
		EditName edit = open(layouts, EditName.class);
		((EditText) edit.findViewById(R.id.etNewName)).setText(name);
		edit.findViewById(R.id.btnSetName).performClick();
		back(layouts, edit);
	}
}
