// Stand-in for material-stepper's AbstractStep (com.github.fcannizzaro.materialstepper, not served
// by any registry): one page of a stepper, a Fragment that names itself, says whether the user may
// go on, and hears when the stepper moves on or back (UpdateInformationTabs hosts the steps).
package com.github.fcannizzaro.materialstepper;

import androidx.fragment.app.Fragment;

/**
 * Only these four hooks exist. The library's step also offers error() text, shown when nextIf()
 * refuses to go on.
 */
public abstract class AbstractStep extends Fragment {
    public abstract String name();

    public abstract boolean nextIf();

    public abstract void onNext();

    public abstract void onPrevious();
}
