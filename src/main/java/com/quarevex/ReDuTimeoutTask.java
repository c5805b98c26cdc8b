package com.quarevex;

/**
 * Tells the page that its load timed out.
 */
final class ReDuTimeoutTask implements Runnable {
    private final RankingReDuFragment fragment;

    ReDuTimeoutTask(RankingReDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.uiHandler.sendEmptyMessage(HandlerMessage.HANDLER_MESSAGE_ON_TIMEOUT);
    }
}
