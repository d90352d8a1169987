/*
 * Converts between byte arrays and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and
 * '/', with '=' as padding. The static initializer fills both lookup tables before any call.
 * encode works through the input in three-byte groups and pads the final group. decode first packs
 * out spaces, tabs and line breaks, then maps each four-character group back to three bytes and
 * trims the last group according to its padding. Malformed input makes decode return null rather
 * than throw.
 */
package com.alipay.android.msp;

public final class Base64
{
  /**
   * Maps an ASCII code to its 6-bit value, or -1 if the character is outside the alphabet; it has
   * only 128 entries, so a char must be checked below 128 before indexing, as isBase64Char does.
   */
  private static final byte[] decodeTable;
  /**
   * Inverse of decodeTable: index 0–63 to its alphabet character.
   */
  private static final char[] encodeTable;

  static
  {
    int i = 0;
    decodeTable = new byte[128];
    encodeTable = new char[64];
    int j = 0;
    while (j < 128)
    {
      // Every slot starts at -1, so any character not set below counts as invalid.
      decodeTable[j] = -1;
      j++;
    }
    int k = 90;
    while (k >= 65)
    {
      // 'A'(65)..'Z'(90) map to 0..25; for example, 'C'(67) gives 2.
      decodeTable[k] = (byte)(k - 65);
      k--;
    }
    int m = 122;
    while (m >= 97)
    {
      // 'a'..'z' map to 26..51.
      decodeTable[m] = (byte)(m - 97 + 26);
      m--;
    }
    int n = 57;
    while (n >= 48)
    {
      // '0'..'9' map to 52..61.
      decodeTable[n] = (byte)(n - 48 + 52);
      n--;
    }
    // '+' is 62 and '/' is 63.
    decodeTable[43] = 62;
    decodeTable[47] = 63;
    int upper = 0;
    while (upper <= 25)
    {
      encodeTable[upper] = (char)(upper + 65);
      upper++;
    }
    int lower = 26;
    int lowerOffset = 0;
    while (lower <= 51)
    {
      encodeTable[lower] = (char)(97 + lowerOffset);
      lower++;
      lowerOffset++;
    }
    int digit = 52;
    while (digit <= 61)
    {
      // i is still zero from the start, so it serves as the offset that produces '0'..'9'.
      encodeTable[digit] = (char)(48 + i);
      digit++;
      i++;
    }
    encodeTable[62] = 43;
    encodeTable[63] = 47;
  }

  public static byte[] decode(String encoded)
  {
    byte[] result = null;
    if (encoded != null)
    {
      char[] chars = encoded.toCharArray();
      // Whitespace is removed in place, so only the first length chars are meaningful from here
      // on.
      int length = stripWhitespace(chars);
      // A length that is not a multiple of 4 gives null; a zero length falls through to the empty
      // array below.
      if (length % 4 == 0)
      {
        int quads = length / 4;
        if (quads != 0)
        {
          // Sized for full groups; when the last group is padded, the bytes are copied into a
          // shorter array.
          byte[] decoded = new byte[quads * 3];
          int charIndex = 0;
          int byteIndex = 0;
          int quad;
          // all groups except the last one carry no padding
          for (quad = 0; quad < quads - 1; quad++)
          {
            char c1 = chars[charIndex++];
            if (!isBase64Char(c1))
              return result;
            char c2 = chars[charIndex++];
            if (!isBase64Char(c2))
              return result;
            char c3 = chars[charIndex++];
            if (!isBase64Char(c3))
              return result;
            char c4 = chars[charIndex++];
            if (!isBase64Char(c4))
              return result;
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            // Worked example: "TWFu" gives 19, 22, 5, 46, which decode to 76|1=77, 96|1=97 and
            // (320|46)&0xFF=110, that is "Man".
            decoded[byteIndex++] = (byte)(b1 << 2 | b2 >> 4);
            decoded[byteIndex++] = (byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
            decoded[byteIndex++] = (byte)(b3 << 6 | b4);
          }
          // Only the final group may hold '=', so it is decoded here; quad now equals quads-1, so
          // quad*3 equals byteIndex, the number of bytes already written.
          char c1 = chars[charIndex++];
          if (isBase64Char(c1))
          {
            char c2 = chars[charIndex++];
            if (isBase64Char(c2))
            {
              byte b1 = decodeTable[c1];
              byte b2 = decodeTable[c2];
              char c3 = chars[charIndex++];
              char c4 = chars[charIndex++];
              if (isBase64Char(c3) && isBase64Char(c4))
              {
                byte b3 = decodeTable[c3];
                byte b4 = decodeTable[c4];
                decoded[byteIndex++] = (byte)(b1 << 2 | b2 >> 4);
                decoded[byteIndex++] = (byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
                decoded[byteIndex] = (byte)(b3 << 6 | b4);
                return decoded;
              }
              // "xx==" carries one byte and is accepted only if the unused low 4 bits of the
              // second value are zero; for example, "TQ==" gives 19, 16 and the single byte 77.
              if (isPadding(c3) && isPadding(c4))
              {
                if ((b2 & 0xF) == 0)
                {
                  result = new byte[quad * 3 + 1];
                  System.arraycopy(decoded, 0, result, 0, quad * 3);
                  result[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
                }
                return result;
              }
              // "xxx=" carries two bytes; the unused low 2 bits of the third value must be zero.
              if (!isPadding(c3) && isPadding(c4))
              {
                byte b3 = decodeTable[c3];
                if ((b3 & 0x3) == 0)
                {
                  result = new byte[quad * 3 + 2];
                  System.arraycopy(decoded, 0, result, 0, quad * 3);
                  result[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
                  result[byteIndex + 1] = (byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
                  return result;
                }
              }
              // Any other pattern, such as "x=x=", or nonzero spare bits, returns null.
              return result;
            }
          }
          return result;
        }
        result = new byte[0];
      }
    }
    return result;
  }

  public static String encode(byte[] data)
  {
    int m = 0;
    String str;
    if (data == null)
    {
      str = null;
    }
    else
    {
      // j is the leftover bit count (0, 8 or 16) and k the number of full three-byte groups; for
      // example, 4 bytes give 32 bits, k=1 and j=8, so 8 output chars.
      int i = 8 * data.length;
      if (i != 0)
      {
        int j = i % 24;
        int k = i / 24;
        char[] encoded = new char[4 * (j != 0 ? k + 1 : k)];
        int n = 0;
        int triplet = 0;
        while (triplet < k)
        {
          byte b = data[m++];
          byte b1 = data[m++];
          byte b2 = data[m++];
          byte b3 = (byte)(b1 & 0xF);
          byte b4 = (byte)(b & 0x3);
          // shift without carrying the sign bit into the result
          byte b5 = (b & 0xFFFFFF80) == 0 ? (byte)(b >> 2) : (byte)(b >> 2 ^ 0xC0);
          byte b6 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 4) : (byte)(b1 >> 4 ^ 0xF0);
          byte b7 = (b2 & 0xFFFFFF80) == 0 ? (byte)(b2 >> 6) : (byte)(b2 >> 6 ^ 0xFC);
          // The four chars take the top 6 bits of b, then the low 2 of b with the top 4 of b1,
          // then the low 4 of b1 with the top 2 of b2, then the low 6 of b2.
          encoded[n++] = encodeTable[b5];
          encoded[n++] = encodeTable[(b6 | b4 << 4)];
          encoded[n++] = encodeTable[(b7 | b3 << 2)];
          encoded[n++] = encodeTable[b2 & 0x3F];
          triplet++;
        }
        // One leftover byte yields two chars plus "==", and two leftover bytes yield three chars
        // plus "="; 61 is '='.
        if (j == 8)
        {
          byte b8 = data[m];
          byte b9 = (byte)(b8 & 0x3);
          byte b10 = (b8 & 0xFFFFFF80) == 0 ? (byte)(b8 >> 2) : (byte)(b8 >> 2 ^ 0xC0);
          encoded[n++] = encodeTable[b10];
          encoded[n++] = encodeTable[(b9 << 4)];
          encoded[n++] = 61;
          encoded[n] = 61;
        }
        else if (j == 16)
        {
          byte b11 = data[m];
          byte b12 = data[m + 1];
          byte b13 = (byte)(b12 & 0xF);
          byte b14 = (byte)(b11 & 0x3);
          byte b15 = (b11 & 0xFFFFFF80) == 0 ? (byte)(b11 >> 2) : (byte)(b11 >> 2 ^ 0xC0);
          byte b16 = (b12 & 0xFFFFFF80) == 0 ? (byte)(b12 >> 4) : (byte)(b12 >> 4 ^ 0xF0);
          encoded[n++] = encodeTable[b15];
          encoded[n++] = encodeTable[(b16 | b14 << 4)];
          encoded[n++] = encodeTable[(b13 << 2)];
          encoded[n] = 61;
        }
        return new String(encoded);
      }
      // Empty input gives an empty string, while null input gives null.
      str = "";
    }
    return str;
  }

  private static boolean isBase64Char(char c)
  {
    // The c < 128 test keeps the lookup inside the 128-entry table.
    return (c < 128) && (decodeTable[c] != -1);
  }

  private static boolean isPadding(char c)
  {
    return c == '=';
  }

  private static boolean isWhitespace(char c)
  {
    return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
  }

  // moves all non-whitespace characters to the front and returns their count
  private static int stripWhitespace(char[] chars)
  {
    int i = 0;
    if (chars != null)
    {
      int j = chars.length;
      int k = 0;
      while (k < j)
      {
        char m = chars[k];
        int n;
        if (!isWhitespace(m))
        {
          n = i + 1;
          chars[i] = m;
        }
        else
        {
          n = i;
        }
        k++;
        i = n;
      }
    }
    return i;
  }
}
