/*
 * Round-trips data through Byte_File_Object. Bytes written to a temporary file read back equal,
 * and a Java-serialized list comes back equal. A missing file, a null file or object, and an empty
 * byte array each give null.
 */
package com.solrito.Zxing.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ByteFileObjectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void bytesAndFilesConvertBothWays() throws Exception {
		// Byte i holds i modulo 256 as a signed byte, so every byte value occurs; index 300, for
		// example, holds 44.
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		File file = Byte_File_Object.getFileFromBytes(data, new File(folder.getRoot(), "a.bin").getPath());
		assertEquals(2500, file.length());
		assertArrayEquals(data, Byte_File_Object.getBytesFromFile(file));
		// A file that does not exist gives null rather than an exception.
		assertNull(Byte_File_Object.getBytesFromFile(new File(folder.getRoot(), "missing.bin")));
		assertNull(Byte_File_Object.getBytesFromFile(null));
	}

	@Test
	public void objectsAndBytesConvertBothWays() throws Exception {
		ArrayList<String> list = new ArrayList<String>(List.of("鲜牛奶", "速冻水饺"));
		assertEquals(list, Byte_File_Object.getObjectFromBytes(Byte_File_Object.getBytesFromObject(list)));
		assertNull(Byte_File_Object.getBytesFromObject(null));
		assertNull(Byte_File_Object.getObjectFromBytes(new byte[0]));
	}
}
