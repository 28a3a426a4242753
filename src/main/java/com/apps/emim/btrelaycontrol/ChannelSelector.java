/*
 * Lets the user link one control (a button, a picture or a seekbar) to up to seven paired
 * Bluetooth devices, with one checkbox per slot. It reads which control and layout to edit from
 * the launching intent. It then fills the slots from addresses and masks stored through Memory
 * under the EProp file-name tables, and offers paired devices as defaults for empty slots. On Go
 * it writes only the changed slots back and returns the mask and address arrays to the caller. The
 * checklist is built only once Bluetooth is on, either at once or after the enable request
 * succeeds; if the request is declined the screen closes.
 */
package com.apps.emim.btrelaycontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Set;
import java.util.UUID;

public class ChannelSelector extends Activity implements View.OnClickListener {
	public static final String	EXTRA_BTN_TARGET	= "btntarget";
	public static final String	EXTRA_BTN_MASK		= "btnmask";
	public static final String	EXTRA_IMG_TARGET	= "imgtarget";
	public static final String	EXTRA_IMG_MASK		= "imgmask";
	public static final String	EXTRA_SB_TARGET		= "sbtarget";
	public static final String	EXTRA_SB_MASK		= "imgmask";

	private BluetoothAdapter	mBtAdapter;
	private Button				Go;
	/**
	 * SelectedRelay and CurrentMainView supply the first two indices into every EProp table used
	 * here.
	 */
	private int					SelectedRelay, CurrentMainView = 0;
	/**
	 * 0 means buttons, 1 pictures and 3 seekbars; the value picks both the EProp tables and the
	 * result keys.
	 */
	private int					ViewType;
	/** Addresses of paired serial port devices (up to 7) */
	final private String[]		defaultTargets		= { "", "", "", "", "", "", "" };
	/**
	 * targets and mask hold one address and one selected flag per checkbox, index for index. A
	 * slot that is not selected can still hold an address, so readers of the result must check
	 * mask.
	 */
	final private String[]		targets				= new String[7];
	final private boolean[]		mask				= new boolean[7];
	private TextView			tvConnect;
	final private CheckBox[]	cbChann				= new CheckBox[7];
	private final static UUID	UUID_SPP			= UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_select);
        // The launching intent must carry the relSel, currView and rlayType extras.
        SelectedRelay = this.getIntent().getExtras().getInt("relSel");
        CurrentMainView = this.getIntent().getExtras().getInt("currView");
        ViewType = this.getIntent().getExtras().getInt("rlayType");
        cbChann[0] = (CheckBox)findViewById(R.id.cbChan1);
        cbChann[1] = (CheckBox)findViewById(R.id.cbChan2);
        cbChann[2] = (CheckBox)findViewById(R.id.cbChan3);
        cbChann[3] = (CheckBox)findViewById(R.id.cbChan4);
        cbChann[4] = (CheckBox)findViewById(R.id.cbChan5);
        cbChann[5] = (CheckBox)findViewById(R.id.cbChan6);
        cbChann[6] = (CheckBox)findViewById(R.id.cbChan7);
        Go = (Button)findViewById(R.id.btnGo);
        Go.setOnClickListener(this); 

        tvConnect = (TextView) findViewById(R.id.tvConnectTo);    
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Request code 3 is answered in onActivityResult.
        if(!mBtAdapter.isEnabled()){
        	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        	startActivityForResult(enableIntent, 3);
        }
        else
        	deviceChecklistInit();


    }                      
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Any other result, such as the user declining, closes the screen without writing.
    	if(resultCode == RESULT_OK)
    		deviceChecklistInit();
    	else
    		finish();
    }
    
	@SuppressLint("NewApi") private boolean hasValidUUIDs(BluetoothDevice device){
    	// BluetoothDevice.getUuids exists from API 15, so older systems accept every device.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
    		return true;
    	ParcelUuid[] uuids = device.getUuids();
    	// Without a known UUID list the device is accepted
    	if(uuids == null)
    		return true;
    	// A device passes if any of its reported service UUIDs equals UUID_SPP.
    	for(ParcelUuid testUUID:uuids)
    		if(testUUID.getUuid().compareTo(UUID_SPP) == 0)  
    			return true;
    				
    	return false;
	}
	
	@SuppressWarnings("deprecation")
	private void deviceChecklistInit(){
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        // channelNo counts accepted devices only: rejected devices take no slot, and the loop
        // stops once seven slots are taken.
        int channelNo = 0;
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
            	if(channelNo < 7){
	            	if(hasValidUUIDs(device)){
	            		defaultTargets[channelNo++] = device.getAddress();
	            	}
            	}
            	else break;
            }
        }
	        
	     //Set Up Check boxes //////////////////////////////////////////////////////////////////////    
	     switch(ViewType){
		    case EProp.TYPE_RELAY_BTN:{  //View type Buttons
		        tvConnect.setText("Connect button " + SelectedRelay +" to:" );
		    	for(int i = 0; i < 7; i++){
		            // A missing or empty file reads as null and becomes the empty string. A mask
		            // byte other than 1, including -1 for a missing file, means the slot is not
		            // selected.
		            String tempAddress = Memory.ReadString(EProp.BtnTDeviceFiles[SelectedRelay][CurrentMainView][i]);
		            if(tempAddress == null) targets[i] = "";
		            else targets[i] = tempAddress;
		            int tempMask = Memory.ReadByte(EProp.BtnDeviceMaskFiles[SelectedRelay][CurrentMainView][i]);
		            if(tempMask == 1) mask[i] = true;
		            else mask[i] = false;
		    	} 

		    	}break;
		    case EProp.TYPE_RELAY_IMG:{  //View type Pictures
		        tvConnect.setText("Connect Action Picture " + SelectedRelay +" to:" );
		    	for(int i = 0; i < 7; i++){
		            String tempAddress = Memory.ReadString(EProp.ImgTDeviceFiles[SelectedRelay][CurrentMainView][i]);
		            if(tempAddress == null) targets[i] = "";
		            else targets[i] = tempAddress;
		            int tempMask = Memory.ReadByte(EProp.ImgDeviceMaskFiles[SelectedRelay][CurrentMainView][i]);
		            if(tempMask == 1) mask[i] = true;
		            else mask[i] = false;
		    	} 
		    	
		    	}break;
		    case EProp.TYPE_RELAY_SB:{  //View type Seekbars
		        tvConnect.setText("Connect seekbar " + SelectedRelay +" to:" );
		    	for(int i = 0; i < 7; i++){
			        String tempAddress = Memory.ReadString(EProp.SbTDeviceFiles[SelectedRelay][CurrentMainView][i]);
			        if(tempAddress == null) targets[i] = "";
			        else targets[i] = tempAddress;
			        int tempMask = Memory.ReadByte(EProp.SbDeviceMaskFiles[SelectedRelay][CurrentMainView][i]);
			        if(tempMask == 1) mask[i] = true;
			        else mask[i] = false;
			    } 
			    	}break;    
		    }
		    
		    	  
		    // Each empty slot gets the first paired address not already in targets. Because slots
		    // are filled one by one, each call sees the earlier fills, so no address is offered
		    // twice. Only slots that have an address get the remote device name as their label.
		    for(int i =0; i < 7; i++){
			    	if(targets[i].equals("")) targets[i] = getDefault(); //re-default
		    		if(!targets[i].equals("")) 
		    			cbChann[i].setText(mBtAdapter.getRemoteDevice(targets[i]).getName());
		    		cbChann[i].setChecked(mask[i]);
		    }    	
		
	}
	
    /**
     * Returns the first entry of defaultTargets that appears nowhere in targets, or the empty
     * string if all are taken. An empty default never qualifies while the slot being filled is
     * still empty. Example: defaults {A, B, ...} and targets {B, "", ...} give A.
     */
    String getDefault(){
    	boolean free = true;
    	for(int k = 0; k < 7; k++){
   			for(int j = 0; j < 7; j++)
   				if(defaultTargets[k].equals(targets[j])) free = false;
   			if(free) return defaultTargets[k];
   			free = true;
   		}
   		return "";
   }
    
	@Override
	public void onClick(View v) {
		Bundle basket = new Bundle();
		switch(ViewType){
	    case EProp.TYPE_RELAY_BTN:{  //View type Buttons
    		for(int i = 0; i < 7; i++){
    			// Only slots whose checkbox differs from the stored mask are written, so untouched
    			// slots keep their files.
    			if(cbChann[i].isChecked() != mask[i]){
    				// A checked box with no address is stored as mask 0, the same as a
    				// de-selection.
    				if(cbChann[i].isChecked() && !targets[i].equals("")){ //User selects a device 
    					mask[i] = true;
    	                Memory.WriteByte(EProp.BtnDeviceMaskFiles[SelectedRelay][CurrentMainView][i], 1);
    				    Memory.WriteString(EProp.BtnTDeviceFiles[SelectedRelay][CurrentMainView][i], targets[i]);
    				}
    				else{ //user de-selects device
    					// De-selecting clears the stored address but not targets[i], which still
    					// goes out in the returned array.
    					mask[i] = false;
    	                Memory.WriteByte(EProp.BtnDeviceMaskFiles[SelectedRelay][CurrentMainView][i],0);
    				    Memory.WriteString(EProp.BtnTDeviceFiles[SelectedRelay][CurrentMainView][i],"");
    				}
    			}
    		} 
	    	basket.putBooleanArray(EXTRA_BTN_MASK, mask);
	    	basket.putStringArray(EXTRA_BTN_TARGET, targets);
	    	
	    	}break;
	    case EProp.TYPE_RELAY_IMG:{  //View type Pictures
    		for(int i = 0; i < 7; i++){
    			if(cbChann[i].isChecked() != mask[i]){
    				if(cbChann[i].isChecked() && !targets[i].equals("")){ //User selects a device 
    					mask[i] = true;
    	                Memory.WriteByte(EProp.ImgDeviceMaskFiles[SelectedRelay][CurrentMainView][i], 1);
				    Memory.WriteString(EProp.ImgTDeviceFiles[SelectedRelay][CurrentMainView][i],targets[i]);
    				}
    				else{ //user de-selects device
    					mask[i] = false;
    	                Memory.WriteByte(EProp.ImgDeviceMaskFiles[SelectedRelay][CurrentMainView][i], 0);
				        Memory.WriteString(EProp.ImgTDeviceFiles[SelectedRelay][CurrentMainView][i],"");
    				}
    			}
    		} 
	    	basket.putBooleanArray(EXTRA_IMG_MASK, mask);
	    	basket.putStringArray(EXTRA_IMG_TARGET, targets);
	    	
	    	}break;
	    case EProp.TYPE_RELAY_SB:{  //View type seekbars
    		for(int i = 0; i < 7; i++){
    			if(cbChann[i].isChecked() != mask[i]){
    				if(cbChann[i].isChecked() && !targets[i].equals("")){ //User selects a device 
    					mask[i] = true;
    	                Memory.WriteByte(EProp.SbDeviceMaskFiles[SelectedRelay][CurrentMainView][i], 1);
				    Memory.WriteString(EProp.SbTDeviceFiles[SelectedRelay][CurrentMainView][i],targets[i]);
    				}
    				else{ //user de-selects device
    					mask[i] = false;
    	                Memory.WriteByte(EProp.SbDeviceMaskFiles[SelectedRelay][CurrentMainView][i], 0);
				        Memory.WriteString(EProp.SbTDeviceFiles[SelectedRelay][CurrentMainView][i],"");
    				}
    			}
    		} 
	    	basket.putBooleanArray(EXTRA_IMG_MASK, mask);
	    	basket.putStringArray(EXTRA_SB_TARGET, targets);
	    	
	    	}break;
		}
		
		// relSel is returned with the arrays so the result names the control they belong to.
		basket.putInt("relSel", SelectedRelay);
		Intent returnedData = new Intent();
		returnedData.putExtras(basket);
		setResult(Activity.RESULT_OK, returnedData);
		
		finish();
		
	}
}
