/*
 * Provides 3DES (DESede) encryption and decryption with PKCS5 padding, in CBC and ECB modes, all
 * over one shared key. The key bytes come from Base64-decoding a string that makeKey joins from
 * constants in WFAccountFileUtils, WFAccountSaveUtils and this class. Changing any of those
 * constants therefore makes data written earlier fail to decrypt. WFAccountFileUtils uses the ECB
 * pair for its account file.
 */
package com.wf.sdk.utils.fileutil;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WFCryptoTools {


	public static final String keyStr = "W8mgWn1K";
	/**
	 * Computed once when the class loads. The four 8-character parts join into 32 Base64
	 * characters, which decode to 24 bytes, the length DESedeKeySpec requires.
	 */
	private static byte[] key = android.util.Base64.decode(
			makeKey().getBytes(), android.util.Base64.DEFAULT);
	/**
	 * Used only by the CBC methods; its 8 bytes match the DESede block size.
	 */
	private static byte[] keyiv = { 1, 2, 3, 4, 5, 6, 7, 8 };


	/**
	 * 3DES解密 (CBC)
	 */
	public static byte[] des3DecodeCBC(byte[] data)  throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(keyiv);
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		return cipher.doFinal(data);
	}


	/**
	 * 3DES加密 (CBC)
	 */
	public static byte[] des3EncodeCBC(byte[] data)  throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(keyiv);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
		return cipher.doFinal(data);
	}
	
	/**
	 * 3DES加密 (ECB)
	 */
	public static byte[] des3EncodeECB(byte[] data)  throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		return cipher.doFinal(data);
	}

	/**
	 * 3DES解密 (ECB)
	 */
	public static byte[] des3DecodeECB(byte[] data)  throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		Log.i("des", "decode init before");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		Log.i("des", "decode init after"+new String (data,"UTF-8"));
		byte[] bOut = cipher.doFinal(data);
		Log.i("des", "decode doFinal after");
		return bOut;
	}

	/**
	 * The join order fixes the key, so it must stay the same for data written earlier to decrypt.
	 */
	private static String makeKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(WFAccountFileUtils.keyFirstPart).append(WFAccountSaveUtils.keySecondPart)
				.append(WFCryptoTools.keyStr).append("Kjkcksdk");
		return sb.toString();
	}

}
