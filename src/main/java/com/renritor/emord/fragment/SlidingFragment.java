package com.renritor.emord.fragment;

import android.support.v4.app.Fragment;

/**
 * The sliding menu's behind view. MainActivity never opens the menu, so it shows nothing.
 */
public class SlidingFragment extends Fragment {
}
