/*
 * Builds a paged request for the points log. setParameters takes only the page, and each entry
 * reuses the fields of MoneyHistoryApi.Bean unchanged.
 */
package com.galnera.application.ui.home.score;

import com.galnera.application.ui.mine.wallet.MoneyHistoryApi;
import com.hjq.http.config.IRequestApi;

/**
 * The user's points history, newest first.
 */
public final class ScoreHistoryApi implements IRequestApi {
    private int page;

    public ScoreHistoryApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/scoreLog";
    }

    /**
     * mode is "+" or "-".
     */
    public static final class Bean extends MoneyHistoryApi.Bean {}
}
