// Stand-in for Longan (com.dylanc.longan): java.time helper.
package com.dylanc.longan

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** The last day of this date's month. */
@RequiresApi(Build.VERSION_CODES.O)
fun LocalDate.lastDayOfMonth(): LocalDate = with(TemporalAdjusters.lastDayOfMonth())
