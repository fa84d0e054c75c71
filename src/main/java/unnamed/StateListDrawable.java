package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.StateSet;

/**
 * This is an extension of the DrawableContainer that adds explicit support for state list.
 *
 */
public class StateListDrawable extends DrawableContainer {
    /**
     * Indicates whether the StateListDrawable has been mutated, so that its
     * state sets are no longer shared with other drawables.
     *
     */
    public boolean mutated;

    /**
     * This refers to the same object passed to setConstantState() when that is a StateListState, and it is used
     * for state matching.
     */
    public StateListState constantState;

    /**
     * Constructor used for instantiating <tt>StateListDrawable</tt> directly within the code.
     */
    public StateListDrawable() {
        this(null, null);
    }

    public StateListDrawable(final StateListState stateListState, final Resources res) {
        // The new state shares the given state's sets. Applying the current state right away
        // selects the right child.
        setConstantState(new StateListState(stateListState, this, res));
        onStateChange(getState());
    }

    /**
     * Constant state holding a state set for each child drawable.
     */
    public static class StateListState extends DrawableContainer.DrawableContainerState {
        public int[][] stateSets;

        public StateListState(final StateListState orig, final StateListDrawable owner, final Resources res) {
            super(orig, owner, res);
            if (orig != null) {
                // The array is shared with orig until mutate() copies it. Without orig it gets one
                // slot per child drawable.
                stateSets = orig.stateSets;
            } else {
                stateSets = new int[getChildren().length][];
            }
        }

        /**
         * The first match in order wins, so specific sets must come before general ones. Only the
         * first getChildCount() entries are scanned, and -1 means no match.
         */
        public final int indexOfMatch(final int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            final int N = getChildCount();
            for (int i = 0; i < N; ++i) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        public void mutate() {
            // This is a deep copy: inner arrays are cloned too, so edits no longer reach drawables
            // sharing the old sets.
            final int[][] sets = new int[stateSets.length][];
            for (int i = stateSets.length - 1; i >= 0; --i) {
                sets[i] = (stateSets[i] != null) ? stateSets[i].clone() : null;
            }
            stateSets = sets;
        }

        @Override
        public Drawable newDrawable() {
            return new StateListDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(final Resources res) {
            return new StateListDrawable(this, res);
        }
    }

    public StateListState cloneConstantState() {
        return new StateListState(constantState, this, null);
    }

    @Override
    public void setConstantState(final DrawableContainer.DrawableContainerState state) {
        super.setConstantState(state);
        if (state instanceof StateListState) {
            constantState = (StateListState) state;
        }
    }

    @Override
    public boolean onStateChange(final int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);

        int idx = constantState.indexOfMatch(stateSet);
        if (idx < 0) {
            // With no match the wildcard entry is tried. If that also fails, -1 is passed on.
            idx = constantState.indexOfMatch(StateSet.WILD_CARD);
        }

        // selectDrawable runs first, so a child is selected even when super already reported a change.
        return selectDrawable(idx) || changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public final void applyTheme(final Resources.Theme t) {
        super.applyTheme(t);

        // State is re-evaluated after theming so the selected child reflects the new theme.
        onStateChange(getState());
    }

    public DrawableContainer.DrawableContainerState cloneContainerState() {
        return cloneConstantState();
    }

    @Override
    public Drawable mutate() {
        // This runs only once; afterwards this drawable owns its copy of the state sets.
        if (!mutated) {
            super.mutate();
            constantState.mutate();
            mutated = true;
        }
        return this;
    }
}
