/*
 * Helpers for Swing UI tests that find components by name through Jemmy operators, click or select
 * them, wait for the event queue to drain and save screenshots. Loading the class pushes a private
 * queue onto the system event queue, so isIdle and waitForIdle can check whether events are
 * pending. It also installs a TestOut that filters and rewrites Jemmy's log lines while the
 * verbose.logging property is true. The lookup methods pass their first argument through
 * getContainer. takePhoto flushes the Swing thread, captures the component with Robot and retries
 * while hasLargeBlackArea rejects the capture.
 */
package com.ur.swing;

import com.ur.lang.EqualsUtil;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JFileChooserOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JListOperator;
import org.netbeans.jemmy.operators.JPasswordFieldOperator;
import org.netbeans.jemmy.operators.JRadioButtonOperator;
import org.netbeans.jemmy.operators.JSliderOperator;
import org.netbeans.jemmy.operators.JTabbedPaneOperator;
import org.netbeans.jemmy.operators.JTextAreaOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.operators.JToggleButtonOperator;
import org.netbeans.jemmy.operators.JTreeOperator;
import org.netbeans.jemmy.operators.WindowOperator;
import org.netbeans.jemmy.util.NameComponentChooser;
import org.netbeans.jemmy.util.PNGEncoder;

public class JemmyUtils {
	/**
	 * Jemmy property key read by QuieterTestOut before printing anything; set true at class load,
	 * and getDialogByTitle's chooser turns it off only for the length of each check.
	 */
	public static final String VERBOSE_LOGGING = "verbose.logging";

	/**
	 * The override only delegates; what matters is holding this instance, because once pushed it
	 * becomes the queue that posted events land in, so peekEvent on it reflects pending work.
	 */
	private static class TestableEventQueue extends EventQueue {
		@Override
		public void postEvent(AWTEvent theEvent) {
			super.postEvent(theEvent);
		}
	}

	private static final TestableEventQueue TESTABLE_EVENT_QUEUE = new TestableEventQueue();

	static {
		// Runs once per class load, so the queue is pushed a single time however many tests use
		// these helpers.
		EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		eventQueue.push(TESTABLE_EVENT_QUEUE);
		JemmyProperties.setCurrentProperty(VERBOSE_LOGGING, true);
		JemmyProperties.setCurrentOutput(new QuieterTestOut());
	}

	/**
	 * peekEvent looks at the head without removing it, so this is true only when nothing is
	 * queued; an event already being dispatched has left the queue and does not count.
	 */
	public static boolean isIdle() {
		if (TESTABLE_EVENT_QUEUE.peekEvent() == null) {
			return true;
		}
		return false;
	}

	/**
	 * Like every other get...ByName method, this wraps the argument with getContainer and lets the
	 * operator constructor search that container for a component whose name equals the given name.
	 */
	public static JListOperator getListByName(Object frameOrFrameOperator, String name) {
		return new JListOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	/**
	 * Scans the model in index order and selects the first element equal to toClick under
	 * EqualsUtil; for a model [a, b, a] and toClick a, index 0 is selected.
	 */
	public static void selectElementInListByName(JFrame frame, String name, Object toClick) {
		JListOperator listByName = getListByName(frame, name);

		ListModel model = listByName.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object elementAt = model.getElementAt(i);
			if (EqualsUtil.equals(elementAt, toClick)) {
				listByName.selectItem(i);
				return;
			}
		}
		// Reached only when no element matched, so a missing item fails the test instead of
		// leaving the list unchanged.
		throw new IllegalStateException(new StringBuilder().append("Failed to select item '").append(toClick).append("' in JList with name '").append(name).append("'").toString());
	}
	public static JRadioButtonOperator getRadioButtonByName(Object frameOrFrameOperator, String name) {
		return new JRadioButtonOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}
	public static JButtonOperator getButtonByName(Object frameOrFrameOperator, String name) {
		return new JButtonOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JCheckBoxOperator getCheckBoxByName(Object frameOrFrameOperator, String name) {
		return new JCheckBoxOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JToggleButtonOperator getToggleButtonByName(Object frameOrFrameOperator, String name) {
		return new JToggleButtonOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JTextFieldOperator getTextFieldByName(Object frameOrFrameOperator, String name) {
		return new JTextFieldOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}
	public static JPasswordFieldOperator getPasswordFieldByName(Object frameOrFrameOperator, String name) {
		return new JPasswordFieldOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JComboBoxOperator getComboBoxByName(Object frameOrFrameOperator, String name) {
		return new JComboBoxOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JTextAreaOperator getTextAreaByName(Object frameOrFrameOperator, String name) {
		return new JTextAreaOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}
	public static JLabelOperator getLabelByName(Object frameOrFrameOperator, String name) {
		return new JLabelOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JSliderOperator getSliderByName(Object frameOrFrameOperator, String name) {
		return new JSliderOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JTabbedPaneOperator getTabbedPaneByName(Object frameOrFrameOperator, String name) {
		return new JTabbedPaneOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	public static JTreeOperator getTreeByName(Object frameOrFrameOperator, String name) {
		return new JTreeOperator(getContainer(frameOrFrameOperator), new NameComponentChooser(name));
	}

	/**
	 * Searches dialogs without a parent container, unlike the two-argument form below.
	 */
	public static JDialogOperator getDialogWithName(String name) {
		return new JDialogOperator(new NameComponentChooser(name));
	}

	public static JDialogOperator getDialogWithName(Object frame, String name) {
		// The cast requires getContainer to return a window operator, so frame must be a JFrame, a
		// JDialog or a WindowOperator; a JPanel yields a plain ContainerOperator and a
		// ClassCastException.
		return new JDialogOperator((WindowOperator) getContainer(frame), new NameComponentChooser(name));
	}

	public static JComponentOperator getComponentByName(Object frame, String name) {
		return new JComponentOperator(getContainer(frame), new NameComponentChooser(name));
	}

	/**
	 * Clicks with the mouse only when the checkbox is enabled; a disabled one throws so the test
	 * fails at the step that could not act.
	 */
	public static void pushCheckboxWithName(Object frame, String name) {
		JCheckBoxOperator checkboxByName = getCheckBoxByName(frame, name);
		if (checkboxByName.isEnabled()) {
			checkboxByName.clickMouse();
		} else {
			throw new IllegalStateException("["+name+"] is not enabled to press checkbox");
		}
	}

	/**
	 * Any exception from push is logged and the same operator's doClick is used as a fallback; a
	 * disabled button throws without trying either.
	 */
	public static void pushButtonWithName(Object frameOrFrameOperator, String name) {
		JButtonOperator buttonByName = getButtonByName(frameOrFrameOperator, name);
		if (buttonByName.isEnabled()) {
			try {
				buttonByName.push();
			} catch (Exception e) {
				Log.error("Could not push button with name '" + name + "', trying to click it instead", e);
				buttonByName.doClick();
			}
		} else {
			throw new IllegalStateException("["+name+"] is not enabled to press button");
		}
	}

	public static void pushLabelWithName(JFrame frame, String name) {
		JLabelOperator labelByName = getLabelByName(frame, name);
		if (labelByName.isEnabled()) {
			labelByName.clickMouse();
		} else {
			throw new IllegalStateException("["+name+"] is not enabled to press label");
		}
	}

	public static JFileChooserOperator getFileChooser() {
		return new JFileChooserOperator();
	}

	/**
	 * Unlike the button and checkbox helpers, this pushes without an enabled check.
	 */
	public static void pushToggleButtonWithName(Object frameOrFrameOperator, String name) {
		JToggleButtonOperator toggleButtonByName = getToggleButtonByName(frameOrFrameOperator, name);
		toggleButtonByName.push();
	}


	/**
	 * JFrame and JDialog get window operators, a JPanel a plain ContainerOperator, and an existing
	 * ContainerOperator is returned as is; any other argument, including null, gives null.
	 */
	public static ContainerOperator getContainer(Object frameOrFrameOperator) {
		ContainerOperator container = null;
		if (frameOrFrameOperator instanceof JFrame) {
			container = new JFrameOperator((JFrame)frameOrFrameOperator);
		} else if (frameOrFrameOperator instanceof JPanel) {
			container = new ContainerOperator( (JPanel)frameOrFrameOperator);
		} else if (frameOrFrameOperator instanceof ContainerOperator) {
			container = (ContainerOperator) frameOrFrameOperator;
		} else if(frameOrFrameOperator instanceof JDialog) {
			container = new JDialogOperator((JDialog)frameOrFrameOperator);
		}
		return container;
	}


	/**
	 * Holds the key down for 500 ms between press and release; key is a key code passed straight
	 * to Jemmy, and the sleep is why InterruptedException is declared.
	 */
	public static void typeKey(JFrame frame, String field, int key) throws InterruptedException {
		JTextFieldOperator operator = getTextFieldByName(frame, field);
		operator.pressKey(key);
		Thread.sleep(500);
		operator.releaseKey(key);
	}

	/**
	 * Polls isIdle through Waiting.until for at most the given timeout.
	 */
	public static void waitForIdle(int timeout, TimeUnit unit) {
		Waiting.until(new Waiting.ItHappens() {
			@Override
			public boolean itHappened() {
				return isIdle();
			}
		}, timeout, unit);
	}

	// returns a jemmy window for testing
	public static JFrameOperator wrap(JFrame frame) {
		return new JFrameOperator(frame);
	}

	/**
	 * Serves twice: as the flush count before a photo and as the cap on capture attempts in
	 * takePhoto.
	 */
	public static final int NUMBER_OF_TIMES_TO_FLUSH = 10;
	/**
	 * Stored as the string "true" or "false" by setTakeScreenShots and parsed back by
	 * doTakeScreenShots.
	 */
	public static final String TAKE_SCREEN_SHOTS_PROPERTY_NAME = "TakeScreenShots";

	/**
	 * Jemmy output that prints nothing while verbose.logging is false and otherwise passes each
	 * line through beautifyLogging; if rewriting throws, for instance a Scroll line without "[" or
	 * "," making substring fail, a marker and the raw line are printed instead.
	 */
	private static final class QuieterTestOut extends TestOut {
		public static final String MILLISECONDS = "milliseconds";
		@Override
		public void printLine(String text) {
			if ( (Boolean) JemmyProperties.getCurrentProperty(VERBOSE_LOGGING)) {
				try {
					beautifyLogging(text);
				} catch (Exception e) {
					super.printLine("*** Failed to beautify output: ***");
					super.printLine(text);
				}
			}
		}

		/**
		 * Branch order decides the result: a line with "milliseconds" is handled by the duration
		 * branch even if it also says Push button. Example: Scroll JList to item: JList[list1,0,0]
		 * prints " Scroll component named 'list1' to item", taking the text before the first colon
		 * and the name between the first "[" and the first ",".
		 */
		private void beautifyLogging(String text) {
			if (text.startsWith("\"") ||
					text.startsWith("Trace:") ||
					text.startsWith("Start to wait") ||
					text.startsWith("Activate window")) {
				// do nothing
			} else if (text.startsWith("Scroll")) {
				String startOfMessage = text.substring(0, text.indexOf(":"));
				String widgetName = text.substring(text.indexOf("[")+1, text.indexOf(','));
				super.printLine(" " +
						startOfMessage.replace("JList", "component named '"+widgetName+"'"));
			} else if (text.contains(MILLISECONDS)) {
				// cut off everything after the duration
				text = text.substring(0, text.indexOf(MILLISECONDS) + MILLISECONDS.length());
				text = text.replace("\"", "");
				super.printLine(text);
			} else if (text.contains("Push button")) {
				String widgetName = text.substring(text.indexOf("[")+1, text.indexOf(','));
				super.printLine(" Push button with name '"+widgetName + "'");
			} else if (text.contains("Wait AbstractButton")) {
				// cut off everything after the duration
				text = text.substring(0, text.indexOf(MILLISECONDS) + MILLISECONDS.length());
				text = text.replace("\"", "");
				super.printLine(text);
			} else {
				// strip all " out of it
				text = text.replace("\"", "");
				super.printLine(text);
			}
		}

		@Override
		public void printErrLine(String line) {
			// Error lines are suppressed by the same property but otherwise printed unchanged.
			if ( (Boolean) JemmyProperties.getCurrentProperty(VERBOSE_LOGGING)) {
				super.printErrLine(line);
			}
		}

	}

	public static void takePhoto(Component component, String fileName) {
		try {
			// Lets pending Swing work settle, up to 5 seconds, before the first capture.
			Waiting.until(new SwingThreadFlushes(NUMBER_OF_TIMES_TO_FLUSH), 5, TimeUnit.SECONDS);
			boolean success = captureScreen(component, fileName + ".png", (byte) 2);
			int tries = 0;
			// Trace: the first capture is attempt 1; each failure raises tries and, below 10,
			// pauses 2 seconds and tries again, so at most 10 captures and 9 pauses, about 18
			// seconds, happen before the exception.
			while(!success) {
				// don't do more than 10, or 20 seconds of trying
				if ((++tries) == NUMBER_OF_TIMES_TO_FLUSH) {
					throw new RuntimeException("Failed to take photo with filename " + fileName);
				}
				Waiting.pause(2, TimeUnit.SECONDS);
				success = captureScreen(component, fileName + ".png", (byte) 2);
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to take photo with filename " + fileName, e);
		}
	}

	private static boolean captureScreen(Component component, String fileName, byte compressionTypeAlpha) {
		// getLocationOnScreen sits outside the try, so a component not shown on screen throws
		// straight to takePhoto instead of returning false.
		Rectangle rectangle = new Rectangle(component.getLocationOnScreen(), component.getSize());
		try {
			// A capture that is mostly black is treated as a failed capture and returns false so
			// takePhoto retries.
			BufferedImage bufferedImage = new Robot().createScreenCapture(rectangle);
			if (hasLargeBlackArea(bufferedImage)) {
				// we failed
				return false;
			} else {
				// The stream is closed by try-with-resources, and an existing file with the same
				// name is overwritten; compressionTypeAlpha is passed straight to PNGEncoder.
				try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileName))) {
					PNGEncoder encoder = new PNGEncoder(out, compressionTypeAlpha);
					encoder.encode(bufferedImage);
				}
				return true;
			}
		} catch (Exception e) {
			Log.error("Failed to capture screen", e);
			return false;
		}
	}

	/**
	 * Samples every 5th pixel on every 5th row; a row counts once 20 consecutive samples are
	 * exactly black, about 100 pixels, and three such rows anywhere, not necessarily adjacent,
	 * reject the image. Worked bound: xMax is width minus 6, so 20 samples (x = 0 to 95) need a
	 * width of at least 102; narrower images are never rejected.
	 */
	public static boolean hasLargeBlackArea(BufferedImage bufferedImage) {
		final int pixelSkip = 5;
		final int blackPixelsInALine = 20;

		int discoveredLines = 0;
		int xMin = bufferedImage.getMinX();
		int xMax = bufferedImage.getMinX() + bufferedImage.getWidth() - pixelSkip - 1;
		int yMin = bufferedImage.getMinY();
		int yMax = bufferedImage.getMinY() + bufferedImage.getHeight() - pixelSkip - 1;
		for (int y = yMin; y < yMax; y+= pixelSkip) {
			int blackPixelsOnLine = 0;
			for (int x = xMin; x < xMax; x+= pixelSkip) {
				blackPixelsOnLine = getBlackPixelsOnLine(bufferedImage, x, y, blackPixelsOnLine);
				if (blackPixelsOnLine >= blackPixelsInALine) {
					discoveredLines++;
					break;
				}
			}
			if (discoveredLines >= 3) {
				// Saves the rejected image for inspection before returning true.
				tryReportBlackLinesIssue(bufferedImage);
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes to a fixed file name in the working directory, so each rejection overwrites the
	 * previous one; write failures are only logged so detection still returns its result.
	 */
	private static void tryReportBlackLinesIssue(
		BufferedImage bufferedImage) {
		Log.error("Large black area, rejecting");
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream("ERROR_All_black_image.png"))) {
			PNGEncoder encoder = new PNGEncoder(out, (byte) 2);
			encoder.encode(bufferedImage);
		} catch (Exception e) {
			Log.error("Failed to create failed image", e);
		}
	}

	/**
	 * Returns the updated run length: one more for a sample equal to opaque black, reset to 0 for
	 * anything else, so one near-black or translucent sample breaks the run. An out-of-range
	 * coordinate is logged and leaves the count unchanged.
	 */
	private static int getBlackPixelsOnLine(BufferedImage bufferedImage, int x, int y, int blackPixelsOnLine) {
		try {
			int sample = bufferedImage.getRGB(x, y);
			if (sample == Color.BLACK.getRGB()) {
				blackPixelsOnLine++;
			} else {
				blackPixelsOnLine = 0;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.error(String.format(PROBLEM_WITH_DIMENSIONS,
					x, y,
					bufferedImage.getMinX(), bufferedImage.getMinY(),
					bufferedImage.getWidth(), bufferedImage.getHeight()));
		}
		return blackPixelsOnLine;
	}

	/**
	 * Filled with the sampled x and y, then the image's min x, min y, width and height.
	 */
	public static final String PROBLEM_WITH_DIMENSIONS = "Problem with %d and %d dimensions were %d and %d and %d and %d";

	/**
	 * The empty body is enough, since calling any static method forces the static initializer that
	 * pushes the event queue and installs the log filter.
	 */
	public static void initialize() {
	}

	/**
	 * An unset property means false; otherwise only a value whose text parses as true, ignoring
	 * case, enables screenshots.
	 */
	public static boolean doTakeScreenShots() {
		Object takeScreenShotObject = JemmyProperties.getCurrentProperty(TAKE_SCREEN_SHOTS_PROPERTY_NAME);
		if (takeScreenShotObject == null) {
			return false;
		}
		return Boolean.parseBoolean(takeScreenShotObject.toString());
	}

	public static void setTakeScreenShots(boolean takeScreenShots) {
		JemmyProperties.setCurrentProperty(TAKE_SCREEN_SHOTS_PROPERTY_NAME, Boolean.toString(takeScreenShots));
	}

	public static JDialogOperator getDialogByTitle(final String title) {
		// Matches a visible dialog whose title equals title exactly; a null title never matches,
		// and any exception during the check, such as a component that is not a JDialog, counts as
		// no match.
		JDialogOperator result = new JDialogOperator(new ComponentChooser() {

			@Override
			public boolean checkComponent(Component component) {
				System.out.println("JemmyUtils.checkComponent");
				try {
					// Verbose logging is turned off while the check builds its own operator and
					// restored in finally, so the check's Jemmy calls don't add log lines even
					// when it fails.
					quietlyCheck();
					JDialogOperator dialogOperator = new JDialogOperator((JDialog) component);
					System.out.println("Dialog properties: Name = " + dialogOperator.getName() + ", Title = "
							+ dialogOperator.getTitle() + ", isVisible = " + dialogOperator.isVisible());
					return dialogOperator.isVisible() && title != null && title.equals( dialogOperator.getTitle() );
				} catch (Exception e) {
					return false;
				} finally {
					continueCheck();
				}
			}

			// Holds the value returned by setCurrentProperty in quietlyCheck so continueCheck can
			// write it back; shared by all checks of this chooser.
			private Object verbose;

			private void continueCheck() {
				JemmyProperties.setCurrentProperty(JemmyUtils.VERBOSE_LOGGING, verbose);
			}

			private void quietlyCheck() {
				verbose = JemmyProperties.setCurrentProperty(JemmyUtils.VERBOSE_LOGGING, false);
			}

			@Override
			public String getDescription() {
				return " with title '" + title + "'";
			}});
		return result;
	}

}
