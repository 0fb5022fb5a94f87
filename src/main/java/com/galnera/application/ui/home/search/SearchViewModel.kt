/*
 * Search screen view model that only forwards onStart to BaseViewModel.
 */
package com.galnera.application.ui.home.search

import com.galnera.mylibrary.base.BaseViewModel
import okhttp3.Call

class SearchViewModel : BaseViewModel() {
    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
