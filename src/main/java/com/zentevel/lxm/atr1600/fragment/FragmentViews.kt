package com.zentevel.lxm.atr1600.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * requireView() as the fragments of this package call it: the support library's Fragment has
 * requireContext() and requireActivity() but not this one.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
