package com.ixroto.base.view.selector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides what a click on a Selector selects. CHOICE_MODE_SINGLE: within one group name only the
 * clicked button is selected (clicking it again keeps it). CHOICE_MODE_MULTIPLE: a click toggles
 * the button. Every change is reported to the state listener.
 */
public class SelectorGroup {
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;

    public interface StateListener {
        void onStateChange(String groupTag, String tag, boolean isSelected);
    }

    private int choiceMode = CHOICE_MODE_SINGLE;
    @Nullable
    private StateListener stateListener;
    /** The selected button of each group name (single choice). */
    private final Map<String, Selector> selectorMap = new HashMap<>();

    public int getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setStateListener(@Nullable StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void onClick(@NonNull Selector selector) {
        if (!selector.isEnabled()) {
            return;
        }
        if (choiceMode == CHOICE_MODE_MULTIPLE) {
            setSelected(selector, !selector.isSelected());
            return;
        }
        String groupTag = selector.getGroupTag();
        Selector old = selectorMap.get(groupTag);
        if (old == selector && selector.isSelected()) {
            return;
        }
        if (old != null) {
            setSelected(old, false);
        }
        setSelected(selector, true);
        selectorMap.put(groupTag, selector);
    }

    private void setSelected(Selector selector, boolean selected) {
        selector.setSelected(selected);
        if (stateListener != null) {
            stateListener.onStateChange(selector.getGroupTag(), selector.getSelectorTag(), selected);
        }
    }
}
