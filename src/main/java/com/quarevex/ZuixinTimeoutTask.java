package com.quarevex;

/**
 * Tells the page that its load timed out.
 */
final class ZuixinTimeoutTask implements Runnable {
    private final RankingzuixinFragment fragment;

    ZuixinTimeoutTask(RankingzuixinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.uiHandler.sendEmptyMessage(HandlerMessage.HANDLER_MESSAGE_ON_TIMEOUT);
    }
}
