package com.privenex.porting;

import java.io.EOFException;
import java.io.FileNotFoundException;

public class FileCopyInputStream extends CustomFileInputStream {

	public FileCopyInputStream(PLFile file) throws FileNotFoundException {
		super(file);
	}
	//file to file 복사위한 방법 정의
    public int copyChunk(int offset, int size, FileCopyOutputStream destination) {
        // Reads up to size bytes from the stream's current position, writes them to destination,
        // then sleeps 200 ms. Every caller copies only while bytes remain, so an end of stream here
        // means the source ended early and is thrown, as a read or write error is.
        byte[] buf = new byte[size];
        int copied = 0;
        try {
			copied = this.read(buf, 0, size);
			if(copied < 0) throw new EOFException("copy ended before the source length");
			destination.write(buf, 0, copied);
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
			if (!(e instanceof InterruptedException)) throw new RuntimeException(e);
		}
		
		return copied;
	}

	public FileCopyInputStream(String path) throws FileNotFoundException {
		super(path);
	}
}
