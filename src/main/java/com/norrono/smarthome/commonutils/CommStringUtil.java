/*
 * Collects static string helpers: file names from URLs, readable byte sizes, lenient long parsing,
 * random alphanumeric strings, hex encoding and decoding, joining ints, MD5 hex digests, repeated
 * trimming of a given token, and length counting that weighs CJK ideographs as two units. The
 * helpers are independent, except that formatSize(String) goes through getLong, and the file and
 * byte MD5 methods share one static MessageDigest built in the static initializer. Those
 * shared-digest methods are synchronized on the class so that each update and its digest, which
 * also resets the digest, run without interleaving. stringToMD5 instead creates its own digest on
 * every call.
 */
package com.norrono.smarthome.commonutils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 这是一个字符串工具类
 * 
 */
public class CommStringUtil {
	public static final String EMPTY = "";
	/**
	 * 从URL中查找文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		// Null or empty input yields an empty string rather than an exception.
		if (TextUtils.isEmpty(url))
			return "";
		// With no slash, lastIndexOf gives -1, so i + 1 is 0 and the whole string comes back; e.g.
		// "a/b/c.apk" gives "c.apk", and a trailing slash gives "".
		int i = url.lastIndexOf("/");
		return url.substring(i + 1);
	}
	/**
	 * format byte to sum float,find K or M or G
	 * 
	 * @param len
	 * @return
	 */
	public static String formatSize(long len) {
		// Below 1 MiB the size is shown in whole kilobytes, e.g. 100 gives 0K and 2048 gives 2K.
		if (len < 1024 * 1024) {
			float size = (float) len / 1024;
			return new DecimalFormat("##0").format(size) + "K";
		}
		// Between 1 MiB and 1 GiB up to two decimals are kept, e.g. 1572864 gives 1.5M; anything
		// larger falls through to G.
		if (len < 1024 * 1024 * 1024) {
			float size = (float) len / (1024 * 1024);
			return new DecimalFormat("###0.##").format(size) + "M";
		}
		float size = (float) len / (1024 * 1024 * 1024);
		return new DecimalFormat("#######0.##").format(size) + "G";
	}
	/**
	 * Null or unparsable text counts as 0 bytes via getLong, giving 0K.
	 */
	public static String formatSize(String len){
		return formatSize(getLong(len));
	}

	/**
	 * Whitespace is trimmed before parsing; null or any text Long.parseLong rejects yields 0, e.g.
	 * " 42 " gives 42 and "4.2" gives 0.
	 */
	public static long getLong(String s) {
		if (s == null) {
			return 0;
		}
		long l = 0L;
		try {
			s = s.trim();
			l = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		return l;
	}

	private static String base = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * get random String
	 * 
	 * @param length
	 * @return
	 */
	public static String getRandomString(int length) {
		// Each character is picked uniformly from the 62 in base; a length of zero or less yields
		// an empty string.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Expects lowercase input: digits map to 0-9, 'a'-'f' to 10-15, anything else to -1; e.g. 'b'
	 * gives 50, then 'b' - 'a' + 10 = 11, while ':' gives 10, then -29, so -1.
	 */
	private static int hexDigitValue(char hexChar) {
		int value = hexChar - '0';
		if (value > 9)
			value = hexChar - 'a' + 10;
		if ((value < 0) || (value > 15))
			return -1;
		return value;
	}

	public static byte[] fromHexString(String s) {
		// Null or odd-length input returns null, since each byte needs exactly two digits.
		if ((s == null) || ((s.length() & 1) != 0))
			return null;
		// Lowercasing first lets hexDigitValue accept uppercase digits too.
		char[] csz = s.toLowerCase().toCharArray();
		byte[] dsz = new byte[csz.length >>> 1];
		for (int i = 0; i < dsz.length; i++) {
			// Characters 2i and 2i+1 are the high and low nibble of byte i, e.g. "0aff" gives
			// {0x0a, (byte)0xff}; any non-hex character makes the whole result null.
			int h = hexDigitValue(csz[(i << 1)]);
			int l = hexDigitValue(csz[((i << 1) + 1)]);
			if ((h == -1) || (l == -1))
				return null;
			dsz[i] = (byte) ((h << 4) + l);
		}
		return dsz;
	}

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Null data gives an empty string; each byte becomes two characters, lowercase unless
	 * upperCase is set.
	 */
	public static String toHexString(byte[] data, boolean upperCase) {
		if (data == null)
			return "";
		String ret = "";
		char[] b = new char[data.length << 1];
		int p = 0;
		byte v = 0;
		for (int i = 0; i < data.length; i++) {
			v = data[i];
			// Bytes are sign-extended to int, so the 0xF mask keeps the index in 0-15; e.g.
			// (byte)0xff shifts to 0x0FFFFFFF and masks to 15.
			b[(p++)] = HEX_DIGITS[((v >>> 4 & 0xF))];
			b[(p++)] = HEX_DIGITS[(v & 0xF)];
		}
		ret = new String(b);
		if (upperCase) {
			ret = ret.toUpperCase();
		}
		return ret;
	}
	
	/**
	 * The separator goes only between elements, e.g. {1,2,3} with "," gives "1,2,3"; an empty
	 * array gives an empty string.
	 */
	public static String join(int[] array, String separator) {
		if (array==null) return EMPTY;
		StringBuffer buffer = new StringBuffer();
		for (int i=0;i<array.length;i++){
			if (i!=0){
				buffer.append(separator);
			}
			buffer.append(array[i]);
		}
		return buffer.toString();
	}
	
	/**
	 * 字符串MD5加密
	 * 
	 * @param inStr
	 * @return
	 */
	public static String stringToMD5(String inStr) {
		// A missing MD5 provider or encoding prints the stack trace and returns null.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		byte[] byteArray;
		try {
			byteArray = inStr.getBytes("UTF-8");
			byte[] md5Bytes = md5.digest(byteArray);
			StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
			for (byte md5Byte : md5Bytes) {
				int val = ((int) md5Byte) & 0xff;
				// Integer.toHexString drops leading zeros, so values below 16 get a "0" prefix to
				// keep two characters per byte, e.g. 0x0a becomes "0a".
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * 清除指定的字符(左右)
	 * @param s
	 * @param trimStr
	 * @return
	 */
	public static String trim(String s, String trimStr) {
		if(TextUtils.isEmpty(s)) {
			return s;
		}
		String temp=null;
		// Each pass trims whitespace, then strips one leading and one trailing trimStr, and passes
		// repeat until one changes nothing; e.g. " --ab-- " with "-" becomes "-ab-", then "ab".
		while(!s.equals(temp)) {
			if(temp != null) {
				s = temp;
			}
			temp= s.trim();
			if(temp.startsWith(trimStr)) {
				temp= temp.substring(trimStr.length());
			}
			if(temp.endsWith(trimStr)) {
				temp=temp.substring(0, temp.length()-trimStr.length());
			}
		}
		return temp;
	}
	/**
	 * 清除指定的字符(左)
	 * @param s
	 * @param trimStr
	 * @return
	 */
	public static String trimLeft(String s, String trimStr) {
		// Same loop as trim, but trimStr is stripped only from the start while whitespace still
		// goes from both ends, e.g. "--ab- " with "-" gives "ab-".
		if(TextUtils.isEmpty(s)) {
			return s;
		}
		String temp=null;
		while(!s.equals(temp)) {
			if(temp != null) {
				s = temp;
			}
			temp= s.trim();
			if(temp.startsWith(trimStr)) {
				temp= temp.substring(trimStr.length());
			}
		}
		return temp;
	}
	/**
	 * 清除指定的字符(右)
	 * @param s
	 * @param trimStr
	 * @return
	 */
	public static String trimRight(String s, String trimStr) {
		// Mirror of trimLeft that strips trimStr only from the end; null or empty input comes back
		// unchanged.
		if(TextUtils.isEmpty(s)) {
			return s;
		}
		String temp=null;
		while(!s.equals(temp)) {
			if(temp != null) {
				s = temp;
			}
			temp= s.trim();
			if(temp.endsWith(trimStr)) {
				temp=temp.substring(0, temp.length()-trimStr.length());
			}
		}
		return temp;
	}
	
	
	/**
	 * MD5 for file; shared, so the methods that use it are synchronized
	 */
	protected static MessageDigest messagedigest = null;
	static{
	      // If MD5 is unavailable, only a message is printed and messagedigest stays null for the
	      // methods that share it.
	      try{
	         messagedigest = MessageDigest.getInstance("MD5");
	      }catch(NoSuchAlgorithmException nsaex){
	         System.err.println("MD5FileUtil messagedigest初始化失败");
	         nsaex.printStackTrace();
	      }
	}
	
	/**
	 * 获得文件的md5值
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static synchronized String getFileMD5String(File file) throws IOException{
	   // Maps the whole file read-only and feeds it to the shared digest, closing the stream even
	   // if mapping fails; digest() then returns the hash and resets the instance for the next
	   // caller.
	   FileInputStream fis = new FileInputStream(file);
	   try {
	      MappedByteBuffer buffer = fis.getChannel()
	            .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
	      messagedigest.update(buffer);
	   } finally {
	      fis.close();
	   }
	   return bufferToHex(messagedigest.digest());
	 }
	
	 protected static char hexDigits[] = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };
	   
	   
	   /**
	    * Encodes with the platform default charset, whereas stringToMD5 uses UTF-8.
	    */
	   public static String getMD5String(String s) {
           return getMD5String(s.getBytes());
   }
    
   
	   public static synchronized String getMD5String(byte[] bytes) {
	      messagedigest.update(bytes);
	      return bufferToHex(messagedigest.digest());
	   }
	   
	   
	   private static String bufferToHex(byte bytes[]) {
	      return bufferToHex(bytes, 0, bytes.length);
	   }
	   
	   
	   /**
	    * Encodes n bytes starting at offset m as lowercase hex; k is the exclusive end index.
	    */
	   private static String bufferToHex(byte bytes[], int m, int n) {
	      StringBuffer stringbuffer = new StringBuffer(2*n);
	      int k = m + n;
	      for (int l = m; l < k; l++) {
	         char c0 = hexDigits[(bytes[l] & 0xf0) >> 4];
	         char c1 = hexDigits[bytes[l] & 0xf];
	         stringbuffer.append(c0);
	         stringbuffer.append(c1);
	      }
	      return stringbuffer.toString();
	   }
	   
	   
	   /**
	    * 计算字符串的长度
	    * @param value
	    * @return
	    */
	   public static int getLength(String value) {
		   // Counts each char from U+4E00 to U+9FA5 as 2 and every other char as 1, e.g. "ab" plus
		   // one ideograph gives 4.
		   int valueLength = 0;
		   String chinese = "[\u4e00-\u9fa5]";
		   for (int i = 0; i < value.length(); i++) {

		   /* 获取一个字符 */
			   String temp = value.substring(i, i + 1);

		   	/* 判断是否为中文字符 */
			   if (temp.matches(chinese)) {
				   valueLength +=2;
			   } else {
				   valueLength++;
			   }

		   }
		   return valueLength;

	   }
	   
	   /**
	    * 按照字符串长度进行切割 
	    * @param sourceStr 源字符串
	    * @param length 长度
	    * @return 截取后的字符串
	    */
	   public static String subByLength(String sourceStr, int length) {
		   StringBuffer sb = new StringBuffer();
		   String chinese = "[\u4e00-\u9fa5]";
		   int valueLength = 0;
		   for (int i = 0; i < sourceStr.length(); i++) {
			   /* 获取一个字符 */
			   String temp = sourceStr.substring(i, i + 1);

		   	/* 判断是否为中文字符 */
			   if (temp.matches(chinese)) {
				   valueLength +=2;
			   } else {
				   valueLength++;
			   }
			   
			   // Stops before the first char that would push the running total past length, so a
			   // two-unit ideograph is never half-counted; e.g. "ab", an ideograph, "d" with
			   // length 3 gives "ab".
			   if (valueLength>length) {
				   break;
			   }
			   sb.append(temp);
		   }
		   return sb.toString();
		   
	   }
	   
	   /**
	    * Each bucket includes its lower bound and excludes its upper one, e.g. 100 falls in "100 -
	    * 500"; negative counts land in the first bucket and 250000 or more in the last.
	    */
	   public static String getDownloadInterval(int downloadCount) {
		   String resultStr = "";
		   if (downloadCount < 50) {
			   resultStr = "小于50";
		   } else if (downloadCount >= 50 && downloadCount < 100) {
			   resultStr = "50 - 100";
		   } else if (downloadCount >= 100 && downloadCount < 500) {
			   resultStr = "100 - 500";
		   } else if (downloadCount >= 500 && downloadCount < 1000) {
			   resultStr = "500 - 1,000";
		   } else if (downloadCount >= 1000 && downloadCount < 5000) {
			   resultStr = "1,000 - 5,000";
		   } else if (downloadCount >= 5000 && downloadCount < 10000) {
			   resultStr = "5,000 - 10,000";
		   } else if (downloadCount >= 10000 && downloadCount < 50000) {
			   resultStr = "10,000 - 50,000";
		   } else if (downloadCount >= 50000 && downloadCount < 250000) {
			   resultStr = "50,000 - 250,000";
		   } else {
			   resultStr = "大于250,000";
		   }
		   return resultStr;
	   }
}
