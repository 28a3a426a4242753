/*
 * Turns one display's layout settings, kept in Memory under keys from EProp, into
 * newline-separated tag lines, and reads such lines back. Each Export method returns the lines for
 * one item, for the background or for the webcam. The picture exports also copy images from
 * app-private storage into a folder on external storage named after the layout. setConfiguration
 * parses the same layout (tag, two-digit index, colon, value), writes each value back into Memory
 * for the chosen display and rescales sizes and positions from the reference display size to the
 * current one. It also copies pictures back into private storage, so any change to a tag or to the
 * line layout must be made on both sides.
 */
package com.apps.emim.btrelaycontrol;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExProp {
	//Property Tags
	public final static String DISP_WIDTH = "dsp_widt_00:";
	/**
	 * Display tags already end in the fixed index 00 and a colon, which makes them twelve
	 * characters, and setConfiguration matches them on the whole prefix.
	 */
	public final static String DISP_HEIGHT = "dsp_hght_00:";
	public final static String DISP_ORIENT = "dsp_ornt_00:";
	public final static String DISP_BACK = "dsp_back_00:";
	/**
	 * Per-item tags are nine characters, and the export methods append a two-digit index and a
	 * colon: BTN_X with item 3 gives btn_posx_03:. setConfiguration splits lines on that
	 * twelve-character prefix.
	 */
	public final static String BTN_DATA0 = "btn_dat0_";
	public final static String BTN_DATA1 = "btn_dat1_";
	public final static String BTN_SIZE0 = "btn_sze0_";
	public final static String BTN_SIZE1 = "btn_sze1_";
	public final static String BTN_X = "btn_posx_";
	public final static String BTN_Y = "btn_posy_";
	public final static String BTN_VIS = "btn_visi_";
	public final static String BTN_COLOR = "btn_colr_";
	public final static String IMG_DATA0 = "img_dat0_";
	public final static String IMG_DATA1 = "img_dat1_";
	public final static String IMG_SIZE = "img_size_";
	public final static String IMG_X = "img_posx_";
	public final static String IMG_Y = "img_posy_";
	public final static String IMG_VIS = "img_visi_";
	public final static String IMG_COLOR = "img_colr_";
	public final static String IMG_ST = "img_stat_";
	public final static String IMG_SP = "img_spch_";
	public final static String IMG_ACT0 = "img_act0_";
	public final static String IMG_ACT1 = "img_act1_";
	public final static String IMG_ACT2 = "img_act2_";
	public final static String TXT_TEXT = "txt_text_";
	public final static String TXT_ACCEL = "txt_accl_";
	public final static String TXT_SIZE = "txt_size_";
	public final static String TXT_X = "txt_posx_";
	public final static String TXT_Y = "txt_posy_";
	public final static String TXT_VIS = "txt_visi_";
	public final static String TXT_COLOR = "txt_colr_";
	public final static String SB_SIZE = "skb_size_";
	public final static String SB_VIS = "skb_visi_";
	public final static String SB_X = "skb_posx_";
	public final static String SB_Y = "skb_posy_";
	public final static String SB_ROT = "skb_rota_";
	public final static String AB_SIZE = "anb_size_";
	public final static String AB_SIZEY = "anb_sizy_";
	public final static String AB_VIS = "anb_visi_";
	public final static String AB_X = "anb_posx_";
	public final static String AB_Y = "anb_posy_";
	public final static String AB_ROT = "anb_rota_";
	public final static String AB_COLOR = "anb_colr_";
	//WebCamPart
	public final static String WC_EN = "wcm_enab_00:";
	/**
	 * Webcam tags, like display tags, carry the fixed index 00, because there is one webcam entry
	 * per display.
	 */
	public final static String WC_IP = "wcm_ipad_00:";
	public final static String WC_PORT = "wcm_port_00:";
	public final static String WC_X = "wcm_posx_00:";
	public final static String WC_Y = "wcm_posy_00:";
	public final static String WC_SIZEX = "wcm_sizx_00:";
	public final static String WC_SIZEY = "wcm_sizy_00:";


	/**
	 * The external storage root plus this prefix plus a display's layout name forms its export
	 * folder; setConfiguration finds the folder again by searching the config path for
	 * FolderATConfig_.
	 */
	public static final String ExportBasePath = "/ArduinoTotalControl/FolderATConfig_";

	private static final boolean D = false;

	public ExProp() {

	}

	/**
	 * Copies the display's private file laybackground<display> to background.png in the export
	 * folder and returns the DISP_BACK line, whose value is the display number. Returns null when
	 * the folder is missing and cannot be created, and an empty string when the private picture
	 * does not exist.
	 */
	public static String ExportBackground(int currentDisplay, Context context)
	{

		//create path
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + ExportBasePath
				+ Memory.ReadString("layoutName"+currentDisplay);
		File direct = new File(file_path);
		// mkdirs also creates the parent folders when they are missing; null tells the caller
		// there is no folder to write into.
		if(!direct.exists() && !direct.mkdirs()){
			return null;
		}

		String propertysetNo = "";

		File file = new File(direct, "background.png");
		FileInputStream gotPicture;
		FileOutputStream fOut;

		try {
			//load picture from apps private storage
			gotPicture = context.openFileInput("laybackground"+currentDisplay);
			 
	 
			// Set only after the private file has opened, so a missing picture leaves the result
			// empty; a write error after this point still returns the line.
			propertysetNo = DISP_BACK + currentDisplay + "\n";
			//load picture to sd card
			fOut = new FileOutputStream(file);
			// The copy sizes one buffer from available() and fills it with a single read call.
			byte[] buffer = new byte[gotPicture.available()];
			gotPicture.read(buffer);
			fOut.write(buffer);
			gotPicture.close();
			fOut.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return propertysetNo;
	}

	/**
	 * Builds the webcam lines for a display. When the enabled byte is 1, the output has the
	 * enabled flag, the given IP and port, then each size and position whose stored value is 0 or
	 * more. Any other byte value yields only wcm_enab_00:0.
	 */
	public static String ExportWebCamProperties(int currentDisplay, String IP, String Port)
	{
		String propertysetNo;
		if (Memory.ReadByte(EProp.FILE_WC_ENABLED[currentDisplay]) == 1)
		{ //webcam currently which is displayed
			propertysetNo = WC_EN + "1\n";
			propertysetNo = propertysetNo + WC_IP + IP + "\n";
			propertysetNo = propertysetNo + WC_PORT + Port + "\n";
			// prSize is reused for all four reads; -1 is the default for a missing entry, so only
			// stored values produce a line.
			int prSize = -1;
			if((prSize=Memory.ReadInt32(EProp.FILE_WC_SIZE[currentDisplay][0], -1))>-1)
				propertysetNo = propertysetNo + WC_SIZEX + prSize + "\n";
			if((prSize=Memory.ReadInt32(EProp.FILE_WC_SIZE[currentDisplay][1], -1))>-1)
				propertysetNo = propertysetNo + WC_SIZEY + prSize + "\n";
			if((prSize=Memory.ReadInt32(EProp.FILE_WC_POS[currentDisplay][0], -1))>-1)
				propertysetNo = propertysetNo + WC_X + prSize + "\n";
			if((prSize=Memory.ReadInt32(EProp.FILE_WC_POS[currentDisplay][1], -1))>-1)
				propertysetNo = propertysetNo + WC_Y + prSize + "\n";
		} else{
			propertysetNo = WC_EN + "0\n";
		}

		return propertysetNo;
	}

	/**
	 * Builds the lines for picture item specifier: the four flags as 1 or 0, the on and off codes,
	 * then the stored visibility, size and position when present and the given colour. It then
	 * copies each state picture to the export folder. Returns null if the folder cannot be
	 * created, which discards the lines already built.
	 */
	public static String ExportImageProperties(int currentDisplay, Context context, int specifier, boolean currentPicAction, boolean currentPicLongAction, 
			boolean currentPicPadAction, boolean currentPicSpeechRecon, String relaycodesFotoButtonOn, String relaycodesFotoButtonOff, int currentFotoEmphasisColor)
	{

		String propertysetNo = "";

		String numID;
		// Indexes below 10 get a leading zero: 7 becomes 07: and 12 stays 12:. setConfiguration
		// reads exactly two digits, so an index of 100 or more would not parse back to the same
		// item.
		if(specifier < 10){
			numID = "0" + specifier + ":";
		} else {
			numID = specifier + ":";
		}

		if(currentPicAction){
			propertysetNo = propertysetNo + IMG_ACT0 + numID + "1\n";
		} else {
			propertysetNo = propertysetNo + IMG_ACT0 + numID + "0\n";
		}
		if(currentPicLongAction){
			propertysetNo = propertysetNo + IMG_ACT1 + numID + "1\n";
		} else {
			propertysetNo = propertysetNo + IMG_ACT1 + numID + "0\n";
		}
		if(currentPicPadAction){
			propertysetNo = propertysetNo + IMG_ACT2 + numID + "1\n";
		} else {
			propertysetNo = propertysetNo + IMG_ACT2 + numID + "0\n";
		}
		if(currentPicSpeechRecon){
			propertysetNo = propertysetNo + IMG_SP + numID + "1\n";
		} else {
			propertysetNo = propertysetNo + IMG_SP + numID + "0\n";
		}

		propertysetNo = propertysetNo + IMG_DATA0 + numID + relaycodesFotoButtonOn + "\n";
		propertysetNo = propertysetNo + IMG_DATA1 + numID + relaycodesFotoButtonOff + "\n";

		int buttonVisibility;
		// ReadByte returning -1 marks a missing value, so the tag is left out and import leaves
		// that entry untouched.
		if ((buttonVisibility = Memory.ReadByte(EProp.ImgVisibilityFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + IMG_VIS + numID + buttonVisibility + "\n";
		int buttonSize;
		if ((buttonSize = Memory.ReadInt32(EProp.ImgSizeFiles[specifier][currentDisplay], -1)) > -1)
			propertysetNo = propertysetNo + IMG_SIZE + numID + buttonSize + "\n";
		int buttonLocationX;
		if ((buttonLocationX = Memory.ReadInt32("imageViewX"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + IMG_X + numID + buttonLocationX + "\n";
		int buttonLocationY;
		if ((buttonLocationY = Memory.ReadInt32("imageViewY"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + IMG_Y + numID + buttonLocationY + "\n";
		//Foto Buttoncolor
		propertysetNo = propertysetNo + IMG_COLOR + numID + currentFotoEmphasisColor + "\n";

		//create path
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + ExportBasePath
				+ Memory.ReadString("layoutName"+currentDisplay);
		File direct = new File(file_path);
		if(!direct.exists() && !direct.mkdirs()){
			return null;
		}

		//write out picture
		FileInputStream gotPicture;
		FileOutputStream fOut;
		// State 0 is read from the plain SavedPicsFiles name and state i from that name with i
		// appended. Each is written as pic_<item>st_<i>.png, so item 2 state 1 gives
		// pic_2st_1.png.
		for(int i = 0;i < EProp.IMG_STNO;i++){
			File file = new File(direct, "pic_"+specifier+"st_"+i+".png");
			try {

				//load picture from apps private storage
				if(i==0){
					gotPicture = context.openFileInput(EProp.SavedPicsFiles[specifier][currentDisplay]);
				} else {
					gotPicture = context.openFileInput(EProp.SavedPicsFiles[specifier][currentDisplay]+i);
				}
				// This line is added only after the private file opened, so a state without a
				// picture gets no img_stat_ line and import does not look for its file.
				propertysetNo = propertysetNo + IMG_ST + numID + i + "\n";
				//load picture to sd card
				fOut = new FileOutputStream(file);
				byte[] buffer = new byte[gotPicture.available()];
				gotPicture.read(buffer);
				fOut.write(buffer);
				fOut.close();
				gotPicture.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}



		return propertysetNo;
	}

	/**
	 * Builds the lines for button specifier: the on and off codes from the arguments, then
	 * visibility, width, height and position when stored. Colour is written only when non-zero,
	 * because 0 is the read default and cannot be told apart from a missing entry.
	 */
	public static String ExportButtonProperties(int specifier, int currentDisplay, String relaycodesbtnON, String relaycodesbtnOFF)
	{

		String propertysetNo = "";

		String buttonNumber;
		if(specifier < 10){
			buttonNumber = "0" + specifier + ":";
		} else
		{
			buttonNumber = specifier + ":";
		}
		propertysetNo = propertysetNo + BTN_DATA0 + buttonNumber + relaycodesbtnON + "\n";
		propertysetNo = propertysetNo + BTN_DATA1 + buttonNumber + relaycodesbtnOFF + "\n";

		int buttonVisibility;
		if ((buttonVisibility = Memory.ReadByte(EProp.BtnVisibilityFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + BTN_VIS + buttonNumber + buttonVisibility + "\n";
		int buttonSize;
		// Size index 0 is exported as BTN_SIZE0 and scaled by width on import; index 1 is exported
		// as BTN_SIZE1 and scaled by height.
		if ((buttonSize = Memory.ReadInt32(EProp.BtnSizeFiles[specifier][currentDisplay][0], -1)) > -1)
			propertysetNo = propertysetNo + BTN_SIZE0 + buttonNumber + buttonSize + "\n";
		if ((buttonSize = Memory.ReadInt32(EProp.BtnSizeFiles[specifier][currentDisplay][1], -1)) > -1)
			propertysetNo = propertysetNo + BTN_SIZE1 + buttonNumber + buttonSize + "\n";
		int buttonLocationX;
		if ((buttonLocationX = Memory.ReadInt32("buttonViewX"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + BTN_X + buttonNumber + buttonLocationX + "\n";
		int buttonLocationY;
		if ((buttonLocationY = Memory.ReadInt32("buttonViewY"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + BTN_Y + buttonNumber + buttonLocationY + "\n";
		int buttonColor;
		if ((buttonColor = Memory.ReadInt32(EProp.BtnColorFiles[specifier][currentDisplay], 0)) != 0)
			propertysetNo = propertysetNo + BTN_COLOR + buttonNumber + buttonColor + "\n";

		return propertysetNo;
	}

	/**
	 * Builds the lines for text item specifier: the given text and sensor option first, then
	 * visibility, size, position and a non-zero colour from Memory. The text is written as is, so
	 * a newline inside it would split the entry into separate lines on import.
	 */
	public static String ExportTextProperties(int specifier, int currentDisplay, int txtSensor, String txtText)
	{

		String propertysetNo = "";

		String textNumber;
		if(specifier < 10){
			textNumber = "0" + specifier + ":";
		} else
		{
			textNumber = specifier + ":";
		}
		propertysetNo = propertysetNo + TXT_TEXT + textNumber + txtText + "\n";
		propertysetNo = propertysetNo + TXT_ACCEL + textNumber + txtSensor + "\n";

		int textVisibility;
		if ((textVisibility = Memory.ReadByte(EProp.TxtVisibilityFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + TXT_VIS + textNumber + textVisibility + "\n";
		int textSize;
		if ((textSize = Memory.ReadInt32(EProp.TxtSizeFiles[specifier][currentDisplay], -1)) > -1)
			propertysetNo = propertysetNo + TXT_SIZE + textNumber + textSize + "\n";
		int textLocationX;
		if ((textLocationX = Memory.ReadInt32("textViewX"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + TXT_X + textNumber + textLocationX + "\n";
		int textLocationY;
		if ((textLocationY = Memory.ReadInt32("textViewY"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + TXT_Y + textNumber + textLocationY + "\n";
		int textColor;
		if ((textColor = Memory.ReadInt32(EProp.TxtColorFiles[specifier][currentDisplay], 0)) != 0)
			propertysetNo = propertysetNo + TXT_COLOR + textNumber + textColor + "\n";

		return propertysetNo;
	}

	/**
	 * Builds analog bar lines from Memory only. Rotation is written when its byte is 0 or more and
	 * colour when non-zero. The position keys have an underscore after abViewX and abViewY, the
	 * same keys setConfiguration writes.
	 */
	public static String ExportABarProperties(int specifier, int currentDisplay)
	{

		String propertysetNo = "";

		String analogBarNumber;
		if(specifier < 10){
			analogBarNumber = "0" + specifier + ":";
		} else
		{
			analogBarNumber = specifier + ":";
		}
		int itemVisibility;
		if ((itemVisibility = Memory.ReadByte(EProp.AbVisibilityFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + AB_VIS + analogBarNumber + itemVisibility + "\n";
		int itemSize;
		if ((itemSize = Memory.ReadInt32(EProp.AbSizeFiles[specifier][currentDisplay][0], -1)) > -1)
			propertysetNo = propertysetNo + AB_SIZE + analogBarNumber + itemSize + "\n";
		if ((itemSize = Memory.ReadInt32(EProp.AbSizeFiles[specifier][currentDisplay][1], -1)) > -1)
			propertysetNo = propertysetNo + AB_SIZEY + analogBarNumber + itemSize + "\n";
		int locationX;
		if ((locationX = Memory.ReadInt32("abViewX_"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + AB_X + analogBarNumber + locationX + "\n";
		int locationY;
		if ((locationY = Memory.ReadInt32("abViewY_"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + AB_Y + analogBarNumber + locationY + "\n";
		int prValue;
		if ((prValue = Memory.ReadByte(EProp.AbRotateFiles[specifier][currentDisplay])) > -1)
			propertysetNo = propertysetNo + AB_ROT + analogBarNumber + prValue + "\n";
		if ((prValue = Memory.ReadInt32(EProp.AbColorFiles[specifier][currentDisplay], 0)) != 0)
			propertysetNo = propertysetNo + AB_COLOR + analogBarNumber + prValue + "\n";

		return propertysetNo;
	}


	/**
	 * Builds seek bar lines for visibility, width (size index 0 only), position and rotation, each
	 * only when a value is stored in Memory.
	 */
	public static String ExportSeekBarProperties(int specifier, int currentDisplay)
	{

		String propertysetNo = "";

		String seekBarNumber;
		if(specifier < 10) seekBarNumber = "0" + specifier + ":";
		else seekBarNumber = specifier + ":";
		
		int visST;
		if ((visST = Memory.ReadByte(EProp.SbVisibilityFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + SB_VIS + seekBarNumber + visST + "\n";
		//read back width
		int prSize;
		if ((prSize = Memory.ReadInt32(EProp.SbSizeFiles[specifier][currentDisplay][0], -1)) > -1)
			propertysetNo = propertysetNo + SB_SIZE + seekBarNumber + prSize + "\n";
		int prValue;
		if ((prValue = Memory.ReadInt32("sbViewX"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + SB_X + seekBarNumber + prValue + "\n";
		if ((prValue = Memory.ReadInt32("sbViewY"+currentDisplay+"_"+specifier, -1)) > -1)
			propertysetNo = propertysetNo + SB_Y + seekBarNumber + prValue + "\n";
		if ((prValue = Memory.ReadByte(EProp.SbRotateFiles[specifier][currentDisplay])) != -1)
			propertysetNo = propertysetNo + SB_ROT + seekBarNumber + prValue + "\n";

		return propertysetNo;
	}


	
	
	/**
	 * Reads a configuration stream line by line and stores each recognised value for display
	 * currentDisplay. Widths and x values are scaled by oldWidth/refDispWidth, and heights and y
	 * values by oldHeigth/refDispHeigth. textPath, the config file path, locates the folder with
	 * the pictures. An IOException stops reading and is printed.
	 */
	public static void setConfiguration(InputStream in_s, int currentDisplay, String textPath, Context mContext, int oldHeigth, int oldWidth)
	{

		//assume we display at least something
		int refDispHeigth 	= 1;
		int refDispWidth 	= 1;
		BufferedReader in = new BufferedReader(new InputStreamReader(in_s));

		try
		{
			String propertysetNo = null;
			String value = null;

			// ready() reports only input that can be read without blocking; reading stops as soon
			// as it returns false.
			while(in.ready()){
				propertysetNo = in.readLine();
				// Shorter lines cannot hold a prefix. Longer lines split into a name (chars 0 to
				// 8), an index (chars 9 and 10) and a value (from char 12): btn_posx_03:240 gives
				// btn_posx_, 3 and 240.
				if(propertysetNo.length() < 12) continue;
				String nameIdentifier = propertysetNo.substring(0,9);
				// A non-numeric index throws NumberFormatException, which the IOException handler
				// does not catch, so it leaves the method. The parseInt calls on values below
				// behave the same way.
				int specifier = Integer.parseInt(propertysetNo.substring(9,11));
				value = propertysetNo.substring(12);
				// Indexes outside 0 to RELAY_NO-1 are ignored; display and webcam lines carry 00
				// and so parse as index 0.
				if(specifier >= 0 && specifier < EProp.RELAY_NO){

					//DisplayHeight
					if(propertysetNo.substring(0,12).equals(DISP_HEIGHT)){
						int dispHeigth = Integer.parseInt(value);
						if(dispHeigth > 0){
							refDispHeigth = dispHeigth;
						}
					}
					//Displayorientation
					if(propertysetNo.substring(0,12).equals(DISP_ORIENT)){
						if(value.equals("1")){
							// orLand holds one orientation bit per display. For display 2 the mask
							// is 1<<2 = 4: value 1 sets it and any other value clears it.
							Memory.WriteByte("orLand", Memory.ReadByte("orLand") | (1 << currentDisplay));
						} else {
							Memory.WriteByte("orLand", Memory.ReadByte("orLand") & ~(1 << currentDisplay));
						}
					}
					//DisplayWidth
					if(propertysetNo.substring(0,12).equals(DISP_WIDTH)){
						int dispWidth = Integer.parseInt(value);
						// Zero or negative sizes are ignored, which keeps the previous reference.
						if(dispWidth > 0){
							refDispWidth = dispWidth;
						}
					}

					//Background picture
					if(propertysetNo.substring(0,12).equals(DISP_BACK)){
						try {
							// The folder is the config path cut at the first slash after
							// FolderATConfig_, so .../FolderATConfig_Home/config.txt gives
							// .../FolderATConfig_Home. textPath must contain that name followed by
							// a slash; otherwise substring throws.
							int mIndex1 = textPath.indexOf("FolderATConfig_");
							int mIndex2 = textPath.substring(mIndex1).indexOf("/");
							String realPath = textPath.substring(0, mIndex1+mIndex2);

							String file = realPath + "/background.png";
							FileInputStream fromSd = new FileInputStream(new File(file));
							FileOutputStream saveHere; 
								// MODE_PRIVATE replaces any background already stored for this
								// display.
								saveHere = mContext.openFileOutput("laybackground"+currentDisplay, Context.MODE_PRIVATE);
							byte[] buffer = new byte[fromSd.available()];
							fromSd.read(buffer);
							saveHere.write(buffer);
							saveHere.close();
							fromSd.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}


					//Confignames for Buttons
					if(nameIdentifier.equals(BTN_DATA0)){
						// Codes are the whole remainder after char 12, including any colons inside
						// them, and are stored without parsing.
						Memory.WriteString(EProp.CmdBtnOnFiles[specifier][currentDisplay] , value);
					}
					if(nameIdentifier.equals(BTN_DATA1)){
						Memory.WriteString(EProp.CmdBtnOffFiles[specifier][currentDisplay] , value);
					}
					if(nameIdentifier.equals(BTN_SIZE0)){
						// Widths and x coordinates use the width ratio, and heights and y
						// coordinates the height ratio. The product is formed in int before the
						// integer division.
						int BtnSize0 = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.BtnSizeFiles[specifier][currentDisplay][0], BtnSize0);
					}
					if(nameIdentifier.equals(BTN_SIZE1)){
						int BtnSize1 = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32(EProp.BtnSizeFiles[specifier][currentDisplay][1], BtnSize1);
					}
					if(nameIdentifier.equals(BTN_VIS)){
						int BtnVis = Integer.parseInt(value);
						Memory.WriteByte(EProp.BtnVisibilityFiles[specifier][currentDisplay], BtnVis);
					}
					if(nameIdentifier.equals(BTN_X)){
						// Example: x stored as 240 with a 480-wide reference and oldWidth 720
						// gives 240*720/480 = 360.
						int Btn_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32("buttonViewX"+currentDisplay+"_"+specifier, Btn_X);
					}
					if(nameIdentifier.equals(BTN_Y)){
						int Btn_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32("buttonViewY"+currentDisplay+"_"+specifier, Btn_Y);
					}
					if(nameIdentifier.equals(BTN_COLOR)){
						int Btn_Color = Integer.parseInt(value);
						Memory.WriteInt32(EProp.BtnColorFiles[specifier][currentDisplay], Btn_Color);
					}

					//Confignames for Pictures
					if(nameIdentifier.equals(IMG_DATA0)){
						Memory.WriteString(EProp.CmdPicOnFiles[specifier][currentDisplay] , value);
					}
					if(nameIdentifier.equals(IMG_DATA1)){
						Memory.WriteString(EProp.CmdPicOffFiles[specifier][currentDisplay] , value);
					}
					if(nameIdentifier.equals(IMG_SIZE)){
						int picSize = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.ImgSizeFiles[specifier][currentDisplay], picSize);
					}
					if(nameIdentifier.equals(IMG_VIS)){
						int PicVis = Integer.parseInt(value);
						Memory.WriteByte(EProp.ImgVisibilityFiles[specifier][currentDisplay], PicVis);
					}
					if(nameIdentifier.equals(IMG_X)){
						int Img_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32("imageViewX"+currentDisplay+"_"+specifier, Img_X);
					}
					if(nameIdentifier.equals(IMG_Y)){
						int Img_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32("imageViewY"+currentDisplay+"_"+specifier, Img_Y);
					}
					if(nameIdentifier.equals(IMG_COLOR)){
						int Img_Color = Integer.parseInt(value);
						Memory.WriteInt32(EProp.ImgColorFiles[specifier][currentDisplay], Img_Color);
					}
					if(nameIdentifier.equals(IMG_ACT0)){
						int Img_Action = Integer.parseInt(value);
						Memory.WriteByte(EProp.PicActionFiles[specifier][currentDisplay], Img_Action);
					}
					if(nameIdentifier.equals(IMG_ACT1)){
						int Img_LongAction = Integer.parseInt(value);
						Memory.WriteByte(EProp.PicLongActionFiles[specifier][currentDisplay], Img_LongAction);
					}
					if(nameIdentifier.equals(IMG_ACT2)){
						int Img_PadAction = Integer.parseInt(value);
						Memory.WriteByte(EProp.PicPadFiles[specifier][currentDisplay], Img_PadAction);
					}
					if(nameIdentifier.equals(IMG_SP)){
						int Img_SpeechRecon = Integer.parseInt(value);
						Memory.WriteByte(EProp.PicSpeechReconFiles[specifier][currentDisplay], Img_SpeechRecon);
					}
					//copy the picture of the given state
					if(nameIdentifier.equals(IMG_ST)){
						// The state number selects both the file in the folder and the private
						// name, as in the export: state 0 uses the plain SavedPicsFiles name and
						// other states append the number.
						int state = Integer.parseInt(value);
						try {
							int mIndex1 = textPath.indexOf("FolderATConfig_");
							int mIndex2 = textPath.substring(mIndex1).indexOf("/");
							String realPath = textPath.substring(0, mIndex1+mIndex2);


							String file = realPath + "/pic_"+specifier+"st_"+state+".png";
							FileInputStream fromSd = new FileInputStream(new File(file));
							FileOutputStream saveHere; 
							if(state == 0){
								saveHere = mContext.openFileOutput(EProp.SavedPicsFiles[specifier][currentDisplay], Context.MODE_PRIVATE);
							} else {
								saveHere = mContext.openFileOutput(EProp.SavedPicsFiles[specifier][currentDisplay]+state, Context.MODE_PRIVATE);
							}
							byte[] buffer = new byte[fromSd.available()];
							fromSd.read(buffer);
							saveHere.write(buffer);
							saveHere.close();
							fromSd.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					//Confignames for Textview
					if(nameIdentifier.equals(TXT_SIZE)){
						int txtSize = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.TxtSizeFiles[specifier][currentDisplay], txtSize);
					}
					if(nameIdentifier.equals(TXT_VIS)){
						int TxtVis = Integer.parseInt(value);
						Memory.WriteByte(EProp.TxtVisibilityFiles[specifier][currentDisplay], TxtVis);
					}
					if(nameIdentifier.equals(TXT_X)){
						int Txt_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32("textViewX"+currentDisplay+"_"+specifier, Txt_X);
					}
					if(nameIdentifier.equals(TXT_Y)){
						int Txt_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32("textViewY"+currentDisplay+"_"+specifier, Txt_Y);
					}
					if(nameIdentifier.equals(TXT_ACCEL)){
						int TextOptions = Integer.parseInt(value);
						Memory.WriteByte(EProp.TextOptionFiles[specifier][currentDisplay], TextOptions);
					}
					if(nameIdentifier.equals(TXT_TEXT)){
						// The text value is stored as the raw line remainder under RelayNameFiles
						// for this item.
						Memory.WriteString(EProp.RelayNameFiles[specifier][currentDisplay], value);
					}
					if(nameIdentifier.equals(TXT_COLOR)){
						int Txt_Color = Integer.parseInt(value);
						Memory.WriteInt32(EProp.TxtColorFiles[specifier][currentDisplay], Txt_Color);
					}

					//Confignames for SeekBars
					if(nameIdentifier.equals(SB_SIZE)){
						// continue skips every remaining check for this line, so seek bar indexes
						// at or above SEEK_BAR_NO are dropped even though they passed the RELAY_NO
						// range.
						if(specifier >= EProp.SEEK_BAR_NO)
							continue;
						int sbSize = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.SbSizeFiles[specifier][currentDisplay][0], sbSize);
					}
					if(nameIdentifier.equals(SB_VIS)){
						if(specifier >= EProp.SEEK_BAR_NO)
							continue;
						int sbVis = Integer.parseInt(value);
						Memory.WriteByte(EProp.SbVisibilityFiles[specifier][currentDisplay], sbVis);
					}
					if(nameIdentifier.equals(SB_X)){
						if(specifier >= EProp.SEEK_BAR_NO)
							continue;
						int sb_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32("sbViewX"+currentDisplay+"_"+specifier, sb_X);
					}
					if(nameIdentifier.equals(SB_Y)){
						if(specifier >= EProp.SEEK_BAR_NO)
							continue;
						int sb_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32("sbViewY"+currentDisplay+"_"+specifier, sb_Y);
					}
					if(nameIdentifier.equals(SB_ROT)){
						if(specifier >= EProp.SEEK_BAR_NO)
							continue;
						int sb_Rot = Integer.parseInt(value);
						Memory.WriteByte(EProp.SbRotateFiles[specifier][currentDisplay], sb_Rot);
					}

					//Confignames for AnalogBar
					if(nameIdentifier.equals(AB_SIZE)){
						// The same skip applies to analog bar indexes at or above A_BAR_NO.
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int abSize = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.AbSizeFiles[specifier][currentDisplay][0], abSize);
					}
					if(nameIdentifier.equals(AB_SIZEY)){
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int abSize = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.AbSizeFiles[specifier][currentDisplay][1], abSize);
					}
					if(nameIdentifier.equals(AB_VIS)){
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int abVis = Integer.parseInt(value);
						Memory.WriteByte(EProp.AbVisibilityFiles[specifier][currentDisplay], abVis);
					}
					if(nameIdentifier.equals(AB_X)){
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int ab_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32("abViewX_"+currentDisplay+"_"+specifier, ab_X);
					}
					if(nameIdentifier.equals(AB_Y)){
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int ab_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32("abViewY_"+currentDisplay+"_"+specifier, ab_Y);
					}
					if(nameIdentifier.equals(AB_ROT)){
						if(specifier >= EProp.A_BAR_NO)
							continue;
						int ab_Rot = Integer.parseInt(value);
						Memory.WriteByte(EProp.AbRotateFiles[specifier][currentDisplay], ab_Rot);
					}
					if(nameIdentifier.equals(AB_COLOR)){
						int ab_Color = Integer.parseInt(value);
						Memory.WriteInt32(EProp.AbColorFiles[specifier][currentDisplay], ab_Color);
					}

					//Confignames for WebCam (tags are 12 characters long)
					if(propertysetNo.substring(0,12).equals(WC_EN)){
						int wc_En = Integer.parseInt(value);
						Memory.WriteByte(EProp.FILE_WC_ENABLED[currentDisplay], wc_En);
					}
					if(propertysetNo.substring(0,12).equals(WC_SIZEX)){
						int wc_Size = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.FILE_WC_SIZE[currentDisplay][0], wc_Size);
					}
					if(propertysetNo.substring(0,12).equals(WC_SIZEY)){
						int wc_Size = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.FILE_WC_SIZE[currentDisplay][1], wc_Size);
					}
					if(propertysetNo.substring(0,12).equals(WC_X)){
						int wc_X = Integer.parseInt(value) * oldWidth / refDispWidth;
						Memory.WriteInt32(EProp.FILE_WC_POS[currentDisplay][0], wc_X);
					}
					if(propertysetNo.substring(0,12).equals(WC_Y)){
						int wc_Y = Integer.parseInt(value) * oldHeigth / refDispHeigth;
						Memory.WriteInt32(EProp.FILE_WC_POS[currentDisplay][1], wc_Y);					
					}
					// IP and port are stored as strings without checking.
					if(propertysetNo.substring(0,12).equals(WC_IP)){
						Memory.WriteString(EProp.FILE_WC_IP[currentDisplay], value);

					}
					if(propertysetNo.substring(0,12).equals(WC_PORT)){
						Memory.WriteString(EProp.FILE_WC_PORT[currentDisplay], value);
					}

				}
			}

		} catch (IOException e) {
			// Values already written to Memory stay written, so a read error partway through
			// leaves a partly imported layout.
			e.printStackTrace();
		}
	}
}
