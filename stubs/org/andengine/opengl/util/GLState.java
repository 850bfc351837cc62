// Stands in for AndEngine's GLState: the render state handed to preDraw (nothing is drawn, so it only keeps flags).
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	/**
	 * Only sets a flag here; AndEngine's also turns on GL dithering.
	 */
	public boolean enableDither() {
		boolean changed = !this.mDitherEnabled;
		this.mDitherEnabled = true;
		return changed;
	}
}
