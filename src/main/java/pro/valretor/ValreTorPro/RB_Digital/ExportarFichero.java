/*
 * Copies the local file at the path fichero into the document behind uri, which is opened for
 * writing through the content resolver. All the work happens in the constructor: it opens the
 * input first, then the output descriptor, then copies. Any failure is rethrown as an unchecked
 * RuntimeException.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExportarFichero {
	public ExportarFichero(Uri uri, String fichero, Context ctx) {
		InputStream in;
		try {
			in = new FileInputStream(fichero);
		}
		catch (FileNotFoundException e2){
			throw new RuntimeException(e2);
		}
		ParcelFileDescriptor pfd;
		try {
			// If this fails the input is closed before rethrowing, since the finally block below
			// does not cover this step.
			pfd = ctx.getContentResolver().openFileDescriptor(uri, "w");
		}
		catch (FileNotFoundException e1){
			cerrar(in);
			throw new RuntimeException(e1);
		}

		OutputStream out = new FileOutputStream(pfd.getFileDescriptor());
		// 8 × 1024 = 8192 bytes per read.
		final byte[] buffer = new byte[8 * 1024];
		int read;

		try {
			// Copies in 8 KB chunks until the stream ends. The streams and descriptor are
			// closed afterwards.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			pfd.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			cerrar(in);
			cerrar(out);
			cerrar(pfd);
		}
	}

	/**
	 * IOExceptions from closing are swallowed, so the closes in the finally block cannot replace
	 * the outcome of the copy itself.
	 */
	private static void cerrar(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
