/*
 * Reuses MineViewModel unchanged as the wallet's view model.
 */
package com.galnera.application.ui.mine.wallet

import com.galnera.application.ui.mine.MineViewModel

class MyWalletViewModel : MineViewModel() {
}
