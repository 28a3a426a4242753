/*
 * Provides a property editor screen for one on-screen control (a button, image, text label, seek
 * bar, bar or camera view) on one of several displays. It also holds the static tables of storage
 * names under which each control's settings are saved through Memory. init fills those tables and
 * has to run before onCreate, because every read and write here looks up a name by control number
 * and display number. onCreate reads the control type, index and display from the launching
 * intent, shows only the widgets that type uses, and preloads them from intent sizes and Memory
 * values. The checkbox and color slider callbacks keep the form consistent during editing. onClick
 * applies defaults and minimums, writes the values back to Memory, returns them in a result intent
 * and finishes.
 */
package com.apps.emim.btrelaycontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Acts as its own listener for the Go button, the option checkboxes and the three color sliders.
 * All of them share the instance fields, chiefly ViewType, SelectedRelay, CurrentMainView,
 * thisSize and epColor.
 */
public class EProp extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener{
	/**
	 * Control type codes carried in the EXTRA_SELECTED_TYPE extra. onCreate and onClick switch on
	 * them to pick which widgets are shown and which storage names are used.
	 */
	static public final int TYPE_RELAY_BTN=0;
	static public final int TYPE_RELAY_IMG=1;
	static public final int TYPE_RELAY_TXT=2;
	static public final int TYPE_RELAY_SB=3;
	static public final int TYPE_RELAY_AB=4;
	static public final int TYPE_WEB_CAM=5;
	
	/**
	 * Table dimensions: 24 relay controls, 8 seek bars, 12 bars and 4 displays. The name arrays
	 * below are sized from these, so SelectedRelay and CurrentMainView must stay below the
	 * matching bound.
	 */
	static public final int RELAY_NO=24;
	static public final int SEEK_BAR_NO=8;
	static public final int A_BAR_NO=12;
	/**
	 * Default ARGB colors used when Memory has nothing stored. Once a color slider moves, the
	 * alpha byte is rebuilt as 0xFF.
	 */
	static public final int TXT_DEFAULT_COLOR=0xFFFFFFFF;
	static public final int BTN_DEFAULT_COLOR=0xFECBCBFE;
	static public final int IMG_DEFAULT_COLOR=0xFFFFFFFF;
	static public final int DISPLAY_NO=4;
	/**
	 * IMG_STNO+4 gives the seven slots in the third dimension of the device tables.
	 */
	static public final int IMG_STNO=3;
	
	/**
	 * Lower limits that onClick raises a smaller or empty-derived size to.
	 */
	static public final int MIN_SIZE_IMG=20;
	static public final int MIN_SIZE_TXT=10;
	
	static final String EXTRA_RELAY_NAME="RelayName";
	
	public static final String EXTRA_TXTCOLOR="eTXTColor";
	public static final String EXTRA_BTNCOLOR="eBTNColor";
	public static final String EXTRA_ABCOLOR="eABColor";
	public static final String EXTRA_IMCOLOR="eIMGColor";
	
	
	public static final String EXTRA_CURRENT_VIEW="currView";
	public static final String EXTRA_SELECTED_RELAY="relSel";
	public static final String EXTRA_SELECTED_TYPE="rlayType";
	public static final String EXTRA_VISIBILITY="visibility";
	public static final String EXTRA_PICACTION="picaction";
	public static final String EXTRA_PICLONG="picLong";
	public static final String EXTRA_STT="textRecon";
	public static final String EXTRA_PICPAD="picpad";
	/**
	 * Two-entry name arrays: index 0 pairs with etSize[0] and index 1 with etSize[1], in both the
	 * intent extras and the stored sizes.
	 */
	public static final String[] EXTRA_BTN_SIZE=new String[]{"btnSize_","btnSize1_"};
	public static final String EXTRA_BTN_TDEVICE="btnTdevice";
	public static final String EXTRA_BTN_DMASK="btnDmask";
	public static final String EXTRA_COMD_BTN_ON="cmdBTNON";
	public static final String EXTRA_COMD_BTN_OFF="cmdBTNOFF";
	public static final String EXTRA_SB_SIZE[]={"sbSize_","sbSize1_"};
	public static final String EXTRA_AB_SIZE[]={"abSize_","abSize1_"};
	public static final String EXTRA_SB_TDEVICE="sbTdevice";
	public static final String EXTRA_SB_DMASK="sbDmask";
	public static final String EXTRA_SB_ROTATE="skbRot";
	public static final String EXTRA_AB_ROTATE="abRot";
	public static final String EXTRA_IMG_TDEVICE="imgTdevice";
	public static final String EXTRA_IMG_DMASK="imgDmask";
	public static final String EXTRA_IMG_SIZE="imgSize";
	public static final String EXTRA_TXT_SIZE="txtSize";
	public static final String EXTRA_COMD_IMG_ON="cmdIMGON";
	public static final String EXTRA_COMD_IMG_OFF="cmdIMGFF";
	
	public static final String EXTRA_TXT_VISIBILITY="TXTVisibility";
	public static final String EXTRA_BTN_VISIBILITY="BTNVisibility";
	public static final String EXTRA_IMG_VISIBILITY="imgvisibility";
	public static final String EXTRA_SB_VISIBILITY="SBVisibility";
	public static final String EXTRA_AB_VISIBILITY="AnBarVisibility";
	
	public static final String EXTRA_BTN_OPTION="BTNOption";
	public static final String EXTRA_TXT_OPTION="TXTOption";
	public static final String EXTRA_SB_OPTION="SBOption";
	public static final String EXTRA_AB_OPTION="ABOption";
	public static final String EXTRA_IMG_OPTION="IMGOption";
	
	
	/**
	 * Sensor sub-option codes stored as a byte. When loading, GX, GY and GZ select the first,
	 * second and third child of rgSubOptions. When saving, they come from rSub1 to rSub3.
	 */
	public static final int OPTION_NONE=0;
	public static final int OPTION_GX=1;
	public static final int OPTION_GY=2;
	public static final int OPTION_GZ=3;
	
	/**
	 * Equal to the View visibility constants, so a stored byte can be compared with them and
	 * handed to views directly.
	 */
	public static final int STATUS_VISIBLE=View.VISIBLE;
	public static final int STATUS_INVISIBLE=View.INVISIBLE;
	public static final int STATUS_GONE=View.GONE;
	
	
	static public final String FILE_LAND="orLand";
	/**
	 * Default command strings, one per relay and indexed by SelectedRelay: an upper-case letter
	 * for on and the matching lower-case letter for off. They serve as hints and as fallbacks when
	 * a command field is left empty.
	 */
	static public final String DefaultRelaycodesON[]={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X"};
	static public final String DefaultRelaycodesOFF[]={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x"};
	
	
	static public final String FILE_TXTX="textViewX";
	static public final String FILE_TXTY="textViewY";
	static public final String FILE_IMGX="imageViewX";
	static public final String FILE_IMGY="imageViewY";
	static public final String FILE_BTNX="buttonViewX";
	static public final String FILE_BTNY="buttonViewY";
	static public final String FILE_SBX="sbViewX";
	static public final String FILE_SBY="sbViewY";
	static public final String FILE_ABX="abViewX_";
	static public final String FILE_ABY="abViewY_";
	static public final String FILE_BACKGROUND="laybackground";
	
	/**
	 * Storage-name tables indexed by control and display, plus a slot for the three-dimensional
	 * ones. Every entry is null until init runs.
	 */
	static public final String ImgTDeviceFiles[][][]=new String[RELAY_NO][DISPLAY_NO][IMG_STNO+4];
	static public final String ImgDeviceMaskFiles[][][]=new String[RELAY_NO][DISPLAY_NO][IMG_STNO+4];
	static public final String SavedPicsFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String PicActionFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String PicPadFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String PicLongActionFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String PicSpeechReconFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String CmdPicOnFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String CmdPicOffFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String ImgVisibilityFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String ImgSizeFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String ImgColorFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	
	static public final String BtnTDeviceFiles[][][]=new String[RELAY_NO][DISPLAY_NO][4+1+2];
	static public final String BtnDeviceMaskFiles[][][]=new String[RELAY_NO][DISPLAY_NO][4+1+2];
	static public final String BtnSizeFiles[][][]=new String[RELAY_NO][DISPLAY_NO][2];
	static public final String CmdBtnOnFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String CmdBtnOffFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String BtnColorFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String BtnVisibilityFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	/**
	 * Minimum button size per dimension, with the index matching etSize.
	 */
	static public final int MIN_SIZE_BTN[]={80,40};
	
	static public final String TxtSizeFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String TextOptionFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String RelayNameFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String TxtVisibilityFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	static public final String TxtColorFiles[][]=new String[RELAY_NO][DISPLAY_NO];
	
	static public final String SbTDeviceFiles[][][]=new String[SEEK_BAR_NO][DISPLAY_NO][4+1+2];
	static public final String SbDeviceMaskFiles[][][]=new String[SEEK_BAR_NO][DISPLAY_NO][4+1+2];
	static public final String SbSizeFiles[][][]=new String[SEEK_BAR_NO][DISPLAY_NO][2];
	static public final String SbRotateFiles[][]=new String[SEEK_BAR_NO][DISPLAY_NO];
	static public final String SbVisibilityFiles[][]=new String[SEEK_BAR_NO][DISPLAY_NO];
	static public final int MIN_SIZE_SB[]={150,40};
	
	static public final String AbRotateFiles[][]=new String[A_BAR_NO][DISPLAY_NO];
	static public final String AbSizeFiles[][][]=new String[A_BAR_NO][DISPLAY_NO][2];
	static public final String AbVisibilityFiles[][]=new String[A_BAR_NO][DISPLAY_NO];
	static public final int MIN_SIZE_AB[]={40,40};
	static public final String AbColorFiles[][]=new String[A_BAR_NO][DISPLAY_NO];
	
	static final String DEFAULT_NAME="CIRC ";
	
	/**
	 * Camera storage names depend only on the display index, since there is one camera view per
	 * display.
	 */
	static public final String  FILE_WC_IP[]=new String[DISPLAY_NO];
	static public final String  FILE_WC_PORT[]=new String[DISPLAY_NO];
	static public final String  FILE_WC_USER[]=new String[DISPLAY_NO];
	static public final String  FILE_WC_PASS[]=new String[DISPLAY_NO];
	static public final String  FILE_WC_ENABLED[]=new String[DISPLAY_NO];
	static public final String  FILE_WC_POS[][]=new String[DISPLAY_NO][2];
	static public final String  FILE_WC_SIZE[][]=new String[DISPLAY_NO][2];
	
	static public final String EXTRA_WC_SIZE[]={"wcSize_","wcSize1_"};
	static public final String EXTRA_WC_POS[]={"wcPos_","wcPos1_"};
	static public final int MIN_SIZE_WC[]={80,40};
	
	static public final String EXTRA_WC_ENABLED="webEn_";
	static public final String EXTRA_WEB_CAM_IP="wcIP_";
	static public final String EXTRA_WEB_CAM_PORT="wcPort_";
	
	
	TextView Question;
	TextView Question1;
	TextView tvColor;
	EditText Answer;
	EditText Answer1;
	
	RadioGroup rgVisibility;
	RadioGroup rgSubOptions;
	Button Go;
	/**
	 * Index of the edited control from the intent. It selects the row in every name table and the
	 * default command letters.
	 */
	int SelectedRelay=0;
	boolean CanUseSensor=false;
	TextView tvSize[]=new TextView[2];
	EditText etSize[]=new EditText[2];
	/**
	 * Display index from the intent, used as the second index into the name tables.
	 */
	int CurrentMainView=0;
	int ViewType=0;
	/**
	 * Sizes from the launching intent. onClick keeps them when a size field is left empty, then
	 * raises them to the type's minimum.
	 */
	int thisSize[]={0,0};
	
	/**
	 * Slider order follows the layout ids: red, blue, green. Index 1 is blue and index 2 is green,
	 * and the color packing code depends on that order.
	 */
	SeekBar sbColors[]=new SeekBar[3];								//Seekbars de los colores
	TextView tvColors[]=new TextView[3];							//Textview de los colores
	
	/**
	 * Builds every storage name by appending a running counter or an index triple to a fixed
	 * prefix. Calling it again rebuilds the same strings, because all counters start from zero
	 * locally.
	 */
	public static void init(){
		String u="pic";
		int cano=0;
		int canoA=0;
		char letra='A';
		// For the first 16 relays, canoA runs display-major, so relay i on display j gets suffix
		// j*16+i. For example, relay 2 on display 1 gets 18, giving cmdBTNON18. SavedPicsFiles
		// instead appends a letter that advances one character per entry, starting at 'A'.
		for (int j=0;j<DISPLAY_NO;j++)
			for (int i=0;i<16;i++){
				SavedPicsFiles[i][j]=u+letra++;
				PicActionFiles[i][j]="picaction"+canoA;
				PicSpeechReconFiles[i][j]="textRecon"+canoA;
				PicPadFiles[i][j]="picpad"+canoA;
				PicLongActionFiles[i][j]="picLong"+canoA;
				
				CmdBtnOnFiles[i][j]="cmdBTNON"+canoA;
				CmdBtnOffFiles[i][j]="cmdBTNOFF"+canoA;
				
				CmdPicOnFiles[i][j]="cmdIMGON"+canoA;
				CmdPicOffFiles[i][j]="cmdIMGFF"+canoA;
				
				TextOptionFiles[i][j]="TXTOption"+canoA;
				
				RelayNameFiles[i][j]="RelayName"+canoA;
				
				ImgVisibilityFiles[i][j]="imgvisibility"+canoA;					//imagen
				
				TxtVisibilityFiles[i][j]="TXTVisibility"+canoA;					//texto
				
				BtnVisibilityFiles[i][j]="BTNVisibility"+canoA;					//boton
				
				TxtSizeFiles[i][j]="txtSize"+canoA;
				
				ImgSizeFiles[i][j]="imgSize"+canoA;
				BtnSizeFiles[i][j][0]=EXTRA_BTN_SIZE[0]+canoA;
				BtnSizeFiles[i][j][1]=EXTRA_BTN_SIZE[1]+canoA;
				
				BtnColorFiles[i][j]="eBTNColor"+canoA;						//Color boton
				
				TxtColorFiles[i][j]="eTXTColor"+canoA;				//Color texto
				
				// canoA advances only here, after the last name of the entry, so every name of one
				// relay and display shares the same suffix.
				ImgColorFiles[i][j]="eIMGColor"+canoA++;						//Color imagen
			}
		// Relays 16 to 23 continue canoA from 64, so relay 17 on display 0 gets 64+0*8+1=65 and no
		// suffix repeats one from the first block. cano restarts at zero for the picture names,
		// which use a number here instead of a letter.
		cano=0;
		for (int j=0;j<DISPLAY_NO;j++)
			for (int i=16;i<RELAY_NO;i++){
				SavedPicsFiles[i][j]=u+(cano++);
				PicActionFiles[i][j]="picaction"+canoA;
				PicSpeechReconFiles[i][j]="textRecon"+canoA;
				PicPadFiles[i][j]="picpad"+canoA;
				PicLongActionFiles[i][j]="picLong"+canoA;
				
				CmdBtnOnFiles[i][j]="cmdBTNON"+canoA;
				CmdBtnOffFiles[i][j]="cmdBTNOFF"+canoA;
				
				CmdPicOnFiles[i][j]="cmdIMGON"+canoA;
				CmdPicOffFiles[i][j]="cmdIMGFF"+canoA;
				
				TextOptionFiles[i][j]="TXTOption"+canoA;
				
				RelayNameFiles[i][j]="RelayName"+canoA;
				
				ImgVisibilityFiles[i][j]="imgvisibility"+canoA;					//imagen
				
				TxtVisibilityFiles[i][j]="TXTVisibility"+canoA;					//texto
				
				BtnVisibilityFiles[i][j]="BTNVisibility"+canoA;					//boton
				
				TxtSizeFiles[i][j]="txtSize"+canoA;
				
				ImgSizeFiles[i][j]="imgSize"+canoA;
				BtnSizeFiles[i][j][0]=EXTRA_BTN_SIZE[0]+canoA;
				BtnSizeFiles[i][j][1]=EXTRA_BTN_SIZE[1]+canoA;
				
				BtnColorFiles[i][j]="eBTNColor"+canoA;						//Color boton
				
				TxtColorFiles[i][j]="eTXTColor"+canoA;				//Color texto
						
				ImgColorFiles[i][j]="eIMGColor"+canoA++;						//Color imagen
			}
		
		// Overrides two display-0 picture names that the loop above set.
		SavedPicsFiles[17][0]="pic1_";
		SavedPicsFiles[18][0]="pic2_";
		
		// Device tables use the pattern prefix + display_control_slot; for example,
		// btnTdevice1_5_3 is display 1, control 5, slot 3. h runs from 0 to 6, which fits the
		// third dimension of 7 in all four tables.
		for (int i=0;i<RELAY_NO;i++)
		for (int j=0;j<DISPLAY_NO;j++)
		for (int h=0;h<IMG_STNO+4;h++){
			BtnTDeviceFiles[i][j][h]="btnTdevice"+j+"_"+i+"_"+h;
			BtnDeviceMaskFiles[i][j][h]="btnDmask"+j+"_"+i+"_"+h;
			ImgTDeviceFiles[i][j][h]="imgTdevice"+j+"_"+i+"_"+h;
			ImgDeviceMaskFiles[i][j][h]="imgDmask"+j+"_"+i+"_"+h;
		}
		cano=0;
		// The seek bar counter runs control-major, so seek bar 3 on display 2 gets 3*4+2=14,
		// giving sbSize_14.
		for(int i=0;i<SEEK_BAR_NO;i++)
			for(int j=0;j<DISPLAY_NO;j++){
		
				SbSizeFiles[i][j][0]=EXTRA_SB_SIZE[0]+cano;
				SbSizeFiles[i][j][1]=EXTRA_SB_SIZE[1]+cano;
				SbVisibilityFiles[i][j]=EXTRA_SB_VISIBILITY+cano;
				// cano advances after the last name so all names of one seek bar and display share
				// a suffix.
				SbRotateFiles[i][j]=EXTRA_SB_ROTATE+cano++;
				
				for (int h=0;h<IMG_STNO+4;h++){
					SbTDeviceFiles[i][j][h]=EXTRA_SB_TDEVICE+j+"_"+i+"_"+h;
					SbDeviceMaskFiles[i][j][h]=EXTRA_SB_DMASK+j+"_"+i+"_"+h;
				}
		
			}
		
		cano=0;
		// Bars follow the same control-major numbering, so bar 11 on display 3 gets 11*4+3=47.
		for(int i=0;i<A_BAR_NO;i++)
			for(int j=0;j<DISPLAY_NO;j++){
		
				AbSizeFiles[i][j][0]=EXTRA_AB_SIZE[0]+cano;
				AbSizeFiles[i][j][1]=EXTRA_AB_SIZE[1]+cano;
				AbVisibilityFiles[i][j]=EXTRA_AB_VISIBILITY+cano;
				AbColorFiles[i][j]=EXTRA_ABCOLOR+cano;
				AbRotateFiles[i][j]=EXTRA_AB_ROTATE+cano++;
		
			}
		
		for(int i=0;i<DISPLAY_NO;i++){
		FILE_WC_ENABLED[i]=EXTRA_WC_ENABLED+i;
		FILE_WC_IP[i]=EXTRA_WEB_CAM_IP+i;
		FILE_WC_PORT[i]=EXTRA_WEB_CAM_PORT+i;
		FILE_WC_POS[i][0]=EXTRA_WC_POS[0]+i;
		FILE_WC_PASS[i]="passextra"+i;
		FILE_WC_USER[i]="userextra"+i;
		FILE_WC_POS[i][1]=EXTRA_WC_POS[1]+i;
		FILE_WC_SIZE[i][0]=EXTRA_WC_SIZE[0]+i;
		FILE_WC_SIZE[i][1]=EXTRA_WC_SIZE[1]+i;
		}
}
	/**
	 * The launching intent must carry extras, since getExtras() is dereferenced directly.
	 * visibility and theOption start as the button names, and each case overrides them with the
	 * names the visibility radio group and sensor option are preloaded from.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_prop);
		String visibility=EXTRA_BTN_VISIBILITY;
		String theOption=EXTRA_BTN_OPTION;
		SelectedRelay=getIntent().getExtras().getInt(EXTRA_SELECTED_RELAY);
		CurrentMainView=getIntent().getExtras().getInt(EXTRA_CURRENT_VIEW);
		ViewType=getIntent().getExtras().getInt(EXTRA_SELECTED_TYPE);
		
		Answer=(EditText)findViewById(R.id.etRespuesta);
		Answer1=(EditText)findViewById(R.id.etRespuesta2);
		etSize[0]=(EditText)findViewById(R.id.etSize);
		etSize[1]=(EditText)findViewById(R.id.etSize1);
		tvSize[0]=(TextView)findViewById(R.id.tvSize);
		tvSize[1]=(TextView)findViewById(R.id.tvSize1);
		Question=(TextView)findViewById(R.id.tvProperties);
		Question1=(TextView)findViewById(R.id.tvProperties2);
		cbOption=(CheckBox)findViewById(R.id.cbOption);
		cbOption2=(CheckBox)findViewById(R.id.cbOption2);
		cbOption3=(CheckBox)findViewById(R.id.cbOption3);
		cbSubOption=(CheckBox)findViewById(R.id.cbSubOption);
		
		sbColors[0]=(SeekBar)findViewById(R.id.sbRed);
		sbColors[1]=(SeekBar)findViewById(R.id.sbBlue);
		sbColors[2]=(SeekBar)findViewById(R.id.sbGreen);
		
		tvColors[0]=(TextView)findViewById(R.id.tvColorRed);
		tvColors[1]=(TextView)findViewById(R.id.tvColorBlue);
		tvColors[2]=(TextView)findViewById(R.id.tvColorGreen);
		tvColor=(TextView)findViewById(R.id.tvColor);
		
		rgSubOptions=(RadioGroup)findViewById(R.id.rgSubOption);
		rgVisibility=(RadioGroup)findViewById(R.id.radioGroup1);
		
		Go=(Button)findViewById(R.id.btnGo);
		Go.setOnClickListener(this);
		
		// Each slider covers one color byte, 0 to 255. The listener is attached before the color
		// is applied below, so loading a stored color fires onProgressChanged.
		for(int i=0;i<3;i++){
			sbColors[i].setMax(255);
			sbColors[i].setOnSeekBarChangeListener(this);
		}
		switch(ViewType)
		{
		// Both command fields get the relay's default letters as hints, so an empty field shows
		// the code onClick will fall back to. Stored commands replace the text only when Memory
		// returns non-null.
		case(TYPE_RELAY_BTN):
			setTitle(getResources().getText(R.string.eprop_title_btn).toString()+SelectedRelay+")");
			Question.setText(R.string.eprop_dataCheck);
			Question1.setText(R.string.eprop_dataUncheck);
			
			Answer.setHint(DefaultRelaycodesON[SelectedRelay]);
			Answer1.setHint(DefaultRelaycodesOFF[SelectedRelay]);
			
			// Buttons use both size fields, so the second field and its label are made visible.
			for(int i=0;i<2;i++){
			thisSize[i]=getIntent().getExtras().getInt(EXTRA_BTN_SIZE[i]);
			etSize[i].setText(""+thisSize[i]);
			}
			etSize[1].setVisibility(View.VISIBLE);
			tvSize[1].setVisibility(View.VISIBLE);
			String ans,ans1;
			ans=Memory.ReadString(CmdBtnOnFiles[SelectedRelay][CurrentMainView]);
			ans1=Memory.ReadString(CmdBtnOffFiles[SelectedRelay][CurrentMainView]);
			epColor=Memory.ReadInt32(BtnColorFiles[SelectedRelay][CurrentMainView], BTN_DEFAULT_COLOR);
			if(ans!=null)
				Answer.setText(ans);
			if(ans1!=null)
				Answer1.setText(ans1);
			visibility=BtnVisibilityFiles[SelectedRelay][CurrentMainView];
			theOption=EXTRA_BTN_OPTION;
		break;
		// The three action checkbox listeners are attached before the stored flags are applied.
		// Restoring the flags therefore runs the same exclusivity rules as manual clicks do.
		case(TYPE_RELAY_IMG):
			{
				setTitle(getResources().getText(R.string.eprop_title_pic).toString()+SelectedRelay+")");
				cbOption.setVisibility(View.VISIBLE);
				cbOption2.setVisibility(View.VISIBLE);
				cbOption3.setVisibility(View.VISIBLE);
				Question.setText(R.string.eprop_dataTouch);
				Question1.setText(R.string.eprop_dataUntouch);
				
				Answer.setHint(DefaultRelaycodesON[SelectedRelay]);
				Answer1.setHint(DefaultRelaycodesOFF[SelectedRelay]);
				
				// Images have a single size, so only etSize[0] is filled.
				thisSize[0]=getIntent().getExtras().getInt(EXTRA_IMG_SIZE);
				etSize[0].setText(""+thisSize[0]);
				String strPicON,strPicOFF;
				boolean bActionTouch;
				boolean bActionPad;
				boolean bActionSpeechRecon;
				boolean bActionLong;
				
				strPicON=Memory.ReadString(CmdPicOnFiles[SelectedRelay][CurrentMainView]);
				strPicOFF=Memory.ReadString(CmdPicOffFiles[SelectedRelay][CurrentMainView]);
				bActionTouch=Memory.ReadByte(PicActionFiles[SelectedRelay][CurrentMainView])==1;
				bActionLong=Memory.ReadByte(PicLongActionFiles[SelectedRelay][CurrentMainView])==1;
				bActionPad=Memory.ReadByte(PicPadFiles[SelectedRelay][CurrentMainView])==1;
				bActionSpeechRecon=Memory.ReadByte(PicSpeechReconFiles[SelectedRelay][CurrentMainView])==1;
				
				epColor=Memory.ReadInt32(ImgColorFiles[SelectedRelay][CurrentMainView], IMG_DEFAULT_COLOR);
				
				cbOption.setOnCheckedChangeListener(this);
				cbOption2.setOnCheckedChangeListener(this);
				cbOption3.setOnCheckedChangeListener(this);
				if(strPicON!=null)
					Answer.setText(strPicON);
				if(strPicOFF!=null)
					Answer1.setText(strPicOFF);
				if(bActionTouch)
					cbOption.setChecked(true);
				// cbSubOption has no listener, so restoring the long-press flag has no side
				// effect.
				if(bActionLong)
					cbSubOption.setChecked(true);
				if(bActionPad)
					cbOption2.setChecked(true);
				if(bActionSpeechRecon)
					cbOption3.setChecked(true);
				visibility=ImgVisibilityFiles[SelectedRelay][CurrentMainView];
				theOption=EXTRA_IMG_OPTION;
			}
			break;
		// The sensor checkbox works only when the caller's EXTRA_TXT_OPTION boolean is true.
		// Otherwise it is disabled and gets no listener, so it can never reveal rgSubOptions.
		case(TYPE_RELAY_TXT):
			setTitle(getResources().getText(R.string.eprop_title_text).toString()+SelectedRelay+")");
			cbOption.setVisibility(View.VISIBLE);
			cbOption.setText(R.string.eprop_usesensor);
			if(!getIntent().getExtras().getBoolean(EXTRA_TXT_OPTION))
			cbOption.setEnabled(false);
		    else{
		    	CanUseSensor=true;
		    	cbOption.setOnCheckedChangeListener(this);
		    }
		    
			
			Answer1.setVisibility(View.GONE);
			
			// The hint matches the name onClick stores when the field is empty, for example CIRC 5
			// for relay 5.
			Answer.setHint(DEFAULT_NAME+SelectedRelay);
			thisSize[0]=getIntent().getExtras().getInt(EXTRA_TXT_SIZE);
			etSize[0].setText(""+thisSize[0]);
			
			Question1.setVisibility(View.GONE);
			Question.setText(R.string.eprop_rename);
			String name;
			name=Memory.ReadString(RelayNameFiles[SelectedRelay][CurrentMainView]);
			if(name!=null)
				Answer.setText(name);
			
			epColor=Memory.ReadInt32(TxtColorFiles[SelectedRelay][CurrentMainView], TXT_DEFAULT_COLOR);
			visibility=TxtVisibilityFiles[SelectedRelay][CurrentMainView];
			// Unlike the other cases, theOption here is the per-control, per-display name, the
			// same one onClick writes the sub-option to.
			theOption=TextOptionFiles[SelectedRelay][CurrentMainView];
		break;
		// Seek bars show no command fields and no color sliders. Their rotate name is indexed by
		// SelectedRelay, so the index must be below SEEK_BAR_NO.
		case(TYPE_RELAY_SB):
			setTitle(getResources().getText(R.string.eprop_title_skb).toString()+SelectedRelay+")");
			
			cbOption.setVisibility(View.VISIBLE);
			cbOption.setText(R.string.eprop_rotate);
			
			Answer1.setVisibility(View.GONE);
			Answer.setVisibility(View.GONE);
			
			Question1.setVisibility(View.GONE);
			Question.setVisibility(View.GONE);
			sbColors[0].setVisibility(View.GONE);
			sbColors[1].setVisibility(View.GONE);
			sbColors[2].setVisibility(View.GONE);
			tvColor.setVisibility(View.GONE);
			
			for(int i=0;i<2;i++){
			thisSize[i]=getIntent().getExtras().getInt(EXTRA_SB_SIZE[i]);
			etSize[i].setText(""+thisSize[i]);
			}
			if(Memory.ReadByte(SbRotateFiles[SelectedRelay][CurrentMainView])==1)
			cbOption.setChecked(true);
			visibility=SbVisibilityFiles[SelectedRelay][CurrentMainView];
			theOption=EXTRA_SB_OPTION;
		break;
		// Bars use both size fields and a vertical checkbox, which is stored as the rotate byte.
		case(TYPE_RELAY_AB):
			setTitle(getResources().getText(R.string.eprop_title_ab).toString()+" "+SelectedRelay+")");
			
			cbOption.setVisibility(View.VISIBLE);
			etSize[1].setVisibility(View.VISIBLE);
			tvSize[1].setVisibility(View.VISIBLE);
			
			cbOption.setText(R.string.eprop_abVertical);
			Answer1.setVisibility(View.GONE);
			Answer.setVisibility(View.GONE);
			
			Question1.setVisibility(View.GONE);
			Question.setVisibility(View.GONE);
			
			// Falls back to light gray when no bar color is stored.
			epColor=Memory.ReadInt32(AbColorFiles[SelectedRelay][CurrentMainView], Color.LTGRAY);
			for(int i=0;i<2;i++){
			thisSize[i]=getIntent().getExtras().getInt(EXTRA_AB_SIZE[i]);
			etSize[i].setText(""+thisSize[i]);
			}
			if(Memory.ReadByte(AbRotateFiles[SelectedRelay][CurrentMainView])==1)
			cbOption.setChecked(true);
			visibility=AbVisibilityFiles[SelectedRelay][CurrentMainView];
			theOption=EXTRA_AB_OPTION;
		break;
		// Hides the command fields and the visibility group with its label, because onClick stores
		// only the two sizes for this type.
		case(TYPE_WEB_CAM):
			setTitle(R.string.eprop_title_wb);
			cbOption.setVisibility(View.GONE);
			Answer1.setVisibility(View.GONE);
			Answer.setVisibility(View.GONE);
				
			Question1.setVisibility(View.GONE);
			Question.setVisibility(View.GONE);
			rgVisibility.setVisibility(View.GONE);
			TextView atv=(TextView)findViewById(R.id.tvVisibility);
			atv.setVisibility(View.GONE);
			
			for(int i=0;i<2;i++){
			thisSize[i]=getIntent().getExtras().getInt(EXTRA_WC_SIZE[i]);
			etSize[i].setText(""+thisSize[i]);
			}
			etSize[1].setVisibility(View.VISIBLE);
			tvSize[1].setVisibility(View.VISIBLE);
		break;
		}
		// Splits the stored color into bytes: blue in the low byte, green in the middle byte and
		// red in bits 16 to 23, with alpha ignored. For BTN_DEFAULT_COLOR 0xFECBCBFE this gives
		// blue 254, green 203 and red 203. Each setProgress that changes a value fires
		// onProgressChanged, which rebuilds epColor from all three sliders with alpha 0xFF.
		if(ViewType!=TYPE_RELAY_SB&&ViewType!=TYPE_WEB_CAM){
int mColors[]={0,0,0};
		mColors[0]=epColor&0x000000FF;
		mColors[1]=(epColor&0x0000FF00)>>8;
		mColors[2]=(epColor&0x00FF0000)>>16;
		sbColors[1].setProgress(mColors[0]);
		sbColors[2].setProgress(mColors[1]);
		sbColors[0].setProgress(mColors[2]);
}
		RadioButton rb;
		// A stored INVISIBLE selects radio child 1 and GONE selects child 2. Any other value
		// selects child 0.
		switch (Memory.ReadByte(visibility))
		{
		case(STATUS_INVISIBLE):
			rb=(RadioButton) rgVisibility.getChildAt(1);
			rb.setChecked(true);
			break;
		case(STATUS_GONE):
			rb=(RadioButton) rgVisibility.getChildAt(2);
			rb.setChecked(true);
			break;
		default:
			rb=(RadioButton) rgVisibility.getChildAt(0);
			rb.setChecked(true);
			break;
		}
		// A stored GX, GY or GZ selects the matching sub-option radio and checks cbOption. For the
		// text type with its listener attached, this also makes rgSubOptions visible. Any other
		// value leaves both untouched.
		switch(Memory.ReadByte(theOption)){
		case OPTION_GX:
			rb = (RadioButton) rgSubOptions.getChildAt(0);
			rb.setChecked(true);
			cbOption.setChecked(true);
			break;
		case OPTION_GY:
			rb = (RadioButton) rgSubOptions.getChildAt(1);
			rb.setChecked(true);
			cbOption.setChecked(true);
			break;
		case OPTION_GZ:
			rb = (RadioButton) rgSubOptions.getChildAt(2);
			rb.setChecked(true);
			cbOption.setChecked(true);
			break;
		}
	}
	/**
	 * Collects the form, applies defaults and minimums, and persists the result through Memory
	 * under the names for SelectedRelay and CurrentMainView. It returns the same values in a
	 * RESULT_OK intent before finishing. Size fields go through Integer.parseInt, so non-numeric
	 * text throws NumberFormatException, while empty text keeps the size from the intent.
	 */
	public void onClick(View v) {
		
		Intent returnedData;
		Bundle basket=new Bundle();
		String ans=Answer.getText().toString();
		String ans1=Answer1.getText().toString();
		boolean touchEn=false;
		boolean longEn=false;
		boolean padEn=false;
		boolean spEn=false;
		
		int visibilityStatus;
		// With no checked button, or an unexpected id, the control counts as visible.
		switch (rgVisibility.getCheckedRadioButtonId())
		{
		case(R.id.rbVisible):
			visibilityStatus=STATUS_VISIBLE;
			break;
		case (R.id.rbInvisible):
			visibilityStatus=STATUS_INVISIBLE;
			break;
		case (R.id.rbGone):
			visibilityStatus=STATUS_GONE;
			break;
			default:
				visibilityStatus=STATUS_VISIBLE;
				break;
		}
		int subOption=OPTION_NONE;
		
// The sub-option is read only while cbOption is checked. An unchecked box, or no selected radio,
// gives OPTION_NONE, so for text labels it overwrites any stored option.
if (cbOption.isChecked()){
switch (rgSubOptions.getCheckedRadioButtonId()){
case R.id.rSub1:
    subOption = OPTION_GX;
    break;
case R.id.rSub2:
    subOption = OPTION_GY;
    break;
case R.id.rSub3:
    subOption = OPTION_GZ;
    break;

}
}
int i;
		switch (ViewType)
		{
		case(TYPE_RELAY_BTN):
			// Empty commands fall back to the relay's default letters; for example, relay 3 gets D
			// for on and d for off.
			if(ans.equals(""))
				ans=DefaultRelaycodesON[SelectedRelay];
			if(ans1.equals(""))
				ans1=DefaultRelaycodesOFF[SelectedRelay];
		// Each dimension is raised to its minimum before being stored and returned. For example, a
		// width of 50 becomes 80, while a height of 100 stays 100.
		for(i=0;i<2;i++){
			if(!etSize[i].getText().toString().equals(""))
			thisSize[i]=Integer.parseInt(etSize[i].getText().toString());					
		 if(thisSize[i]<MIN_SIZE_BTN[i])
				thisSize[i]=MIN_SIZE_BTN[i];
		 basket.putInt(EXTRA_BTN_SIZE[i], thisSize[i]);
		 Memory.WriteInt32(BtnSizeFiles[SelectedRelay][CurrentMainView][i], thisSize[i]);
		}
			
			
			basket.putString(EXTRA_COMD_BTN_ON, ans);
			basket.putString(EXTRA_COMD_BTN_OFF, ans1);
			
			basket.putInt(EXTRA_BTNCOLOR, epColor);
			
			Memory.WriteInt32(BtnColorFiles[SelectedRelay][CurrentMainView], epColor);
			Memory.WriteString(CmdBtnOnFiles[SelectedRelay][CurrentMainView], ans);
			Memory.WriteString(CmdBtnOffFiles[SelectedRelay][CurrentMainView], ans1);
			Memory.WriteByte(BtnVisibilityFiles[SelectedRelay][CurrentMainView], visibilityStatus);
		break;
		case(TYPE_RELAY_IMG):
			if(ans.equals(""))
				ans=DefaultRelaycodesON[SelectedRelay];
			if(ans1.equals(""))
				ans1=DefaultRelaycodesOFF[SelectedRelay];
			
			// Pad is dropped when touch or speech is also on. If all three are checked, the result
			// is touch and speech, with pad off.
			if(cbOption.isChecked())
				touchEn=true;
			if(cbOption2.isChecked())
				padEn=true;
			if(cbOption3.isChecked())
				spEn=true;
			if(touchEn&&padEn)
				padEn=false;
			if(spEn&&padEn)
				padEn=false;
			if(cbSubOption.isChecked())
				longEn=true;
			
			if(!etSize[0].getText().toString().equals(""))
				thisSize[0]=Integer.parseInt(etSize[0].getText().toString());
			 if(thisSize[0]<MIN_SIZE_IMG)
					thisSize[0]=MIN_SIZE_IMG;
			// Long press is kept only together with touch, so an unchecked touch clears it even if
			// cbSubOption is still checked.
			if(!touchEn)
				longEn=false;
			
			basket.putString(EXTRA_COMD_IMG_ON, ans);
			basket.putString(EXTRA_COMD_IMG_OFF, ans1);
			
			basket.putBoolean(EXTRA_PICACTION, touchEn);
			basket.putBoolean(EXTRA_PICLONG, longEn);
			basket.putBoolean(EXTRA_PICPAD, padEn);
			basket.putBoolean(EXTRA_STT, spEn);
			basket.putInt(EXTRA_IMG_SIZE, thisSize[0]);
			basket.putInt(EXTRA_IMCOLOR, epColor);
			Memory.WriteInt32(ImgColorFiles[SelectedRelay][CurrentMainView], epColor);
			Memory.WriteInt32(ImgSizeFiles[SelectedRelay][CurrentMainView], thisSize[0]);
			Memory.WriteByte(PicActionFiles[SelectedRelay][CurrentMainView], touchEn?1:0);
			Memory.WriteByte(PicPadFiles[SelectedRelay][CurrentMainView], padEn?1:0);
			Memory.WriteByte(PicSpeechReconFiles[SelectedRelay][CurrentMainView], spEn?1:0);
			Memory.WriteByte(PicLongActionFiles[SelectedRelay][CurrentMainView], longEn?1:0);
			Memory.WriteString(CmdPicOnFiles[SelectedRelay][CurrentMainView], ans);
			Memory.WriteString(CmdPicOffFiles[SelectedRelay][CurrentMainView], ans1);
			Memory.WriteByte(ImgVisibilityFiles[SelectedRelay][CurrentMainView], visibilityStatus);
		break;
		case(TYPE_RELAY_TXT):
			if(ans.equals(""))
				ans=DEFAULT_NAME+SelectedRelay;
			if(!etSize[0].getText().toString().equals(""))
				thisSize[0]=Integer.parseInt(etSize[0].getText().toString());
			 if(thisSize[0]<MIN_SIZE_TXT)
					thisSize[0]=MIN_SIZE_TXT;
			// The sub-option travels as an int under EXTRA_TXT_OPTION and is also stored as a byte
			// for onCreate to reload.
			basket.putInt(EXTRA_TXT_OPTION, subOption);
			basket.putInt(EXTRA_TXT_SIZE, thisSize[0]);
			basket.putInt(EXTRA_TXTCOLOR, epColor);
			Memory.WriteInt32(TxtColorFiles[SelectedRelay][CurrentMainView], epColor);
			
			Memory.WriteInt32(TxtSizeFiles[SelectedRelay][CurrentMainView], thisSize[0]);
			Memory.WriteString(RelayNameFiles[SelectedRelay][CurrentMainView], ans);
			Memory.WriteByte(TxtVisibilityFiles[SelectedRelay][CurrentMainView], visibilityStatus);
			Memory.WriteByte(TextOptionFiles[SelectedRelay][CurrentMainView], subOption);
			
			basket.putString(EXTRA_RELAY_NAME, ans);
		break;
		case(TYPE_RELAY_SB):	
			for(i=0;i<1;i++){
					if(!etSize[i].getText().toString().equals(""))
					thisSize[i]=Integer.parseInt(etSize[i].getText().toString());					
				 if(thisSize[i]<MIN_SIZE_SB[i])
						thisSize[i]=MIN_SIZE_SB[i];
				 basket.putInt(EXTRA_SB_SIZE[i], thisSize[i]);
				 Memory.WriteInt32(SbSizeFiles[SelectedRelay][CurrentMainView][i], thisSize[i]);
				}
		// Rotation is stored as 1 or 0, matching onCreate's comparison with 1.
		Memory.WriteByte(SbRotateFiles[SelectedRelay][CurrentMainView], cbOption.isChecked()?1:0);
		basket.putBoolean(EXTRA_SB_ROTATE, cbOption.isChecked());
		
		Memory.WriteByte(SbVisibilityFiles[SelectedRelay][CurrentMainView], visibilityStatus);
		break;
case(TYPE_RELAY_AB):	
	for(i=0;i<2;i++){
			if(!etSize[i].getText().toString().equals(""))
			thisSize[i]=Integer.parseInt(etSize[i].getText().toString());					
		 if(thisSize[i]<MIN_SIZE_AB[i])
				thisSize[i]=MIN_SIZE_AB[i];
		 basket.putInt(EXTRA_AB_SIZE[i], thisSize[i]);
		 Memory.WriteInt32(AbSizeFiles[SelectedRelay][CurrentMainView][i], thisSize[i]);
		}
// The bar color is saved and returned as it stands, so an unmoved slider keeps the loaded value.
Memory.WriteInt32(AbColorFiles[SelectedRelay][CurrentMainView], epColor);
basket.putInt(EXTRA_ABCOLOR, epColor); 

Memory.WriteByte(AbRotateFiles[SelectedRelay][CurrentMainView], cbOption.isChecked()?1:0);
basket.putBoolean(EXTRA_AB_ROTATE, cbOption.isChecked());

Memory.WriteByte(AbVisibilityFiles[SelectedRelay][CurrentMainView], visibilityStatus);
break;
// The camera writes sizes under per-display names only, and stores no color or visibility.
case(TYPE_WEB_CAM):
	for(i=0;i<2;i++){
		if(!etSize[i].getText().toString().equals(""))
		thisSize[i]=Integer.parseInt(etSize[i].getText().toString());					
	 if(thisSize[i]<MIN_SIZE_WC[i])
			thisSize[i]=MIN_SIZE_WC[i];
	 basket.putInt(EXTRA_WC_SIZE[i], thisSize[i]);
	 Memory.WriteInt32(FILE_WC_SIZE[CurrentMainView][i], thisSize[i]);
	}
break;
		}
		

		

		
		// Every type returns the visibility and relay index, so the caller can tell which control
		// the result applies to.
		basket.putInt(EXTRA_VISIBILITY, visibilityStatus);
		basket.putInt(EXTRA_SELECTED_RELAY, SelectedRelay);

		
		returnedData=new Intent();
		returnedData.putExtras(basket);
		setResult(RESULT_OK, returnedData);
		finish();
	}
	

	/**
	 * Any checkbox change hides rgSubOptions unless it is a check in text mode. For images, touch
	 * and pad are never left both checked, nor are speech and pad. Because setChecked on another
	 * box fires this method again, checking pad unchecks touch, and that re-entry hides
	 * cbSubOption.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean chkd) {
		if(chkd&&ViewType==TYPE_RELAY_TXT)
			rgSubOptions.setVisibility(View.VISIBLE);
		else rgSubOptions.setVisibility(View.GONE);
		
		if(ViewType==TYPE_RELAY_IMG)
		{
			switch(buttonView.getId())
			{
			case R.id.cbOption:
				if(chkd)
				{
				cbSubOption.setVisibility(View.VISIBLE);
				cbOption2.setChecked(false);
				}
				else
					cbSubOption.setVisibility(View.GONE);
				break;
			case R.id.cbOption2:
				if(chkd){
					cbOption.setChecked(false);
					cbOption3.setChecked(false);
				}
				break;
			case R.id.cbOption3:
				if(chkd){
					cbOption2.setChecked(false);
					}
				
				break;
			}
			
		}
	}



	/**
	 * Ignores which slider moved and rebuilds the color from all three as red<<16 | green<<8 |
	 * blue, with alpha forced to 0xFF. For example, red 255, green 128 and blue 0 give 0xFFFF8000.
	 * It then updates the preview text color and the three value labels.
	 */
	public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
		int temp=0xFF000000;
		temp|=sbColors[0].getProgress()<<16;
		temp|=sbColors[2].getProgress()<<8;
		temp|=sbColors[1].getProgress();
		
		epColor=temp;
		tvColor.setTextColor(temp);
		tvColors[0].setText(getResources().getText(R.string.eprop_Color_Red)+" "+sbColors[0].getProgress());
		tvColors[1].setText(getResources().getText(R.string.eprop_Color_Blue)+" "+sbColors[1].getProgress());
		tvColors[2].setText(getResources().getText(R.string.eprop_Color_Green)+" "+sbColors[2].getProgress());
	}



	/**
	 * Empty because only progress changes matter, but the listener interface requires it.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}



	
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	
	/**
	 * Located in onCreate, then used by onCheckedChanged and onClick to enable, exclude and read
	 * the image and sensor options.
	 */
	CheckBox cbOption;
	CheckBox cbOption3;
	CheckBox cbOption2;
	CheckBox cbSubOption;
	/**
	 * Current ARGB color, loaded from Memory in onCreate and replaced by the sliders. It stays 0
	 * for seek bars and cameras, which never use it.
	 */
	int epColor=0;
}
