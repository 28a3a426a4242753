/*
 * Stores small values in app-private files named by the caller, using the one Context given to
 * Init, which must run before any other call. Reads report failure as -1 or null, and writes as
 * false, after swallowing the exception. Each write replaces the whole file.
 */
package com.apps.emim.btrelaycontrol;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Memory{
private static Context c = null;

	public static void Init(Context con){
		c = con;
	}
	/**
	 * Returns the first byte as 0..255, or -1 if the file is missing, empty or unreadable.
	 */
	public static int ReadByte(String file){
		int value = -1;
		try (FileInputStream aStream = c.openFileInput(file)) {
			value = aStream.read();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return value;
	}
	
	public static int Read(byte[] buffer, String file){
		int value = -1;
		try (FileInputStream aStream = c.openFileInput(file)) {
			value = aStream.read(buffer);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return value;
	}

	public static boolean WriteByte(String file, int value){
		boolean result= false;
		try (FileOutputStream aStream = c.openFileOutput(file, Context.MODE_PRIVATE)) {
			aStream.write(value);
			result = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}
	
	public static boolean Write(String file, byte[] buffer){
		boolean result= false;
		try (FileOutputStream aStream = c.openFileOutput(file, Context.MODE_PRIVATE)) {
			aStream.write(buffer);
			result = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}
	
	public static boolean WriteString(String file, String aString) { 
		return Write(file, aString.getBytes());
	} 

	public static String ReadString(String file){
		// At most 100 bytes are read, and an empty or missing file gives null. Bytes are decoded
		// with the platform default charset, the same one getBytes uses to encode them.
		byte[] key = new byte[100];
		String name = null;
		int count = Read(key,file);  
		if(count != -1)
		       name= new String(key, 0, count);
		return name;		
	}
	
	public static boolean WriteInt32(String file,int number){
		byte[] buffer = new byte[4];
		for(int n = 0; n <4;n++)
			buffer[n]=(byte)((number&0xFF<<n*8)>>n*8);
		return Write(file,buffer);
	}

	public static int ReadInt32(String file,int defValue){
		byte[] buffer = new byte[4];
		int aInt32=0;
		int byteValue;
		int returnValue = defValue;
		// A missing file gives defValue; a file shorter than four bytes leaves the unread high
		// bytes as zero.
		if(Read(buffer,file)!=-1){
			for(int n = 0; n <4;n++){
				byteValue = buffer[n]; 
				if(byteValue <0) byteValue = 256 + byteValue; //byte is signed variable that's why
				aInt32|=(byteValue<<n*8);
			}
			aInt32 = aInt32 &(0xFFFFFFFF); 
			returnValue = aInt32;
		}
		return returnValue;
	}

}
