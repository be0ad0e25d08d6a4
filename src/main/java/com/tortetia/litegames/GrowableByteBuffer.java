package com.tortetia.litegames;

public class GrowableByteBuffer
{
	private byte[] buffer = null;
	private int initialSize = 1024;
	private int count = 0;

	public GrowableByteBuffer()
	{
		buffer = new byte[initialSize];
	}
	public static String toHex(byte[] raw) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[raw.length * 2];
		int index = 0;

		for (byte b : raw) {
			// Strip off high nibble
			int low = (int) b & 0x0F;
			// right shift the bits by 4 to get the high nibble
			int high = ((int) b >>> 4) & 0x0F;

			// use hex characters
			hexChars[index++] = hexArray[high];
			hexChars[index++] = hexArray[low];
		}

		return new String(hexChars);
	}
	public void reset()
	{
		buffer = new byte[initialSize];
		count = 0;
	}

	public void write(final byte[] bytes, final int len)
	{
		if (len <= 0)
		{
			/*- No work to do */
			return;
		}

		if ((buffer.length - count) >= len)
		{
			/*- Enough room, just copy the data */
			System.arraycopy(bytes, 0, this.buffer, count, len);
		}
		else
		{
			/*- We need a bigger buffer */
			int newLen = (buffer.length + len) << 1;
			byte[] newBuffer = new byte[newLen];

			System.arraycopy(this.buffer, 0, newBuffer, 0, count);
			System.arraycopy(bytes, 0, newBuffer, count, len);

			this.buffer = newBuffer;
		}

		count += len;
	}

	public byte[] toByteArray()
	{
		if (count <= 0)
		{
			return new byte[0];
		}

		byte[] copy = new byte[count];
		System.arraycopy(this.buffer, 0, copy, 0, count);

		return copy;
	}

	public int size()
	{
		return count;
	}
}
