// Stands in for AndEngine's Text: an entity that keeps its text and is sized by it (widest line as the
// font measures it x lines of the font's line height), so a text can serve as a touch area. Not drawn.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	protected final IFont mFont;
	protected CharSequence mText;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.setText(pText);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pFont, pText, pVertexBufferObjectManager);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/**
	 * Any length is accepted; AndEngine's Text throws when the text exceeds its character
	 * capacity, which defaults to the first text's length.
	 */
	public void setText(CharSequence pText) {
		this.mText = pText;
		String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, FontUtils.measureText(this.mFont, line));
		}
		this.setSize(width, lines.length * this.mFont.getLineHeight());
	}
}
