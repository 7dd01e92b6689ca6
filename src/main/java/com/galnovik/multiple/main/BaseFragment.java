package com.galnovik.multiple.main;

import androidx.fragment.app.Fragment;

/**
 * The base of the home screen's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Every fragment must supply its name.
     */
    public abstract String getFragmentName();
}
