/*
 * A plain text document that can fire, on demand and under its write lock, a CHANGE event covering
 * no text.
 */
package com.ur.swing.impl.input;

import javax.swing.event.DocumentEvent;
import javax.swing.text.PlainDocument;

public class PlainEventDocument extends PlainDocument {

	public void fireChangeEvent() {
		try {
			writeLock();
			DefaultDocumentEvent changes = new DefaultDocumentEvent(0, 0,
					DocumentEvent.EventType.CHANGE);
			fireChangedUpdate(changes);
			
		} finally {
			writeUnlock();
		}
	}
}
