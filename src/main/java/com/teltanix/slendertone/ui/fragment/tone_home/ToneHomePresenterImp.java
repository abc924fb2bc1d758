/*
 * Supplies program names, program icons and rotating toning tips to the tone home view. The tips
 * are driven by elapsed session time. updateToneMessage is called repeatedly with the timer
 * values. It moves to a new tip each time elapsed time crosses a 90-unit step and cycles through
 * toneMessageCount tips. While a session runs, the two counters carry state between these calls. A
 * tip group is picked from how many sessions exist for the current program. In group 4 the tip is
 * chosen at random, never repeating the one just shown.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;

import timber.log.Timber;

class ToneHomePresenterImp extends BasePresenterImp<ToneHomeView> implements ToneHomePresenter {

    /**
     * Elapsed time is divided by this, so the tip index advances once per 90 units of timeElapsed.
     */
    private static final int TONE_MESSAGE_INTERVAL = 90;

    private static final int TONE_MESSAGE_GROUP_FOUR = 4;

    /**
     * Sentinel passed to getCurrentProgramName meaning no program is playing, so the profile's
     * current programme is used.
     */
    private static final int NO_CONNECT_PROGRAM = -1;

    /**
     * The last interval index acted on. -1 means none yet, so the next in-session call always
     * shows a tip, because the computed index is never negative.
     */
    private int currentToneMessageInterval;

    /**
     * Index of the tip last shown. The group-4 random pick rejects this value so the same tip is
     * not repeated twice in a row.
     */
    private int currentMessageNumber;

    ToneHomePresenterImp(ToneHomeView view) {
        super(view);
        currentToneMessageInterval = -1;
        currentMessageNumber = -1;
    }

    @Override
    public String getCurrentProgramName(int currentPlayingProgram){

        int programCode;
        // For example, passing -1 looks up the profile programme's code, while passing 3 names
        // program 3 directly.
        if(NO_CONNECT_PROGRAM == currentPlayingProgram) {
            programCode = getModel().getProfile().getCurrentProgramme().getCode();
        } else {
            programCode = currentPlayingProgram;
        }
        return getModel().getConnectProgramNameById(programCode);
    }

    @Override
    public int getProgramIconId(){
        // Program codes 1 to 5 each map to an icon. Any other code falls back to the same icon as
        // code 1.
        switch (getModel().getProfile().getCurrentProgramme().getCode()){
            case 1:
                return R.drawable.ic_essential_toning_blue;
            case 2:
                return R.drawable.ic_advanced_toning_blue;
            case 3:
                return R.drawable.ic_fitness_blue;
            case 4:
                return R.drawable.ic_upcoming_event_blue;
            case 5:
                return R.drawable.ic_post_natal_blue;
            default:
                return R.drawable.ic_essential_toning_blue;
        }
    }

    @Override
    public int getToneMessageGroup(){
        // The group is the number of sessions recorded for the current program. For example, 0, 1
        // or 2 sessions select groups 0, 1 or 2, while 5 sessions select group 4.
        int messageNumber = getModel().getAllSessionsForCurrentProgram().size();
        if(messageNumber >= 3 || messageNumber < 0){
            messageNumber = TONE_MESSAGE_GROUP_FOUR;
        }
        return messageNumber;
    }

    @Override
    public void updateToneMessage(int timeElapsed, int timeRemaining, int toneMessageCount) {
        // Only a running session with more than one unit elapsed and time still left rotates tips.
        if(timeElapsed > 1 && timeRemaining > 0) {

            // Example: timeElapsed 200 with 5 tips gives 200 / 90 = 2, and 2 % 5 = 2. The index
            // stays 2 until elapsed reaches 270. toneMessageCount must be positive, or the modulo
            // throws ArithmeticException.
            int messageInterval = (timeElapsed / TONE_MESSAGE_INTERVAL) % toneMessageCount;
            // Repeated calls within the same 90-unit step do nothing, so the view is updated only
            // when the step changes.
            if(messageInterval != currentToneMessageInterval){
                // store the last interval
                currentToneMessageInterval = messageInterval;

                // select the content group
                int toneMessageGroup = getToneMessageGroup();

                // random the message number if group 4.
                if(TONE_MESSAGE_GROUP_FOUR == toneMessageGroup) {
                    // Draws a random index in the range 0 to toneMessageCount - 1, redrawing until
                    // it differs from the tip currently shown.
                    do {
                        // generate a random number from 0 - (toneMessageCount - 1)
                        messageInterval = (int)(Math.random() * toneMessageCount);
                    } while(messageInterval == currentMessageNumber);
                }
                // Outside group 4 the tip number is the interval index itself, so tips appear in
                // order and wrap around.
                currentMessageNumber = messageInterval;
                getView().setToningTip(toneMessageGroup, currentMessageNumber);
            }
        } else if(timeRemaining != -1 && timeElapsed != 0) {
            // Reached when elapsed is at most 1 or no time remains, but the timer is not in its
            // reset values, for example timeRemaining 0 after a session has run.
            Timber.d("Setting toning message to default.");
            getView().setDefaultToneTip();
        } else {
            // Elapsed 0 or remaining -1 reset only the interval counter, so the next session
            // starts with a fresh tip.
            Timber.d("reset tone message counter.");
            currentToneMessageInterval = -1;
        }
    }
}
