package com.privenex.porting;

import java.io.FileNotFoundException;

public class FileCopyInputStream extends CustomFileInputStream {

	public FileCopyInputStream(PLFile file) throws FileNotFoundException {
		super(file);
	}
	//file to file 복사위한 방법 정의
    public int copyChunk(int offset, int size, FileCopyOutputStream destination) {
        // Reads up to size bytes from the stream's current position, writes them to destination,
        // then sleeps 200 ms. Returns -1 at end of stream.
        byte[] buf = new byte[size];
        int copied = 0;
        try {
			copied = this.read(buf, 0, size);
			if(copied < 0) return -1;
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
