package com.fenbeza.android.webapi.requests.multipart;

import android.annotation.SuppressLint;

import com.fenbeza.android.webapi.helpers.DigestMaker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

/**
 * This class is responsible for writing an uploaded file stream to an output stream.
 * It is a modified version of InputStreamPart class which also calculates a SHA-256 file hash
 * and writes it as an additional part.
 */
public final class UploadInputStreamPart extends InputStreamPart {

	/**
	 * Create a new instance from the specified data.
	 *
	 * @param name
	 *            the name of the part
	 * @param streamProvider
	 *            the provider of the stream to include in the part
	 * @param fileName
	 *            the file name
	 * @param contentLength
	 *            the length of the stream content
	 */

	public UploadInputStreamPart(final String name,
								 final StreamProvider streamProvider, final String fileName, final long contentLength) {

		super(name, streamProvider, fileName, contentLength, "application/octet-stream");
	}

	@Override
	public long getLength(final Boundary boundary) {

		// the SHA-256 part is measured with a placeholder value; its hex digest is 64 characters long
		final StringPart shaPartMock = new StringPart("sha256", "null");

		// This sum must stay in step with the bytes writeTo emits: file header, content, the CRLF
		// before the digest part, that part's header, 64 hex characters and a final CRLF. A change
		// to either side alone breaks the declared length.
		return getHeader(boundary).length + contentLength + BasePart.CRLF.length
			+ shaPartMock.getHeader(boundary).length
			+ 64L + BasePart.CRLF.length;
	}

	/**
	 * Write input stream to output stream.
	 * An I/O error while opening or reading the input stream is thrown to the caller.
	 *
	 * @param out
	 *            the stream to write to
	 * @param boundary
	 *            the multipart boundary
	 * @throws IOException
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void writeTo(final OutputStream out, final Boundary boundary) throws IOException {

		// open input stream
		final InputStream in = streamProvider.open();
		// Stays null if the algorithm is unavailable; the sha256 part is then written with this null
		// value.
		String sha256 = null;

		try {
			// write header
			out.write(getHeader(boundary));

			// instantiate SHA-256 handler and stream to calculate on the fly
			final MessageDigest digest = MessageDigest.getInstance(DigestMaker.DigestType.Sha256.getAlgorithmName());
			final DigestInputStream inDigest = new DigestInputStream(in, digest);

			// read from input stream and write to output stream
			IOUtils.copy(inDigest, out);
			// The digest is taken only after the copy, so it covers every byte read.
			// Upper-casing with the default locale is harmless here because hex digits a to f
			// have no locale-specific forms.
			sha256 = DigestMaker.toHexString(digest.digest()).toUpperCase();

			// close input stream
			IOUtils.closeQuietly(inDigest);
		}
		catch (NoSuchAlgorithmException ignored) {
			// do nothing
		}
		finally {
			// Closes the underlying stream on every path, including when the digest stream was
			// never created; closeQuietly swallows close errors.
			IOUtils.closeQuietly(in);
		}

		// write second part (SHA-256)
		out.write(BasePart.CRLF);
		final StringPart shaPart = new StringPart("sha256", sha256);
		shaPart.writeTo(out, boundary);
	}

}
