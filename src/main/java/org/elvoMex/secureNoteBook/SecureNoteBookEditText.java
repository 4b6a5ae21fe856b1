/*
 * EditText that draws a green rule under each text line, so the note body looks like lined paper.
 */
package org.elvoMex.secureNoteBook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class SecureNoteBookEditText extends EditText {

	public SecureNoteBookEditText(Context context) {
		super(context);

	}

	public SecureNoteBookEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SecureNoteBookEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the rules are painted over it.
		super.onDraw(canvas);
		Rect tRect = new Rect();
		Paint tPaint = new Paint();
		tPaint.setColor(Color.GREEN);
		tPaint.setStyle(Paint.Style.STROKE);
		tPaint.setAntiAlias(true);
		for (int i = 0; i < getLineCount(); i++) {
			// Rules follow laid-out lines, so a wrapped paragraph gets a rule under each visual
			// line.
			getLineBounds(i, tRect);
			canvas.drawLine(tRect.left, tRect.bottom, tRect.right, tRect.bottom,
					tPaint);
		}

	}
}
