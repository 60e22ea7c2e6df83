/*
 * Static helpers for file work: closing streams without throwing, copying files and streams,
 * deleting trees, making directories, writing a stream to a path, SHA-256 hashing into lowercase
 * hex and narrowing read permission. Most failures are logged through Logger and reported as false
 * or null rather than thrown; copyStream and inputStream2Bytes pass IOException on. Apart from the
 * close helpers, no method closes a stream it is given; only streams a method opens itself are
 * closed.
 */
package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipFile;

public final class FileUtil {
	private static final String TAG = "FileUtil";
	private static final int BUFFER_SIZE = 300 * 1024;
	
	/**
	 * Returns false only when close throws; a null stream counts as success.
	 */
	public static boolean safeCloseStream(Closeable beCloseStream) {
		boolean isCloseSuccess = true;
		if (beCloseStream != null) {
			try {
				beCloseStream.close();
			} catch (IOException ioE) {
				Logger.w(TAG, "closeStream failed: ", ioE);
				isCloseSuccess = false;
			}
		}

		return isCloseSuccess;
	}
	
	public static boolean safeCloseZipFile(ZipFile beCloseFile) {
		boolean isCloseSuccess = true;
		if (beCloseFile != null) {
			try {
				beCloseFile.close();
			} catch (IOException ioE) {
				Logger.w(TAG, "close zipFile failed: ", ioE);
				isCloseSuccess = false;
			}
		}

		return isCloseSuccess;
	}
	
	/**
	 * True signals bad input, meaning either argument is null.
	 */
	private static boolean checkPara(Object origin, Object dest) {
		if (origin == null || dest == null) {
			return true;
		}
		return false;
	}
	
	public static boolean copyFile(final File origin, final File dest) {
		// 参数检查。
		if (checkPara(origin, dest)) {
			return false;
		}
		// A missing destination is created first, along with its parent directories; an existing
		// one is overwritten, since FileOutputStream truncates it.
		if (!dest.exists()) {
			File destParentFile = dest.getParentFile();
			if (destParentFile != null && !destParentFile.exists()) {
				boolean mkdirResult = destParentFile.mkdirs();
				if (!mkdirResult) {
					Logger.i(TAG, "copyFile failed, cause mkdirs return false");
					return false;
				}
			}
			boolean isCreateSuccess = false;
			try {
				isCreateSuccess = dest.createNewFile();
			} catch (Exception e) {
				Logger.w(TAG, "copyFile failed, call createNewFile exception:", e);
				return false;
			}

			if (!isCreateSuccess) {
				Logger.i(TAG, "copyFile failed, call createNewFile failed");
				return false;
			}
		}
		boolean isCopySuccess = false;
		FileInputStream finB = null;
		FileOutputStream fotB = null;
		try {
			finB = new FileInputStream(origin);
			fotB = new FileOutputStream(dest);
			FileChannel in = finB.getChannel();
			FileChannel out = fotB.getChannel();
			// The copy moves chunks of at most BUFFER_SIZE (300 KB): a 700 KB source goes over as
			// 300, 300 and 100 KB. The loop ends when the position reaches the size, so an empty
			// source succeeds at once.
			while (true) {
				if (in.position() == in.size()) {
					isCopySuccess = true;
					break;
				}
				int length = 0;
				// 按块拷贝，每块最多 BUFFER_SIZE 字节
				if ((in.size() - in.position()) < BUFFER_SIZE) {
					length = (int) (in.size() - in.position());
				} else {
					length = BUFFER_SIZE;
				}
				// transferTo is given an explicit position and does not move the channel, so the
				// position is advanced by hand, by the bytes it really moved.
				in.position(in.position() + in.transferTo(in.position(), length, out));
			}
		} catch (Exception e) {
			// Any exception, even one in the middle of the copy, makes the result false.
			isCopySuccess = false;
		} finally {
			safeCloseStream(finB);
			safeCloseStream(fotB);
		}

		return isCopySuccess;
	}
	
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		// Copies in 1 KB steps until end of stream; neither stream is flushed or closed here.
		byte[] buffer = new byte[1024];

		while (true) {
			int count = is.read(buffer);
			if (count == -1)
				break;
			os.write(buffer, 0, count);
		}
	}
	
	public static void recursiveDelete(File file) {
		// Children are deleted first because a directory can only be deleted once it is empty;
		// when listFiles returns null, only the delete of this entry is tried.
		if (file.isDirectory()) {
			File[] ifiles = file.listFiles();
			if (ifiles != null) {
				for (File cur : ifiles)
					recursiveDelete(cur);
			}
		}
		// A failed delete is only logged, so callers cannot tell that it happened.
		if (!file.delete()) {
			Logger.i(TAG, "delete file failed: "
					+ file.getName());
		}
	}
	
	public static void makeSureFullDirExisted(File dir)
	  {
	    if (!dir.exists())
	    {
	      // Failure is only logged; callers that depend on the directory must check it themselves.
	      boolean makeResult = dir.mkdirs();
	      if (!makeResult)
	      {
	        Logger.i(TAG, "mkdir failed: " + dir.getAbsolutePath());
	      }
	    }
	  }
	
	public static void zipFileToDest(InputStream read, String destFilePath)
	{
		// An existing destination is replaced by a fresh empty file; if deleting or recreating it
		// fails, nothing is written. The input stream is not closed here.
		File descFile = new File(destFilePath);
		if (descFile.exists())
		{
			boolean deleteResult = descFile.delete();
			boolean createResult = false;
			try
			{
				createResult = descFile.createNewFile();
			}
			catch (IOException e)
			{
				Logger.w(TAG,"create new file failed");
			}
			if (!(deleteResult && createResult))
			{
				Logger.i(TAG,
								"dest file exist, delete failed or create failed:"
										+ deleteResult + ", " + createResult);
				return;
			}
		}
		
		// 拷贝文件内容
		int cha;// 定义一个中间变量。
		byte buf[] = new byte[256];
		BufferedOutputStream write = null;
		try
		{
			write = new BufferedOutputStream(new FileOutputStream(descFile));
			// Copies in 256-byte blocks through a buffered stream; flush pushes out the last block
			// before the stream is closed.
			while ((cha = read.read(buf)) != -1)
			{
				write.write(buf, 0, cha);
			}
			write.flush();
		}
		catch (Exception e)
		{
			// A half-written file is removed, so it is not taken for a whole one.
			descFile.delete();
			Logger.w(TAG, "copy file failed:", e);
		}
		finally
		{
			safeCloseStream(write);
		}
	}
	
	public static String getFileSha256(InputStream inputStream) {
		String sha256String = null;
		
		// Returns null for a null stream or on any caught failure, otherwise a 64-character
		// lowercase hex string, since SHA-256 yields 32 bytes.
		if (inputStream != null) {
			try {
				MessageDigest messagedigest = MessageDigest
						.getInstance("SHA-256");
				byte[] buf = new byte[1024];
				while (true) {
					int len = inputStream.read(buf);
					// read returns -1 at end of stream; a return of 0 is treated as the end too.
					if (len <= 0) {
						break;
					}
					messagedigest.update(buf, 0, len);
				}
				sha256String = bytes2Hex(messagedigest.digest());
			} catch (NoSuchAlgorithmException e) {
				Logger.w(TAG,
						"getFileSha256 failed, no such algo");
			} catch (OutOfMemoryError e) {
				Logger.w(TAG,
						"getFileSha256 failed, out of mem");
			} catch (IOException e) {
				Logger.w(TAG,
						"getFileSha256 failed, io error");
			}
		}

		return sha256String;
	}
	
	public static String getFileSha256(String path) {
		String sha256String = null;
		FileInputStream inputStream = null;
		try {
			// Opens and closes its own stream; a missing file gives null.
			inputStream = new FileInputStream(new File(path));
			sha256String = getFileSha256(inputStream);
		} catch (FileNotFoundException e) {
			Logger.w(TAG,
					"getFileSha256 failed, file not found");
		} finally {
			safeCloseStream(inputStream);
		}

		return sha256String;
	}
	
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes 255, "ff";
			// one-digit values get a leading zero, so 10 becomes "0a".
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}
	
	public static String getFilePath(String absolutePath)
	{
		// Cuts at the last platform separator: with "/", "/data/app/x.apk" gives "/data/app", "/x"
		// gives an empty string, and a name with no separator gives null.
		int idx = absolutePath.lastIndexOf(File.separator);
		if (idx != -1)
		{
			return absolutePath.substring(0, idx);
		}
		return null;
	}
	/**
	 * 去掉其他用户的读权限
	 */
	public static void removeFileOtherReadPermission(String dir, String fileName)
	{
		File file = new File(dir, fileName);
		if (file.exists())
		{
			boolean setNoReadResult = false;
			boolean setOwnerReadResult = false;
			// Order matters: read access is first removed for everyone and then given back to the
			// owner alone. The reverse order would leave the owner without read access. Both
			// results are only logged.
			setNoReadResult  = file.setReadable(false,false);
			setOwnerReadResult = file.setReadable(true, true);
			
			Logger.d(TAG, "remove file [" + fileName + "] read permission result:" + setNoReadResult + ", " + setOwnerReadResult);
		    
		}
	}
	
	public static byte[] inputStream2Bytes(InputStream inStream) throws IOException   
    {   
        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
        byte[] buffer = new byte[1024];   
        int len = -1;   
        // Reads until -1 and returns all the collected bytes; the stream is left open.
        while ((len = inStream.read(buffer)) >= 0)   
        {   
            baos.write(buffer, 0, len);   
        }
        return baos.toByteArray();   
    }
	
	private FileUtil() {
		// unused constructor
	}
}
