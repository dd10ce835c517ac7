/*
 * Holds the text, image and drawing values for one rotated text view, bound to that view.
 */
package com.tencent.zebra.foundation.widget;

class RotateTextParams {
	float alpha;
	float rotation;
	String text;
	float scale;
	int color;
	String imagePath;
	float letterSpacing;
	String fontName;
	float offsetX;

	final SingleRotateTextView view;

	RotateTextParams(SingleRotateTextView view) {
		this.view = view;
	}
}
