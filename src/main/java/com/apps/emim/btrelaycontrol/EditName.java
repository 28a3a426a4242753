/*
 * Edits a name kept in a Memory file whose name arrives in the EXTRA_NAME_FILE extra. The field
 * starts with the stored text. Go saves the new text and returns both the file name and the new
 * name.
 */
package com.apps.emim.btrelaycontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class EditName extends Activity implements View.OnClickListener{
	public static final String EXTRA_NAME_FILE = "nameFile";
	public static final String EXTRA_NEW_NAME = "newName";
	private final static String HINT = "New Name";
	private Button Go;
	private EditText Answer;
	private String NameFile;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.edit_name);
	    	NameFile = this.getIntent().getExtras().getString(EditName.EXTRA_NAME_FILE);
	        Answer = (EditText)findViewById(R.id.etNewName);
	        Go = (Button)findViewById(R.id.btnSetName);
	        Go.setOnClickListener(this);
	        Answer.setHint(HINT);
	        Answer.setText(Memory.ReadString(NameFile));
	    }

		@Override
		public void onClick(View v) {
			String ans = Answer.getText().toString();
			// Empty input closes the screen without saving or setting a result, so the caller gets
			// RESULT_CANCELED and the stored name stays as it was.
			if(ans.equals("")) {
				finish();
				return;
			}

			Memory.WriteString(NameFile, ans);
			Bundle basket = new Bundle();
			basket.putString(EXTRA_NAME_FILE, NameFile);
	    	basket.putString(EXTRA_NEW_NAME, ans);
			Intent returnedData = new Intent();
			returnedData.putExtras(basket);
			setResult(Activity.RESULT_OK, returnedData);
			finish();
		}

}
