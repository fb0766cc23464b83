/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, or an empty string after
 * reporting any failure.
 */
package com.testin.agent.report;

import com.testin.agent.core.ErrorReporter;

import java.security.MessageDigest;

public class Md5Util {
	
	public static String md5( String msg){
		
		String result = "";
		
		try {

			MessageDigest digest = MessageDigest.getInstance("MD5");

			byte[] data = digest.digest(msg.getBytes("UTF-8"));

			StringBuilder builder = new StringBuilder(2*data.length);

			for ( byte d : data){

				int c = d&0xff;

				// Pads bytes below 16 so that 10 gives "0a" rather than "a", keeping two hex
				// digits per byte.
				if(c<16) {
					builder.append("0");
				}
				builder.append(Integer.toHexString(c));

			}

			result = builder.toString();
			
		} catch (Exception e) {
			
			ErrorReporter.report(e);
			
		}
		
		return result;
		
	}

}
