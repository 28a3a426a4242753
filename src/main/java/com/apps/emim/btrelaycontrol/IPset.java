/*
 * Collects a network address, a port and an auto-connect flag, plus a user name and password when
 * the launching intent sets EXTRA_AUTH. Fields start from the intent's extras or fall back to
 * DEFAULT_IP and DEFAULT_PORT. Go checks the entries and returns them in a result bundle under the
 * same EXTRA keys. The port arrives as a string extra but is returned as an int.
 */
package com.apps.emim.btrelaycontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;

public class IPset   extends Activity implements View.OnClickListener { 
	private static final boolean D = false;
	private static final String TAG = "IpSet";
	public static final String EXTRA_IP = "ipmadres";
	public static final String EXTRA_PORT = "port";
	public static final String EXTRA_AUTOCONNECT = "autoconWIFI";
	public static final String EXTRA_AUTH = "auth";
	public static final String EXTRA_USER = "userextra";
	public static final String EXTRA_PASS = "passextra";
	public static final String EXTRA_MASK = "mask";
	private static final String DEFAULT_IP = "192.168.1.60";
	private static final String DEFAULT_PORT = "80";
	static final String DEFAULT_MASK = "255.255.255.0";
	private EditText IP;
	private EditText Port;
	private EditText Mask;
	private CheckBox Autoconnect;
	private Button Go;
	private Boolean authRequested = false;

	//
	 // Extra info
	 //
	private TextView tvPassword, tvUser;
	private EditText etPassword, etUser;
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ipset);

	        IP = (EditText)findViewById(R.id.etIPadd);
	        Port = (EditText)findViewById(R.id.etIPPORT);
	        Autoconnect = (CheckBox)findViewById(R.id.cbAutoconnWifi);
	        authRequested = this.getIntent().getBooleanExtra(EXTRA_AUTH, false);
	        // Auth mode shows the credential fields and hides the auto-connect box; the box's
	        // checked state from the intent is still returned.
	        if(authRequested){
		        tvPassword = (TextView)findViewById(R.id.tvPassword);
		        tvUser = (TextView)findViewById(R.id.tvUser);
		        etPassword = (EditText)findViewById(R.id.etPassword);
		        etUser = (EditText)findViewById(R.id.etUser);
		        tvPassword.setVisibility(View.VISIBLE);
		        tvUser.setVisibility(View.VISIBLE);
		        etPassword.setVisibility(View.VISIBLE);
		        etUser.setVisibility(View.VISIBLE);
		        Autoconnect.setVisibility(View.GONE);

		        String user = this.getIntent().getStringExtra(EXTRA_USER);
		        String password = this.getIntent().getStringExtra(EXTRA_PASS);
		        etUser.setText(user);
		        etPassword.setText(password);
	        }
	        
	        Go = (Button)findViewById(R.id.btnSetIP);
	        Go.setOnClickListener(this);
	        // A missing EXTRA_IP or EXTRA_PORT falls back to the default, while an empty string
	        // extra is shown as given.
	        String ipmadres = this.getIntent().getStringExtra(EXTRA_IP); 
	        if(ipmadres != null)
	        	IP.setText(ipmadres);
	        else IP.setText(DEFAULT_IP);
	        String port = this.getIntent().getStringExtra(EXTRA_PORT); 
	        if(port != null)
	        	Port.setText(port);
	        else Port.setText(DEFAULT_PORT);
	        Boolean autocon = this.getIntent().getBooleanExtra(EXTRA_AUTOCONNECT, false);
	        Autoconnect.setChecked(autocon);
	        
	    }

		@Override
		public void onClick(View v) {
			int port;
			String ans = IP.getText().toString();
			String sPort = Port.getText().toString();
			
	        // An address that cannot be resolved only raises a warning, and the text is still
	        // returned as typed.
	        try
	        {
	        	InetAddress.getByName(ans);
	        }

	        catch (Exception e)
	        {
	            Toast.makeText(this, "Warning, Not an IP address", Toast.LENGTH_SHORT).show();
	        }
			
	        // A non-numeric port stops here with a toast and keeps the screen open. Any parseable
	        // int is passed on unchanged.
	        try
	        {
	            port = Integer.parseInt(sPort);
	        }
	        catch(Exception e){
	        	Toast.makeText(this, "Not a valid port", Toast.LENGTH_SHORT).show();
	        	return;
	        }

	        Bundle basket = new Bundle();
	        // User and password go into the result only in auth mode, the only mode in which their
	        // fields were looked up; otherwise etUser and etPassword stay null.
	        if(authRequested){
	        	String user = etUser.getText().toString();
	        	String password = etPassword.getText().toString();
	        	basket.putString(EXTRA_PASS, password);
	        	basket.putString(EXTRA_USER, user);
	        }
	        basket.putString(EXTRA_IP, ans);
	    	basket.putInt(EXTRA_PORT, port);
	    	basket.putBoolean(EXTRA_AUTOCONNECT, Autoconnect.isChecked());
			Intent returnedData = new Intent();
			returnedData.putExtras(basket);
			setResult(Activity.RESULT_OK, returnedData);
			finish();
		}

	    
}
