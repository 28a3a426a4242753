package com.apps.emim.btrelaycontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SelectLayout extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener, View.OnClickListener {

    public static final String EXTRA_SELECTED = "selectedLay";
    public static final String FileName = "layoutName";
    RadioGroup rg;
    private int buttonNb, lastbuttonNb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_layout);
        rg = (RadioGroup) findViewById(R.id.rgLayoutSel);

        // We get the button nb sent by the calling activity
        Bundle extras = getIntent().getExtras();
        // this is the selected button number
        buttonNb = extras.getInt(EXTRA_SELECTED);
        lastbuttonNb = buttonNb;

        // select one radiobutton
        ((RadioButton) rg.getChildAt(buttonNb)).setChecked(true);

        // must be called after selecting the right radiobutton
        rg.setOnCheckedChangeListener(this);

        // handler for OK button
        Button btn = (Button) findViewById(R.id.btnSetLayout);
        btn.setOnClickListener(this);

        // prepare the radiobuttons
        for (int i = 0; i < EProp.DISPLAY_NO; i++) {
            RadioButton r = (RadioButton) rg.getChildAt(i);
            // long click to change the name
            r.setOnLongClickListener(this);
            // restore name (if any)
            String layName = Memory.ReadString(FileName + i);
            if (layName != null) {
                r.setText(layName);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbLay1:
                buttonNb = 0;
                break;
            case R.id.rbLay2:
                buttonNb = 1;
                break;
            case R.id.rbLay3:
                buttonNb = 2;
                break;
            case R.id.rbLay4:
                buttonNb = 3;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (buttonNb != lastbuttonNb) {
            Intent returnedData = new Intent();
            returnedData.putExtra(EXTRA_SELECTED, buttonNb);
            setResult(RESULT_OK, returnedData);
        }
        finish();
    }

    @Override
    public boolean onLongClick(View view) {
        // Launch Activity
        Intent renameLayouts = new Intent(this, EditName.class);
        // get selected button number
        int selectedIdNo = 0;
        switch (view.getId()) {
            case R.id.rbLay1:
                selectedIdNo = 0;
                break;
            case R.id.rbLay2:
                selectedIdNo = 1;
                break;
            case R.id.rbLay3:
                selectedIdNo = 2;
                break;
            case R.id.rbLay4:
                selectedIdNo = 3;
                break;
        }
        // the unique name of the string holding the layout name
        renameLayouts.putExtra("nameFile", FileName + selectedIdNo);
        // Execute Rename Name Activity for result
        // The request code tells onActivityResult which button was clicked
        startActivityForResult(renameLayouts, selectedIdNo);
        return true;
    }

    // Call Back method to get the new name from the EditName Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            RadioButton rb = (RadioButton) rg.getChildAt(requestCode);
            rb.setText(data.getStringExtra("newName"));
        }
    }

}
