/*
 * Checks that the custom edit text draws a green horizontal rule under each text line, by laying
 * it out at 400 by 600 and drawing it onto a canvas that records those rules.
 */
package org.elvoMex.secureNoteBook;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureNoteBookEditTextTest {

	@Test
	public void drawsAGreenLineUnderEachLineOfText() {
		SecureNoteBookEditText tPad = new SecureNoteBookEditText(
				Robolectric.buildActivity(android.app.Activity.class).setup().get());
		tPad.setText("one\ntwo\nthree");
		tPad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		tPad.layout(0, 0, 400, 600);
		final List<Float> tGreenLines = new ArrayList<Float>();
		// The canvas subclass draws nothing; it records the y of each line whose paint is green
		// and whose two y values match.
		tPad.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				if (paint.getColor() == Color.GREEN && startY == stopY)
					tGreenLines.add(startY);
			}
		});
		assertEquals(3, tPad.getLineCount());
		Rect tBounds = new Rect();
		List<Float> tExpected = new ArrayList<Float>();
		// Each rule must sit at the bottom of its line's bounds, in line order, and no other green
		// horizontal line may be drawn, since the lists must match exactly.
		for (int i = 0; i < 3; i++) {
			tPad.getLineBounds(i, tBounds);
			tExpected.add((float) tBounds.bottom);
		}
		assertEquals(tExpected, tGreenLines);
	}
}
