/*
 * Callbacks for continuing a program, changing intensity, intensity-button state, and pausing or
 * resuming a session.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

public interface ToneHomeEmitter {
    void continueProgram();
    void changeIntensity(int intensityLevel);
    void isIntensityButtonActive(boolean visible);
    void pauseSession();
    void resumeSession();
}
