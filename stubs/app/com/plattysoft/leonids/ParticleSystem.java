/*
 * Stand-in for the Leonids particle library (com.plattysoft.leonids), which is not served here.
 * It has only the calls that ProgramCompleteFragment makes, and draws no particles.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        return this;
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
    }

    public void stopEmitting() {
    }

    public void cancel() {
    }
}
