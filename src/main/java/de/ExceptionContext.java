/*
 * Turns an optional message plus the entries of the contexts list into one multi-line text for an
 * exception report. Callers fill contexts directly, and getMessageWithContext only reads it, in
 * insertion order. An empty list yields just the message, or an empty string when the message is
 * null.
 */
package de;

import org.apache.commons.lang3.tuple.Pair;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Stores context specific information with an exception.
 * 
 */
public final class ExceptionContext implements Serializable {
	
	
	public final ArrayList contexts = new ArrayList();
	
	
	public final String getMessageWithContext(String message)
	{
		final StringBuilder buffer = new StringBuilder(256);
		if (message != null)
			buffer.append(message);
		
		if (!contexts.isEmpty()) {
			// Only a non-empty message gets a newline before the header, so a null or empty
			// message makes the header the first line.
			if (buffer.length() > 0)
				buffer.append('\n');

			buffer.append("Exception Context:\n"); //$NON-NLS-1$

			int i = 0;
			for (Object o : contexts)
			{
				// Every entry must be a Pair whose key is a String, or this throws
				// ClassCastException.
				final Pair pair = (Pair) o;

				buffer.append("\t["); //$NON-NLS-1$
				// Pre-increment numbers entries from 1, so a first pair ("id", 7) prints as a tab,
				// then [1:id=7] and a newline.
				buffer.append(++i);

				buffer.append(':');
				buffer.append((String) pair.getKey());

				buffer.append("="); //$NON-NLS-1$

				final Object value = pair.getValue();
				if (null == value) {
					buffer.append("null"); //$NON-NLS-1$
				}
				else {
					String s;
					// A throwing toString is caught so one bad value cannot abort the whole
					// report; its stack trace text replaces the value.
					try {
						s = value.toString();
					}
					catch (final Exception ex) {
						final StringWriter sw = new StringWriter();
						ex.printStackTrace(new PrintWriter(sw, true));
						s = "Exception thrown on toString(): " + sw.getBuffer().toString(); //$NON-NLS-1$
					}
					
					buffer.append(s);
				}

				buffer.append("]\n"); //$NON-NLS-1$
			}

			buffer.append("---------------------------------"); //$NON-NLS-1$
		}
		
		return buffer.toString();
	}
}
