/*
 * Declares getters and setters for rated output figures (frequency, pulse widths, interphase
 * interval, DC component, maximum current and RMS values), all held as String, so any parsing of
 * numbers or units is left to callers.
 */
package tapadoo.com.slendertoneblelibrary.database;

public interface BaseRatedOutputsOhm {
    String getOutputFrequency();

    String getInterPhaseInterval();

    String getPositivePulseWidth();

    String getNegativePulseWidth();

    String getDcComponent();

    String getMaxCurrent();

    String getOutputRMSA();

    String getOutputRMSV();

    void setOutputFrequency(String outputFrequency);

    void setInterPhaseInterval(String interPhaseInterval);

    void setPositivePulseWidth(String positivePulseWidth);

    void setNegativePulseWidth(String negativePulseWidth);

    void setDcComponent(String dcComponent);

    void setMaxCurrent(String maxCurrent);

    void setOutputRMSA(String outputRMSA);

    void setOutputRMSV(String outputRMSV);
}
