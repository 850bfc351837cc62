// Stand-in for AndEngine's TMX extension TMXLoadException: a map asset could not be read or parsed.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}
