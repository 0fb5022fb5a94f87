// Stand-in for Anko (org.jetbrains.anko.support.v4): starting activities from an androidx Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity [T] from the fragment's activity with [params] as extras. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
