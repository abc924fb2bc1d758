/*
 * Shows the end-of-program screen. On view creation it asks a presenter, built on first use, to
 * fill the fit-point labels and the header from a session id, and the presenter may call back into
 * showEndOfProgramMedal. That method posts work to the root layout. The work blurs the screen into
 * the overlay background, spins the medal without end and sends out three kinds of star particles
 * from the medal's center. Tapping the medal stops the stars, cancels the spin (which can trigger
 * a review prompt) and fades the overlay out, while onDestroyView tears the same objects down
 * without the prompt.
 */
package com.teltanix.slendertone.ui.fragment.program_complete;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.before_and_after.BeforeAndAfterFragment;
import com.teltanix.slendertone.ui.fragment.programs.ProgramsFragment;
import com.teltanix.slendertone.utility.BlurUtil;
import com.teltanix.slendertone.utility.CustomerReviewUtil;
import com.teltanix.slendertone.utility.ViewUtils;
import com.plattysoft.leonids.ParticleSystem;

public class ProgramCompleteFragment extends BaseFragment<ProgramCompletePresenter> implements ProgramCompleteView {

    /**
     * Bundle key under which newInstance stores the session id that onViewCreated reads back.
     */
    private static final String SESSION_ID = "session_id";
    @BindView(R.id.flProgramCompletionRoot)
    protected FrameLayout flProgramCompletionRoot;
    @BindView(R.id.flParentViewGroup)
    protected FrameLayout flParentViewGroup;
    @BindView(R.id.vMedal)
    protected View vMedal;
    @BindView(R.id.tvFitPointsTarget)
    protected TextView tvFitPointsTarget;
    @BindView(R.id.tvFitPointsEarned)
    protected TextView tvFitPointsEarned;
    @BindView(R.id.tvHeader)
    protected TextView tvHeader;
    /**
     * The star emitters and the medal spin exist only once showEndOfProgramMedal has run its
     * posted work, and are set back to null by a medal tap or by view destruction, so every use
     * checks for null first.
     */
    private ParticleSystem firstStar;
    private ParticleSystem secondStar;
    private ParticleSystem thirdStar;
    private ObjectAnimator medalAnimation;
    /**
     * Property animated on the medal: one full turn, 0 to 360 degrees, around its vertical axis
     * per cycle.
     */
    private static final String COIN_ANIM_DIRECTION = "rotationY";
    private static final float COIN_ANIM_START = 0;
    private static final float COIN_ANIM_STOP = 360;
    private static final int ANIM_FADE_OUT_DURATION = 200;
    /**
     * Used both as the length of one medal spin cycle and as the lifetime in milliseconds of each
     * star particle.
     */
    private static final int STAR_ANIM_DURATION = 4200;
    private static final float PARTICLE_SCALE_MIN = 0.7f;
    private static final float PARTICLE_SCALE_MAX = 1.3f;
    private static final float PARTICLE_SPEED_MIN = 0.1f;
    private static final float PARTICLE_SPEED_MAX = 0.25f;
    private static final float PARTICLE_ROTATION_SPEED_MIN = 90f;
    private static final float PARTICLE_ROTATION_SPEED_MAX = 180f;
    /**
     * Each emitter holds at most 100 particles at once, and each emit call asks for 25 stars per
     * second from each of the three emitters.
     */
    private static final int MAX_STARS = 100;
    private static final int NUM_STARS = 25;

    /**
     * The session id travels in the fragment arguments, so it is still there when the framework
     * re-creates the fragment.
     */
    public static ProgramCompleteFragment newInstance(final long sessionId) {
        Bundle args = new Bundle();
        args.putLong(SESSION_ID, sessionId);
        ProgramCompleteFragment fragment = new ProgramCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_complete, container, false);
        // The Unbinder is kept in the base class field, and setWidgetBackground must run after
        // this line because it tints the TextViews bound here.
        unbinder = ButterKnife.bind(this, view);
        setTitle(R.string.title_program_complete);
        enableNavigationDrawer(false);
        setWidgetBackground();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the id 0 is passed; the presenter falls back to the latest session
        // whenever the id lookup returns null.
        if (getArguments() == null) {
            getPresenter().updateUI(0);
        } else {
            getPresenter().updateUI(getArguments().getLong(SESSION_ID, 0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel because cancelling a running animator also delivers
        // onAnimationEnd, which would otherwise request a review prompt while the screen is going
        // away.
        if (medalAnimation != null) {
            medalAnimation.removeAllListeners();
            medalAnimation.cancel();
            medalAnimation = null;
        }
        // cancel ends each particle system outright, unlike the tap handler's stopEmitting, which
        // lets stars already in flight finish.
        if (firstStar != null) {
            firstStar.cancel();
            firstStar = null;
        }
        if (secondStar != null) {
            secondStar.cancel();
            secondStar = null;
        }
        if (thirdStar != null) {
            thirdStar.cancel();
            thirdStar = null;
        }
    }

    @Override
    public void showEndOfProgramMedal() {
        if (!shouldDisplayEndOfProgramMedal()) {
            return;
        }
        // The posted work runs on a later main-thread pass, after the views are laid out, so the
        // blur and the medal center use real sizes; it checks attachment again because the
        // fragment can be detached or unbound before it runs.
        flProgramCompletionRoot.post(new Runnable() {
            @Override
            public void run() {
                if (!shouldDisplayEndOfProgramMedal()) {
                    return;
                }
                Bitmap blurredBitmap = BlurUtil.blur(flProgramCompletionRoot);
                // If the blur yields null, the overlay keeps its current background and the medal
                // is still shown.
                if (blurredBitmap != null) {
                    flParentViewGroup.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
                }
                firstStar = getParticleSystem(R.drawable.ic_star_1);
                secondStar = getParticleSystem(R.drawable.ic_star_2);
                thirdStar = getParticleSystem(R.drawable.ic_star_3);

                medalAnimation = ObjectAnimator.ofFloat(vMedal, COIN_ANIM_DIRECTION, COIN_ANIM_START, COIN_ANIM_STOP);
                medalAnimation.setDuration(STAR_ANIM_DURATION);
                medalAnimation.setRepeatCount(Animation.INFINITE);
                medalAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                vMedal.setVisibility(View.VISIBLE);

                // All three emitters share one origin, the medal's center as reported by
                // ViewUtils, and keep emitting until stopEmitting or cancel is called.
                int medalCenterX = ViewUtils.getCenterOfView(vMedal).first;
                int medalCenterY = ViewUtils.getCenterOfView(vMedal).second;
                firstStar.emit(medalCenterX, medalCenterY, NUM_STARS);
                secondStar.emit(medalCenterX, medalCenterY, NUM_STARS);
                thirdStar.emit(medalCenterX, medalCenterY, NUM_STARS);
                medalAnimation.start();
                // With an infinite repeat count the spin never ends by itself, so onAnimationEnd
                // runs only when cancel is called, which in practice means a medal tap, since
                // onDestroyView removes this listener before cancelling.
                medalAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (shouldDisplayEndOfProgramMedal()) {
                            CustomerReviewUtil.requestReviewPrompt(getActivity());
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }
        });
    }

    /**
     * Checks that the Fragment is still attached and its Views are still bound.
     *
     * @return true/false of whether we should show the end of program medal.
     */
    private boolean shouldDisplayEndOfProgramMedal() {
        return getActivity() != null && isAdded() && flParentViewGroup != null && flProgramCompletionRoot != null && vMedal != null;
    }

    /**
     * Builds one emitter for a star drawable with particles scaled 0.7 to 1.3, a speed of 0.1 to
     * 0.25, a rotation of 90 to 180 degrees per second, a fade over the last 200 ms, all drawn
     * inside flParentViewGroup.
     */
    private ParticleSystem getParticleSystem(int drawableId) {
        return new ParticleSystem(getActivity(), MAX_STARS, drawableId, STAR_ANIM_DURATION)
                .setScaleRange(PARTICLE_SCALE_MIN, PARTICLE_SCALE_MAX)
                .setSpeedRange(PARTICLE_SPEED_MIN, PARTICLE_SPEED_MAX)
                .setRotationSpeedRange(PARTICLE_ROTATION_SPEED_MIN, PARTICLE_ROTATION_SPEED_MAX)
                .setFadeOut(ANIM_FADE_OUT_DURATION, new AccelerateInterpolator())
                .setParentViewGroup(flParentViewGroup);
    }


    /**
     * Dismisses the medal overlay. Stars already in flight finish but no new ones appear, the
     * spin's cancel reaches its end listener, the medal fades to transparent and the blurred
     * background is removed; nulling the emitters makes a second tap skip them.
     */
    @OnClick(R.id.vMedal)
    protected void medalOnClick() {
        if (firstStar != null) {
            firstStar.stopEmitting();
            firstStar = null;
        }
        if (secondStar != null) {
            secondStar.stopEmitting();
            secondStar = null;
        }
        if (thirdStar != null) {
            thirdStar.stopEmitting();
            thirdStar = null;
        }
        if (medalAnimation != null) {
            medalAnimation.cancel();
        }
        vMedal.animate().alpha(0);
        flParentViewGroup.setBackground(null);
    }

    @OnClick(R.id.btnTakePhoto)
    protected void takePhotoOnClick() {
        // Navigation happens only when the host is MainActivity; in any other host the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadFragment(BeforeAndAfterFragment.newInstance());
        }
    }

    @OnClick(R.id.btnSelectNewProgram)
    protected void newProgramOnClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadFragment(ProgramsFragment.newInstance());
        }
    }

    /**
     * The presenter is created on first call, and each new presenter clears the model's seen-medal
     * flag in its constructor.
     */
    @Override
    public ProgramCompletePresenter getPresenter() {
        if (presenter == null) {
            setPresenter(new ProgramCompletePresenterImp(this));
        }
        return presenter;
    }

    @Override
    public void updateFitScore(final String targetScore, final String earnedScore) {
        tvFitPointsTarget.setText(targetScore);
        tvFitPointsEarned.setText(earnedScore);
    }

    @Override
    public void setHeaderText(final int weeks) {
        // The week count fills the placeholder of the you_finished_program string, and is 0 when
        // the presenter finds no session.
        tvHeader.setText(getString(R.string.you_finished_program, weeks));
    }

    /**
     * Tints the label backgrounds, the target in the primary color and the earned points in green.
     */
    private void setWidgetBackground() {
        ViewUtils.setBackgroundColorFilter(tvFitPointsTarget, R.color.colorPrimary);
        ViewUtils.setBackgroundColorFilter(tvFitPointsEarned, R.color.slendertone_green);
    }
}
