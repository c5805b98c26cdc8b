package com.quarevex;

/**
 * Tells the page that its load timed out.
 */
final class TuiJianTimeoutTask implements Runnable {
    private final RankingTuiJianFragment fragment;

    TuiJianTimeoutTask(RankingTuiJianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.uiHandler.sendEmptyMessage(HandlerMessage.HANDLER_MESSAGE_ON_TIMEOUT);
    }
}
