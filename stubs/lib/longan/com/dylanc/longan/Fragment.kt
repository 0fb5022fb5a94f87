// Stand-in for Longan (com.dylanc.longan): Fragment arguments.
package com.dylanc.longan

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Sets [pairs] as the fragment's arguments and returns the fragment. */
fun <T : Fragment> T.withArguments(vararg pairs: Pair<String, *>): T = apply {
    arguments = bundleOf(*pairs)
}
