/*
 * Converts between bytes and standard Base64 text built from A–Z, a–z, 0–9, '+' and '/', plus
 * padChar as padding. A static block fills two lookup tables before any call: encodeTable maps
 * 6-bit values to characters, and decodeTable maps ASCII codes back to values, with -1 for every
 * character outside the alphabet. encode turns each 3-byte block into four characters and pads the
 * tail. decode strips spaces, tabs, CR and LF, requires a multiple of four characters and returns
 * null on malformed input.
 */
package com.fenratix.customer.util;

public final class Base64Codec 
{
	/* This is the padding character */
	private static char padChar=61;

	/* Here is the lookup table for finding decoded-byte values */
	private static byte decodeTable[] = new byte[128];
	
	/* Here is the lookup table for finding the matching byte-encoding characters */
	private static char encodeTable[] = new char[64];

	/* Here is the static block that builds the 2 tables */
	static 
	{
		// The decode table is cleared to -1 before filling, so characters outside the alphabet
		// fail isBase64Char.
		clearDecodeTable();
		fillDecodeTable();
		fillEncodeTable();
	}
	
	/* This method strips whitespace characters from the input array.
	   It is simply designed to condition the input array for processing. */
	private static int stripWhitespace(char[] data) {
		// Compacts the array in place by moving non-whitespace to the front and returns how many
		// were kept; entries past that count are stale. For example "QQ==\n" gives 4.
		if (data == null) {
			return 0;
		}

		int pos = 0;

		for (int i = 0; i < data.length; i++) {
			if (!isWhitespace(data[i])) {
				data[pos++] = data[i];
			}
		}

		return pos;
	}
	
	/* This method encodes into a base64-encoded String,
	   the bytes from the input byte-array */
	public static String encode(byte[] data)
	{
		String encoded = null;
		
		if(data == null)
		{
			return encoded;
		}
		// Every 24 bits (3 bytes) become four characters, and a 1- or 2-byte tail (8 or 16 bits
		// left over) takes one more padded group; 5 bytes is 40 bits, so one triplet plus a
		// remainder of 16, giving 8 characters.
		int numberOfBits = data.length * 8;
		if (numberOfBits == 0){
			return "";
		}
		
		int i = 0, a = 0, b = 0, c = 0;
		int pos = 0;
		int encodedIndex = 0;
		int remainder = numberOfBits % 24;
		int numberOfTriplets = numberOfBits / 24;
		char[] encodedData = null;
		if (remainder != 0)
		{
			encodedData = new char[4 * (numberOfTriplets + 1)];
		}
		else 
		{
			encodedData = new char[4 * numberOfTriplets];
		}

		for (i = 0; i < numberOfTriplets; i++) {
			
			a = (int) data[pos++];
			b = (int) data[pos++];
			c = (int) data[pos++];
			
			byte d1 = (byte) (a & 0x03);
			byte d2 = (byte) (b & 0x0f);
			// Bytes are signed, so shifting a negative value fills the top bits with ones, and the
			// XOR clears them: a = -1 (0xFF) gives byte 0x3F = 63, the same as the unsigned top
			// six bits.
			byte e1 = (a & ~0x7f) == 0 ? 
					(byte) (a >> 2) : (byte) ((a >> 2) ^ 0xc0);
			byte e2 = (b & ~0x7f) == 0 ? 
					(byte) (b >> 4) : (byte) ((b >> 4) ^ 0xf0);

			byte e3 = (c & ~0x7f) == 0 ?
					(byte) (c >> 6) : (byte) ((c >> 6) ^ 0xfc);

			encodedData[encodedIndex++] = encodeTable[e1];
			// Each middle character joins leftover low bits of one byte with high bits of the
			// next: 2 bits of a with the top 4 of b, then 4 bits of b with the top 2 of c, and the
			// last character is the low 6 bits of c.
			encodedData[encodedIndex++] = encodeTable[e2 | (d1 << 4)];
			encodedData[encodedIndex++] = encodeTable[e3 | (d2 << 2)];
			encodedData[encodedIndex++] = encodeTable[c & 0x3f];
		}

		// A single leftover byte fills two characters (6 bits, then 2 bits shifted up with four
		// zero bits) plus two pads; 0x4D gives indexes 19 and 16, so "TQ" and two pads.
		if (remainder == 8)
		{
			a = (int) data[pos++];
			byte d1 = (byte) (a & 0x03);
			byte e1 = (a & ~0x7f) == 0 ?
					(byte) (a >> 2) : (byte) ((a >> 2) ^ 0xc0);
			encodedData[encodedIndex++] = encodeTable[e1];
			encodedData[encodedIndex++] = encodeTable[d1 << 4];
			encodedData[encodedIndex++] = padChar;
			encodedData[encodedIndex++] = padChar;

		} 
		else if (remainder == 16)
		{
			a = (int) data[pos++];
			b = (int) data[pos++];
			byte d1 = (byte) (a & 0x03);
			byte d2 = (byte) (b & 0x0f);
			byte e1 = (a & ~0x7f) == 0 ? (byte) (a >> 2)
					: (byte) ((a >> 2) ^ 0xc0);
			byte e2 = (b & ~0x7f) == 0 ? (byte) (b >> 4)
					: (byte) ((b >> 4) ^ 0xf0);
			encodedData[encodedIndex++] = encodeTable[e1];
			encodedData[encodedIndex++] = encodeTable[e2 | (d1 << 4)];
			encodedData[encodedIndex++] = encodeTable[d2 << 2];
			encodedData[encodedIndex++] = padChar;
		}

		encoded = new String(encodedData);
		return encoded;
	}

	/**
	 * Indexes 0–25 map to 'A'–'Z', 26–51 to 'a'–'z', 52–61 to '0'–'9', then 62 is '+' and 63 is
	 * '/'.
	 */
	private static void fillEncodeTable() 
	{
		int i, k;
		for (i = 0; i <= 25; i++)
		{
			encodeTable[i] = (char) ('A' + i);
		}
		
		for (i = 26, k = 0; i <= 51; i++, k++) 
		{
			encodeTable[i] = (char) ('a' + k);
		}
		
		for (i = 52, k = 0; i <= 61; i++, k++) 
		{
			encodeTable[i] = (char) ('0' + k);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static void clearDecodeTable() 
	{
		int i;
		for (i = 0; i < 128; i++) 
		{
			decodeTable[i] = -1;
		}
	}

	/**
	 * Inverse of encodeTable for the same 64 characters; every other entry stays -1.
	 */
	private static void fillDecodeTable() 
	{
		int k;
		for (k = 'Z'; k >= 'A'; k--) 
		{
			decodeTable[k] = (byte) (k - 'A');
		}
		for (k = 'z'; k >= 'a'; k--) 
		{
			decodeTable[k] = (byte) (k - 'a' + 26);
		}
		for (k = '9'; k >= '0'; k--) 
		{
			decodeTable[k] = (byte) (k - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	private static boolean isWhitespace(char octect) 
	{
		return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
	}

	private static boolean isPadChar(char octect) 
	{
		return (octect == padChar);
	}

	private static boolean isBase64Char(char octect) 
	{
		// Characters of 128 or above are rejected before the lookup because the table has 128
		// entries; padChar is not in the table, so it fails here too.
		return (octect < 128 && decodeTable[octect] != -1);
	}

	
	public static byte[] decode(String encoded) 
	{

		if (encoded == null)
		{
			return null;
		}

		char[] base64Data = encoded.toCharArray();
		int len = stripWhitespace(base64Data);

		// After stripping, the length must be a multiple of four, else the result is null; "QQ="
		// (3 characters) is rejected.
		if (len % 4 != 0)
		{
			return null;
		}

		int numberQuadruple = (len / 4);

		// Empty or all-whitespace input gives an empty array, not null.
		if (numberQuadruple == 0)
		{
			return new byte[0];
		}

		// Sized for full groups; a shorter copy is returned instead if the last group is padded.
		byte decodedData[] = new byte[numberQuadruple * 3];

		char d1 = 0, d2 = 0, d3 = 0, d4 = 0;
		int i = 0;
		int j = 0;

		// All groups but the last are decoded here and may contain no padding; the last group is
		// handled separately because only it may end in pads.
		for (i = 0; i < numberQuadruple - 1; i++) 
		{
			
			if (!isBase64Char((d1 = base64Data[j++]))
					|| !isBase64Char((d2 = base64Data[j++]))
					|| !isBase64Char((d3 = base64Data[j++]))
					|| !isBase64Char((d4 = base64Data[j++]))) 
			
			{
				return null;
			}
		
			byte b1 = decodeTable[d1];
			byte b2 = decodeTable[d2];
			byte b3 = decodeTable[d3];
			byte b4 = decodeTable[d4];
		
			decodedData[i * 3] = (byte) (b1 << 2 | b2 >> 4);

			decodedData[i * 3 + 1] = (byte) (b2 << 4 | (b3 >> 2 & 15));

			decodedData[i * 3 + 2] = (byte) ((b3 << 6 | b4));

		}

		// The first two characters of the last group must be alphabet characters whatever the
		// padding.
		if (!isBase64Char((d1 = base64Data[j++]))
				|| !isBase64Char((d2 = base64Data[j++]))) 
		{
			return null;
		}

		d3 = base64Data[j++];
		d4 = base64Data[j++];
		if (!isBase64Char(d3) || !isBase64Char(d4)) 
		{
			// A "xx" group followed by two pads carries one byte, and the unused low four bits of
			// d2 must be zero; for "TQ" that is 19 and 16, and 16 & 15 = 0, so the byte is
			// (19<<2)|(16>>4) = 77.
			if (isPadChar(d3) && isPadChar(d4)) {
				if ((decodeTable[d2] & 15) != 0) {
					return null;
				}

				byte b1 = decodeTable[d1];
				byte b2 = decodeTable[d2];
				byte[] temp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, temp, 0, i * 3);

				temp[i * 3] = (byte) (b1 << 2 | b2 >> 4);

				return temp;
			}

			// One pad carries two bytes, and the unused low two bits of d3 must be zero.
			if (!isPadChar(d3) && isPadChar(d4)) {
				byte b3 = decodeTable[d3];
				byte b1 = decodeTable[d1];
				byte b2 = decodeTable[d2];
				
				if ((b3 & 3) != 0) {
					return null;
					
				}
				byte[] temp = new byte[i * 3 + 2];
				System.arraycopy(decodedData, 0, temp, 0, i * 3);

				temp[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));

				temp[(i * 3) + 1] = (byte) ((b2 << 4) | (((b3 >> 2) & 0xf)));

				return temp;
			}
			// Any other mix, such as a pad followed by a data character, returns null.
			return null;
		}

		else 
		{
			byte b1 = decodeTable[d1];
			byte b2 = decodeTable[d2];
			byte b3 = decodeTable[d3];
			byte b4 = decodeTable[d4];
			decodedData[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));

			decodedData[i * 3 + 1] = (byte) ((b2 << 4) | (((b3 >> 2) & 0xf)));

			decodedData[i * 3 + 2] = (byte) ((b3 << 6) | b4);

		}

		return decodedData;
	}
}
