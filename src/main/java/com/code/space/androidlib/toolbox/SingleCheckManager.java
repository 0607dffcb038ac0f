/*
 * Keeps a list of Checkable items so that at most one stays checked. setChecked and toggle address
 * items by list position and uncheck the rest, and the getters find the first checked item.
 */
package com.code.space.androidlib.toolbox;

import android.widget.Checkable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleCheckManager<E extends Checkable> {

    private final List<E> toggleButtons;

    public SingleCheckManager() {
        this.toggleButtons = new ArrayList<>();
    }

    public SingleCheckManager(List<E> toggleButtons) {
        // The given list is kept by reference, so later changes made through either side are
        // shared.
        this.toggleButtons = toggleButtons;
    }

    @SafeVarargs
    public SingleCheckManager(E... toggleButtons) {
        this.toggleButtons = new ArrayList<>(toggleButtons.length << 1);
        this.toggleButtons.addAll(Arrays.asList(toggleButtons));
    }

    public void add(E button) {
        toggleButtons.add(button);
    }

    public void setChecked(int position) {
        int idx = 0;
        for (E e : toggleButtons) {
            // A position outside the list unchecks every item.
            e.setChecked(idx++ == position);
        }
    }

    public void toggle(int position) {
        // Toggling the target can uncheck it, which leaves no item checked; a bad position throws
        // from List.get before any item changes.
        toggleButtons.get(position).toggle();
        int idx = 0;
        for (E e : toggleButtons) {
            if (idx++ != position)
                e.setChecked(false);
        }
    }

    public int getCheckedPosition() {
        int checkedPosition = 0;
        for (E toggleButton : toggleButtons) {
            if (toggleButton.isChecked()) {
                return checkedPosition;
            } else {
                checkedPosition++;
            }
        }
        // -1 means that no item is checked.
        return -1;
    }

    public E getCheckedItem() {
        for (E toggleButton : toggleButtons) {
            if (toggleButton.isChecked()) {
                return toggleButton;
            }
        }
        return null;
    }

}
