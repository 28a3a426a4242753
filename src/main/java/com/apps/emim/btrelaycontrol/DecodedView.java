/*
 * Finds which element of a view array a given view is by matching view ids. Each Decode method
 * scans its array in order, stores the position of the first match in the shared index field, and
 * returns whether a match was found.
 */
package com.apps.emim.btrelaycontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

class DecodedView{
	/**
	 * Keeps its previous value when a search fails, so read it only after a true return.
	 */
	public int index = 0;

	public DecodedView(){
		
	}
	
	boolean DecodeSeekBarId(View v, SeekBar[] sbs){
		boolean found = false;
		for(int i=0; i < sbs.length; i++){
			if(v.getId() == sbs[i].getId()){
				found = true;
				index = i;
				break;
			}
		}
		return found;
	}
	
	boolean DecodeABarId(View v, AnalogBarView[] aBars){
		boolean found = false;
		for(int i=0; i < aBars.length; i++){
			if(v.getId() == aBars[i].getId()){
				found = true;
				index = i;
				break;
			}
		}
		return found;
	}
	
	boolean DecodeButtonID(View v, ToggleButton[] tbs){
		boolean found = false;
		for(int i=0; i < tbs.length; i++){
			if(v.getId() == tbs[i].getId()){
				found = true;
				index = i;
				break;
			}
		}
		return found;
	}

	boolean DecodeTextID(View v, TextView[] tvs){
		boolean found = false;
		for(int i=0; i < tvs.length; i++){
			if(v.getId() == tvs[i].getId()){
				found = true;
				index = i;
				break;
			}
		}
		return found;
	}

	boolean DecodePictureID(View v, ImageView [] ivs){
		boolean found = false;
		for(int i=0; i < ivs.length; i++){
			if(v.getId() == ivs[i].getId()){
				found = true;
				index = i;
				break;
			}
		}
		return found;
	}
}
