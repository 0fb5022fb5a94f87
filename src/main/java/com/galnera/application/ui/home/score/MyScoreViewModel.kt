package com.galnera.application.ui.home.score

import com.galnera.application.ui.mine.MineViewModel

/**
 * All behaviour comes from MineViewModel, including requestMyUserInfo and userInfo.
 */
class MyScoreViewModel : MineViewModel() {
}
