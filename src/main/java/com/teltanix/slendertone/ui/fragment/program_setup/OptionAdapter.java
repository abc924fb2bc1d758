/*
 * Shows selectable option cards in a RecyclerView and moves the selection to whichever card is
 * tapped. The card layout is picked from each item's concrete Option subclass. onCreateViewHolder
 * inflates the layout for the view-type index and registers the adapter as click listener.
 * onBindViewHolder fills the text and image and records which Option each item view shows. onClick
 * uses that view-to-option map to flip the selected flags on the Option models and restyle the
 * affected views. Both binding and clicks push the currently selected option, or null, through a
 * subject that callers reach via subscribeForUserInput.
 */
package com.teltanix.slendertone.ui.fragment.program_setup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.model.MotivationGroup;
import com.teltanix.slendertone.model.Option;
import com.teltanix.slendertone.model.OptionWithImage;
import com.teltanix.slendertone.model.OptionWithSubtext;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.Haptic;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> implements View.OnClickListener {
    /**
     * Held weakly so the adapter does not keep the context alive; once it is gone, getContext
     * returns null and binding and click restyling are skipped.
     */
    private WeakReference<Context> contextWeakReference;
    private List<Option> optionList;
    private Animation growAnimation;
    /**
     * Entries are added on bind and never removed, so a recycled view's key is simply overwritten
     * with its new option, and onClick walks every view bound so far.
     */
    private ArrayMap<View, Option> viewAndOptionMap = new ArrayMap<>();
    private PublishSubject<Option> enableNextButtonSubject = PublishSubject.create();
    /**
     * When true, Motivation cards show their short name instead of their option text.
     */
    private boolean isUpdating;

    public OptionAdapter(Context context, List<Option> optionList) {
        this.optionList = optionList;
        this.contextWeakReference = new WeakReference<>(context);
        growAnimation = AnimationUtils.loadAnimation(context, R.anim.slight_grow);
    }

    public OptionAdapter(Context context, List<Option> optionList, boolean isUpdating) {
        this.optionList = optionList;
        this.contextWeakReference = new WeakReference<>(context);
        growAnimation = AnimationUtils.loadAnimation(context, R.anim.slight_grow);
        setUpdating(isUpdating);
    }


    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // viewType is the ordinal returned by getItemViewType, so indexing values() maps it back
        // to the same constant.
        OptionType optionType = OptionType.values()[viewType];
        layout = optionType.getLayoutId();
        View optionCallbackHolder = LayoutInflater.from(getContext())
                .inflate(layout, parent, false);
        // A single listener serves every card; onClick finds the tapped card's option through
        // viewAndOptionMap rather than through the holder.
        optionCallbackHolder.setOnClickListener(this);
        return new OptionHolder(optionCallbackHolder);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {

        if (getContext() != null) {
            // Recorded before styling so that the isSelected lookup below reads the option now
            // shown by this recycled view.
            viewAndOptionMap.put(holder.itemView, optionList.get(position));

            switch (getOptionTypeEnum(position)) {
                case OPTION_WITH_IMAGE:
                    // These casts are safe because getOptionTypeEnum chose the case with the same
                    // instanceof checks.
                    OptionWithImage optionWithImage = (OptionWithImage) optionList.get(position);
                    if (holder.ivCardImage != null) {
                        holder.ivCardImage.setImageResource(optionWithImage.getImageId());
                    }
                    holder.tvCardText.setText(getContext().getString(optionList.get(position).getTextId()));
                    break;
                case OPTION_WITH_SUBTEXT:
                    OptionWithSubtext optionWithSubtext = (OptionWithSubtext) optionList.get(position);
                    if (holder.tvCardSubtext != null) {
                        holder.tvCardSubtext.setText(optionWithSubtext.getSubtextId());
                    }
                    holder.tvCardText.setText(getContext().getString(optionList.get(position).getTextId()));
                    break;
                case MOTIVATION_GROUP:
                    MotivationGroup motivationGroup = (MotivationGroup) optionList.get(position);
                    if (holder.ivCardImage != null) {
                        holder.ivCardImage.setImageResource(MotivationGroup.getImageIdentified(motivationGroup.getImageName()));
                    }
                    holder.tvCardText.setText(motivationGroup.getName());
                    break;
                case MOTIVATION:
                    Motivation motivation = (Motivation) optionList.get(position);
                    if (holder.ivCardImage != null) {
                        holder.ivCardImage.setImageResource(MotivationGroup.getImageIdentified(motivation.getImageName()));
                    }

                    if (isUpdatingOption()) {
                        holder.tvCardText.setText(motivation.getShortName());
                    } else {
                        holder.tvCardText.setText(motivation.getOptionText());
                    }
                    break;
                case OPTION_ONLY_TEXT:
                    holder.tvCardText.setText(getContext().getString(optionList.get(position).getTextId()));
                    break;
            }

            // Style is reapplied from the model on every bind, since a recycled view may still
            // carry the previous card's selected look; selected cards replay the grow animation
            // each time they are bound.
            if (viewAndOptionMap.get(holder.itemView).isSelected()) {
                selectOption(getContext(), holder);
            } else {
                resetOptionHolder(getContext(), false, holder);
            }
            // Emitting on each bind lets a subscriber learn an initially selected option without
            // any click; repeats of the same option are dropped by distinctUntilChanged in
            // subscribeForUserInput.
            emitSelectedOption();
        }

    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getOptionTypeEnum(position).ordinal();
    }


    private Context getContext() {
        return contextWeakReference == null ? null : contextWeakReference.get();
    }

    /**
     * Returns the first selected option in list order, or null when none is selected.
     */
    private Option getSelectedOption() {
        for (Option option : optionList) {
            if (option.isSelected()) {
                return option;
            }
        }

        return null;
    }

    /**
     * The checks run in this order and the first match wins; any Option matching none of them
     * falls back to OPTION_ONLY_TEXT.
     */
    private OptionType getOptionTypeEnum(int position) {
        OptionType optionType = OptionType.OPTION_ONLY_TEXT;

        Option option = optionList.get(position);
        if (option instanceof OptionWithImage) {
            optionType = OptionType.OPTION_WITH_IMAGE;
        } else if (option instanceof OptionWithSubtext) {
            optionType = OptionType.OPTION_WITH_SUBTEXT;
        } else if (option instanceof MotivationGroup) {
            optionType = OptionType.MOTIVATION_GROUP;
        } else if (option instanceof Motivation) {
            optionType = OptionType.MOTIVATION;
        }

        return optionType;
    }

    @Override
    public void onClick(View view) {
        Haptic.clickFeedback(view);
        // Tapping the card whose option is already selected gives haptic feedback and nothing
        // else.
        if (viewAndOptionMap.get(view).equals(getSelectedOption())) {
            return;
        }
        Option previousSelectedOption = null;
        if (getSelectedOption() == null) {
            // there was no selected option
            viewAndOptionMap.get(view).setSelected(true);
        } else {
            // Every flag is cleared, and the last selected option in list order is remembered, so
            // that only its card animates back to the unselected style.
            for (Option option : optionList) {
                if (option.isSelected()) {
                    previousSelectedOption = option;
                }
                option.setSelected(false);
            }
            viewAndOptionMap.get(view).setSelected(true);
        }

        if (getContext() != null) {
            // The adapter keeps no holder references, so fresh OptionHolder wrappers are built
            // over the mapped views. Building one rebinds the fields and resets the image tint to
            // white. Cards that are neither newly selected nor previously selected are left
            // untouched.
            for (Map.Entry<View, Option> entry : viewAndOptionMap.entrySet()) {
                if (entry.getValue().isSelected()) {
                    selectOption(getContext(), new OptionHolder(entry.getKey()));
                } else if (entry.getValue() == previousSelectedOption) {
                    resetOptionHolder(getContext(), true, new OptionHolder(entry.getKey()));
                }
            }

            emitSelectedOption();
        }
    }

    public Subscription subscribeForUserInput(Observer<Option> observer) {
        // Both observing and subscribing run on the main thread, and consecutive equal options are
        // delivered once; returns null only if the subject is null.
        return enableNextButtonSubject != null ? enableNextButtonSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(observer) : null;
    }

    /**
     * The list object given to the constructor is emptied and refilled in place rather than
     * replaced, so whoever else holds that list sees the new contents.
     */
    public void setData(List<Option> newOptions) {
        clearData();
        if (optionList != null) {
            optionList.addAll(newOptions);
            notifyDataSetChanged();
        }
    }

    private void clearData() {
        if (optionList != null) {
            optionList.clear();
        }
    }


    /**
     * Selected look: white raised card, grow animation, and text tweened from dark grey to the
     * primary colour. The image, if present, is tinted primary and flipped 180 degrees about the Y
     * axis with an overshoot over the long animation time.
     */
    private void selectOption(Context context, OptionAdapter.OptionHolder optionHolder) {
        optionHolder.itemView.setSelected(true);
        optionHolder.cvOptionHolder.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        optionHolder.cvOptionHolder.setCardElevation(getContext().getResources().getDimension(R.dimen.elevation_raised));
        optionHolder.itemView.startAnimation(growAnimation);
        Animator.tweenTextColor(getContext(), optionHolder.tvCardText, R.color.slendertone_dark_grey, R.color.colorPrimary);
        if (optionHolder.ivCardImage != null) {
            optionHolder.ivCardImage.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            optionHolder.ivCardImage.animate().setInterpolator(new OvershootInterpolator()).rotationY(180.0f).setDuration(getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }

    /**
     * shouldAnimate is true only from onClick, for the card losing selection. From bind it is
     * false, so any running flip is cancelled and the rotation snapped to 0, keeping a recycled
     * view from staying flipped.
     */
    private void resetOptionHolder(Context context, boolean shouldAnimate, OptionAdapter.OptionHolder optionHolder) {
        if (shouldAnimate) {
            optionHolder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shrink_to_original_size));
            Animator.tweenTextColor(context, optionHolder.tvCardText, R.color.colorPrimary, android.R.color.white);
            if (optionHolder.ivCardImage != null) {
                optionHolder.ivCardImage.animate().setInterpolator(new OvershootInterpolator()).rotationY(0.0f).setDuration(optionHolder.itemView.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
            }
        } else if (optionHolder.ivCardImage != null) {
            optionHolder.ivCardImage.animate().cancel();
            optionHolder.ivCardImage.setRotationY(0.0f);
        }
        optionHolder.itemView.setSelected(false);
        if (optionHolder.ivCardImage != null) {
            // Runs in both branches, so the image ends with a white tint and the card with a
            // translucent background and zero elevation.
            optionHolder.ivCardImage.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        }
        optionHolder.tvCardText.setTextColor(ContextCompat.getColor(optionHolder.itemView.getContext(), android.R.color.white));
        optionHolder.cvOptionHolder.setCardBackgroundColor(ContextCompat.getColor(optionHolder.itemView.getContext(), R.color.black_third_translucent));
        optionHolder.cvOptionHolder.setCardElevation(0);
    }

    private void emitSelectedOption() {
        // A PublishSubject does not replay, so a selection emitted before anyone subscribes is
        // only logged and then lost.
        if (enableNextButtonSubject != null && enableNextButtonSubject.hasObservers()) {
            enableNextButtonSubject.onNext(getSelectedOption());
        } else {
            Timber.e("enableNextButtonSubject has no observers");
        }
    }

    public boolean isUpdatingOption() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }


    private enum OptionType {
        OPTION_WITH_IMAGE(R.layout.card_view_option_with_image),
        OPTION_WITH_SUBTEXT(R.layout.card_view_option_with_subtext),
        /**
         * Several types share the image layout, but because the view type is the ordinal, each
         * constant still gets its own view type.
         */
        MOTIVATION_GROUP(R.layout.card_view_option_with_image),
        MOTIVATION(R.layout.card_view_option_with_image),
        OPTION_ONLY_TEXT(R.layout.card_view_option_with_text);

        private final int layoutId;


        OptionType(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }


        public int getLayoutId() {
            return layoutId;
        }
    }

    static final class OptionHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tvCardSubtext)
        protected TextView tvCardSubtext;

        @BindView(R.id.cvOptionHolder)
        protected CardView cvOptionHolder;

        @BindView(R.id.tvCardText)
        protected TextView tvCardText;

        @Nullable
        @BindView(R.id.ivCardImage)
        protected ImageView ivCardImage;

        private OptionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Starting with a white tint matches the unselected style that resetOptionHolder
            // applies.
            if (ivCardImage != null) {
                ivCardImage.setColorFilter(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            }
        }

    }

}
