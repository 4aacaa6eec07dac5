/*
 * Turns mouse drags on a component into scrolling of the JViewport that contains it. The
 * constructor takes the component's existing mouse and motion listeners, removes them, and
 * forwards every event to them itself, so they still run, but after the scroll step. Each drag
 * moves the scroll bars, or the view position when there is no JScrollPane, by the distance since
 * the previous press or drag point.
 */
package com.ur.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

public class URFingerDragScrollMouseListener implements MouseMotionListener, MouseListener
{
	private Component component = null;
	/**
	 * A snapshot taken at construction. Listeners added to the component later are attached
	 * directly and are not part of this forwarding.
	 */
	private MouseListener[] oldMouseListeners;
	private MouseMotionListener[] oldMouseMotionListeners;

	private Point oldDragPoint = null;

	public URFingerDragScrollMouseListener(Component component)
	{
		this.component = component;

		oldMouseListeners = component.getMouseListeners();
		oldMouseMotionListeners = component.getMouseMotionListeners();

		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			component.removeMouseListener(oldMouseListeners[i]);
		}
		for (int i = 0; i < oldMouseMotionListeners.length; i++)
		{
			component.removeMouseMotionListener(oldMouseMotionListeners[i]);
		}

		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (component.getParent() instanceof JViewport)
		{
			// Covers a drag that arrives without an earlier press.
			if (oldDragPoint == null)
			{
				oldDragPoint = e.getLocationOnScreen();
			}

			Point pEvt = e.getLocationOnScreen();
			// The delta is the old point minus the new one, so the content follows the pointer.
			// For example, dragging 10 px down gives deltaY -10 and lowers the vertical value by
			// 10. Screen coordinates are used because the component moves under the pointer as it
			// scrolls.
			int deltaX = oldDragPoint.x - pEvt.x;
			int deltaY = oldDragPoint.y - pEvt.y;

			JViewport jvp = (JViewport) component.getParent();

			if (component.getParent().getParent() instanceof JScrollPane)
			{
				JScrollPane jsp = (JScrollPane) component.getParent().getParent();

				if (jsp.getHorizontalScrollBar() != null)
					jsp.getHorizontalScrollBar().setValue(jsp.getHorizontalScrollBar().getValue() + deltaX);

				if (jsp.getVerticalScrollBar() != null)
					jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() + deltaY);
			}
			else
			{
				// When there is no scroll pane, the viewport's view is moved directly by the same
				// delta.
				int newX = deltaX + jvp.getViewPosition().x;
				int newY = deltaY + jvp.getViewPosition().y;

				jvp.setViewPosition(new Point(newX, newY));
			}

			// Moving the reference point to the latest position makes the next delta cover only
			// the new movement.
			oldDragPoint = e.getLocationOnScreen();
		}

		// Forwarded after scrolling, so the displaced listeners see the drag too.
		for (int i = 0; i < oldMouseMotionListeners.length; i++)
		{
			oldMouseMotionListeners[i].mouseDragged(e);
		}

		if (component instanceof JTextComponent)
		{
			JTextComponent textComponent = (JTextComponent) component;
			// Collapses any selection to its end, so a drag scrolls the text instead of leaving a
			// growing selection.
			textComponent.setSelectionStart(textComponent.getSelectionEnd());
		}
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		for (int i = 0; i < oldMouseMotionListeners.length; i++)
		{
			oldMouseMotionListeners[i].mouseMoved(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			oldMouseListeners[i].mouseEntered(e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			oldMouseListeners[i].mouseExited(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			oldMouseListeners[i].mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Sets the reference point so the first drag is measured from where the press happened.
		oldDragPoint = e.getLocationOnScreen();

		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			oldMouseListeners[i].mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		for (int i = 0; i < oldMouseListeners.length; i++)
		{
			oldMouseListeners[i].mouseReleased(e);
		}
	}
}
