/*
 * Returns the application frame when found and remembers it in a static field shared by all
 * instances; otherwise returns the last remembered or initial frame.
 */
package com.ur.swing;

import com.ur.util.Optional;

import javax.inject.Provider;
import javax.swing.JFrame;

public class ApplicationFrameProvider implements Provider<JFrame> {

  private static JFrame defaultFrame = new JFrame();

  @Override
  public JFrame get() {
    final Optional<JFrame> oFrame = JFrameUtils.getApplicationFrame();
    if (oFrame.isPresent()) {
      defaultFrame = oFrame.get();
    }

    return defaultFrame;
  }
}
